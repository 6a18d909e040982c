/*
 * Shows a swipeable viewer for photos that are listed in a string-array resource and loaded from
 * assets, with actions to share a photo, toggle captions and set a photo as wallpaper.
 * getPhotoAssetPath maps a page index to an asset path, and the inner adapter builds one
 * PhotoViewerFragment per page from parallel file, title and caption arrays. All pages share the
 * captionsVisible flag, which survives recreation through the saved-state bundle. A wallpaper
 * request passes a storage-permission check, then either exports the asset to public pictures and
 * offers it to a system chooser, or streams it into WallpaperManager. wallpaperChangePending links
 * a direct change to the inner receiver's success toast.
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
import android.os.Environment;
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

public class Photogallery_1608147414_c1938cbdd1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Fixed switch for the caption feature. When false, onCreateOptionsMenu removes the captions
     * item, and it seeds captionsVisible when there is no saved state.
     */
    private boolean captionsAvailable = true;
    /**
     * Caption state applied to every page; it is flipped by the captions menu item, saved under
     * CAPTION_STATE and passed to each new fragment in getItem.
     */
    private boolean captionsVisible;
    /**
     * When true, onCreate opens the pager at the page index passed in the launching intent's
     * extras.
     */
    private boolean useIntentIndex = true;
    /**
     * Created in onCreate together with pager; the menu, page and permission handlers assume both
     * are already set.
     */
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    PhotoViewPager pager;
    /**
     * When false, share entries are left out of both menus and no share intent is built.
     */
    private boolean shareAvailable = true;
    /**
     * Obtained in onCreate and handed to every PhotoViewerFragment the adapter creates.
     */
    private GalleryHelper galleryHelper = null;
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * Starts with captions matching captionsAvailable, and with wallpaper enabled unless
     * WallpaperSupport reports it disabled. The receiver is built here because its field is final;
     * it is only registered in onCreate.
     */
    public Photogallery_1608147414_c1938cbdd1_Content()
    {
        captionsVisible = captionsAvailable;
        wallpaperAvailable = !WallpaperSupport.isDisabled();
        wallpaperReceiver = new WallpaperChangedReceiver();
        wallpaperChangePending = false;
    }

    private Uri exportPhotoToGallery(int assetIndex, boolean forWallpaper)
    {
        String assetFilePath = getPhotoAssetPath(assetIndex);
        File file = null;
        if (assetFilePath == "")
            return null;
        Uri assetUri = Uri.parse(assetFilePath);
        if (assetUri == null)
            return null;
        String filename = assetUri.getLastPathSegment();
        String fileExtension = filename.substring(filename.lastIndexOf("."));
        if (forWallpaper)
        {
            if (filename != null && !"".equals(filename))
            {
                fileExtension = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            } else
            {
                filename = "wallpaper";
                fileExtension = ".jpg";
            }
        } else
        if (filename == null || "".equals(filename))
        {
            filename = "image";
            fileExtension = ".jpg";
        }
        File picturesDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "beautiful hotel 2021");
        else
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Pictures" + File.separator + "beautiful hotel 2021");
        // If the folder cannot be created, opening the output file fails inside copyAsset, and the
        // IOException branch below returns null.
        if (!picturesDir.exists())
        {
            picturesDir.mkdirs();
        }
        String filePath = picturesDir.getAbsolutePath();
        if (filePath != null)
        {
            filePath = uniqueFileUrl(filePath, filename, fileExtension);
        }

        Uri fileUri;
        if (filePath != null)
        {
            fileUri = Uri.parse(filePath);
            if (fileUri != null)
            {
                file = new File(fileUri.getPath());
            }
        } else
        {
            fileUri = null;
        }
        if (file != null)
        {
            try
            {
                // AssetManager.openFd only works for assets stored uncompressed in the package;
                // for a compressed asset it throws an IOException, which the catch below handles.
                copyAsset(getResources().getAssets().openFd(assetFilePath), file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A failed copy deletes the partial file so that no truncated image stays in the
                // pictures folder.
                file.delete();
                return null;
            }
        }
        return fileUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]
                {
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[]
                {
                        absolutePath
                }, null);
        // moveToFirst is false for an empty result, so a zero-row cursor is closed and falls
        // through to the insert branch.
        if (cursor != null && cursor.moveToFirst())
        {
            int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        if (file.exists())
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else
        {
            return null;
        }
    }

    private static String uniqueFileUrl(String directory, String baseName, String extension)
    {
        String name = baseName + extension;
        File file = new File(directory, name);
        for (int counter = 0; file.exists(); file = new File(directory, name))
        {
            name = baseName + ++counter + extension;
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Sets the wallpaper for the current page once WRITE_EXTERNAL_STORAGE is held. Without that
     * permission it is requested, after a rationale dialog when the system asks for one, and
     * onRequestPermissionsResult continues under request code 2. The page used is the one that is
     * current when the result arrives.
     */
    private void checkPermissionAndSetWallpaper()
    {
        // Kept in a field because the dialog listener below reads it when the user confirms.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                // The same listener is passed for both dialog buttons. Only the
                                // positive button goes on to request the permission; any other
                                // button just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1608147414_c1938cbdd1_Content.this,
                                            new String[]
                                            {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            }, permissionRequestCode);
                            }
                        });
            } else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 2);
            }
        } else
        {
            // Permission has already been granted
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Updates the caption visibility of the fragment at index and ignores indexes outside 0 to
     * count minus one, so callers can pass index + 1 on the last page. instantiateItem returns the
     * fragment already held for that position or creates one through getItem, and it also
     * refreshes the adapter's weak reference for it.
     */
    private void updateFragmentCaptions(int index, boolean visible, boolean force)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (photoViewerFragment != null)
                photoViewerFragment.setCaptionsVisible(visible, force);
        }
    }

    /**
     * Copies an asset to a file through buffered streams with an 8 KB buffer. A read or write
     * failure is printed and rethrown to the caller. Both streams are closed in finally, and
     * closing the buffered output flushes its last bytes, so an error while closing is rethrown as
     * well.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file)
            throws IOException
    {
        byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int length;
            while ((length = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, length);
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            throw ioException;
        }
        finally
        {
            try
            {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException closeException)
            {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Shows a two-button dialog with the given message; the caller's listener receives the id of
     * the clicked button and decides what to do.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * FileProvider can only serve files inside the app's own storage, so the asset is first copied
     * into getFilesDir(). The file name is the current time in milliseconds plus the asset's
     * extension, for example 1700000000000.jpg. Any failure during the copy or the Uri lookup
     * shows a toast and returns null instead of an intent.
     */
    private Intent createShareIntent(int assetIndex)
    {
        if (shareAvailable)
        {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            String assetFilePath = getPhotoAssetPath(assetIndex);
            if (assetFilePath != "")
            {
                String fileExtension = assetFilePath
                        .substring(assetFilePath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + fileExtension;
                File tmpFile = new File(getFilesDir(), filename);
                try {
                    try (InputStream is = getAssets().open(assetFilePath);
                            FileOutputStream fos = new FileOutputStream(tmpFile)) {
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        while ((length = is.read(buffer, 0, 1024)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                    // The authority is the package name plus .provider and has to match a
                    // FileProvider declared for this app; otherwise getUriForFile throws and the
                    // catch shows the failure toast.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tmpFile);
                    // Lets the receiving app read the content Uri without holding any storage
                    // permission itself.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
                    return null;
                }
                return sharingIntent;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. Returns null when
     * sharing is off or createShareIntent failed, so callers check for null before calling
     * startActivity.
     */
    private Intent createShareChooserIntent(int assetIndex)
    {
        if (shareAvailable)
        {
            Intent sharingIntent = createShareIntent(assetIndex);
            if (sharingIntent != null)
                return Intent.createChooser(sharingIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a page index to an asset path by prefixing the gallery's asset folder to the entry in
     * the photo_files array. An index outside the array or an empty entry gives an empty string,
     * which callers check for before they use the path.
     */
    private String getPhotoAssetPath(int assetIndex)
    {
        Resources appResources = getResources();
        String[] fileNames = appResources
                .getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_files);
        if (assetIndex >= 0 && assetIndex < fileNames.length && fileNames[assetIndex] != "")
            return "Photogallery_1608147414_c1938cbdd1/gallery_2/" + fileNames[assetIndex];
        else
            return "";
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
    {
        // During a drag the page at index and the next one are both on screen, so both are
        // updated; an index + 1 past the last page is dropped by the bounds check.
        updateFragmentCaptions(index, captionsVisible, false);
        updateFragmentCaptions(index + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageSelected(int index)
    {
        // Clears pager.pageState before the selected page's captions are refreshed.
        pager.pageState = null;
        updateFragmentCaptions(index, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1608147414_c1938cbdd1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId()
    {
        // Swaps the unpinned style variants, with or without a background image, for their pinned
        // counterparts; any other style passes through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        else
            return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles the long-press menu. Group ids match those set in onCreateContextMenu: 1 for
     * wallpaper and 3 for share. Any other group goes to the superclass, and handled groups return
     * true even when nothing is started.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Intent sharingIntent;
        int selectedPosition = pager.getCurrentItem();
        if (selectedPosition == -1)
            return super.onContextItemSelected(item);
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperAvailable)
                    checkPermissionAndSetWallpaper();
                break;

            default:
                return super.onContextItemSelected(item);

            case 3:
                if (shareAvailable && (sharingIntent = createShareChooserIntent(selectedPosition)) != null)
                    startActivity(sharingIntent);
                break;

            case 2:
                break;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1608147414_c1938cbdd1_activity_title);
        // A recreated activity gets back its saved caption state, which defaults to shown when the
        // key is absent.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
        else
            captionsVisible = captionsAvailable;

        galleryHelper = GalleryHelper.getInstance(this);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregisterReceiver throws.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, for example 32 px at a density of 2.0,
        // and uses it as the gap between pages.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // The activity itself receives page events so that captions stay in sync while swiping.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex)
        {
            Intent intent = getIntent();
            int index = -1;

            Bundle extras = intent.getExtras();
            // An intent without extras, or without INDEX_VALUE, leaves the pager on page 0; a
            // given index is shown without a scroll animation.
            if (extras != null)
                index = extras.getInt(INDEX_VALUE, -1);
            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        // Load ads.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are the values onContextItemSelected switches on.
        if (wallpaperAvailable)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareAvailable)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Removes the captions and wallpaper items when those features are off. Then it adds the share
     * item in code, with the id onOptionsItemSelected expects, and shows it in the app bar at all
     * times.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);
            if (!wallpaperAvailable)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareAvailable)
        {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null)
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null)
                {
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
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share:
                Intent shareChooser = createShareChooserIntent(pager.getCurrentItem());
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;

            case R.id.captions:
                // XOR with true flips the shared flag, and new fragments pick up the new value in
                // getItem.
                captionsVisible ^= true;
                // The current page goes through instantiateItem with force true. Other live
                // fragments are reached through their weak references and updated with force
                // false. The current page is skipped in the loop so it is not updated twice.
                int currPos = pager.getCurrentItem();
                updateFragmentCaptions(currPos, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment fragment = null;
                    // fragmentRefs only has entries for positions that went through
                    // instantiateItem; a missing, cleared or collected reference gives null and is
                    // skipped.
                    WeakReference<Fragment> weakReference = pagerAdapter.fragmentRefs.get(i);
                    if (weakReference != null)
                        fragment = weakReference.get();
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                    if (i != currPos && photoViewerFragment != null)
                        photoViewerFragment.setCaptionsVisible(captionsVisible, false);
                }

                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Request code 2 is the one used by checkPermissionAndSetWallpaper, and a denial there does
     * nothing. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Storage permission was granted.
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        // Reads the key that onSaveInstanceState writes and defaults to shown when it is missing.
        if (bundle != null)
            captionsVisible = bundle.getBoolean(CAPTION_STATE, true);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Stores the caption flag so that onCreate or onRestoreInstanceState can bring it back
        // after recreation.
        super.onSaveInstanceState(bundle);
        if (bundle != null)
            bundle.putBoolean(CAPTION_STATE, captionsVisible);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Exports the asset as a wallpaper-named image, since wallpaperAvailable is true at that
     * point. It then gets a media-store Uri for the copy and starts a chooser for
     * ACTION_ATTACH_DATA, where the user picks an app to use the image. If no activity can handle
     * that, the WallpaperHelper fallback opens when one exists; otherwise the asset is streamed
     * straight into WallpaperManager. A failed export or a failed direct set shows the failure
     * toast.
     */
    private void setAsWallpaperWithIntent(int index)
    {
        if (wallpaperAvailable)
        {
            String path = getPhotoAssetPath(index);
            if (path != "")
            {
                // Copy the asset into the pictures folder and look up its media store Uri.
                Uri uri = exportPhotoToGallery(index, wallpaperAvailable);
                if (uri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                uri = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (uri != null)
                {
                    // Start system intent.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(uri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    attachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(attachIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // A fallback from WallpaperHelper takes over entirely, and the direct
                        // WallpaperManager path is not tried.
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.openFallback(this);
                            return;
                        }
                        try
                        {
                            if (path != "")
                            {
                                try
                                {
                                    // Raised before setStream, so the wallpaper-changed broadcast
                                    // finds it set and shows the success toast.
                                    wallpaperChangePending = true;
                                    try (InputStream is = getResources().getAssets().open(path)) {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e1)
                                {
                                    wallpaperChangePending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ignored)
                        {
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks how to set the wallpaper. On API 9 and above, or when WallpaperHelper asks for a
     * chooser, it goes through setAsWallpaperWithIntent; on older systems it streams the asset
     * directly into WallpaperManager. It does nothing when the feature is off or the index has no
     * asset.
     */
    private void setWallpaper(int index)
    {
        if (wallpaperAvailable)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
            {
                setAsWallpaperWithIntent(index);
            } else
            {
                String path = getPhotoAssetPath(index);
                if (path != "")
                    try
                    {
                        wallpaperChangePending = true;
                        try (InputStream is = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Lowered again on failure, so that a later unrelated wallpaper change
                        // shows no success toast.
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            }
        }
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Intent extra key that selects the start page; CAPTION_STATE is the saved-state key for the
     * caption flag.
     */
    private static final String INDEX_VALUE = "index_position";
    private static final String CAPTION_STATE = "CaptionState";

    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct WallpaperManager change, and cleared by the receiver or on failure.
     */
    private boolean wallpaperChangePending;
    private boolean wallpaperAvailable;
    private int permissionRequestCode;

    // PhotoPagerAdapter inner class.
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak references to the live fragment at each position, keyed by page index, so the map
         * does not keep fragments alive after the state adapter drops them. Filled in
         * instantiateItem and cleared in destroyItem.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> weakReference = fragmentRefs.get(position);
            if (weakReference != null)
                weakReference.clear();
        }

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo_files array, read again on every call.
            return getResources().getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] fileNames = resources
                        .getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_files);
                String[] titles = resources
                        .getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_titles);
                String[] captions = resources
                        .getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_captions);
                if ((fileNames == null) || (titles == null) || (captions == null)) {
                    return null;
                }
                // The title and caption arrays need at least as many entries as the file array, or
                // indexing by position throws.
                return PhotoViewerFragment.newInstance(
                        "Photogallery_1608147414_c1938cbdd1/gallery_2/" + fileNames[position],
                        titles[position], captions[position],
                        captionsVisible, galleryHelper);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for the position or a new one from getItem;
            // the old reference is cleared before it is replaced.
            Object o = super.instantiateItem(container, position);

            if (o != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) o;

                WeakReference<Fragment> weakReference = fragmentRefs.get(position);
                if (weakReference != null)
                    weakReference.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return o;
        }
    }

    // WallpaperChangedReceiver inner class.
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        /**
         * The system sends ACTION_WALLPAPER_CHANGED for any wallpaper change. The pending flag
         * limits the toast to changes this activity started, and clearing it keeps the toast to
         * one per change.
         */
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperChangePending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
}
