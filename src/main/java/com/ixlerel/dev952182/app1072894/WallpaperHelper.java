package com.ixlerel.dev952182.app1072894;

import android.app.Activity;
import android.content.Intent;

/** The app's wallpaper settings: the chooser route on every platform, and no fallback. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Whether the chooser route is taken even where the platform would not need it. */
    public static boolean useChooser() {
        return false;
    }

    /** Whether openFallback replaces the direct set when no app takes the chooser. */
    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system wallpaper picker. */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
