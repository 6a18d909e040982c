/*
 * Shows a swipeable, full-screen gallery of photos that ship as app assets, and lets the user
 * toggle captions, share a photo or set it as wallpaper. Three parallel string arrays list the
 * photos' files, titles and captions. A FragmentStatePagerAdapter builds one viewer fragment per
 * page and keeps weak references to the live ones, so a caption toggle can reach pages that
 * already exist. Wallpaper requests pass through a storage-permission check first; the main path
 * copies the asset to public Pictures storage, registers it with the media store and hands it to
 * an ACTION_ATTACH_DATA chooser, while sharing copies the asset into private storage behind a
 * FileProvider. A broadcast receiver, registered in onCreate and unregistered in onDestroy, shows
 * a toast when the wallpaper changes while a direct set started here is pending.
 */
package com.ixlerel.dev952182.app1072894;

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
import android.view.MenuInflater;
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

public class Photogallery_1608146713_98749cc192_Content extends AndromoActivity 
    implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate; its fragmentRefs map is read directly by the caption toggle in
     * onOptionsItemSelected.
     */
    PhotoPagerAdapter pagerAdapter;  
    PhotoViewPager viewPager;
    int selectedIndex = -1;
    
    /**
     * When true, onCreate reads the "index_position" extra to choose the first page shown.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity object is constructed; it gates the wallpaper context-menu
     * entry, the options item and both wallpaper paths.
     */
    private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered either by the
     * receiver after its toast or by the IOException handler, so the success toast appears only
     * while such a set is in flight.
     */
    private boolean wallpaperPending = false;

    /**
     * Created together with the instance, so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * Its starting value is overwritten in onCreate from the saved bundle or from captionsDefault.
     */
    private boolean captionsVisible = captionsDefault;
    
    /**
     * Passed to every page fragment by getItem; it stays null until onCreate fetches it.
     */
    private GalleryHelper galleryHelper = null;
    
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    
    /**
     * Copies the asset at galleryIndex into a public Pictures subfolder under a name not yet
     * taken, then asks the media scanner to index it. Null is returned when there is no path, no
     * parsed Uri or no unique name, and when the copy throws an IOException, which also deletes
     * the partial copy.
     */
    private Uri exportImage(int galleryIndex, boolean forWallpaper) {
    	Uri fileUri = null;
    	File destFile = null;
    	
    	String filePath = getPhotoPath(galleryIndex);
    	
    	if (filePath != "") {
    	        
    	    Uri photoUri = Uri.parse(filePath);
    	    
    	    if (photoUri != null) {
    	    	
    	    	// Get or set defaults for file base name and file extension.
    	    	String fileName = photoUri.getLastPathSegment();
    	    	String fileBaseName = fileName;
    	    	// Keeps the extension with its dot, e.g. "…/gallery_0/sea.png" gives ".png".
    	    	String fileExtension = fileName.substring(fileName.lastIndexOf("."));
    	    	// Wallpaper exports share the base name "wallpaper", so repeated exports become
    	    	// wallpaper.png, wallpaper1.png and so on, each keeping the source extension.
    	    	if (forWallpaper) {
    	    		fileBaseName = "wallpaper";
    	    		if (fileName != null && (!"".equals(fileName))) {
        	    		fileExtension = (fileName.substring(fileName.lastIndexOf(".")));    	    			
    	    		} else {
    	    			fileExtension = ".jpg";
    	    		}
    	    	} else if (fileName == null || "".equals(fileName)) {
    	    		fileBaseName = "image";
    	    		fileExtension = ".jpg";
    	    	}
    	    	
    	    	File targetDir;
    	    	
    	    	// Below API 8, getExternalStoragePublicDirectory does not exist, so the same
    	    	// Pictures subfolder is built from the storage root.
    	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        	        targetDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                        File.separator + "beautiful hotel 2021"
                );
    	    	} else {
    	            targetDir = new File(
                        Environment.getExternalStorageDirectory() +
                                File.separator + "Pictures" + File.separator + "beautiful hotel 2021"
                	);

    	    	}
    	    	
                // The result of mkdirs is not checked; if the folder cannot be created, the
                // FileOutputStream in copyAsset throws, and the catch below returns null.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
    	    	
    	    	String dupFileUri = targetDir.getAbsolutePath();
    	    	
    	    	if (dupFileUri != null) {
    	    		// Create a uniquely named file uri (do NOT put the actual file on the device at this point).
    	    		dupFileUri = buildUniqueFileUri(dupFileUri, fileBaseName, fileExtension);	    	    		
    	    	}
				
				if (dupFileUri != null) {
					fileUri = Uri.parse(dupFileUri);
					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				}
				
				if (destFile != null) {
					try {
						// AssetManager.openFd throws for assets stored compressed in the package;
						// that IOException lands in the catch below and yields null.
						copyAsset(
								getResources().getAssets().openFd(filePath),
								destFile);
						// The scan runs asynchronously, so getMediaStoreUri may not find the row
						// yet; in that case it inserts the row itself.
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						destFile.delete();
						return null;
					}
				}
				
    	    } // if (photoUri != null)
    	}
    	      	
    	return fileUri;
    }
    
    /**
     * Turns a file into a content Uri in the external images table. It first looks for a row whose
     * DATA column equals the absolute path and builds an id-based Uri from it; otherwise, if the
     * file exists, it inserts a row with that path and returns the Uri from insert. A missing file
     * gives null. The cursor is closed on both the found and not-found paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath },
                null);
        if (cursor != null && cursor.moveToFirst()) {
            // For example, an id of 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }
    
	private static String buildUniqueFileUri(String path, String fileBaseName,
			String fileExtension) {
		int fileNameAddition = 0;

		String fileName;

		fileName = fileBaseName + fileExtension;

		File file = new File(path, fileName);
		boolean fileExists = file.exists();

		while (fileExists) {
			fileNameAddition++;
			fileName = fileBaseName + fileNameAddition + fileExtension;
			file = new File(path, fileName);
			fileExists = file.exists();
		}

		return "file://" + path + File.separator + fileName;
	}
    
    /**
     * Declared as an inner class so it can read and clear the activity's wallpaperPending; the
     * system sends ACTION_WALLPAPER_CHANGED for every wallpaper change, whoever causes it.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {	
	    	if (wallpaperPending) {
	    		
	    		Toast wallpaperSet = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
	       		wallpaperSet.show();
	       		
	        	wallpaperPending = false;
	    	}
		}   	
    }
    
    /**
     * FragmentStatePagerAdapter keeps only the pages near the current one alive and saves the
     * state of the others. fragmentRefs records a weak reference per position, so the activity can
     * reach live pages without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	
    	/**
    	 * Entries are cleared in destroyItem but never removed, so readers must null-check the
    	 * result of get() as well as the map lookup.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
    	
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {

            // The page count comes only from the files array; titles and captions are read at the
            // same positions, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_files).length;

        }

        @Override
        public final Fragment getItem(int position) {

        	Fragment viewerFragment = null;
        	
        	Resources r = getResources();
        	
        	if (r != null) {
        		
        		String[] photoFiles = r.getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_files);
        		String[] photoTitles = r.getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_titles);
        		String[] photoCaptions = r.getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_captions);
        		
        		if (photoFiles != null && photoTitles != null && photoCaptions != null) {
		            // Uses the same asset-folder prefix as getPhotoPath, so a page and its share
		            // or wallpaper action refer to the same asset.
		            viewerFragment = PhotoViewerFragment.newInstance(
		            		"Photogallery_1608146713_98749cc192/gallery_0/" + photoFiles[position],
		            		photoTitles[position], 
		            		photoCaptions[position],
		            		captionsVisible,
		            		galleryHelper);
	        	}
	        	
        	}
            
            return viewerFragment;            
        } 
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing rather than removing leaves the key in place; the next instantiateItem for
            // this position replaces the reference.
            WeakReference<Fragment> fragmentWeak = fragmentRefs.get(Integer.valueOf(position));
            
            if (fragmentWeak != null)
            	fragmentWeak.clear();
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached for this position, or else calls
            // getItem. updatePageFragment's lookups therefore also pass through here and re-record
            // the same fragment.
            Object fragment = super.instantiateItem(container, position);
		
			if (fragment != null) {
				
				// The cast relies on getItem producing only PhotoViewerFragment pages.
				PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> fragmentWeak = fragmentRefs.get(Integer.valueOf(position));
				if (fragmentWeak != null)
					fragmentWeak.clear();
				fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(viewerFragment));
			}

            return fragment;
        }
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Photogallery_1608146713_98749cc192_activity_title);
        
        // A saved bundle takes precedence over the default, so a toggled caption state survives
        // recreation; a missing key reads as true.
        if (savedInstanceState != null) {
        	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
        	captionsVisible = captionsDefault;
        }
        
        // Fetched before the adapter is attached, so the fragments that getItem creates receive it
        // rather than null.
        galleryHelper = GalleryHelper.getInstance(this);
        
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	// Paired with the unregisterReceiver call in onDestroy; registering twice or skipping the
    	// unregister would break that pairing.
    	registerReceiver(wallpaperReceiver, intentFilter);
    	
    	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        
        // Converts 16dp to pixels, e.g. 32px at a density of 2.0, as the gap between pages.
        viewPager.setPageMargin((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())));
        
        viewPager.setAdapter(pagerAdapter);
        // The activity listens itself so that scrolling and selection push the caption state to
        // the pages involved.
        viewPager.setOnPageChangeListener(this);
        
        int position = -1;

        if (useIntentIndex) {
	        Bundle bundle = getIntent().getExtras();

	    	  if (bundle != null) {
	    		  position = bundle.getInt("index_position", -1); // Image to show first.
	    	  }

	    	  // -1 means the extra was absent; passing false jumps straight to the requested photo
	    	  // without animating through the pages before it.
	    	  if (position != -1) {
	    		  viewPager.setCurrentItem(position, false);
	    	  }
        }
        
		// Display Ad
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);        
    }
    
    @Override
    public void onDelayedAdLoad() {		
		// Reloads the ad into the same layout used in onCreate after the base class signals a
		// delayed load.
		super.onDelayedAdLoad();
		
		// Display Ad
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);    	
    }
    
    /**
     * Request code 2 matches the code used by both request paths in ensureStoragePermission. A
     * grant retries the wallpaper action for the current page, and a denial does nothing; other
     * codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	switch (requestCode) {
    	
    	case 2:

    		// Android delivers empty result arrays when the request is interrupted, hence the
    		// length check.
    		if (grantResults.length > 0
    				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    			// permission was granted
    			setAsWallpaper(viewPager.getCurrentItem());
    		}
    		return;
    	default:
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    	
    }
    
    private int storagePermissionRequest;
    
    /**
     * Gate in front of setAsWallpaper. If permission is already granted it proceeds at once. If a
     * rationale is due, a dialog appears and only its OK button triggers the request. Otherwise it
     * requests directly. In both request cases the outcome arrives in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
    	
		// The anonymous listener reads this field, so it must hold the same code that
		// onRequestPermissionsResult checks.
		storagePermissionRequest = 2;
		
		int storagePermissionStatus = ContextCompat.checkSelfPermission(this,
		        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (storagePermissionStatus != PackageManager.PERMISSION_GRANTED) {
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	
		        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
		
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1608146713_98749cc192_Content.this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storagePermissionRequest);
						}
					}		        	
		        });
		
		    } else {
		
		        // No explanation needed, we can request the permission.
		        ActivityCompat.requestPermissions(this,
		                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                2);
		    }
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
    }
    
    /**
     * The range check is needed because onPageScrolled also passes position + 1, which is past the end on the
     * last page. instantiateItem returns the page's existing fragment rather than needing a new
     * lookup.
     */
    private void updatePageFragment(int fragmentIndex, boolean captionsVisible, boolean force) {
    	if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
        	PhotoViewerFragment pageFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, fragmentIndex);
        	if (pageFragment != null) {
        		pageFragment.setCaptionsVisible(captionsVisible, force);
        	}  		
    	}
	}
    
    /**
     * Streams the asset through the descriptor into destFile in 8 KB chunks and closes both
     * streams in finally. Any IOException from copying or closing is printed and rethrown, so
     * exportImage can delete the partial file and return null.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File destFile) throws IOException {
    	InputStream in = null;
    	OutputStream out = null;
    	try {
    		in = new BufferedInputStream(descriptor.createInputStream());
    		out = new BufferedOutputStream(new FileOutputStream(destFile));

    		// Transfer bytes from in to out
    		byte[] buf = new byte[8192];
    		int len;
    		while ((len = in.read(buf)) != -1) {
    			out.write(buf, 0, len);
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
     * Both buttons share one listener, which must tell them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }
    
    /**
     * Copies the asset into the app's private files directory under a millisecond-timestamp name
     * and exposes it through the "<package>.provider" FileProvider authority, which must match the
     * provider the app declares. Any exception during copy or Uri creation shows a toast and
     * returns null.
     */
    private Intent buildShareIntent(int galleryIndex) {

    	if (!shareEnabled)
    		return null;
    	
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		  	
		String filePath = getPhotoPath(galleryIndex);
		 
		if (filePath != "") {
			
			File newFile;
			
			int position = filePath.lastIndexOf(".");
			// The extension keeps its dot, so the name becomes "<current millis>.jpg" for a .jpg
			// asset.
			String ext = filePath.substring(position);
			String imName = Long.toString(System.currentTimeMillis()) + ext;

			// Every share writes a new file here; earlier copies are not removed by this method.
			newFile = new File(getFilesDir(), imName);

			try {
				try (InputStream is = getAssets().open(filePath);
						FileOutputStream fileOutput = new FileOutputStream(newFile)) {
					int size = 1024;
					byte[] buffer = new byte[size];
					int bufferLength = 0;
					 
					// The loop stops when read returns -1 at end of stream.
					while ((bufferLength = is.read(buffer, 0, size)) > 0) {
			            fileOutput.write(buffer, 0, bufferLength);
			        }
				}
      	
				Uri uriToImage = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);
				
		        // The read grant lets the receiving app open the content Uri without holding any
		        // storage permission itself.
		        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
		        
		        return shareIntent; 	
			} catch (Exception e) {
				Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
    			return null;        				
			}

		} else {
			return null;
		}
    }
    
    /**
     * Wraps the send intent in a chooser titled share_using. The result is null when sharing is
     * off or buildShareIntent failed, and both callers then skip startActivity.
     */
    private Intent buildShareChooser(int galleryIndex) {
    	Intent shareChooser = null;
    	if (shareEnabled) {
			final Intent shareIntent = buildShareIntent(galleryIndex);
			if (shareIntent != null) {
				shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
    	}
		
		return shareChooser;
    }
    
    /**
     * Maps a page index to its asset path, e.g. index 0 with photoFiles[0] = "sea.jpg" gives
     * "Photogallery_1608146713_98749cc192/gallery_0/sea.jpg". An index outside the array or an
     * empty entry gives "", which callers treat as nothing to do.
     */
    private String getPhotoPath(int galleryIndex) {
    	String photoFile = "";
    	Resources r = this.getResources();
        String[] photoFiles = r.getStringArray(R.array.Photogallery_1608146713_98749cc192_photo_files);
        
        if (galleryIndex >= 0 && galleryIndex < photoFiles.length) {
        	if (photoFiles[galleryIndex] != "") {
        		photoFile = "Photogallery_1608146713_98749cc192/gallery_0/" + photoFiles[galleryIndex];
        	}
        }

        return photoFile;
    }
    
    private void setAsWallpaper(int galleryIndex) {
    	
        if (wallpaperSupported) {
	        // The direct setStream path runs only below API 9 when WallpaperHelper does
	        // not ask for the chooser. Every other case goes through the ACTION_ATTACH_DATA
	        // chooser.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
		        String filePath = getPhotoPath(galleryIndex);
		        if (filePath != "") {
		        	
		           	try {
		        		
		           		// Raised before setStream so the wallpaper-changed broadcast that follows
		           		// finds the flag set.
		           		wallpaperPending = true;

		           		try (InputStream is = getResources().getAssets().open(filePath)) {
		           			WallpaperManager.getInstance(this).setStream(is);
		           		}
		           		
		           		getActivityTitleForAnalytics();
		           		
		         } catch (final IOException e) {
		        	 wallpaperPending = false;
		        	 Toast.makeText(Photogallery_1608146713_98749cc192_Content.this, 
		        			 R.string.failed_to_set_wallpaper, 
		        			 Toast.LENGTH_LONG).show();
		         }
	        } 
	        } else {
	        	openSetAsIntent(galleryIndex);
	        }
        }
    }
    
    
    /**
     * Exports the photo to public storage, resolves its media-store Uri and offers it through an
     * ACTION_ATTACH_DATA chooser. A failed export shows a toast and stops, and a null media-store
     * Uri ends the action silently. If no activity can start the chooser, it uses
     * WallpaperHelper's fallback when one exists, or else sets the wallpaper directly from the
     * asset.
     */
    private void openSetAsIntent(int index) {

    	if (wallpaperSupported) {
    		
	        String filePath = getPhotoPath(index);
	        
	        if (filePath != "") {
	            
	            // wallpaperSupported is true inside this branch, so the export always uses the
	            // "wallpaper" base name.
	            Uri photoUri = exportImage(index, wallpaperSupported);
	            if (photoUri == null) {
	            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            	return;
	            }
	            
	            Uri mediaStoreUri = getMediaStoreUri(this, new File(photoUri.getPath()));
	            
	            if (mediaStoreUri != null) {
		        	
		        	Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		        	
		        	setAsIntent.setDataAndType(mediaStoreUri, "image/*");
		    		setAsIntent.putExtra("mimeType", "image/*");
		        	setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
		            
		    		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		        	getActivityTitleForAnalytics();
		         	
		        	try {        		
		        		
			        	startActivity(chooserIntent);
				        
					} catch (ActivityNotFoundException e) {
						
						// Reached only when startActivity finds no activity for the chooser.
						if (WallpaperHelper.hasFallback()) {
		        			WallpaperHelper.openFallback(Photogallery_1608146713_98749cc192_Content.this);
		        		} else {
					        try {
					        	if (filePath != "") {
					        		try {

						        		// Same pending-flag protocol as the direct path in
						        		// setAsWallpaper: raised before setStream and lowered
						        		// again on failure.
						        		wallpaperPending = true;
						        		
						           		try (InputStream is = getResources().getAssets().open(filePath)) {
						           			WallpaperManager.getInstance(this).setStream(is);
						           		}
						           		
						           		getActivityTitleForAnalytics();
						           		
						        	} catch (final IOException e2) {
						        		wallpaperPending = false;
						        		Toast.makeText(Photogallery_1608146713_98749cc192_Content.this, 
						        				R.string.failed_to_set_wallpaper, 
						        				Toast.LENGTH_LONG).show();
						        	}
					        	}
					        } catch (final NullPointerException e3) {
					        	// Ignore.
					        }
		        		}
					}
	            }
	        }
    	}
    }
    
    /**
     * While a drag is in progress, both the current page and the page coming into view receive the
     * caption state, without forcing.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	updatePageFragment(position, captionsVisible, false);
    	updatePageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
    	viewPager.pageState = null;
    	// The newly selected page also gets the current caption state without forcing.
    	updatePageFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    @Override
    protected void setContentView() {
    	setContentView(R.layout.photo_main);
    }
    
    @Override
	protected boolean isToolbarEnabled() {
		return true;
	}
    
    @Override
    protected boolean isParentReachable() {
    	// Delegates to the shared static helper with the "material" key.
    	return parentChecker.isParentReachable(this, "material");    	
    }
    
    @Override
    protected boolean isDetailActivity() {
    	return true;
    }
    
    // Detail screens always use the pinned variant of the detail style.
    @Override
    protected int getDetailOverridesResId() {
    	int detailOverridesResId = super.getDetailOverridesResId();
    	if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
    		detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
    	}
    	return detailOverridesResId;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1608146713_98749cc192_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }   
    
    @Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
    
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
    	if (wallpaperSupported) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}   
        
    	if (shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);	
    	}

    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	
    	if (savedInstanceState != null) {
    		captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}

    	super.onRestoreInstanceState(savedInstanceState);	
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	// The value written here is read back in onCreate and in onRestoreInstanceState.
    	super.onSaveInstanceState(savedInstanceState);
    	
    	if (savedInstanceState != null) {
	    	savedInstanceState.putBoolean("CaptionState", captionsVisible);
    	}
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = viewPager.getCurrentItem();
    	int groupId = item.getGroupId();
        
        if (position != -1) {
        	
            switch(groupId) {
            case 1:
            	
            	if (wallpaperSupported) {
        			ensureStoragePermission();
            	}
            	
                return true;
            case 2:
                return true;
            case 3:
            	if (shareEnabled) {
            		final Intent shareChooser = buildShareChooser(position);
            		if (shareChooser != null) {
            			startActivity(shareChooser);
            		}
            	}
                return true;
            default:
                return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {

			if (captionsDefault == false) {
				menu.removeItem(R.id.captions);
			}

			if (wallpaperSupported == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);				
			}
				
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);				
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
			case R.id.set_as_wallpaper:
	
				ensureStoragePermission();
	
				return true;
			case R.id.share:
				
				Intent shareChooser = buildShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				
				return true;
			case R.id.captions:
				
				// The current page is updated with force set; every other live page found through
				// the weak references is updated without force. Pages not alive at that moment
				// pick up the new value when getItem creates them, since it passes
				// captionsVisible.
				captionsVisible = !captionsVisible;
				
				int currentPosition = viewPager.getCurrentItem();
				
				updatePageFragment(currentPosition, captionsVisible, true);
				
				for (int pos = 0; pos < pagerAdapter.getCount(); pos++) {
					
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(Integer.valueOf(pos));
					
					PhotoViewerFragment pageFragment = null;
					
					if (fragmentRef != null)
						pageFragment = (PhotoViewerFragment) fragmentRef.get();
					
					if (pos != currentPosition) {
						if (pageFragment != null) {
							pageFragment.setCaptionsVisible(captionsVisible, false);
						}						
					}
				}
				
				
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}   
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Matches the registerReceiver call in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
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
}
