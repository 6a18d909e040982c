/*
 * Static helper that starts the given intent from the given activity, adding nothing.
 */
package com.ixlerel.dev952182.app1072894;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
