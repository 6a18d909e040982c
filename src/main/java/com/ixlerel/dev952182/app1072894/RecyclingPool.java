/*
 * Hands out pooled elements by integer position from an array that is allocated lazily. Subclasses
 * supply element creation, typed-array allocation and recycling through three hooks.
 * ensureCapacity allocates or grows storage and records the size. getElement indexes the array
 * directly when it has at least size slots; otherwise it folds positions onto slots modulo the
 * array length and tracks each slot's current owner in positions.
 */
package com.ixlerel.dev952182.app1072894;

import java.util.Arrays;

public abstract class RecyclingPool<E> {
    private int blockSize;
    private int minCapacity;
    private E[] elements;
    /**
     * Owner position for each slot, or -1 for an empty slot; null when storage was allocated for
     * direct indexing.
     */
    private int[] positions;
    private int size;

    /**
     * Nothing is allocated here; storage comes from the first ensureCapacity call, made directly
     * or through getElement.
     */
    protected RecyclingPool(int blockSize, int minCapacity) {
        this.blockSize = blockSize;
        this.minCapacity = minCapacity;
    }

    protected abstract E createElement();

    protected abstract E[] newArray(int length);

    protected abstract void recycleElement(E element);

    /**
     * Growth rounds up past the next multiple of blockSize, e.g. with blockSize 10, capacity 25
     * becomes 30 and capacity 30 becomes 40. Shared slots are redistributed modulo the new length,
     * and elements in empty slots, or of an owner whose new slot a later owner takes, are recycled.
     */
    public final void ensureCapacity(int capacity, int size) {
        E[] newElements;
        int i;
        if (this.elements != null && capacity > this.elements.length) {
            int newCapacity = this.blockSize * ((capacity / this.blockSize) + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                newElements = newArray(newCapacity);
                int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);
                i = 0;
                while (i < this.positions.length) {
                    int position = this.positions[i];
                    if (position != -1) {
                        int newPosition = position % newCapacity;
                        if (newElements[newPosition] != null) {
                            recycleElement(newElements[newPosition]);
                        }
                        newElements[newPosition] = this.elements[i];
                        newPositions[newPosition] = position;
                    } else if (this.elements[i] != null) {
                        recycleElement(this.elements[i]);
                    }
                    i++;
                }
                this.elements = newElements;
                this.positions = newPositions;
            } else if (this.elements != null) {
                newElements = newArray(newCapacity);
                // Without owner tracking, elements keep their indices, so a plain copy preserves
                // every position.
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }
        if (this.elements == null) {
            // A shared-slot array is built only when size exceeds both capacity and minCapacity.
            // For example, blockSize 10, minCapacity 20, capacity 10 and size 50 give 10 tracked
            // slots, while size 15 gives 15 untracked slots.
            if (size > Math.max(capacity, this.minCapacity)) {
                i = Math.max(capacity, this.blockSize);
                this.elements = newArray(i);
                this.positions = new int[i];
                Arrays.fill(this.positions, -1);
            } else {
                this.elements = newArray(Math.max(size, capacity));
                this.positions = null;
            }
        }
        this.size = size;
    }

    public final E getElement(int position) {
        int slot;
        int capacity = this.elements != null ? this.elements.length : this.blockSize;
        // Passing the current length never triggers growth, so this call only allocates storage
        // the first time, sized from blockSize and the last recorded size.
        ensureCapacity(capacity, this.size);
        if (this.elements != null) {
            if (this.elements.length >= this.size) {
                // Direct mode needs position to be below the array length; each element is created
                // on first request and reused afterwards.
                if (this.elements[position] == null) {
                    this.elements[position] = createElement();
                }
                return this.elements[position];
            } else {
                // positions share slots modulo the array length
                slot = position % this.elements.length;
                if (this.elements[slot] != null) {
                    // An occupied slot whose owner differs or is untracked has its occupant
                    // recycled and returned for the new position. For example, with 10 slots,
                    // asking for 23 after 13 reuses the object in slot 3.
                    if (this.positions == null || this.positions[slot] != position) {
                        recycleElement(this.elements[slot]);
                    }
                } else {
                    this.elements[slot] = createElement();
                }
                if (this.positions != null) {
                    this.positions[slot] = position;
                }
                return this.elements[slot];
            }
        }
        return null;
    }
}
