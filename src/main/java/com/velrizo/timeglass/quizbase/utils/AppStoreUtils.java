/*
 * Getters return store and Facebook links read from string resources, and doFacebookInvite
 * combines the invite link and preview image into a Facebook app invite dialog, records an
 * analytics event, and reports any thrown error to analytics instead of passing it on.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;

/**
 * Reads various settings from resources.
 * 
 */
public class AppStoreUtils {
	public static String getAppMarketUrlToRate(final Context context) {
		return context.getString(R.string.appstore_rate_url);
	}

	public static String getMoreGamesUrl(final Context context) {
		// Returns the publisher-name string unchanged; DialogUtils parses it as the Uri for its
		// more-games view intent.
		return context.getString(R.string.appstore_publisher_name);
	}

	public static String getAppMarketHttpUrl(final Context context) {
		return context.getString(R.string.appstore_details_url);
	}

	public static String getAppMarketFacebookUrl(final Context context) {
		return context.getString(R.string.appstore_fb_details_url);
	}

	public static String getFacebookInviteUrl(final Context context) {
		return context.getString(R.string.appstore_fb_invite_url);
	}

	public static String getFacebookInviteImageUrl(final Context context) {
		return context.getString(R.string.appstore_fb_invite_image_url);
	}

	/**
	 * Launch a facebook invite dialog
	 * 
	 * @param activity
	 *            Current activity
	 */
	public static void doFacebookInvite(final Activity activity) {
		final String appLinkUrl = getFacebookInviteUrl(activity);
		final String imageUrl = getFacebookInviteImageUrl(activity);

		// HACK: Ignore any possible exceptions
		try {
			// When the dialog cannot be shown, nothing happens and no event is tracked.
			if (AppInviteDialog.canShow()) {
				// The event is recorded before the content is built, so it is counted even if
				// showing the dialog then fails.
				GaUtils.trackEvent(EventName.INVITE);

				final AppInviteContent content = new AppInviteContent.Builder()
						.setApplinkUrl(appLinkUrl)
						.setPreviewImageUrl(imageUrl).build();
				AppInviteDialog.show(activity, content);
			}
		} catch (final Throwable e) {
			// Catching Throwable means errors from the Facebook SDK stop here; getMessage() may be
			// null.
			GaUtils.trackBug("Exception inviting with Facebook: " + e);
			GaUtils.trackEvent(EventName.INVITE_ERROR, e.getMessage());
		}
	}
}
