package com.ixlerel.dev952182.app1072894;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The app's wallpaper setting and the intents that the web screen hands links to. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** The wallpaper items are on in this app. */
    public static boolean isDisabled() {
        return false;
    }

    /** Opens the url in another app; an ActivityNotFoundException reaches the caller. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** An sms or smsto link goes to the messaging app, anything else is viewed. */
    public static Intent buildIntent(Uri uri, String scheme) {
        boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Starts the screen of this app that an app link names by its host, as in
     * scheme://Website_1608147756_9a40065f2f. False when there is no such screen.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null || screen.isEmpty()) {
            return false;
        }
        try {
            Class<?> screenClass = Class.forName(activity.getPackageName() + "." + screen);
            if (!Activity.class.isAssignableFrom(screenClass)) {
                return false;
            }
            activity.startActivity(new Intent(activity, screenClass));
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }
}
