/*
 * Shows the gallery's photos as a grid of thumbnails read from the app's assets, opens a detail
 * screen for a tapped photo, and offers a long-press menu to set a photo as wallpaper or share it.
 * Setting a wallpaper first checks for the storage write permission; the chosen position is held
 * in a field so the permission callback can finish the job. Wallpapers are set in one of two ways:
 * by copying the asset to the public Pictures folder, registering it with MediaStore and offering
 * an "attach data" chooser, or by writing it straight through WallpaperManager. The direct write
 * raises a pending flag that a wallpaper-changed broadcast receiver clears after showing a success
 * message.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1608147414_c1938cbdd1 extends AndromoActivity implements IndexCallback {
    /**
     * Evaluated once when the class loads; the static nested view holder also reads these flags to
     * decide which context menu entries exist.
     */
    private static boolean mWallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean mShareEnabled = true;
    private static AndromoActivity.ActivityHelper mHelper = new AndromoActivity.ActivityHelper();

    PhotoAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Request code handed to the rationale dialog's permission request; it is always set to 2, the
     * code onRequestPermissionsResult handles.
     */
    int mPendingRequestCode;
    /**
     * Adapter position remembered across the permission round trip, so that
     * onRequestPermissionsResult knows which photo to use.
     */
    private int mSelectedPosition;

    /**
     * -1 means the theme has not been read yet; onCreate fills it in from AppConfig.
     */
    int mTheme = -1;
    private int mCount = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared either on failure or by the
     * receiver after it shows the success toast.
     */
    private boolean mWallpaperPending = false;
    private final BroadcastReceiver mWallpaperReceiver =
            new WallpaperChangeReceiver();

    /**
     * Column count and width are both computed from the display size in onCreate; the final width
     * is also the thumbnail side length.
     */
    private int mColumnWidth = 0;
    private int mNumColumns = 0;
    // 0 = list layout, 1 = grid layout
    private int mLayout = 1;

    private Uri copyAssetToPictures(final int position, final boolean isWall) {
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String srcExt, srcName = assetUri.getLastPathSegment();
                // The extension is taken from the last dot and includes the dot, so "a.b.png"
                // gives ".png".
                srcExt = srcName.substring(srcName.lastIndexOf("."));
                if (isWall) {
                    if ((srcName == null) || ("".equals(srcName))) {
                        srcName = "wallpaper";
                        srcExt = ".jpg";
                    } else {
                        srcExt = srcName.substring(srcName.lastIndexOf("."));
                        srcName = "wallpaper";
                    }
                } else {
                    if ((srcName == null) || ("".equals(srcName))) {
                        srcName = "image";
                        srcExt = ".jpg";
                    }
                }
                File file;
                // From API 8 the public Pictures directory comes from the framework; older builds
                // assemble the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "beautiful hotel 2021");
                } else {
                    file = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "beautiful hotel 2021");
                }

                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // output stream later throws an IOException and the method returns null.
                if (!file.exists())
                    file.mkdirs();

                String destFilePath = file.getAbsolutePath();

                if (destFilePath != null)
                    destFilePath = uniqueFilePath(destFilePath, srcName, srcExt);

                Uri destImageUri = null;

                File f = null;
                if (destFilePath != null) {
                    destImageUri = Uri.parse(destFilePath);
                    if (destImageUri != null)
                        f = new File(destImageUri.getPath());
                }

                if (f != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the APK; otherwise it
                        // throws an IOException and the catch branch runs.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
                        copyAsset(afd, f);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is deleted, and null tells the caller that nothing was
                        // saved.
                        f.delete();
                        return null;
                    }
                }
                return destImageUri;
            }
        }
        return null;
    }

    /**
     * Returns a MediaStore content Uri for the file. If a row whose DATA column equals the
     * absolute path exists, the Uri is built from its _ID (for example, id 42 gives the images
     * content Uri followed by "/42"). Otherwise, if the file exists, a row holding only DATA is
     * inserted and the Uri it returns is used. The result is null when neither applies.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri mediaStoreUri = null;
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID},
                Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndex(Media._ID);
            int imageId = cursor.getInt(idCol);
            mediaStoreUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, filePath);
                mediaStoreUri = context.getContentResolver().insert(
                        Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

        return mediaStoreUri;
    }

    private static String uniqueFilePath(String directory, String filename, String ext) {
        String name = filename + ext;
        File imageFile = new File(directory, name);

        int i = 0;
        while (imageFile.exists()) {
            i++;
            name = filename + i + ext;
            imageFile = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Streams the asset into dstFile through 8 KB buffers. Errors are logged and rethrown so that
     * copyAssetToPictures can delete the partial file and report null.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dstFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closes the input first and then the output; the output's close also flushes the
            // buffered bytes still held in memory.
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();

            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path inside the gallery folder, or "" when the array
     * entry is empty. The position must be a valid index into this array. Because the adapter
     * reads a different array for thumbnails, both arrays must list the photos in the same order.
     */
    private String getPhotoPath(final int position) {
        String filePath = "";
        String[] pathArray = getResources().getStringArray(R.array.Photogallery_1608147414_c1938cbdd1_photo_files);
        if (pathArray[position] != "")
            filePath = "Photogallery_1608147414_c1938cbdd1/gallery_2/" + pathArray[position];

        return filePath;
    }

    /**
     * Before API 9, and when WallpaperHelper does not ask for a chooser, the asset is written
     * directly as the wallpaper. In every other case the work goes to setAsWallpaper.
     */
    private void setWallpaper(int position) {
        if (mWallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                String filePath = getPhotoPath(position);
                if (filePath != "") {
                    try {
                        // The flag is raised before the write so that the resulting
                        // wallpaper-changed broadcast produces the success toast.
                        mWallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(filePath)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        mWallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                setAsWallpaper(position);
            }
        }
    }

    /**
     * Copies the photo out of the assets, finds its MediaStore Uri, and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants so the chosen app can open the image.
     * If no app can handle the chooser, WallpaperHelper's fallback is used when it has one;
     * otherwise the asset is written directly through WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (mWallpaperEnabled) {
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                Uri destImageUri = copyAssetToPictures(position, mWallpaperEnabled);
                if (destImageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperFile = new File(destImageUri.getPath());
                Uri wallpaperUri = getMediaStoreUri(this, wallpaperFile);

                // If MediaStore gives no Uri, nothing further happens and no message is shown.
                if (wallpaperUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(wallpaperUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before it is started.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        // Only this direct-write fallback raises the pending flag;
                                        // the chooser path never does, so it produces no success
                                        // toast.
                                        mWallpaperPending = true;
                                        try (InputStream in = getResources().getAssets().open(filePath)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex_inner) {
                                        mWallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onIndexChanged(int position) {
        try {
            final Class<?> clazz = Class.forName("com.ixlerel.dev952182.app1072894.Photogallery_1608147414_c1938cbdd1_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1608147414_c1938cbdd1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        // Delegates to the shared helper with the "material" style key.
        return mHelper.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (!mWallpaperEnabled)
                        return true;

                    // Both fields are stored before any permission request, because the request
                    // finishes asynchronously in onRequestPermissionsResult.
                    mPendingRequestCode = 2;
                    mSelectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When Android suggests a rationale, a dialog is shown first, and the
                        // permission is requested only if the user presses OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The same listener is set on both buttons, and only the
                                    // positive one asks for the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1608147414_c1938cbdd1.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                mPendingRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                    } else {
                        // The permission is already granted, so the wallpaper is set at once.
                        setWallpaper(mSelectedPosition);
                    }
                    return true;
                case 2:
                    break;
                case 3:
                    if (!mShareEnabled)
                        return true;

                    Intent chooserIntent = null;
                    if (mShareEnabled) {
                        // The stream Uri is the FileAssetProvider authority followed by the asset
                        // path, so the receiving app reads the image straight from the assets
                        // without a copy. The MIME type is always image/jpeg, whatever the file's
                        // extension.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filePath = getPhotoPath(position);
                        if (filePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.ixlerel.dev952182.app1072894.provider.FileAssetProvider/"
                                            .concat(filePath)));
                            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    // chooserIntent stays null when the photo path is empty, and in that case
                    // nothing is launched.
                    if (chooserIntent != null)
                        startActivity(chooserIntent);
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mWallpaperReceiver, filter);

        if (mTheme == -1) {
            mTheme = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1608147414_c1938cbdd1_activity_title);

        mRecyclerView = findViewById(R.id.recycler);
        if (mRecyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Worked example for a 1920x1080 display: min(640, 360) gives 360; 1920/360 gives 5
            // columns, and since 5 < 5.33 the count becomes 6; the final width is 1920/6 = 320. A
            // 1080x1920 display gives 360 and exactly 3 columns.
            mColumnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            mNumColumns = display.getWidth() / mColumnWidth;
            // Rounding the count up makes the columns narrower so they fill the whole width,
            // instead of leaving a gap at the edge.
            if (mNumColumns < (display.getWidth() / (double) mColumnWidth))
                mNumColumns++;

            mColumnWidth = display.getWidth() / mNumColumns;

            mRecyclerView.setHasFixedSize(true);
            switch (mLayout) {
                case 0:
                    mLayoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    mLayoutManager = new GridLayoutManager(this, mNumColumns);
                    break;
                default:
                    mLayoutManager = new LinearLayoutManager(this);
                    break;
            }

            mRecyclerView.setLayoutManager(mLayoutManager);

            // The adapter gets the final column width, and each thumbnail is sized as a square of
            // that side.
            mAdapter = new PhotoAdapter(this, mColumnWidth, this);

            // The spacing decoration is added only in grid mode.
            if (mLayout == 1)
                mRecyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            mRecyclerView.setAdapter(mAdapter);
        }

        // The ad is also reloaded from onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(mWallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    setWallpaper(mSelectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * One item per entry in the thumbnail index array. Thumbnails are loaded through GalleryHelper
     * from asset paths, and taps are passed to the IndexCallback, which is this activity. The
     * class is static, so it reads only the outer class's static flags.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private GalleryHelper imageCache = null;
        int photoArrayResId = R.array.Photogallery_1608147414_c1938cbdd1_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private IndexCallback clickListener;
        private int thumbnailSize;

        /**
         * A click reports the holder's adapter position to the callback. The context menu listener
         * is registered only when wallpaper or sharing is enabled, so with both disabled a long
         * press shows no menu.
         */
        public static final class PhotoViewHolder extends
                RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private IndexCallback clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int size, IndexCallback listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (mWallpaperEnabled || mShareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }

            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onIndexChanged(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id, and onContextItemSelected reads it
                // back with getItemId; the group ids 1 and 3 match the cases handled there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (mWallpaperEnabled)
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);

                if (mShareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, IndexCallback listener) {
            inflater = LayoutInflater.from(context);
            imageCache = GalleryHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }

            // The same folder prefix as getPhotoPath is used, but with the thumbnail array's file
            // name.
            String filePath = "Photogallery_1608147414_c1938cbdd1/gallery_2/" + photoFiles[position];

            ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, filePath);
            // The path is stored as the view's tag before loading. If the cache returns a drawable
            // at once, it is shown and the tag is cleared; otherwise the image is left to the
            // callback.
            photoHolder.thumbnail.setTag(filePath);

            BitmapDrawable drawable = imageCache.loadDrawable(filePath, imageLoadCallback);
            if (drawable != null) {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          int viewType) {
            // The layout is inflated with the parent, so its layout params resolve, but it is not
            // attached; RecyclerView attaches it itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /**
     * An inner class, so it can read and clear the activity's mWallpaperPending. Wallpaper changes
     * that this activity did not start by a direct write leave the flag false and show no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (mWallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                mWallpaperPending = false;
            }
        }
    }
}
