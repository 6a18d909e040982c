/*
 * Tests one web screen through the parts it installs on its WebView: the web client, the chrome
 * client, the download listener, the refresh menu item and the back key. Before each test, `open`
 * rebuilds the activity and reads back its WebView and web client. Tests call the client callbacks
 * directly. They then check the started intents, toasts, dialogs and the WebView's last loaded
 * URL.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    /**
     * Set again by `open` before each test, so no state carries over between tests.
     */
    private Website_1608147756_9a40065f2f activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Website_1608147756_9a40065f2f.class).setup().get();
        webView = activity.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Pops the next started intent, or null when none is queued. Each call therefore consumes one.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsItsPageOrTheNavigationPageAsset() throws Exception {
        // Without extras the screen loads the URL from its string resource.
        assertEquals(activity.getString(R.string.Website_1608147756_9a40065f2f_webview_content),
                shadowOf(webView).getLastLoadedUrl());
        // Opening and closing the asset only proves index.html exists; a missing asset would
        // throw.
        activity.getAssets().open("Website_1608147756_9a40065f2f/index.html").close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website_1608147756_9a40065f2f.class)
                .putExtra("com.ixlerel.dev952182.app1072894.NAVIGATION_PAGE", "/index.html#contact");
        WebView other = Robolectric.buildActivity(Website_1608147756_9a40065f2f.class, intent).setup().get()
                .findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Website_1608147756_9a40065f2f/index.html#contact",
                shadowOf(other).getLastLoadedUrl());
    }

    @Test
    public void eachLinkKindGoesToItsApp() {
        String[][] links = {
                {"tel://5551234", Intent.ACTION_DIAL, "tel:5551234"},
                {"sms:5551234", Intent.ACTION_SENDTO, "sms:5551234"},
                {"smsto:5551234", Intent.ACTION_SENDTO, "smsto:5551234"},
                {"mailto:info@example.com", Intent.ACTION_VIEW, "mailto:info@example.com"},
                {"geo:47.37,8.54", Intent.ACTION_VIEW, "geo:47.37,8.54"},
                {"market://details?id=com.example", Intent.ACTION_VIEW, "market://details?id=com.example"},
                {"vnd.youtube:abc123", Intent.ACTION_VIEW, "vnd.youtube:abc123"}};
        for (String[] link : links) {
            // True means the client handled the link itself; the link is used as the failure
            // message.
            assertTrue(link[0], client.shouldOverrideUrlLoading(webView, link[0]));
            Intent intent = started();
            assertEquals(link[0], link[1], intent.getAction());
            assertEquals(link[0], Uri.parse(link[2]), intent.getData());
        }
        // A plain https link is left to the WebView, so the client returns false and starts
        // nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/rooms"));
        assertNull(started());
    }

    @Test
    public void aLinkThatNoAppTakesShowsItsToast() {
        // With checking on, unresolved starts throw. A phone link gets the dialer toast, and an
        // sms link gets the generic no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "tel:5551234");
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(webView, "sms:5551234");
        assertEquals(activity.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppLinkOpensItsScreenAndABadOneShowsTheToast() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Photogallery_1608147064_67dd469b7b"));
        assertEquals(Photogallery_1608147064_67dd469b7b.class.getName(), started().getComponent().getClassName());

        // An unknown screen is still reported as handled, starts nothing, and shows the toast with
        // the URL filled in.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://NoSuchScreen"));
        assertNull(started());
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutBlankReplaysTheLastLink() {
        // The first `started()` clears the dial intent. about:blank then repeats that phone link
        // as a new dial intent.
        client.shouldOverrideUrlLoading(webView, "tel:5551234");
        started();
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, started().getAction());

        // After an https link, about:blank reloads that URL in the WebView instead of starting
        // anything.
        client.shouldOverrideUrlLoading(webView, "https://example.com/rooms");
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("https://example.com/rooms", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aMainPageErrorShowsTheDialogWhoseRetryReloads() {
        String page = "https://example.com/";
        // The started page is taken as the main page. An error on the logo, another URL, shows no
        // dialog.
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/logo.png");
        assertNull(ShadowDialog.getLatestDialog());

        // An error on the main page replaces it with about:blank and shows the dialog. Idling
        // after the click lets the retry reload the page.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsThePageAndShowsWhileItLoads() {
        String page = "https://example.com/rooms";
        // Filled in when the options menu is built during `setup()`.
        assertNotNull(activity.refreshMenuItem);
        // The action view stays expanded from page start until page finish.
        client.onPageStarted(webView, page, null);
        assertTrue(activity.refreshMenuItem.isActionViewExpanded());
        client.onPageFinished(webView, page);
        assertFalse(activity.refreshMenuItem.isActionViewExpanded());

        // Loading about:blank first shows that refresh reloads the last started page, not the
        // current URL.
        webView.loadUrl("about:blank");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistory() {
        // With history, back returns true and goes back once; without history the count stays at
        // 1.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After `onRenderProcessGone`, back does not call `goBack` even though history is
        // reported.
        shadowOf(webView).setCanGoBack(true);
        client.onRenderProcessGone(webView, null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void theChromeClientDeniesLocationAndDoublesTheQuota() {
        // One-element arrays let the lambdas store results, since captured locals must be
        // effectively final.
        Boolean[] allowed = new Boolean[1];
        long[] quota = new long[1];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        // Passing false autoboxes to `Boolean.FALSE`, so `assertSame` proves location was denied.
        // Only the allow flag is checked.
        assertSame(Boolean.FALSE, allowed[0]);
        // The arguments are quota 1000, estimated size 5000 and total 0. The expected 10000 is
        // twice the estimated size.
        shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db",
                1000, 5000, 0, newQuota -> quota[0] = newQuota);
        assertEquals(10000, quota[0]);
    }

    @Test
    public void aDownloadOpensWithItsType() {
        // The listener gets an empty content disposition and a length of 100. Only the URL and the
        // pdf type show up in the intent.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/menu.pdf", "agent", "",
                "application/pdf", 100);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/menu.pdf"), intent.getData());
        assertEquals("application/pdf", intent.getType());
    }
}
