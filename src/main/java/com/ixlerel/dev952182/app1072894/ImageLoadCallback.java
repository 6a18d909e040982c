package com.ixlerel.dev952182.app1072894;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded image on its view, unless the view has since been bound to another image. */
public class ImageLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
