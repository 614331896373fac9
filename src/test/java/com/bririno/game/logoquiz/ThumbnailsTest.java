/*
 * Checks the level grids' thumbnail loading under Robolectric with the async executor paused. The
 * test can thus see the placeholder drawable, run the decode itself, then compare bitmaps by
 * identity on the view, in the cache and on a fresh bind. firstThumbnail does this for either
 * screen and returns the activity. The expert test then checks that the expert bitmap differs from
 * a plain decode of the same resource.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.BitmapWorkerTask;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The level grid's thumbnails: loaded in the background over the placeholder, then from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsTest {

    @Test
    public void levelThumbnailReplacesPlaceholderThenComesFromCache() throws Exception {
        firstThumbnail(LevelActivity.class, false);
    }

    @Test
    public void expertThumbnailIsShuffledAndCachedUnderNegativeId() throws Exception {
        Activity level = firstThumbnail(ExpertLevelActivity.class, true);
        int res = LogoImageUtils.getLogoImageResId(GameState.getExpertQuestion(0, 0), level);
        Bitmap plain = ImageUtils.decodeBitmapWithResample(level.getResources(), res, ImageUtils.THUMB_SIZE, ImageUtils.THUMB_SIZE);
        // sameAs compares pixels, so the shuffled expert image must differ from a plain THUMB_SIZE
        // decode of the same resource.
        assertFalse(plain.sameAs(ImageUtils.getImageFromCache(-res)));
    }

    private static Activity firstThumbnail(Class<? extends Activity> screen, boolean expert) throws Exception {
        // Only create runs here, so the cache entry and executor can be set up before start and
        // resume bind the grid.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent().putExtra("levelId", 0)).create();
        QuizQuestion question = expert ? GameState.getExpertQuestion(0, 0) : GameState.getQuestion(0, 0);
        int res = LogoImageUtils.getLogoImageResId(question, controller.get());
        // Expert thumbnails are keyed by the negated resource id, apart from a normal thumbnail of
        // the same logo.
        int key = expert ? -res : res;
        // A null entry goes under the key before the grid binds. The test then expects an
        // AsyncDrawable placeholder, not a cached bitmap.
        ImageUtils.putImageToCache(key, null);
        PausedExecutorService executor = new PausedExecutorService();
        // With this executor, background work waits until runAll, so the placeholder is still on
        // the view when read.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Activity level = controller.start().resume().visible().get();
        GridView grid = level.findViewById(R.id.levels_grid);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.question_thumbnail);
        BitmapWorkerTask task = ((AsyncDrawable) thumb.getDrawable()).getBitmapWorkerTask();
        // runAll does the decode and idle delivers its result on the main looper. task.get then
        // returns the bitmap that must be the same object on the view and in the cache.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap loaded = task.get();
        assertSame(loaded, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
        assertSame(loaded, ImageUtils.getImageFromCache(key));
        // A new bind at position 0 with no recycled view must reuse the cached bitmap object.
        ImageView again = grid.getAdapter().getView(0, null, grid).findViewById(R.id.question_thumbnail);
        assertSame(loaded, ((BitmapDrawable) again.getDrawable()).getBitmap());
        return level;
    }
}
