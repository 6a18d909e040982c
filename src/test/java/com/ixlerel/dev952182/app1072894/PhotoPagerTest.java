/*
 * Robolectric tests for the three galleries' photo pagers. The first test checks the opening
 * position: the index_position extra, or 0 when the extra is absent. It also checks each page's
 * title, caption and photo. The other tests check that the captions menu item hides or shows the
 * caption panel on every live page, that the choice survives recreation, and that a page selected
 * later follows it.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private static ActivityController<? extends AndromoActivity> open(int gallery, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Galleries.pager(gallery));
        // Passing -1 leaves the extra out, to test the default position.
        if (position != -1) {
            intent.putExtra("index_position", position);
        }
        // setup drives the activity through create, start and resume, so the pager and its pages
        // exist.
        return Robolectric.buildActivity(Galleries.pager(gallery), intent).setup();
    }

    private static int captions(PhotoViewPager pager, int position) {
        // Visibility of the caption panel on the page at that position.
        return Galleries.page(pager, position).getView().findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void eachPagerOpensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = open(gallery, 2).get();
            PhotoViewPager pager = activity.findViewById(R.id.pager);
            assertEquals(2, pager.getCurrentItem());
            View page = Galleries.page(pager, 2).getView();
            assertEquals(Galleries.array(activity, gallery, "photo_titles")[2],
                    ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(Galleries.array(activity, gallery, "photo_captions")[2],
                    ((TextView) page.findViewById(R.id.caption)).getText().toString());
            ImageView photo = page.findViewById(R.id.photo);
            // The photo is decoded off the main thread, so the test waits for the posted callback.
            Galleries.await(() -> photo.getDrawable() != null);
            String path = Galleries.asset(gallery, Galleries.array(activity, gallery, "photo_files")[2]);
            assertSame(GalleryHelper.getInstance(activity).loadDrawable(path, null), photo.getDrawable());

            // The false turns off the scroll animation, so the switch happens at once.
            pager.setCurrentItem(1, false);
            assertEquals(Galleries.array(activity, gallery, "photo_titles")[1],
                    ((TextView) Galleries.page(pager, 1).getView().findViewById(R.id.title)).getText().toString());

            // With no extra, the pager opens at 0.
            assertEquals(0, ((PhotoViewPager) open(gallery, -1).get().findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void theCaptionToggleReachesTheLivePagesAndOutlivesRecreation() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            ActivityController<? extends AndromoActivity> controller = open(gallery, 1);
            PhotoViewPager pager = controller.get().findViewById(R.id.pager);
            // Captions start visible.
            assertEquals(View.VISIBLE, captions(pager, 1));

            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            // Pages 0 and 2, on either side of page 1, must be hidden as well, not only the
            // current page.
            assertEquals(View.GONE, captions(pager, 0));
            assertEquals(View.GONE, captions(pager, 1));
            assertEquals(View.GONE, captions(pager, 2));

            // After recreation the pager is a new view; the hidden state must be restored, so it
            // is fetched again.
            controller.recreate();
            pager = controller.get().findViewById(R.id.pager);
            assertEquals(View.GONE, captions(pager, 1));

            // A second toggle shows the captions again.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertEquals(View.VISIBLE, captions(pager, 1));
            assertEquals(View.VISIBLE, captions(pager, 2));
        }
    }

    @Test
    public void aSelectedPageFollowsTheToggle() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = open(gallery, 0).get();
            PhotoViewPager pager = activity.findViewById(R.id.pager);
            shadowOf(activity).clickMenuItem(R.id.captions);
            // Forcing page 1 visible while the screen's captions are hidden sets up the mismatch.
            Galleries.page(pager, 1).setCaptionsVisible(true, true);

            pager.setCurrentItem(1, false);
            // Once selected, the page takes the screen's hidden state again, overriding the forced
            // value.
            assertEquals(View.GONE, captions(pager, 1));
        }
    }
}
