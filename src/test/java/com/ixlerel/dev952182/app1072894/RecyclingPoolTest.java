/*
 * Tests for RecyclingPool through a subclass that records each array allocation, element creation
 * and recycle call. The tests check how ensureCapacity sizes the array, when slots are shared by
 * positions a block length apart, and when a shared slot's element is recycled or kept across
 * growth.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RecyclingPoolTest {

    /** Pool of block size 10 and minimum capacity 5 that records what the base class asks of it. */
    static final class Pool extends RecyclingPool<StringBuilder> {
        /**
         * Length of each array the pool requests, in order.
         */
        final List<Integer> allocations = new ArrayList<>();
        final List<StringBuilder> recycled = new ArrayList<>();
        /**
         * Number of elements created.
         */
        int created;

        Pool() {
            super(10, 5);
        }

        @Override
        protected StringBuilder createElement() {
            created++;
            return new StringBuilder();
        }

        @Override
        protected StringBuilder[] newArray(int length) {
            allocations.add(length);
            return new StringBuilder[length];
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            recycled.add(element);
        }
    }

    @Test
    public void growthRoundsUpPastTheNextBlockAndKeepsTheElements() {
        Pool pool = new Pool();
        pool.ensureCapacity(5, 5);
        StringBuilder third = pool.getElement(3);
        // Growth from 5 goes past the next block of 10: asking for 25 gives 30, and asking for 30
        // gives 40 below.
        pool.ensureCapacity(25, 5);
        assertEquals(List.of(5, 30), pool.allocations);
        assertSame(third, pool.getElement(3));
        // The element at position 3 survives the growth and is not created again.
        assertEquals(1, pool.created);

        Pool other = new Pool();
        other.ensureCapacity(5, 5);
        other.ensureCapacity(30, 5);
        assertEquals(List.of(5, 40), other.allocations);
    }

    @Test
    public void theFirstAllocationIsDirectUnlessSizeExceedsCapacityAndMinimum() {
        Pool direct = new Pool();
        direct.ensureCapacity(4, 5);
        // 4 with 5 allocates 5 slots, so positions 1 and 4 have separate elements.
        assertEquals(List.of(5), direct.allocations);
        assertNotSame(direct.getElement(1), direct.getElement(4));

        Pool shared = new Pool();
        shared.ensureCapacity(4, 20);
        // 4 with 20 allocates one block of 10 slots, and positions 3 and 13 share a slot.
        assertEquals(List.of(10), shared.allocations);
        assertSame(shared.getElement(3), shared.getElement(13));
    }

    @Test
    public void anElementIsCreatedOnceForItsPosition() {
        Pool pool = new Pool();
        pool.ensureCapacity(10, 10);
        StringBuilder element = pool.getElement(7);
        assertSame(element, pool.getElement(7));
        // A second request for the same position reuses the element.
        assertEquals(1, pool.created);
        assertEquals(List.of(), pool.recycled);
    }

    @Test
    public void aSharedSlotTakenByAnotherPositionIsRecycled() {
        Pool pool = new Pool();
        pool.ensureCapacity(4, 20);
        StringBuilder slot = pool.getElement(3);
        assertSame(slot, pool.getElement(3));
        assertEquals(List.of(), pool.recycled);

        // Position 13 takes the slot that held position 3's element, which is recycled first and
        // then reused.
        assertSame(slot, pool.getElement(13));
        assertEquals(List.of(slot), pool.recycled);
        assertEquals(1, pool.created);
    }

    @Test
    public void growthRedistributesTheSharedSlots() {
        Pool pool = new Pool();
        pool.ensureCapacity(4, 100);
        StringBuilder three = pool.getElement(3);
        StringBuilder fifteen = pool.getElement(15);
        pool.ensureCapacity(25, 100);
        // Growth from 10 slots to 30 keeps 3 and 15 in their own slots, with no recycling.
        assertEquals(List.of(10, 30), pool.allocations);

        assertSame(three, pool.getElement(3));
        assertSame(fifteen, pool.getElement(15));
        assertEquals(List.of(), pool.recycled);
        // In 30 slots, 45 shares 15's slot, so 15's element is recycled and reused.
        assertSame(fifteen, pool.getElement(45));
        assertEquals(List.of(fifteen), pool.recycled);
        assertEquals(2, pool.created);
    }
}
