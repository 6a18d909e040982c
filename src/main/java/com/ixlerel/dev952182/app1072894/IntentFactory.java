package com.ixlerel.dev952182.app1072894;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/** Makes the uris that the web screen hands to other apps. */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The uri ready for an intent; the number that callers pass has no use here. */
    public static Uri prepareUri(Uri uri, int flags) {
        return uri;
    }

    /** An intent: uri gives the uri that its intent opens; any other uri is returned as it is. */
    public static Uri toIntentUri(Uri uri) throws URISyntaxException {
        if (!"intent".equals(uri.getScheme())) {
            return uri;
        }
        return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
    }
}
