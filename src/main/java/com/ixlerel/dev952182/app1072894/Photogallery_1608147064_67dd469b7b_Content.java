/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. Photo files,
 * titles and captions come from parallel string arrays indexed by page position, and
 * getPhotoAssetPath turns an index into the asset path that sharing and wallpaper code open.
 * Sharing copies the asset into private storage and offers a FileProvider URI through a chooser.
 * Wallpaper runs ensureStoragePermission, then setWallpaper, which usually calls attachAsWallpaper
 * to save a copy under the public Pictures directory, resolve its MediaStore URI and offer an
 * "attach data" chooser. Caption visibility lives in captionState, survives recreation through the
 * saved bundle, and reaches pages through refreshFragment and the adapter's weak fragment cache.
 */
package com.ixlerel.dev952182.app1072894;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlerel.dev952182.app1072894.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1608147064_67dd469b7b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared across instances; isParentReachable asks it whether the parent screen can be reached.
     */
    private static AndromoActivity.ActivityHelper parentResolver = new AndromoActivity.ActivityHelper();
    int pendingIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream so the next wallpaper-changed broadcast shows one
     * success toast; cleared again on IOException or once the toast is shown.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption visibility for every page. It starts from captionsEnabled, is replaced from
     * "CaptionState" in onCreate and onRestoreInstanceState, and is flipped by the captions menu
     * item.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every fragment that getItem builds.
     */
    private GalleryHelper galleryHelper = null;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. With no match it inserts a row holding only the path when the file
     * exists, and returns null when it does not. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null
        );

        if (cursor != null && cursor.moveToFirst()) {
            // An _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            } else {
                return null;
            }
        }
    }

    private static String buildUniqueFileUri(String filePath, String fileName, String fileExt) {
        String uniqueFileName = fileName + fileExt;
        File destFile = new File(filePath, uniqueFileName);
        int n = 0;

        while (destFile.exists()) {
            n++;
            uniqueFileName = fileName + n + fileExt;
            destFile = new File(filePath, uniqueFileName);
        }

        return "file://" + filePath + File.separator + uniqueFileName;
    }

    private Uri saveToPictures(int index, boolean forWallpaper) {
        String path = getPhotoAssetPath(index);
        Uri destUri = null;
        File destFile = null;

        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String fullResFileName = uri.getLastPathSegment();
                String fileName = fullResFileName;
                // The extension keeps its dot: "p1.jpg" gives ".jpg".
                String fileExt = fullResFileName.substring(fullResFileName.lastIndexOf("."));
                // For a wallpaper copy only the base name changes, so "p1.jpg" is saved as
                // "wallpaper.jpg" or a numbered variant.
                if (forWallpaper) {
                    if (fullResFileName != null && !"".equals(fullResFileName)) {
                        fileName = "wallpaper";
                        fileExt = fullResFileName.substring(fullResFileName.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fullResFileName == null || "".equals(fullResFileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File filePathFile;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // spell out the same location under the external storage root. Both end in the
                // same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    filePathFile = new File(
                            android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_PICTURES
                            ), File.separator + "beautiful hotel 2021");
                } else {
                    filePathFile = new File(android.os.Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "beautiful hotel 2021");
                }

                // The folder is created on demand so the copy has a parent directory to write
                // into.
                if (!filePathFile.exists()) {
                    filePathFile.mkdirs();
                }

                String filePath = filePathFile.getAbsolutePath();
                if (filePath != null) {
                    String destUriStr = buildUniqueFileUri(filePath, fileName, fileExt);
                    if (destUriStr != null) {
                        destUri = Uri.parse(destUriStr);
                        if (destUri != null) {
                            destFile = new File(destUri.getPath());
                        }
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws here and ends in the catch below. The scan
                        // broadcast makes the new file visible to gallery apps and to the
                        // MediaStore lookup done next.
                        copyAssetToFile(getResources().getAssets().openFd(path), destFile);
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri
                        ));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A partly written copy is deleted so that a failed save leaves no file
                        // behind, and the caller gets null.
                        destFile.delete();
                        return null;
                    }
                }
            }
        }

        return destUri;
    }

    /**
     * Streams the asset to dest in 8 KB blocks, overwriting any existing file. IOExceptions are
     * printed and rethrown so saveToPictures can clean up. Input is closed before output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dest)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Ties the permission request to its case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 2;
    /**
     * Holds the same request code for the rationale dialog's callback, which runs after this
     * method returns.
     */
    private int permissionRequestCode;

    /**
     * Entry point for both wallpaper menu items. If write permission is already granted it sets
     * the current page as wallpaper at once. Otherwise it either shows a rationale and requests
     * permission only when OK is pressed, or requests directly; the answer arrives in
     * onRequestPermissionsResult, which calls setWallpaper when granted.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = PERMISSION_REQUEST_CODE_STORAGE;

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves both dialog buttons, so the button has
                                // to be checked before requesting.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1608147064_67dd469b7b_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode
                                    );
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_STORAGE
                );
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Does nothing for an index outside 0 to count-1, which lets callers pass position + 1 on the
     * last page. instantiateItem returns the fragment the adapter already holds for that position
     * or builds one through getItem; force is passed through to setCaptionsVisible.
     */
    private void refreshFragment(int index, boolean captionState, boolean force) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)
                    pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionState, force);
            }
        }
    }

    /**
     * Both buttons get the same listener; the listener tells them apart by the button argument.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener positiveListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, positiveListener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond timestamp,
     * keeping the extension, so 123456 and ".jpg" give "123456.jpg". The copy is exposed through
     * the "<package>.provider" FileProvider authority with read permission granted. Returns null
     * when sharing is off, the index has no asset, or any step throws, which also shows a toast.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String fullResPath = getPhotoAssetPath(index);
            // An empty path means the index has no asset, so nothing is shared.
            if (fullResPath != "") {
                // The extension with its dot: "gallery_1/p1.jpg" gives ".jpg".
                String fileExtension = fullResPath.substring(fullResPath.lastIndexOf("."));
                // The millisecond timestamp names the copy, so each share writes a new file into
                // the files directory.
                String ourLocalFileName = String.valueOf(System.currentTimeMillis()) + fileExtension;
                File resLocalFile = new File(getFilesDir(), ourLocalFileName);
                try {
                    // Try-with-resources closes both streams before the URI is built, even when
                    // the copy fails.
                    try (InputStream in = getAssets().open(fullResPath);
                            OutputStream out = new FileOutputStream(resLocalFile)) {
                        byte[] buffer = new byte[1024];

                        int i;
                        while ((i = in.read(buffer, 0, 1024)) > 0) {
                            out.write(buffer, 0, i);
                        }
                    }

                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; that lands in the catch below like a failed
                    // copy.
                    Uri shareUri = FileProvider.getUriForFile(
                            getApplicationContext(), getPackageName() + ".provider", resLocalFile
                    );
                    // The read grant is what lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
                    intent = null;
                }
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using. A null intent passes through,
     * so callers must skip startActivity on null.
     */
    private Intent createShareChooser(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = createShareIntent(index);
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps a page index to its asset path, returning "" when the index is out of range or its
     * array entry is empty; callers test for "". With index 0 and entry "p1.jpg" the result is
     * "Photogallery_1608147064_67dd469b7b/gallery_1/p1.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String path = "";
        String[] files = getResources().getStringArray(
                R.array.Photogallery_1608147064_67dd469b7b_photo_files
        );

        if (index >= 0 && index < files.length) {
            if (files[index] != "") {
                path = "Photogallery_1608147064_67dd469b7b/gallery_1" + "/" + files[index];
            }
        }

        return path;
    }

    /**
     * Receives every wallpaper-changed broadcast, but toasts only while wallpaperSetPending is
     * set, and clears the flag so one set gives one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * The do/while(false) block lets break leave early. When the chooser condition holds it hands
     * off to attachAsWallpaper; otherwise it streams the asset straight into WallpaperManager and
     * shows a failure toast on IOException.
     */
    private void setWallpaper(int index) {
        do {
            if (wallpaperEnabled) {

                // the chooser is used unless the platform is older than Gingerbread
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                        || WallpaperHelper.useChooser()) {
                    attachAsWallpaper(index);
                    break;
                }

                String path = getPhotoAssetPath(index);
                if (path == "") {
                    break;
                }

                try {
                    // Set before the call because the change broadcast can come back as soon as
                    // setStream finishes.
                    wallpaperSetPending = true;
                    try (InputStream in = getResources().getAssets().open(path)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } while (false);
    }

    /**
     * Saves a copy to Pictures, turns its file URI into a MediaStore content URI and offers an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies the image. A failed save
     * shows a toast; a null content URI ends the method with nothing shown. If no activity can
     * handle the chooser, WallpaperHelper's fallback runs when present, otherwise the asset is
     * streamed into WallpaperManager directly.
     */
    private void attachAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(index);
            if (path == "") {
                return;
            }

            Uri extResDestUri = saveToPictures(index, wallpaperEnabled);
            if (extResDestUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri contentUri = findOrInsertMediaUri(this, new File(extResDestUri.getPath()));

            if (contentUri != null) {
                // Read and write grants are added so the chosen app can open the content URI.
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(contentUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
                Intent chooserIntent = Intent.createChooser(
                        attachIntent,
                        getString(R.string.set_as_chooser_title)
                );
                // NEW_TASK starts the chooser in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    // attach intent failed
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.openFallback(this);
                    } else {
                        try {
                            // The path was already checked non-empty above, so this test always
                            // passes here.
                            if (path != "") {
                                try {
                                    wallpaperSetPending = true;
                                    try (InputStream in = getResources().getAssets().open(path)) {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Group ids match the ones onCreateContextMenu adds: 1 is wallpaper and 3 is share; group 2 is
     * consumed without action. Both actions act on the pager's current item, and a disabled
     * feature still reports the item as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    result = true;
                    break;

                case 2:
                    // no entries here
                    result = true;
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(index);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    result = true;
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * The same title string is set on the toolbar in onCreate.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1608147064_67dd469b7b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * captionState is restored before the adapter exists so the first pages getItem builds already
     * use it. The wallpaper receiver is registered here and released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1608147064_67dd469b7b_activity_title);

        // A saved bundle without the key shows captions by default.
        captionState = (savedInstanceState != null) ? savedInstanceState.getBoolean(
                "CaptionState", true
        ) : captionsEnabled;
        galleryHelper = GalleryHelper.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16 dp is converted to pixels for the current density and truncated: at density 2.0 the
        // margin is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()
        ));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            final Bundle extras = getIntent().getExtras();
            final int position = extras != null
                    ? extras.getInt("index_position", -1)
                    : -1;
            if (position != -1) {
                // false jumps to the page without a scroll animation; -1 means no start page was
                // given.
                pager.setCurrentItem(position, false);
            }
        }

        // onDelayedAdLoad repeats this call into the same layout.
        AdLoader.loadAd(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT
        );
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Swaps the unpinned detail styles for their pinned counterparts and returns any other style
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverrides = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed to the shared resolver as given.
        return parentResolver.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group ids chosen here are what onContextItemSelected switches on; disabled features add
     * no entry.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the viewer menu, removes the captions and wallpaper items when those features are
     * off, and adds a share item shown in the action bar at all times.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(
                    0, R.id.share, 0, R.string.options_menu_share
            );
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Refreshes the page at position and the page after it without forcing. refreshFragment
     * ignores position + 1 when it lies past the last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshFragment(position, captionState, false);
        refreshFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's saved pageState before refreshing the newly selected page.
        pager.pageState = null;
        refreshFragment(position, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Handles the wallpaper, captions and share items and passes any other item to the superclass.
     * The captions item flips captionState, forces the current page to update and updates other
     * live pages without forcing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                result = true;
                break;

            case R.id.captions:
                // XOR with true flips the flag: true becomes false and false becomes true.
                captionState ^= true;
                final int currentIndex = pager.getCurrentItem();
                refreshFragment(currentIndex, captionState, true);
                // Walks every position; entries missing from the cache or already cleared yield
                // null and are skipped, and the current page is skipped because it was refreshed
                // above.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && pvf != null) {
                        pvf.setCaptionsVisible(captionState, false);
                    }
                }
                result = true;
                break;

            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the storage request is handled here. When its first result is granted, the current page
     * becomes wallpaper; a denial does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back under this key by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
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

    /**
     * Builds pages from the photo arrays and keeps a weak reference per position, so the captions
     * toggle can reach live pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the map entry stays and yields null until
            // instantiateItem replaces it.
            WeakReference<Fragment> fragment = fragmentCache.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        /**
         * The page count is the length of the files array, read from resources on each call.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray(
                    R.array.Photogallery_1608147064_67dd469b7b_photo_files
            ).length;
        }

        /**
         * Builds the page at i from the same index of the files, titles and captions arrays, so
         * titles and captions must hold at least as many entries as files or indexing throws. The
         * current captionState is passed so newly built pages match the last toggle.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment pvf = null;
            Resources r = getResources();
            if (r != null) {
                String[] files = r.getStringArray(R.array.Photogallery_1608147064_67dd469b7b_photo_files);
                String[] titles = r.getStringArray(R.array.Photogallery_1608147064_67dd469b7b_photo_titles);
                String[] captions = r.getStringArray(R.array.Photogallery_1608147064_67dd469b7b_photo_captions);
                if (files != null && titles != null && captions != null) {
                    pvf = PhotoViewerFragment.newInstance(
                            "Photogallery_1608147064_67dd469b7b/gallery_1" + "/" + files[i],
                            titles[i],
                            captions[i],
                            captionState,
                            galleryHelper
                    );
                }
            }
            return pvf;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns an existing fragment or one built by getItem; either way the
            // cache entry for this position is replaced with a fresh weak reference.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> oldWr = fragmentCache.get(position);
                if (oldWr != null) {
                    oldWr.clear();
                }

                WeakReference<Fragment> wr = new WeakReference<>(pvf);
                fragmentCache.put(position, wr);
            }
            return fragment;
        }
    }
}
