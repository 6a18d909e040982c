/*
 * Shows the photos bundled as app assets as a grid or list of square thumbnails, and lets the user
 * open one, set it as wallpaper or share it. onCreate sizes the thumbnails from the display width
 * and installs a PhotoAdapter, whose view holders report taps through IndexCallback to
 * onIndexChanged, which opens the detail activity at that position. Long-press menus put the
 * action in the group id and the photo position in the item id, and onContextItemSelected decodes
 * both. Setting a wallpaper first checks the write-storage permission, keeping the position in
 * pendingPosition for onRequestPermissionsResult. It then copies the asset into the public
 * Pictures folder, registers the copy with MediaStore and offers a "Set as" chooser, with direct
 * WallpaperManager use as a fallback.
 */
package com.ixlerel.dev952182.app1072894;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Photogallery_1608146713_98749cc192 extends AndromoActivity implements IndexCallback {

	/**
	 * Static, so the static view holder can read these flags as well. wallpaperEnabled is fixed
	 * once, when the class loads.
	 */
	private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private static boolean shareEnabled = true;
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	PhotoAdapter adapter;
	/**
	 * Set to 2 before permission is asked for. The rationale dialog's OK button passes it to
	 * requestPermissions, and onRequestPermissionsResult acts only on 2.
	 */
	int requestCode;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	@Override
	protected String getActivityTitleForAnalytics() {
		
		return getString(R.string.Photogallery_1608146713_98749cc192_activity_title);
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
		
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
	    
    	return activityHelper.isParentReachable(this,"material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {

		return true;
    }
	
    /**
     * Loaded from AppConfig in onCreate only while it still holds -1.
     */
    int themeId = -1;
    private int selectedPosition = -1;    
    /**
     * Set just before WallpaperManager.setStream and cleared on failure, so the receiver shows its
     * toast only for a change this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate computes them from the display. The adapter receives
     * thumbnailSize.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED. It shows the success toast once, then clears the
	 * pending flag, so later broadcasts stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(final Context context, final Intent intent) {
	        if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	        }
	    }

	    private WallpaperChangeReceiver() {}
	}
	
	private Uri saveImageToGallery(int position, boolean addWallpaperSuffix) {
        String urlString = getPhotoPath(position);
        if (urlString == "") {
        	return null;
        }
        
		Uri uri = Uri.parse(urlString);
		if (uri == null) {
			return null;
		}
		String lastSegment = uri.getLastPathSegment();
		// The extension keeps its dot, e.g. "sunset.png" gives ".png".
		String ext = lastSegment.substring(lastSegment.lastIndexOf("."));
		String nameWithoutExt = lastSegment;
		
		// With the flag set, the base name becomes "wallpaper", so repeated saves produce
		// wallpaper.png, wallpaper1.png and so on through uniqueFileUrl.
		if (addWallpaperSuffix) {
			if (lastSegment == null || "".equals(lastSegment)) {
				nameWithoutExt = "wallpaper";
				ext = ".jpg";
			} else {
				nameWithoutExt = "wallpaper";
				ext = lastSegment.substring(lastSegment.lastIndexOf("."));
			}
		} else {
			if (lastSegment == null || "".equals(lastSegment)) {
				nameWithoutExt = "image";
				ext = ".jpg";
			}
		}
		
		File dir;
		// getExternalStoragePublicDirectory exists from API 8 on. Older devices build the same
		// Pictures path from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "beautiful hotel 2021");
		} else {
			dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "beautiful hotel 2021");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		String fileUrl = null;
		String path = dir.getAbsolutePath();
		if (path != null) {
		       fileUrl = uniqueFileUrl(path, nameWithoutExt, ext);
		}

		// dst comes from the same Uri that is returned, so the copied file and the caller's Uri
		// always name one file.
		Uri fileUri = null;
		File dst = null;
		if (fileUrl != null) {
			fileUri = Uri.parse(fileUrl);
			if (fileUri != null) {
				dst = new File(fileUri.getPath());
			}
		}
		
		if (dst != null) {
	        try {
	        	// openFd needs the asset to be stored uncompressed in the package. On an
	        	// IOException the partial copy is deleted and null is returned.
	        	copyImageFromAssets(getResources().getAssets().openFd(urlString), dst);
	        	// Sent only after a complete copy, so gallery apps see the new image without
	        	// waiting for a rescan.
	        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			} catch (IOException e) {
				e.printStackTrace();
				dst.delete();
				return null;
			}
		}
		
		return fileUri;
	}
	
    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri with the id appended. If there is no row and the file exists, it
     * inserts one. If the file is missing, it returns null. The cursor is closed on both the found
     * and not-found paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
    	String path = file.getAbsolutePath();
    	
        ContentResolver resolver = context.getContentResolver();
        
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        
        if (!file.exists()) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }	
	
    private static String uniqueFileUrl(String path, String nameWithoutExt, String fileExt) {
        int attempt = 0;

        String fileName = nameWithoutExt + fileExt;
        File file = new File(path, fileName);
        while (file.exists()) {
        	// file exists so try another name       	
            attempt++;
            fileName = nameWithoutExt + attempt + fileExt;
            file = new File(path, fileName);
        }
        return "file://"+ path + File.separator + fileName;
    }
    
	/**
	 * Streams the asset into toFile in 8 KB chunks. IOExceptions are logged and rethrown so that
	 * saveImageToGallery can delete the partial file. Both streams are closed in finally.
	 */
	private static void copyImageFromAssets(AssetFileDescriptor afd, File toFile) throws IOException {
		final int CHUNK_SIZE = 8192;
	    OutputStream out = null;
	    InputStream in = null;
	    try {
	        int readBytes;
	        byte[] buffer = new byte[CHUNK_SIZE];
	        in = new BufferedInputStream(afd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(toFile));
	        while ((readBytes = in.read(buffer)) != -1) {
	            out.write(buffer, 0, readBytes);
	        }    
        } catch (IOException e) {
			e.printStackTrace();
			throw e;
        } finally {
            try {
                if (in != null) {
                	in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
				e.printStackTrace();
				throw e;
            }
        }      
    }	
	
	/**
	 * Indexes the full-size photo array by adapter position. The adapter counts the thumbnail
	 * array, so the two arrays must list the same photos in the same order.
	 */
	private String getPhotoPath(int position) {
		// returns the asset path of the photo, or "" if there is none
		
		final String[] fileNames = this.getResources().getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_files);
		String url = "";
		if (fileNames[position] != "") {
			url = "Photogallery_1608146713_98749cc192/gallery_0/" + fileNames[position];
		}
		return url;
	}
	
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			shareOrSetWallpaper(position);
			return;
		}
		
		final String urlString = getPhotoPath(position);
		if (urlString != "") {
	        try {
	        	// Set before setStream so that the change broadcast it triggers finds the flag on.
	        	wallpaperPending = true;
	            try (InputStream inputStream = this.getResources().getAssets().open(urlString)) {
	                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                wallpaperManager.setStream(inputStream);
	            }
	    		getActivityTitleForAnalytics();
	        } catch (IOException e) {
	        	wallpaperPending = false;
	            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        }
		}
	}
	
	/**
	 * Saves a copy of the photo, swaps its file Uri for a MediaStore content Uri, and offers it to
	 * any app that handles ACTION_ATTACH_DATA. The early return means the save is always called
	 * with the wallpaper-name flag set.
	 */
	private void shareOrSetWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		
		String urlString = getPhotoPath(position);
		if (urlString == "") {
			return;
		}

		Uri uri = saveImageToGallery(position,wallpaperEnabled);
		if (uri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		final File src = new File(uri.getPath());
		// Other apps get a content Uri, with the read and write grant flags below, rather than a
		// raw file path.
		uri = findOrInsertMediaUri(this, src);
		if (uri == null) {
			return;
		}
		
		final Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
		setAs.setDataAndType(uri, "image/*");
		setAs.putExtra("mimeType", "image/*");
		setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        final Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
        // Needed if the chooser is ever started from a non-activity context. It also keeps the
        // chooser in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();
		
		try {
			startActivity(chooser);
		} catch (ActivityNotFoundException ex) {
			// The helper's fallback comes first. Only without one does the code set the wallpaper
			// itself, using the same steps as setAsWallpaper's direct branch.
			if (WallpaperHelper.hasFallback()) {
				WallpaperHelper.openFallback(this);
				return;
			}
			
			// no chooser available, set the wallpaper directly
			try {
				if (urlString != "") {
			        try {
			        	wallpaperPending = true;
			            try (InputStream inputStream = this.getResources().getAssets().open(urlString)) {
			                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			                wallpaperManager.setStream(inputStream);
			            }
			    		getActivityTitleForAnalytics();
			        } catch (IOException e) {
			        	wallpaperPending = false;
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        }
				}
			} catch (NullPointerException ne) {
				// ignored
			}
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
	    // the activity.
	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
	    if (themeId == -1) {
	            themeId = AppConfig.getThemeId(this);
	    }
		
		setToolbarTitle(R.string.Photogallery_1608146713_98749cc192_activity_title);
	    recyclerView = findViewById(R.id.recycler);
	    if (recyclerView != null) {
	    	// ... calculate proper span count ...
	    	final Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example, 1080x1920 portrait: min(360, 640) = 360 and 1080/360 = 3 with no remainder,
			// so thumbnails are 360. In 1920x1080 landscape: min(640, 360) = 360, 1920/360 = 5 but
			// 5.33 > 5, so 6 columns of 320.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up whenever the width is not an exact multiple, so no gap
			// wider than a thumbnail is left.
			if (spanCount < (double) display.getWidth() / thumbnailSize) {
				spanCount++;
			}
			// Shrinks the thumbnails so that spanCount of them fill the width, short of the
			// integer-division remainder.
			thumbnailSize = display.getWidth() / spanCount;
	    	// ... calculate proper span count ...
	    	
	    	recyclerView.setHasFixedSize(true);
	    	
	    	switch (layoutMode) {
	    	case 0:
		    	layoutManager = new LinearLayoutManager(this);
	    		break;
	    	case 1:
		    	layoutManager = new GridLayoutManager(this,spanCount);
	    		break;
	    	default:
		    	layoutManager = new LinearLayoutManager(this);
	    	}
	    	recyclerView.setLayoutManager(layoutManager);
	    	
	    	// The activity is passed as the IndexCallback, so thumbnail taps come back to
	    	// onIndexChanged.
	    	adapter = new PhotoAdapter(this,thumbnailSize,this);
	    	if (layoutMode == 1) {
		    	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
	    	}
	    	recyclerView.setAdapter(adapter);
	    }

		// Also called again from onDelayedAdLoad.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
	}
    
    @Override
    @SuppressWarnings("deprecation")
	public boolean onContextItemSelected(MenuItem item) {
    	// The item id holds the adapter position set in onCreateContextMenu, and the group id
    	// holds the action: 1 for wallpaper, 3 for share.
    	final int position = item.getItemId();
    	if (position == -1) {
    		return super.onContextItemSelected(item);
    	}
    	
    	switch (item.getGroupId()) {
    	case 1: 
    		// set as wallpaper
    		if (wallpaperEnabled) {
    			requestCode = 2;
    			// Kept in a field because the permission result arrives later, in a separate
    			// callback.
    			pendingPosition = position;
    			// required to save the image to external storage
    			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    				// When a rationale is due, a dialog explains the request first. OK asks for
    				// permission with requestCode, and Cancel leaves the wallpaper unset.
    				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String dlgMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dlgOnClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
					                    case DialogInterface.BUTTON_POSITIVE:
					        	    			ActivityCompat.requestPermissions(Photogallery_1608146713_98749cc192.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
					        	    			break;
					                    case DialogInterface.BUTTON_NEGATIVE:
					                        break;
									}									
								}
					        };    	
							new android.support.v7.app.AlertDialog.Builder(this)
							.setMessage(dlgMessage)
							.setPositiveButton(android.R.string.ok, dlgOnClickListener)
							.setNegativeButton(android.R.string.cancel, dlgOnClickListener)
							.create().show();
								
			        } else {
	    				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			        }
    			} else {
    				// With the permission already held, the wallpaper flow starts at once.
    				setAsWallpaper(pendingPosition);
    			}
    			
    		}
    		return true;
    	// Consumed without action. The context menu built in this file adds no group 2 item.
    	case 2:
    		return true;
    	case 3: 
    		// share
    		if (shareEnabled) {
        		Intent shareIntent = null;
        		
        		if (shareEnabled) {
        			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        			sendIntent.setType("image/jpeg");
        			String urlString = getPhotoPath(position);
        			if (urlString != "") {
        	    		// Shares through the app's asset provider authority with the asset path
        	    		// appended, so nothing is copied to storage and no permission is needed.
        	    		// The MIME type is declared as image/jpeg whatever the file's extension.
        	    		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev952182.app1072894.provider.FileAssetProvider/" + urlString));
        	    		shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
        			}
        		}
        		
        		// When the photo has no path, nothing opens, but the menu event is still reported
        		// as handled.
        		if (shareIntent != null) {
        			startActivity(shareIntent);
        		}
    		}
    		return true;
    	case Menu.NONE:
    		break;
    	}
    	
    	return super.onContextItemSelected(item);  	
    }
    
	@Override
	protected void setContentView() {
	    setContentView(R.layout.photo_index_main);
	}    
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate. Unregistering a receiver that was never registered
		// would throw.
		unregisterReceiver(wallpaperReceiver);
	}
	
	/**
	 * The position chosen in the context menu, held until permission is granted.
	 */
	private int pendingPosition;
	
	/**
	 * Only code 2 is handled here. A denial, or an empty result array, ends the flow without a
	 * message.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
        	case 2:
        		// Required to be able to save wallpapers to external storage
        		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        			setAsWallpaper(pendingPosition);
        	    } 
        	    break;
        	    
        	default:
        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        		break;
        }
	}
	
    @Override
    public final void onIndexChanged(int position) {
        Intent pageIntent = null;
        try {
        	pageIntent = new Intent(this, Class.forName("com.ixlerel.dev952182.app1072894.Photogallery_1608146713_98749cc192_Content"));
        } catch(ClassNotFoundException e) { pageIntent = null; }
        if (pageIntent == null) {
                        return;
        }
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pageIntent.putExtra("index_position", position);
        ActivityLauncher.start(this, pageIntent);
    }	
    
	/**
	 * Builds one square thumbnail cell per entry of the thumbnail array. Each cell asks
	 * GalleryHelper for the drawable and gives it a callback for the case where none is returned
	 * at once.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private GalleryHelper imageLoader = null;
		private int thumbnailSize;
		Resources resources;

		// array of thumbnail file names
    	int fileArrayId = R.array.Photogallery_1608146713_98749cc192_photo_index_files;
    	
		String[] fileNames;
		private IndexCallback clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, IndexCallback listener) {
    		inflater = LayoutInflater.from(context);
			imageLoader = GalleryHelper.getInstance(context);
	        resources = context.getResources();
	        fileNames = resources.getStringArray(fileArrayId);
	        this.thumbnailSize = thumbnailSize;
	        clickListener = listener;
    	}
		
	    /**
	     * Return the size of your dataset (invoked by the layout manager)
	     */
	    @Override
	    public final int getItemCount() {
	    	
	        return fileNames.length;
	    }
	 
	    /**
	     * Called by RecyclerView to display the data at the specified position. This method should update the contents of the itemView to reflect the item at the given position.
	     */
	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
	    	PhotoViewHolder vh = (PhotoViewHolder) viewHolder;
	    	if (vh == null) {
				return;
	    	}
	    	
	    	if (vh.thumbnail == null) {
	    		return;
	    	}
	    	
	    	BitmapDrawable drawable = null;
			// Same asset folder as getPhotoPath, but the file name comes from the thumbnail array.
			final String url = "Photogallery_1608146713_98749cc192/gallery_0/" + fileNames[itemPosition];

			final ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail,url);
			// The url tag is in place before loadDrawable runs, for the callback's use. When a
			// drawable comes back at once, it is shown and the tag is cleared.
			vh.thumbnail.setTag(url);
			drawable = imageLoader.loadDrawable(url,callback);
			if (drawable != null) {
				vh.thumbnail.setImageDrawable(drawable);
				vh.thumbnail.setTag(null);
				return;
			} 	    	
	    }
	 
	    /**
	     * Called by RecyclerView to create a new ViewHolder
	     */
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View grid = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(grid,thumbnailSize,clickListener);
	    }
	 
	    /**
	     * Provide a reference to the views for each data item Complex data items may need more than one view per item, and you provide access to all the views for a data item in a view holder
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
	        ImageView thumbnail = null;
	        private IndexCallback listener;
	        
	        /**
	         * Clicks are always handled, but the long-press menu is attached only when at least
	         * one of its actions is enabled.
	         */
	        public PhotoViewHolder(View view, int size, IndexCallback listen) {
	        	super(view);
	        	listener = listen;
	        	view.setOnClickListener(this);
	            if (wallpaperEnabled || shareEnabled) {
	            	view.setOnCreateContextMenuListener(this);
	            }
		    	thumbnail = view.findViewById(R.id.thumbnail);
		    	if (thumbnail != null) {
		    		// The size x size parameters make the thumbnail square at the width computed
		    		// in onCreate.
		    		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		    	}
	        }

	        @Override
	        public final void onClick(View view){
	            if (listener != null) {
		            // getAdapterPosition returns -1 (NO_POSITION) while the holder is being
		            // removed, and that value is passed on unchanged.
		            final int position = getAdapterPosition();
		            listener.onIndexChanged(position);
	            }
	        }
	        
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position goes into each item's id. Group ids 1 and 3 are the cases that
				// onContextItemSelected switches on.
				final int position = getAdapterPosition();
		    	menu.setHeaderTitle(R.string.photo_context_menu_title);
		    	if (wallpaperEnabled) {
		    		menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
		    	}
		    	if (shareEnabled) {
		    		menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
		    	}
			}
	    }
	}
}
