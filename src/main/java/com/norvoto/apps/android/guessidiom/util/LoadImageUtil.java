/*
 * Loads bitmaps on a pool of five threads and keeps them in a soft-reference cache keyed by the
 * given name. On a cache hit the caller gets the bitmap back at once. Otherwise the caller gets
 * null, and the callback later receives the bitmap on the thread whose looper the handler was
 * bound to when this object was created.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadImageUtil {
    private ExecutorService                                   executorService = Executors.newFixedThreadPool(5);
    /**
     * Bound to the looper of the constructing thread, which must have one; every callback runs on
     * that thread.
     */
    private final Handler                                     handler         = new Handler();
    /**
     * Written from worker threads and read from the caller's thread, so a concurrent map.
     */
    private Map<String, SoftReference<Bitmap>>                imageCache      = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    private Bitmap loadImage(Context context, String imageUrl) {
        return com.f.sdk.utils.CommonUtil.readBitMap(context, imageUrl);
    }

    public Bitmap loadBitmap(final Context context, final String imageUrl, final ImageCallback imageCallback) {
        // A soft reference that has been cleared counts as a miss, and the image is loaded again.
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        // The cache entry is stored before the callback is posted, so a later call with the same
        // name can return it directly.
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    final Bitmap bitmap = loadImage(context, imageUrl);
                    imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                    handler.post(new Runnable() {
                        public void run() {
                            imageCallback.imageLoaded(bitmap);
                        }
                    });
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // A null return means the bitmap will be delivered through imageCallback instead.
        return null;
    }

    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap);
    }

}
