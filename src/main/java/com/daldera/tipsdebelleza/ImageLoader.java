package com.daldera.tipsdebelleza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's one in-memory cache of thumbnails decoded from assets, keyed by asset path. A miss
 * hands the load to an ImageLoadTask on a background thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Executor executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The cached drawable for assetPath; on a miss, starts task and returns null. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            executor.execute(task);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
