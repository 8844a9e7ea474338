package com.daldera.tipsdebelleza;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, then caches it and shows it in its ImageView. A view
 * whose tag no longer equals the asset path was bound to another photo meanwhile and keeps it.
 */
public class ImageLoadTask implements Runnable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
                if (assetPath.equals(imageView.getTag())) {
                    imageView.setImageDrawable(drawable);
                    imageView.setTag(null);
                }
            }
        });
    }
}
