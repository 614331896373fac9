package com.velrizo.timeglass.quizbase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Utilities connected with displaying / handling alert dialogs
 * 
 */
public class DialogUtils {

	// Popup messages
	private static ConcurrentLinkedQueue<String> messageQueue = new ConcurrentLinkedQueue<String>();

	/**
	 * Display messages from message queue
	 * 
	 * @param currentActivity
	 *            current activity
	 */
	public static void displayMessages(final Activity currentActivity) {
		// Messages can be queued from any thread. They are shown only when an activity calls this
		// method, all at once and oldest first.
		while (!messageQueue.isEmpty()) {
			final String msg = messageQueue.poll();
			Logger.log("Showing message %s", msg);

			toastShort(currentActivity, msg);
		}
	}

	/**
	 * Add message to message queue
	 * 
	 * @param msg
	 *            Message to display
	 */
	public static void enqueueMessage(final String msg) {
		// The queue is unbounded. Messages wait here until displayMessages runs.
		messageQueue.offer(msg);
	}

	/**
	 * Display SHORT toast
	 * 
	 * @param context
	 *            current context
	 * @param msgRes
	 *            resource id of message to display
	 */
	@SuppressLint("ShowToast")
	public static void toastShort(final Context context, final int msgRes) {
		// A failing toast is reported, not thrown, so showing a message never breaks the caller.
		try {
			final Toast toast = Toast.makeText(context, msgRes,
					Toast.LENGTH_SHORT);
			showToast(toast);
		} catch (final Throwable e) {
			GaUtils.trackBug("toastShort1 exception, %d", msgRes);
		}
	}

	/**
	 * Display SHORT toast
	 * 
	 * @param context
	 *            current context
	 * @param msg
	 *            message to display
	 */
	@SuppressLint("ShowToast")
	public static void toastShort(final Context context, final String msg) {
		try {
			final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			showToast(toast);
		} catch (final Throwable e) {
			GaUtils.trackBug("toastShort2 exception, %s", msg);
		}
	}

	/**
	 * Display LONG toast
	 * 
	 * @param context
	 *            current context
	 * @param msgRes
	 *            resource id of message to display
	 */
	@SuppressLint("ShowToast")
	public static void toastLong(final Context context, final int msgRes) {
		try {
			final Toast toast = Toast.makeText(context, msgRes,
					Toast.LENGTH_LONG);
			showToast(toast);
		} catch (final Throwable e) {
			GaUtils.trackBug("toastLong1 exception, %d", msgRes);
		}
	}

	/**
	 * Display LONG toast
	 * 
	 * @param ctx
	 *            current context
	 * @param msg
	 *            message to display
	 */
	@SuppressLint("ShowToast")
	public static void toastLong(final Context ctx, final String msg) {
		try {
			final Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
			showToast(toast);
		} catch (final Throwable e) {
			GaUtils.trackBug("toastLong2 exception, %s", msg);
		}
	}

	/**
	 * Show a toast
	 * 
	 * @param toast
	 *            Toast
	 */
	private static void showToast(final Toast toast) {
		// Show above the centre of the screen with centered text
		toast.setGravity(Gravity.CENTER, 0, -Constants.SCREEN_HEIGHT / 6);
		// Centres the text of the standard toast layout. A toast view without a TextView message
		// is left unchanged, and so is a text toast that has no view (targetSdk 30 and up).
		final View toastView = toast.getView();
		final View textView = toastView == null ? null : toastView.findViewById(
				android.R.id.message);
		if (textView != null && textView instanceof TextView) {
			((TextView) textView).setGravity(Gravity.CENTER);
		}

		toast.show();
	}

	/**
	 * Go to market to rate
	 * 
	 * @param currentActivity
	 *            Current application activity
	 * @return true if market was opened, false otherwise
	 */
	public static boolean goToMarketToRate(final Activity currentActivity) {
		// The application context is used only for the URL and the error toast. startActivity goes
		// through the activity, because starting from a non-activity context needs
		// FLAG_ACTIVITY_NEW_TASK.
		final Context context = currentActivity.getApplicationContext();
		final Uri uri = Uri.parse(AppStoreUtils.getAppMarketUrlToRate(context));
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			// Throws ActivityNotFoundException when no app handles the URI. RATE is tracked only
			// after a successful start.
			currentActivity.startActivity(goToMarket);
			GaUtils.trackEvent(EventName.RATE);
			return true;
		} catch (final ActivityNotFoundException e) {
			DialogUtils.toastShort(context, R.string.market_error);
			return false;
		}
	}

	/**
	 * Go to market to show more games
	 * 
	 * @param currentActivity
	 *            Current application activity
	 */
	public static void doGetMoreGames(final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();
		final Uri uri = Uri.parse(AppStoreUtils.getMoreGamesUrl(context));
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			currentActivity.startActivity(goToMarket);
			GaUtils.trackEvent(EventName.MORE_GAMES);
		} catch (final ActivityNotFoundException e) {
			DialogUtils.toastShort(context, R.string.market_error);
		}
	}

	/**
	 * Shows a 'Rate me' dialog to user
	 * 
	 * @param activity
	 *            Current activity
	 */
	public static void showRateMeDialog(final BaseQuestionPagerActivity activity) {
		// Pop up a modal window
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		// A BaseQuestionPagerActivity is required so the hint count can be refreshed after a
		// reward.
		alertbox.setTitle(R.string.rate_me_title);
		alertbox.setIcon(android.R.drawable.btn_star_big_on);
		alertbox.setMessage(activity.getString(R.string.rate_me_text,
				Constants.SHOW_RATE_ME_HINTS_REWARD));

		// Add the buttons
		alertbox.setNeutralButton(R.string.rate_me_remind_later,
				EmptyAlertOnClickListener.instance);
		// "No thanks" records a refusal, while "remind later" uses the no-op listener and records
		// nothing.
		alertbox.setNegativeButton(R.string.rate_me_no_thanks,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						GameState.processRateMeAction(false);
					}
				});
		alertbox.setPositiveButton(R.string.rate_me_rate_now,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Only insert hints and display toast if rate
						// succeeded
						if (goToMarketToRate(activity)) {
							// The result tells updateHintsCount whether hints were added. The
							// bonus toast is shown either way.
							final boolean hintsEarned = GameState
									.processRateMeAction(true);
							activity.updateHintsCount(hintsEarned);
							DialogUtils.toastLong(
									activity,
									activity.getString(
											R.string.rate_me_bonus_awarded,
											Constants.SHOW_RATE_ME_HINTS_REWARD));
						}
					}
				});

		// show alert
		alertbox.show();

		Sounds.playShowPopup();
	}

	/**
	 * Shows a simple alert dialog with just text and an 'OK' button
	 * 
	 * @param context
	 *            Application context
	 * @param titleRes
	 *            Resource IDs of title to display
	 * @param messageRes
	 *            Resource IDs of message to display
	 */
	private static void showSimpleAlert(final Context context,
			final int titleRes, final int messageRes) {
		// The context must be able to host a dialog, which means an Activity rather than the
		// application context.
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle(titleRes);
		alertbox.setIcon(android.R.drawable.ic_dialog_alert);
		alertbox.setMessage(messageRes);

		// Add the OK button
		alertbox.setNeutralButton(android.R.string.ok,
				EmptyAlertOnClickListener.instance);

		// show alert
		alertbox.show();

		Sounds.playShowPopup();
	}

	private static boolean isGooglePlayAvailable(final Context context) {
		final int result = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(context);
		// Any status other than SUCCESS, including one that needs an update, counts as
		// unavailable.
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * Returns true with no UI. Otherwise it shows an alert and returns false.
	 */
	public static boolean checkGooglePlay(final Context context) {
		if (isGooglePlayAvailable(context)) {
			return true;
		}

		// Show an error message
		DialogUtils.showSimpleAlert(context,
				R.string.google_play_services_title,
				R.string.google_play_services_required);
		return false;
	}

	public static void showGooglePlusRequiredDialog(final Context context) {
		showSimpleAlert(context, R.string.share_google_plus,
				R.string.google_plus_required);
	}

	private static boolean isTwitterAvailable(final Context context) {
		// Check if twitter is available
		try {
			// Throws NameNotFoundException when the Twitter app is not installed. This only checks
			// that the app is present.
			context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean checkTwitter(final Context context) {
		if (isTwitterAvailable(context)) {
			return true;
		}

		// Show an error message
		DialogUtils.showSimpleAlert(context, R.string.share_twitter,
				R.string.twitter_required);
		return false;
	}
}
