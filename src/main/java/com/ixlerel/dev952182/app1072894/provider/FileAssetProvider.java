/*
 * Serves files from the app's assets through content uris. The uri path, without its leading
 * slash, names the asset. openAssetFile returns a descriptor for that asset, and getType guesses a
 * MIME type from its file name. Query, insert, update and delete do nothing.
 */
package com.ixlerel.dev952182.app1072894.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/** Serves the app's assets read-only: content://<authority>/<asset path>. */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // openFd works only on assets stored uncompressed in the package; other assets end in
            // the IOException below.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            // Rethrown as FileNotFoundException, the only checked exception this method may throw.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Null when the file extension is unknown.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    private static String assetPath(Uri uri) {
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
