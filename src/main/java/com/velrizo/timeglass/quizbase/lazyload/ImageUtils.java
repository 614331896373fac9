/*
 * Decodes drawable resources into bitmaps in three ways: a plain decode, a decode into an existing
 * bitmap's memory, or a decode downsampled toward a requested size with retries on memory errors.
 * It also keeps a static thumbnail cache keyed by resource id and a screen-width flag computed
 * once.
 */
package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.utils.SoftLruCache;

public class ImageUtils {
    public static final int THUMB_SIZE = 80;
    public static final int IMAGE_CACHE_SIZE = 50; // thumbnails only

    /**
     * Null until first asked; after that, the answer computed from the first Resources passed is
     * reused.
     */
    private static Boolean useLowResThumb = null;

    public static boolean useLowResThumb(Resources res) {
        if (useLowResThumb == null) {
            useLowResThumb = res.getDisplayMetrics().widthPixels <= 400;
        }
        return useLowResThumb;
    }

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Attempts to decode bitmap, reusing inBitmap if possible
     */
    public static Bitmap decodeBitmap(Resources res, int resId, Bitmap inBitmap,
                                      String imageTitle) {
        Bitmap bitmap;
        // Reuse is attempted only from API 18 on and only when a target bitmap is given; otherwise
        // a new bitmap is decoded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && inBitmap != null) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reuse needs a mutable target, and turning off sampling and density scaling keeps the
            // decoded size equal to the resource's pixel size.
            options.inMutable = true;
            options.inBitmap = inBitmap;
            options.inSampleSize = 1;
            options.inScaled = false;

            try {
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            } catch (IllegalArgumentException ex) {
                // bitmap could not be reused, fall back to a plain decode
                GaUtils.trackBug("cannot decode bitmap: " + imageTitle + ", ex: " + ex.getMessage());
                bitmap = decodeBitmap(res, resId);
            }
        } else {
            bitmap = decodeBitmap(res, resId);
        }
        return bitmap;
    }


    public static Bitmap decodeBitmapWithResample(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image dimensions into options; no pixels are allocated.
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;

        Bitmap decodedBitmap = null;
        int loopCount = 0;
        // Each OutOfMemoryError doubles the sample size, so from a start of 1 the tries are 1, 2,
        // 4, 8, 16 and 32, after which null is returned. A null decode without an error retries at
        // the same size until the eight-try cap.
        while (decodedBitmap == null && sampleSize <= 32 && loopCount < 8) {
            loopCount++;
            try {
                options.inSampleSize = sampleSize;
                decodedBitmap = BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError error) {
                sampleSize *= 2;
            }
        }
        return decodedBitmap;
    }


    /**
     * Finds the largest power of two that keeps both halved dimensions above the request. Example:
     * a 1000x800 image requested at 100x100 tries 1, 2, then 4 and stops because 400/4 = 100 is
     * not above 100, so it returns 4 and decodes to 250x200.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Created with a capacity of IMAGE_CACHE_SIZE (50), with entries keyed by drawable resource
     * id.
     */
    private static final SoftLruCache<Bitmap> thumbnailCache = new SoftLruCache<Bitmap>(IMAGE_CACHE_SIZE);

    public static void putImageToCache(int resId, Bitmap bitmap) {
        thumbnailCache.put(resId, bitmap);
    }
    public static Bitmap getImageFromCache(int resId) {
        return thumbnailCache.get(resId);
    }
}
