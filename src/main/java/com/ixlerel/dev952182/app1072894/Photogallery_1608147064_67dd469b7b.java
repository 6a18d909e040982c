/*
 * Shows a gallery of bundled image assets as a RecyclerView grid of square thumbnails and lets the
 * user open, share or set an image as wallpaper. A tap goes through ThumbnailHolder to
 * onIndexChanged, which starts the detail activity with the chosen index. A long press builds a
 * context menu whose group id picks the action. Wallpaper requests first check
 * WRITE_EXTERNAL_STORAGE, keeping the item in pendingItemId across the asynchronous permission
 * result. They then either copy the asset into the public Pictures folder and offer it through an
 * ATTACH_DATA chooser, or write it straight to WallpaperManager. A receiver registered in onCreate
 * and removed in onDestroy reads wallpaperSetPending to confirm a direct set with a toast.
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
import android.provider.MediaStore;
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

/**
 * Implements IndexCallback so the activity can pass itself to PhotoAdapter and receive thumbnail
 * taps in onIndexChanged.
 */
public class Photogallery_1608147064_67dd469b7b extends AndromoActivity implements IndexCallback {

    /**
     * Shared by all instances; used only by isParentReachable, with the "material" key.
     */
    private static AndromoActivity.ActivityHelper parentResolver = new AndromoActivity.ActivityHelper();

    /**
     * Evaluated once, when the class loads. It is static so that the static nested ThumbnailHolder
     * can read it while building menus, and it gates every wallpaper action.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    // The theme id; -1 until looked up.
    int themeId = -1;
    // Permission check handling
    int permissionRequestCode;
    /**
     * The adapter position of the photo chosen for wallpaper. It is stored before any permission
     * request so that onRequestPermissionsResult can still act on it after the asynchronous grant.
     */
    private int pendingItemId;
    private int savedIndex = -1;

    // Wallpaper handling
    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutStyle = 1;

    private Uri copyToPictures(int itemId, boolean isWallpaper) {
        String assetName = getPhotoAssetPath(itemId);
        if (assetName == "") return null;

        File mediaFile = null;
        Uri mediaUri = Uri.parse(assetName);
        if (mediaUri == null) return null;

        String targetBaseName = mediaUri.getLastPathSegment();
        // Takes the extension including the dot from the last path segment; "sunset.png" gives
        // ".png".
        String targetFileExtension = targetBaseName.substring(targetBaseName.lastIndexOf("."));

        if (isWallpaper) {
            if (targetBaseName == null || "".equals(targetBaseName)) {
                targetBaseName = "wallpaper";
                targetFileExtension = ".jpg";
            } else {
                targetFileExtension =
                        targetBaseName.substring(targetBaseName.lastIndexOf("."));
                targetBaseName = "wallpaper";
            }
        } else {
            if (targetBaseName == null || "".equals(targetBaseName)) {
                targetBaseName = "image";
                targetFileExtension = ".jpg";
            }
        }

        File mediaDir;
        // getExternalStoragePublicDirectory exists only from API 8 (FROYO), so older releases
        // build the Pictures path by hand under the external storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            mediaDir = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "beautiful hotel 2021");
        } else {
            mediaDir =
                    new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "beautiful hotel 2021");
        }
        // Creates the folder, including any missing parents, on the first save.
        if (!mediaDir.exists()) mediaDir.mkdirs();

        String mediaFilePath = mediaDir.getAbsolutePath();
        if (mediaFilePath != null) {
            mediaFilePath = buildUniqueFileUri(mediaFilePath, targetBaseName, targetFileExtension);
        }

        if (mediaFilePath != null) {
            mediaUri = Uri.parse(mediaFilePath);
            if (mediaUri != null) {
                mediaFile = new File(mediaUri.getPath());
            }
        } else {
            mediaUri = null;
        }

        try {
            if (mediaFile != null) {
                // openFd only works for assets stored uncompressed in the APK. Otherwise it throws
                // an IOException, which is caught below: the partial copy is deleted and null is
                // returned.
                copyAssetToFile(getResources().getAssets().openFd(assetName), mediaFile);
                // The scan broadcast asks the media scanner to index the new file so that gallery
                // and wallpaper apps can see it.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
                sendBroadcast(scanIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaFile.delete();
            return null;
        }

        return mediaUri;
    }

    /**
     * Maps a file on disk to its MediaStore images Uri. It looks for a row whose DATA column
     * equals the absolute path and, if one is found, appends its _ID (for example 42 gives
     * .../images/media/42). If no row matches and the file exists, it inserts a row holding only
     * DATA and returns the new Uri. Otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri uri = null;

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA
                        + "=? ",
                new String[]{file.getAbsolutePath()}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(idIdx);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String buildUniqueFileUri(String dirname, String basename, String extension) {
        String filename = basename + extension;
        File f = new File(dirname, filename);
        int filecount = 0;
        for (; f.exists(); f = new File(dirname, filename)) {
            filename = basename + (++filecount) + extension;
        }
        return "file://" + dirname + File.separator + filename;
    }

    /**
     * Streams the asset into dest through an 8 KB buffer. It prints any IOException and then
     * rethrows it so that copyToPictures can delete the partial file. Both streams are closed in
     * the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(src.createInputStream());
            int n;
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] b = new byte[8192];
            // read returns -1 at end of stream, and only the n bytes actually read are written, so
            // the final short chunk is copied exactly.
            while ((n = is.read(b)) != -1) {
                os.write(b, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Position must be a valid index into the photo_files array. PhotoAdapter draws thumbnails
     * from a different array, photo_index_files, using the same positions, so the two arrays must
     * list the photos in the same order.
     */
    private String getPhotoAssetPath(int position) {
        String[] fileIndex =
                getResources()
                        .getStringArray(
                                R.array.Photogallery_1608147064_67dd469b7b_photo_files);
        String imageName = fileIndex[position];
        if (imageName != "") {
            return "Photogallery_1608147064_67dd469b7b" + "/" + "gallery_1" + "/" + imageName;
        }
        return "";
    }

    private void setAsWallpaper(int itemId) {
        // The wallpaper actions run only while wallpaperEnabled is true. The context menu adds its
        // item under the same condition.
        if (!wallpaperEnabled)
            return;
        // On GINGERBREAD and later, or when WallpaperHelper asks for the chooser, hand the image to another
        // app through a chooser. Otherwise set it directly from the asset stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            attachAsWallpaper(itemId);
        } else {
            String imageFile = getPhotoAssetPath(itemId);
            if (imageFile != "") {
                try {
                    // Marked pending before writing so that the ACTION_WALLPAPER_CHANGED
                    // broadcast, if it follows, shows the success toast.
                    wallpaperSetPending = true;
                    try (InputStream imageStream = getResources().getAssets().open(imageFile)) {
                        WallpaperManager.getInstance(this).setStream(imageStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, registers it with MediaStore and lets the user choose an
     * app to apply it. wallpaperEnabled is necessarily true past the first check, so
     * copyToPictures always names the file "wallpaper".
     */
    private void attachAsWallpaper(int itemId) {
        if (!wallpaperEnabled)
            return;
        Uri imageUri = null;
        String imageFile = getPhotoAssetPath(itemId);
        if (imageFile != "") {
            imageUri = copyToPictures(itemId, wallpaperEnabled);
        } else {
            return;
        }
        if (imageUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }

        Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
        if (mediaUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser =
                    Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chosen app run in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Nothing handles ATTACH_DATA: use a wallpaper picker if there is one.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.openFallback(this);
                } else {
                    // Otherwise set the wallpaper directly from the asset.
                    try {
                        // imageFile was already checked as non-empty before the copy, so this
                        // branch always runs here.
                        if (imageFile != "") {
                            wallpaperSetPending = true;
                            try (InputStream imageStream = getResources().getAssets().open(imageFile)) {
                                WallpaperManager.getInstance(this).setStream(imageStream);
                            }
                            getActivityTitleForAnalytics();
                        }
                    } catch (IOException fallbackException) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException fallbackException) {
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity by class name at runtime and passes the tapped position as the
     * "index_position" extra. If that class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onIndexChanged(int index) {
        try {
            Class<?> klass = Class.forName("com.ixlerel.dev952182.app1072894.Photogallery_1608147064_67dd469b7b_Content");
            Intent intent = new Intent(this, klass);
            // CLEAR_TOP brings an existing detail activity to the top instead of
            // adding a duplicate to the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1608147064_67dd469b7b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // A fixed type label reported to analytics for every photo index screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names from this array are the candidate parent activities used by the base class
        // for navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" key to decide whether a parent screen
        // can be navigated to.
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
     * The menu item id carries the adapter position set in onCreateContextMenu, and the group id
     * selects the action: 1 sets wallpaper, 3 shares, 2 is consumed with no effect, and any other
     * group goes to super. For example, choosing Share on the third thumbnail arrives as group 3
     * with id 2.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = item.getItemId();
        if (index == -1)
            return super.onContextItemSelected(item);
        int groupId = item.getGroupId();
        switch (groupId) {
            case 1:
                if (wallpaperEnabled) {
                    // Request code 2 must match case 2 in onRequestPermissionsResult. The item is
                    // saved now because the grant arrives later, in a separate callback.
                    permissionRequestCode = 2;
                    this.pendingItemId = index;
                    // Write access is needed because copyToPictures saves into the shared Pictures
                    // folder.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button asks for the permission.
                                            // Cancel leaves the pending item unused, so no
                                            // wallpaper is set.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Photogallery_1608147064_67dd469b7b.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                        }
                                    };
                            android.support.v7.app.AlertDialog.Builder builder =
                                    new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(this.pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Sharing sends a content Uri on FileAssetProvider whose path is the asset path
                // itself. No file is written to storage for sharing, and no storage permission is
                // asked for.
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String imageFile = getPhotoAssetPath(index);
                        if (imageFile != "") {
                            Uri uri = Uri.parse("content://com.ixlerel.dev952182.app1072894.provider.FileAssetProvider/" + imageFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent =
                                    Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    // intent stays null when the asset path is empty, and then nothing is started.
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks groups 1 to 3 as handled, so super does not see them.
        return true;
    }

    /**
     * The deprecated Display.getWidth/getHeight calls in the grid sizing are why deprecation
     * warnings are suppressed here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that onDestroy's unregisterReceiver always has a matching
        // registration.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Look up the theme id only once.
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1608147064_67dd469b7b_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes thumbnails so that whole columns fill the width. For a 1080x1920 display:
            // min(360,640)=360, spanCount=3, 3<3.0 is false, size stays 1080/3=360. For 1920x1080:
            // min(640,360)=360, 1920/360=5, 5<5.33 so 6 columns, and size becomes 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                ++spanCount;
            }
            thumbnailSize = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView itself, which lets it skip a full
            // relayout.
            recyclerView.setHasFixedSize(true);
            switch (this.layoutStyle) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Passing this as the IndexCallback routes thumbnail taps to onIndexChanged.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (this.layoutStyle == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Fills the contentAdLayout slot. onDelayedAdLoad repeats the same call.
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
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper storage request made from the context menu. An empty
            // grantResults means the request was cancelled.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted: set the pending wallpaper.
                    setAsWallpaper(this.pendingItemId);
                } else {
                    // Permission denied: nothing to do.
                    return;
                }
            }
            break;
            default:
                // Any other request code is left to the base activity.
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
        // The inflated layout must supply R.id.recycler and R.id.contentAdLayout for onCreate. If
        // the recycler is missing, the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * RecyclerView adapter for the gallery thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Loaded once in the constructor. Its length is the item count, and entry i names the
         * thumbnail asset for position i.
         */
        String[] fileNames;
        int fileArrayId =
                R.array.Photogallery_1608147064_67dd469b7b_photo_index_files;
        Resources resources;
        // Thumbnail size in pixels
        private int thumbSize;
        private final LayoutInflater inflater;
        private GalleryHelper galleryHelper = null;
        private IndexCallback indexCallback;

        public PhotoAdapter(Context context, int resThumbSize, IndexCallback indexCallback) {
            this.inflater = LayoutInflater.from(context);
            this.galleryHelper = GalleryHelper.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(fileArrayId);
            this.thumbSize = resThumbSize;
            this.indexCallback = indexCallback;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * Builds the asset path for position i and tags the ImageView with it before loading. When
         * loadDrawable returns a drawable, it is shown at once and the tag is cleared. When it
         * returns null, the image is left to asyncCallback, which holds this view and path.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    String fileAssetPath =
                            "Photogallery_1608147064_67dd469b7b" + "/" + "gallery_1"
                                    + "/" + fileNames[i];
                    ImageLoadCallback asyncCallback = new ImageLoadCallback(holder.thumbnail, fileAssetPath);
                    // Tag the view with its asset path so that an asynchronous load can tell
                    // whether the view has been recycled for another image in the meantime.
                    holder.thumbnail.setTag(fileAssetPath);
                    BitmapDrawable thumbnail = galleryHelper.loadDrawable(fileAssetPath, asyncCallback);
                    if (thumbnail != null) {
                        holder.thumbnail.setImageDrawable(thumbnail);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder receives the thumbnail size computed in onCreate, so all cells are
            // squares of the same size.
            return new ThumbnailHolder(view, thumbSize, indexCallback);
        }

        /**
         * Reads the static wallpaperEnabled and shareEnabled flags. A context menu listener is
         * attached only when at least one of those actions is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexCallback callback;

            public ThumbnailHolder(View itemView, int size, IndexCallback indexCallback) {
                super(itemView);
                this.callback = indexCallback;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces each thumbnail to a size-by-size square.
                    this.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (callback != null) {
                    // Reads the position at click time, so a recycled holder reports its current
                    // binding rather than the one it was created for.
                    int index = getAdapterPosition();
                    callback.onIndexChanged(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and groups 1 and 3 identify the
                // wallpaper and share actions. onContextItemSelected decodes this pair.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperSetPending flag. A
     * wallpaper change broadcast produces a toast only while a direct set from this activity is
     * pending.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
