/*
 * Builds preconfigured view animations that share one 500 ms duration: a bobbing pointer, a
 * shrink-in pulse that redraws a view when it ends, fades in and out, and a no-op. Each call
 * returns a new Animation, so callers can start them independently. DefaultAnimationListener lets
 * anonymous listeners override only the callbacks they need.
 */
package com.velrizo.timeglass.quizbase.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class Animations {

	public static final long DEFAULT_ANIMATION_MS = 500L;

	public static Animation pointDownAnimation() {
		// The bob distance scales with screen height. For a height of 800, delta is 10 and the
		// view moves 10 upward, because the Y end is negative. Integer division gives 0 for
		// heights below 80.
		int delta = Constants.SCREEN_HEIGHT / 80;
		Animation animation = new TranslateAnimation(0, 0, 0, -delta);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(DEFAULT_ANIMATION_MS);
		animation.setStartOffset(0);
		// REVERSE makes every other pass travel back, so the view moves up and down instead of
		// jumping back to its start.
		animation.setRepeatMode(Animation.REVERSE);
		// Runs until it is cancelled or cleared.
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}

	public static Animation hintEarnedAnimation(final View refreshView) {
		// Starts at 150% size and shrinks to normal size around the view's centre, which is 0.5 of
		// its own width and height.
		Animation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(DEFAULT_ANIMATION_MS);
		animation.setStartOffset(0);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new DefaultAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// refreshView may be null; in that case the animation only plays.
				if (refreshView != null) {
					Logger.log("Refreshing view");
					refreshView.invalidate();
				}
			}
		});
		return animation;
	}

	public static Animation fadeInAnimation() {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(DEFAULT_ANIMATION_MS);
		return animation;
	}

	public static Animation fadeOutAnimation() {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(DEFAULT_ANIMATION_MS);
		return animation;
	}
	
	public static Animation emptyAnimation() {
		// Alpha stays at 1 from start to end, so nothing visibly changes while it runs for the
		// default duration.
		Animation animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setDuration(DEFAULT_ANIMATION_MS);
		return animation;
	}

	public static class DefaultAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
	}

}
