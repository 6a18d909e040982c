/*
 * Robolectric tests for the gallery index screens and image loading. The first test checks that
 * each index shows a grid of thumbnails, that the thumbnails load asynchronously, and that tapping
 * one starts the pager at that position. The second checks that Up leads from another gallery to
 * the first one. The last two check that ImageLoadCallback leaves a rebound view alone and that
 * GalleryHelper hands back a cached drawable at once.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void eachGalleryShowsItsThumbnailsAndOpensTheTappedPhoto() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = Robolectric.buildActivity(Galleries.index(gallery)).setup().get();
            RecyclerView recycler = activity.findViewById(R.id.recycler);
            assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
            // Three grid children are laid out for each gallery.
            assertEquals(3, recycler.getChildCount());

            ImageView thumbnail = recycler.getChildAt(1).findViewById(R.id.thumbnail);
            // The thumbnail is decoded on GalleryHelper's thread; await idles the main looper
            // until the posted callback has set it.
            Galleries.await(() -> thumbnail.getDrawable() != null);
            // A cleared tag shows that the image was applied for this same path.
            assertNull(thumbnail.getTag());
            String path = Galleries.asset(gallery, Galleries.array(activity, gallery, "photo_index_files")[1]);
            // The null callback is never used, because the path is cached by now; assertSame
            // proves the view shows the cached instance.
            assertSame(GalleryHelper.getInstance(activity).loadDrawable(path, null), thumbnail.getDrawable());

            recycler.getChildAt(1).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Galleries.pager(gallery).getName(), started.getComponent().getClassName());
            // The second child was tapped, so the extra is 1.
            assertEquals(1, started.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void upLeadsFromAnotherScreenToTheHomeScreen() throws Exception {
        AndromoActivity home = Robolectric.buildActivity(Galleries.index(0)).setup().get();
        // Gallery 0 shows no Up arrow, while gallery 1 does.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        AndromoActivity rooms = Robolectric.buildActivity(Galleries.index(1)).setup().get();
        assertTrue((rooms.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // True means the Up press was handled by the activity, not passed to the superclass.
        assertTrue(rooms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(rooms).getNextStartedActivity();
        assertEquals(Galleries.index(0).getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back the home screen instead of stacking a new copy, and the current
        // screen finishes.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(rooms.isFinishing());
    }

    @Test
    public void aLoadLeavesAViewReboundToAnotherPhotoAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");
        // The view's tag names another path, so the load leaves both its image and its tag as they
        // were.
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // A matching tag gets the drawable and is cleared.
        new ImageLoadCallback(view, "b.jpg").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void aCachedPhotoComesBackAtOnce() throws Exception {
        GalleryHelper helper = GalleryHelper.getInstance(RuntimeEnvironment.getApplication());
        String path = Galleries.asset(2, "photo2.jpg");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);
        BitmapDrawable first = helper.loadDrawable(path, new ImageLoadCallback(view, path));
        // The first call returns non-null when this path is already cached; otherwise the test
        // waits for the callback.
        if (first == null) {
            Galleries.await(() -> view.getDrawable() != null);
            first = (BitmapDrawable) view.getDrawable();
        }
        assertSame(first, helper.loadDrawable(path, null));
        // The cached bitmap must still be usable when a second caller gets it.
        assertFalse(first.getBitmap().isRecycled());
    }
}
