/*
 * Shared helpers for the gallery tests. A gallery number from 0 to 2 is mapped to its index and
 * pager activity classes, its asset paths and its resource arrays. The helpers also let a test
 * wait for work that finishes on another thread, read a stream, build a view's context menu and
 * fetch a pager page.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** The three galleries and what their tests share. */
final class Galleries {

    /**
     * The position in this array is the gallery number that every helper takes.
     */
    static final String[] NAMES = {
            "Photogallery_1608146713_98749cc192",
            "Photogallery_1608147064_67dd469b7b",
            "Photogallery_1608147414_c1938cbdd1"};

    private Galleries() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends AndromoActivity> index(int gallery) throws ClassNotFoundException {
        // Loaded by name from AndromoActivity's package.
        return (Class<? extends AndromoActivity>) Class.forName(AndromoActivity.class.getPackage().getName() + "." + NAMES[gallery]);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends AndromoActivity> pager(int gallery) throws ClassNotFoundException {
        // The pager class is the index class name followed by _Content.
        return (Class<? extends AndromoActivity>) Class.forName(index(gallery).getName() + "_Content");
    }

    static String asset(int gallery, String file) {
        // asset(1, "a.jpg") gives Photogallery_1608147064_67dd469b7b/gallery_1/a.jpg.
        return NAMES[gallery] + "/gallery_" + gallery + "/" + file;
    }

    static String[] array(Context context, int gallery, String name) {
        // Looks up the array named after the gallery plus the suffix, such as …_photo_titles; a
        // missing name gives id 0, and getStringArray then throws.
        return context.getResources().getStringArray(context.getResources()
                .getIdentifier(NAMES[gallery] + "_" + name, "array", context.getPackageName()));
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 5 ms sleep, about 2.5 s. Each round idles the main looper so that
        // callbacks posted from the decoder thread run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }

    static byte[] bytes(InputStream in) throws Exception {
        // Closes the stream even when the copy fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The context menu that a long-press on the view builds. */
    static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    /** The page fragment at a position of a photo screen's pager. */
    static PhotoViewerFragment page(PhotoViewPager pager, int position) {
        // instantiateItem returns the adapter's fragment for that position, creating it if needed.
        return (PhotoViewerFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }
}
