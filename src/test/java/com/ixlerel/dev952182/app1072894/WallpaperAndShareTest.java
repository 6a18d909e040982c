/*
 * Tests the gallery long-press and menu actions for galleries 0 to 2, on both the index screen and
 * the pager. Item group 1 leads to an ATTACH_DATA chooser, the wallpaper copy, and group 3 leads
 * to a SEND chooser. A stub media provider is registered before each test and records every
 * inserted file path. With it, the row id in the ATTACH_DATA uri can be turned back into the saved
 * file. The helpers open a screen, pick a menu item by group, take the chooser's inner intent and
 * compare bytes with the asset photo2.jpg.
 */
package com.ixlerel.dev952182.app1072894;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {

    /**
     * The wallpaper path needs this permission. Tests either grant it or leave it out to drive the
     * request flow.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** MediaStore's image rows (_id, _data), which Robolectric does not provide. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The row id of each path is its list index plus one, so the first insert gets id 1.
         * `assertOffersCopy` subtracts 1 to get the index back.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Expects the path as the first selection argument. It returns a one-column `_ID` cursor.
         * That cursor is empty for an unknown path. After one insert of "/p/a.jpg", the arguments
         * {"/p/a.jpg"} give one row with id 1.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Duplicate paths are appended again, but `query` reports the id of the first one
            // because it uses `indexOf`.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id equals the new list size, so the second insert returns the given uri with /2
            // appended.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * `update` and `delete` change nothing and report zero rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    private MediaProvider media;

    @Before
    public void registerMediaStore() {
        // Registers a new instance under MediaStore's authority before each test. The app's media
        // calls reach this instance, and `paths` starts empty.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A gallery's index screen, or its pager at photo 1. */
    private static AndromoActivity open(int gallery, boolean pager) throws Exception {
        if (!pager) {
            return Robolectric.buildActivity(Galleries.index(gallery)).setup().get();
        }
        // The extra is put on the intent handed to `buildActivity`, so it is already there when
        // `setup()` creates the pager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Galleries.pager(gallery));
        return Robolectric.buildActivity(Galleries.pager(gallery), intent.putExtra("index_position", 1)).setup().get();
    }

    /** Picks the item of the given group from the long-press menu of photo 1. */
    private static void longPress(AndromoActivity activity, int group) {
        // Only the index screen has a recycler. On the pager, the photo view comes from the page
        // fragment at position 1. Child 1 of the recycler is the second item, which matches
        // photo2.jpg.
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        View photo = recycler != null ? recycler.getChildAt(1)
                : Galleries.page(activity.findViewById(R.id.pager), 1).getView().findViewById(R.id.photo);
        Menu menu = Galleries.contextMenu(photo);
        // Takes the first item in the wanted group and routes it through the activity's
        // `onContextItemSelected`, as a real menu pick would.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    /**
     * Takes the next started activity from the shadow's queue and checks that it is a chooser. It
     * returns the wrapped intent once that intent's action matches. Each call consumes one started
     * intent.
     */
    private static Intent chosen(AndromoActivity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    /**
     * Expected bytes: the gallery's second asset photo, which position 1 shows.
     */
    private byte[] photo(int gallery) throws Exception {
        return Galleries.bytes(application.getAssets().open(Galleries.asset(gallery, "photo2.jpg")));
    }

    private void assertOffersCopy(AndromoActivity activity, int gallery, String name) throws Exception {
        Intent setAs = chosen(activity, Intent.ACTION_ATTACH_DATA);
        // Maps the uri's row id back through the stub, so id 2 reads `paths.get(1)`.
        File copy = new File(media.paths.get((int) ContentUris.parseId(setAs.getData()) - 1));
        assertEquals(name, copy.getName());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "beautiful hotel 2021"), copy.getParentFile());
        assertArrayEquals(photo(gallery), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void withThePermissionSetAsWallpaperOffersASavedCopy() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // Covers three galleries, each on the index screen and the pager.
        for (int gallery = 0; gallery < 3; gallery++) {
            for (boolean pager : new boolean[] {false, true}) {
                // Empties the folder so the first save is named wallpaper.jpg. Otherwise copies
                // left by earlier rounds would change the names expected below.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "beautiful hotel 2021");
                for (File file : dir.exists() ? dir.listFiles() : new File[0]) {
                    file.delete();
                }
                AndromoActivity activity = open(gallery, pager);
                longPress(activity, 1);
                assertOffersCopy(activity, gallery, "wallpaper.jpg");
                // The second request comes from the options menu on the pager and from another
                // long-press on the index. Since wallpaper.jpg already exists, the new copy must
                // be wallpaper1.jpg.
                if (pager) {
                    shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
                } else {
                    longPress(activity, 1);
                }
                assertOffersCopy(activity, gallery, "wallpaper1.jpg");
            }
        }
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantGoesOn() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            for (boolean pager : new boolean[] {false, true}) {
                // With no rationale to show, the first long-press asks for the permission at once,
                // with request code 2.
                shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
                AndromoActivity activity = open(gallery, pager);
                longPress(activity, 1);
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                assertEquals(2, request.requestCode);
                assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);

                // With a rationale, the second press shows a dialog. Its positive button asks
                // again once the looper runs the click. `assertNotSame` shows a new request was
                // made.
                shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
                longPress(activity, 1);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
                assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

                // Delivers the grant by hand. The expected name comes from the last inserted path,
                // because earlier rounds leave files in the folder and the suffix varies.
                activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
                assertOffersCopy(activity, gallery, new File(media.paths.get(media.paths.size() - 1)).getName());
            }
        }
    }

    @Test
    public void whenNoAppTakesTheChooserTheWallpaperIsSetAndToastedOnce() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        for (int gallery = 0; gallery < 3; gallery++) {
            for (boolean pager : new boolean[] {false, true}) {
                AndromoActivity activity = open(gallery, pager);
                // Checking makes a start with no matching activity throw, so the chooser fails and
                // the wallpaper is set directly. Checking is turned on after `open`, so opening
                // the screen is not affected.
                shadowOf(application).checkActivities(true);
                // The count taken beforehand makes the toast check relative. For example, 4 before
                // must become 5 after.
                int toasts = ShadowToast.shownToastCount();
                longPress(activity, 1);
                assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
                // Sends the wallpaper-changed broadcast twice, yet expects one more toast, not
                // two.
                for (int i = 0; i < 2; i++) {
                    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
                assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
                // Turns checking off before the next round opens its screen.
                shadowOf(application).checkActivities(false);
            }
        }
    }

    @Test
    public void shareFromTheIndexServesTheAssetThroughItsProvider() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = open(gallery, false);
            longPress(activity, 3);
            Uri stream = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
            // The index shares the asset itself through the asset provider's authority. Both the
            // content and the image/jpeg type are read back through that uri.
            assertEquals("content://com.ixlerel.dev952182.app1072894.provider.FileAssetProvider/"
                    + Galleries.asset(gallery, "photo2.jpg"), stream.toString());
            assertArrayEquals(photo(gallery), Galleries.bytes(application.getContentResolver().openInputStream(stream)));
            assertEquals("image/jpeg", application.getContentResolver().getType(stream));
        }
    }

    @Test
    public void shareFromThePagerGivesAFileProviderCopy() throws Exception {
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = open(gallery, true);
            // The first share comes from the options menu and the second from a long-press. The
            // loop consumes the two chooser intents in that order.
            shadowOf(activity).clickMenuItem(R.id.share);
            longPress(activity, 3);
            for (int i = 0; i < 2; i++) {
                Intent send = chosen(activity, Intent.ACTION_SEND);
                // Each SEND must grant read access to a uri under the app's provider authority.
                // That uri must return the asset's bytes.
                assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("com.ixlerel.dev952182.app1072894.provider", stream.getAuthority());
                assertArrayEquals(photo(gallery), Galleries.bytes(application.getContentResolver().openInputStream(stream)));
            }
        }
    }

    @Test
    public void aPagerShareWhoseCopyFailsShowsItsToastAndStartsNothing() throws Exception {
        File files = application.getFilesDir();
        // Replaces the files directory with a plain file, so nothing can be created beneath it.
        // The `assertTrue` covers both the delete and the create.
        assertTrue(files.delete() && files.createNewFile());
        for (int gallery = 0; gallery < 3; gallery++) {
            AndromoActivity activity = open(gallery, true);
            shadowOf(activity).clickMenuItem(R.id.share);
            // A failed copy starts no chooser and shows the share-failed toast.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(application.getString(R.string.failed_to_share), ShadowToast.getTextOfLatestToast());
        }
    }
}
