package com.ixlerel.dev952182.app1072894;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev952182.app1072894.ads.AdConfig;

/**
 * Stand-in for the ad network, which is not part of this build: it serves no ad and leaves the
 * ad container empty and hidden.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdConfig.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConfig config) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
