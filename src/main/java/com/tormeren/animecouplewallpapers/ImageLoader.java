/*
 * Keeps a single, process-wide loader that holds decoded asset images in an in-memory map keyed by
 * asset path. loadThumbnail answers a cache hit at once. On a miss, it queues a decode on one
 * background thread and returns null. The finished drawable is then cached and passed to the
 * callback in one task posted to the main looper. HashMap is not synchronized and every write
 * happens on the main thread, so loadThumbnail should be called from the main thread as well.
 */
package com.tormeren.animecouplewallpapers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the galleries' asset images: a cached one at once, any other off the main thread, after
 * which it is cached and handed to the caller's callback on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * A single worker decodes the queued paths one at a time, in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Keeps the application context, so the singleton never holds on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot each create an instance. The context passed on any
     * later call is ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** Returns the cached drawable for the asset path, or null after starting its load. */
    public BitmapDrawable loadThumbnail(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // A path that is asked for again before its first load finishes is decoded twice, and the
        // later result replaces the earlier one in the cache.
        executor.execute(new Runnable() {
            public void run() {
                final BitmapDrawable drawable = decode(path);
                // A failed decode posts nothing, so the callback is never called and the path
                // stays uncached, which means the next request tries again.
                if (drawable != null) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // Caching inside the posted task keeps every map write on the main
                            // thread. It also puts the drawable in the cache before the callback
                            // shows it.
                            cache.put(path, drawable);
                            callback.onImageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try {
            InputStream stream = context.getAssets().open(path);
            try {
                // If the asset is not a decodable image, decodeStream returns null and the
                // drawable wraps no bitmap. The finally block closes the stream whether decoding
                // succeeds or throws.
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
