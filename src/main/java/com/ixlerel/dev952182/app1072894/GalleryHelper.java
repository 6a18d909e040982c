/*
 * Decodes images from the app's assets into BitmapDrawables on a single background thread and
 * keeps them in a process-wide memory cache. getInstance hands out one shared helper. loadDrawable
 * either answers from the cache at once or queues a decode. A queued decode stores its result in
 * the cache and then posts it to the caller's callback on the main thread. The cache is the state
 * that callers and the decoder thread share.
 */
package com.ixlerel.dev952182.app1072894;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery's asset images, decoding them off the main thread and caching the results for
 * the whole app.
 */
public final class GalleryHelper {

    /**
     * Created lazily by the first getInstance call; a Context passed to any later call is ignored.
     */
    private static GalleryHelper instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes run one at a time in the order loadDrawable queued them.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * The budget and sizeOf are both in bytes: a 256 MB maximum heap gives a 32 MB cache, and each
     * entry counts its bitmap's byte count.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private GalleryHelper(Context context) {
        // The application context, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized GalleryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GalleryHelper(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null, and the callback gets the
     * drawable on the main thread once it is decoded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode caches nothing and the callback is never called, so the caller
                // keeps whatever placeholder it had.
                if (drawable == null) {
                    return;
                }
                // Cached before the post, so a loadDrawable call made while the callback is still
                // pending already gets a hit.
                cache.put(assetPath, drawable);
                // The callback touches views, so it is run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means the decode is pending, not that the image is missing.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = context.getResources();
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
