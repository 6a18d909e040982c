package com.ixlerel.dev952182.app1072894;

import android.content.Context;

public final class AppConfig {

    private AppConfig() {
    }

    /** The application theme's resource id, as the manifest sets it. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
