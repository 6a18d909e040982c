package com.ixlerel.dev952182.app1072894;

import android.net.Uri;

/** Helpers for the links that the web screen handles. */
public final class UrlUtils {

    private static final String APP_LINK_SCHEME = "andromo";

    private UrlUtils() {
    }

    /** A link to a screen of this app. */
    public static boolean isAppLink(Uri uri) {
        return APP_LINK_SCHEME.equals(uri.getScheme());
    }

    /** The link as readable text, decoded. */
    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A display url without its http:// or https://. */
    public static String formatUrl(String url) {
        return url.replaceFirst("^(?i)https?://", "");
    }

    /** A tel uri holding the number alone: tel://5551234 gives tel:5551234. */
    public static Uri getPhoneUri(Uri uri) {
        return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceFirst("^/+", ""));
    }

    public static boolean isWebUrl(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }
}
