/*
 * Shows a web page or a bundled asset page in a WebView inside a toolbar activity, with a content
 * ad below it. onCreate configures the view, installs ChromeClient and PageViewClient, then loads
 * a NAVIGATION_PAGE asset, the restored state or the configured start URL. PageViewClient sends
 * links with special schemes to other apps and keeps the loading page in pageUrl and the last
 * handled link in lastUrl. On a main-page error it blanks the view and offers a retry.
 * ChromeClient parks geolocation prompts in pendingGeoCallback until onRequestPermissionsResult
 * answers them, and the loading flag drives the refresh item's expanded state.
 */
package com.ixlerel.dev952182.app1072894;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixlerel.dev952182.app1072894.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Website_1608147756_9a40065f2f extends AndromoActivity {
	
	/**
	 * Static, so one helper serves every instance; it is used only to decide whether the parent
	 * screen is reachable.
	 */
	private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();
	
	WebView webView;
	MenuItem refreshMenuItem;
    /**
     * URL of the last non-blank page that started loading; only its errors raise the connection
     * dialog, and Retry and refresh reload it.
     */
    private String pageUrl;
    /**
     * True between onResume and onPause, so the error dialog is never built while the activity is
     * in the background.
     */
    private boolean resumed;
	int themeId = -1;
	private int lastIndex = -1;
	/**
	 * When true, handleUrl sends every non-web link out as an intent URI, and sms links skip their
	 * own branch.
	 */
	private boolean externalOpenMode = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu built mid-load can still show
	 * the loading state.
	 */
	private boolean loading = false;
	/**
	 * Gates WebView geolocation and the whole permission prompt flow in ChromeClient.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Applied to four zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	
    /**
     * Calls a public no-argument WebView method by name through reflection. Does nothing once
     * webView is null, as after onRenderProcessGone, and ignores lookup, access and invocation
     * failures.
     */
    private void invokeWebViewMethod(String name) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(name).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }
	
	/**
	 * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
	 * it.
	 */
	protected final void refreshMenuItemState() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website_1608147756_9a40065f2f_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}
		setToolbarTitle(R.string.Website_1608147756_9a40065f2f_activity_title);
		
		//Initialize the WebView control
		CookieSyncManager.createInstance(this);
		// CookieSyncManager was created just above, so that onResume, onPause and onPageFinished
		// can fetch its instance.
		webView = findViewById(R.id.webView1) ;

		webView.setWebChromeClient(new ChromeClient());
		// geolocation
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		//Set this property to true if you use javascript window.open() in your activity
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web SQL databases go under the app's private data directory, built from the package
		// name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance();
		// The CookieManager singleton is shared by every WebView in the process, so these cookie
		// settings apply app-wide, including to file-scheme pages.
		CookieManager.setAcceptFileSchemeCookies(true);
		
		// allow mixed content and third-party cookies
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop and later block mixed content and third-party cookies by default, so both
			// are switched on for this view.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			//Enable plugins
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// zoom controls
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads go to any app that can view the URL with its MIME type;
		// WallpaperSupport.openUrl is the fallback when none is installed.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					WallpaperSupport.openUrl(webView.getContext(), url);
				}
			}
		});
		
		String navigationPage = "";		
		Intent myIntent = getIntent();
		if (myIntent != null) {
			navigationPage = myIntent.getStringExtra("com.ixlerel.dev952182.app1072894.NAVIGATION_PAGE");
		}
		if (navigationPage != null && !navigationPage.equals("")) {
			String urlStr = "file:///android_asset/Website_1608147756_9a40065f2f".concat(navigationPage);
			webView.loadUrl(urlStr);
			
		} else {
			
			// Restoring the saved WebView state keeps history and position across rotation instead
			// of reloading the start URL.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
	        } else {
	        	
	    		webView.loadUrl(getString(R.string.Website_1608147756_9a40065f2f_webview_content));
	    		
			}	
		}
		
		// onDelayedAdLoad repeats this call for ads loaded later.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}
	
	 /*
	  * Custom chrome client that handles geolocation prompts and the database quota.
	  */
	 final class ChromeClient extends WebChromeClient {

		  /*
		   * Inform the host application that the quota for the specified database has been exceeded
		   * <p>
		   * Note: This implementation gives some additional free space if the quota has been reached
		   */
		  @Override
		  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				  long estimatedSize, long totalUsedQuota,
				  WebStorage.QuotaUpdater quotaUpdater) {
			  // Requests twice the estimated size; for example, an estimate of 5,000,000 bytes
			  // asks for 10,000,000.
			  quotaUpdater.updateQuota(2*estimatedSize);
		  }

	     @Override
	     public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
	 		 if (geolocationEnabled) {
	     	        // An immediate allow needs both location permissions already granted, and the
	     	        // grant is not retained.
	     	        if (ContextCompat.checkSelfPermission(Website_1608147756_9a40065f2f.this, Manifest.permission.ACCESS_FINE_LOCATION)
	     	        		== PackageManager.PERMISSION_GRANTED 
	     	        		&& ContextCompat.checkSelfPermission(Website_1608147756_9a40065f2f.this, Manifest.permission.ACCESS_COARSE_LOCATION)
	     	        		== PackageManager.PERMISSION_GRANTED) {
	     	        	// we already have permission so just allow it
	     	        	callback.invoke(origin, true, false);
	     	        	return;
	     	        }
     	        
	         		// The callback and origin are parked in activity fields because the answer
	         		// arrives later, from the dialog or from onRequestPermissionsResult.
	         		pendingGeoCallback = callback;
	         		pendingGeoOrigin = origin;
	         		// Should we show an explanation?
	         		if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1608147756_9a40065f2f.this,	Manifest.permission.ACCESS_FINE_LOCATION)
	         			|| ActivityCompat.shouldShowRequestPermissionRationale(Website_1608147756_9a40065f2f.this,	Manifest.permission.ACCESS_COARSE_LOCATION)) {
	         			// Cancel denies the origin at once; OK asks the system with request code
	         			// 1, which onRequestPermissionsResult answers.
	         			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	         				public void onClick(DialogInterface dialog, int which) {
	         					switch (which) {
	         					case DialogInterface.BUTTON_NEGATIVE:
	         						pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
	         						break;
	         					case DialogInterface.BUTTON_POSITIVE:
	         						ActivityCompat.requestPermissions(Website_1608147756_9a40065f2f.this, LOCATION_PERMISSIONS, 1);
	         						break;
	         					}
	         				}
	         			};
         			
	         			String rationale = getString(R.string.location_permission_request);
	         			// Dismissing the dialog without pressing a button counts as denial, so the
	         			// WebView callback is still answered.
	         			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
	         				public void onCancel(DialogInterface dialog) {
	         					pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
	         				}
	         			};
	         				
	         			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1608147756_9a40065f2f.this)
	         					.setMessage(rationale)
	         					.setPositiveButton(android.R.string.ok, listener)
	         					.setNegativeButton(android.R.string.cancel, listener);
	         			builder.setOnCancelListener(cancelListener);
	         			builder.create().show();
         			
	         		} else {
	         			// No rationale is needed here, so the request goes out directly with the
	         			// same request code 1.
	         			ActivityCompat.requestPermissions(Website_1608147756_9a40065f2f.this, LOCATION_PERMISSIONS, 1);
	         		}
	     	} else {
	     		// With geolocation disabled, every origin is denied without asking the user.
	     		callback.invoke(origin, false, false);
	     	}
	     }
	    }
	 
	 /**
	  * Requested together, so the WebView gets a grant only when fine and coarse location are both
	  * allowed.
	  */
	 private static String[] LOCATION_PERMISSIONS = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION };
	 
	/**
	 * Set by ChromeClient while a permission request is outstanding and cleared once it is
	 * answered; a newer prompt overwrites an older one.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// Allows only if every result is granted and denies on empty results, then clears the
			// pending fields so the callback is answered once.
			if (pendingGeoCallback != null && pendingGeoOrigin != null) {
				// If request is cancelled, the result arrays are empty.
				boolean permissionsGranted = true;
				if (grantResults.length > 0) {
					for (int grantResult : grantResults) {
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							permissionsGranted = false;
							break;
						}
					}
				} else {
					permissionsGranted = false;
				}

				pendingGeoCallback.invoke(pendingGeoOrigin,	permissionsGranted, false);
				pendingGeoCallback = null;
				pendingGeoOrigin = null;
				return;
			}
		}

		}
		// Other request codes, and code 1 with nothing pending, fall through to the default
		// handling.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	/**
	 * Custom web view client that remembers the current URL, hands special
	 * schemes over to other apps and shows an error dialog when a page fails
	 * to load.
	 */
	
	final class PageViewClient extends WebViewClient {
		 /**
		  * Last link handleUrl dealt with, internal or external; an about:blank navigation replays
		  * it, so it is recorded before any app launch.
		  */
		 private String lastUrl = "";

		/**
		 * Errors for subresources or earlier pages are ignored by comparing against pageUrl.
		 * Blanking the view leaves pageUrl unchanged because onPageStarted skips about:blank, so
		 * Retry reloads the failed page.
		 */
		private void showConnectionError(final WebView view, final String failingUrl) {
			if (pageUrl == null || !pageUrl.equals(failingUrl)) {
				return;
			}

			view.loadUrl("about:blank");
			if (resumed && !isFinishing()) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1608147756_9a40065f2f.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						if (pageUrl != null) {
							view.loadUrl(pageUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		
		/**
		 * Returns whether an activity started; any failure shows the given message unless its id
		 * is 0.
		 */
		private boolean startActionIntent(final String action, final Uri uri, final int errorStringResId) {
			lastUrl = uri.toString();
			try {
				Intent myIntent = new Intent(action, uri);
				startActivity(myIntent);
				return true;
			} catch (Exception e) {
				if (errorStringResId != 0) {
					Toast.makeText(getApplicationContext(), errorStringResId, Toast.LENGTH_SHORT).show();
				}				
				return false;
			}
		}
		
		/**
		 * Like startActionIntent, but the intent comes from WallpaperSupport.buildIntent, and a
		 * failure always shows the generic no-app message.
		 */
		private boolean launchExternalApp(final Uri uri, final String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = WallpaperSupport.buildIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		
		/**
		 * Returns true when the link was handled outside the WebView or deliberately dropped, and
		 * false to let the WebView load it. Branches are tried in order, so app links win over any
		 * scheme test, and sms gets its own branch only outside externalOpenMode.
		 */
		private boolean handleUrl(final WebView view, final Uri uri) {
			int msg = 0;
			final String scheme = uri.getScheme();
			final String uriStr = uri.toString();
			
			
			if (UrlUtils.isAppLink(uri)) {
				if (!WallpaperSupport.openAppLink(Website_1608147756_9a40065f2f.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
			                Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;

            } else if ("tel".equals(scheme)) {
            	msg = R.string.dialer_not_available;
            	
                // The phone URI is extracted from the link before dialling, and a missing dialer
                // shows a toast.
                startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.getPhoneUri(uri), 5432), msg);
                return true;
                
            } else if (!externalOpenMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            	
                launchExternalApp(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
                
            } else if ("mailto".equals(scheme)) {
            	msg = R.string.no_email_clients_configured;
            	
            	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), msg);
            	return true;
            	
            } else if ("geo".equals(scheme)) {
            	msg = R.string.no_app_found_to_open_map_location;
            	
            	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), msg);
            	return true;
            	
            } else if ("market".equals(scheme)) {
            	msg = R.string.no_app_found_to_open_market_link;
            	
            	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), msg);
            	return true;
            	
            } else if ("vnd.youtube".equals(scheme)) {
            	msg = R.string.no_app_found_to_open_url;
            	
            	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), msg);
            	return true;
            	
            } else if (externalOpenMode) {
            	Uri intentUri = null;
            	String intentUriStr = null;
                try {
                    // Checking for url load inside WebView
                	if (UrlUtils.isWebUrl(uri)) {
                    	lastUrl = uriStr;
                        return false;
                    }

                    intentUri = IntentFactory.toIntentUri(uri);
                    intentUriStr = intentUri.toString();
                    try {
                        WallpaperSupport.openUrl(view.getContext(), intentUriStr);
                    } catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = intentUriStr;
                    return true;
                } catch (Exception e) {
                    // ignore broken url
                }
                // Reached only when some other exception escaped above; the toast names the link
                // in the furthest form it reached, and lastUrl records that same form.
                if (UrlUtils.isWebUrl(uri)) {
                	intentUri = null;
                	intentUriStr = uriStr;
                    Toast.makeText(
                    		getApplicationContext(),
                    		getString(R.string.failed_to_open_url, UrlUtils.formatUrl(UrlUtils.getDisplayUrl(uri))),
                    		Toast.LENGTH_SHORT).show();
                } else if (intentUri != null) {
                    Toast.makeText(
                    		getApplicationContext(),
                            getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(intentUri)),
                            Toast.LENGTH_SHORT).show();
                } else {
                	intentUriStr = uriStr;
                    Toast.makeText(
                    		getApplicationContext(),
                            getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = intentUriStr;
                return true;
            } else {
            	// The internal webkit asset page always loads in the view.
            	if ("file:///android_asset/webkit/".equals(uriStr)) {
					return false;
				}
				// A navigation to about:blank replays lastUrl. Links with the listed schemes are
				// dispatched again through handleUrl, anything else is loaded back into the view,
				// and the blank navigation itself is cancelled.
				if ("about:blank".equalsIgnoreCase(uriStr)) {
					Uri lastUri = Uri.parse(lastUrl);
					boolean processLastUri = false;
					if (lastUri != null) {
						final String lastUriScheme = lastUri.getScheme();
						processLastUri = ("andromo".equals(lastUriScheme)
									|| "tel".equals(lastUriScheme) 			// launch dialer
									|| "mailto".equals(lastUriScheme) 		// open mail client
									|| "geo".equals(lastUriScheme) 			// launch map app
									|| "market".equals(lastUriScheme) 		// open market app
									|| "vnd.youtube".equals(lastUriScheme) 	// launch youtube app;
									|| "sms".equals(lastUriScheme)
									|| "smsto".equals(lastUriScheme));
					}
					if (processLastUri) {
						handleUrl(view, lastUri);
					} else {
						view.loadUrl(lastUrl);
					}
					return true;
				}
                
            	// Ordinary links are remembered and loaded by the WebView.
            	lastUrl = uriStr;
                return false;
            }
			
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {			
			// Clears the loading state set by onPageStarted and flushes cookies to storage.
			loading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}
			CookieSyncManager.getInstance().sync();
			// After the error page's blank load, history is cleared, so the canGoBack check in
			// onKeyDown fails and Back leaves the activity.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps pageUrl pointing at the failed page for Retry and
			// refresh.
			if (!url.equals("about:blank")) {
				pageUrl = url;
			}
			loading = true;
			refreshMenuItemState();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showConnectionError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();

			showConnectionError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and drops the view, so later calls that check webView for null skip it;
			// returning true keeps the app process alive after the renderer exits.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are swallowed without loading, and lastUrl takes that value.
			if (url == null || url.equals("")) {
				lastUrl = url;
                return true;
            } else {
            	Uri uri = Uri.parse(url);
            	return handleUrl(view, uri);
            }
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The API 24+ callback takes the same path through handleUrl.
			return handleUrl(view, request.getUrl());
		}
	}

	// override the default back button operation
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Back walks the WebView history first and leaves the activity only when there is none.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }

	    // if it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
                // Loading pageUrl instead of calling reload() returns from the error blank page to
                // the page that failed.
                if (pageUrl != null) {
					webView.loadUrl(pageUrl);
                }
                else {
					webView.reload();
                }

			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu may be built after a load has started, so the saved loading flag re-applies the
		// expanded state.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) {
			refreshMenuItemState();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
	

	//Saving state of the webView while changing to landscape mode  
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	          // Saves WebView history into the same bundle that onCreate passes to restoreState.
	          super.onSaveInstanceState(outState);
	          if (this.webView != null) {
	        	  this.webView.saveState(outState);
		      }
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and cookie syncing together, and clears resumed so no error dialog is
		// shown while paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause: resumes the view and cookie syncing before allowing error dialogs
		// again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	@Override
	protected void setContentView() {

		// The layout must provide webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);

	}
}
