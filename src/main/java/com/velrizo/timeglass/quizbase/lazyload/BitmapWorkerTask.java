package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;

import java.lang.ref.WeakReference;

/**
 * Decodes a thumbnail in the background, shuffles it when a seed is given, caches it and shows it
 * in its view if the view still waits for this task.
 */
public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;
    private final Integer shuffleSeed;
    private volatile int resId = 0;

    public BitmapWorkerTask(final ImageView imageView, final Resources resources, final Integer shuffleSeed) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.resources = resources;
        this.shuffleSeed = shuffleSeed;
    }

    /**
     * The result is cached under the resource id, or under its negation when shuffled.
     */
    @Override
    protected Bitmap doInBackground(final Integer... params) {
        resId = params[0];
        Bitmap bitmap = ImageUtils.decodeBitmapWithResample(resources, resId, ImageUtils.THUMB_SIZE,
                ImageUtils.THUMB_SIZE);
        if (bitmap != null) {
            bitmap = LogoImageUtils.shuffleBitmap(bitmap, shuffleSeed);
            ImageUtils.putImageToCache(shuffleSeed == null ? resId : -resId, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        if (isCancelled() || bitmap == null) {
            return;
        }
        final ImageView imageView = imageViewReference.get();
        if (imageView != null && getBitmapWorkerTask(imageView) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Cancels the view's running task when it loads another image.
     *
     * @return false when the view's task already loads this image, true when a new task is needed
     */
    public static boolean cancelPotentialWork(final int resId, final ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            if (bitmapWorkerTask.resId == resId) {
                return false;
            }
            bitmapWorkerTask.cancel(true);
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(final ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }
}
