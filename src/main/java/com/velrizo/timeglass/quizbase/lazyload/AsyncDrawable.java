/*
 * Bitmap drawable shown as a placeholder while a BitmapWorkerTask decodes the real image; it keeps
 * a weak link to that task so the view can later be asked which task it waits for.
 */
package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable that remembers the task loading the real image into its view.
 */
public class AsyncDrawable extends BitmapDrawable {
    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

    public AsyncDrawable(final Resources res, final Bitmap placeholder, final BitmapWorkerTask bitmapWorkerTask) {
        super(res, placeholder);
        bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}
