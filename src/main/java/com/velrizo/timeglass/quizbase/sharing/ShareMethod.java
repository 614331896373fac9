/*
 * Enumerates share targets, each giving its own menu title and starting its own share flow for a
 * quiz question. Facebook uses the SDK share dialog with an online image, Google+ and Twitter
 * build composer intents, and OTHER opens the system chooser; these last three attach a locally
 * written image file when shareInfo is set. Each launched flow uses a fixed request code that the
 * host activity forwards to onActivityResult, which turns results into analytics events. Errors
 * raised while launching are caught and reported as bug and error events instead of being thrown.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;

import java.net.URL;

public enum ShareMethod {

	/*
	all share intents have a requestCode between 37000 and 37050
	 */

	FACEBOOK {
		@Override
		public void doShare(Activity activity, QuizQuestion question, boolean shareInfo) {
			// The helper's success flag is discarded here, so callers cannot tell whether sharing
			// started.
			facebookLinkShare(activity, question, shareInfo);
		}

		@Override
		public String title(Context context) {
			return context.getString(R.string.share_facebook);
		}
	},
	GOOGLE_PLUS {
		@Override
		public void doShare(Activity activity, QuizQuestion question, boolean shareInfo) {
			googlePlusLinkShare(activity, question, shareInfo);
		}

		@Override
		public String title(Context context) {
			return context.getString(R.string.share_google_plus);
		}
	},
	TWITTER {
		@Override
		public void doShare(Activity activity, QuizQuestion question, boolean shareInfo) {
			twitterLinkShare(activity, question, shareInfo);
		}

		@Override
		public String title(Context context) {
			return context.getString(R.string.share_twitter);
		}
	},
	OTHER {
		@Override
		public void doShare(Activity activity, QuizQuestion question, boolean shareInfo) {
			intentQuestionShare(activity, question, shareInfo);
		}

		@Override
		public String title(Context context) {
			return context.getString(R.string.share_more);
		}
	},
	CANCEL {
		@Override
		public void doShare(Activity activity, QuizQuestion question, boolean shareInfo) {
			//noop
		}

		@Override
		public String title(Context context) {
			// Uses the platform's localized Cancel label instead of an app string.
			return context.getString(android.R.string.cancel);
		}
	};

	private static final String GAME_ICON_FILE = "icon";
	private static final String MIME_IMAGE_PNG = "image/png";
	private static final String MIME_TEXT_PLAIN = "text/plain";

	/**
	 * These four codes are the only ones onActivityResult acts on; any other code is just logged.
	 */
	private static final int FB_SHARE_REQ_CODE = 37010;
	private static final int PLUS_SHARE_REQ_CODE = 37020;
	private static final int TWITTER_SHARE_REQ_CODE = 37030;
	private static final int OTHER_SHARE_REQ_CODE = 37040;

	/**
	 * With shareInfo set, sharing uses the question's image and the generic share text; without
	 * it, it uses the app icon and the question's source text.
	 */
	public abstract void doShare(Activity activity, QuizQuestion question, boolean shareInfo);

	public abstract String title(Context context);


	private static boolean facebookLinkShare(Activity activity, QuizQuestion question, boolean shareInfo) {
		String text = ShareUtils.getShareText(activity, question, shareInfo);
		// Either image is referenced by the online URL that ShareUtils builds, not by a local
		// file.
		String imageName;
		if (shareInfo) {
			imageName = question.getImage();
		} else {
			imageName = GAME_ICON_FILE;
		}

		// Starts as true because success here means only that the dialog was shown; any throwable
		// while building or showing it sets this to false.
		boolean shared = true;

		try {
			GaUtils.trackEvent(EventName.FB_SHARE);
			ShareLinkContent content = new ShareLinkContent.Builder()
							.setContentTitle(activity.getString(R.string.share_question_title))
							.setContentDescription(text).setContentUrl(Uri.parse(AppStoreUtils
											.getAppMarketFacebookUrl(activity)))
							.setImageUrl(ShareUtils.getOnlineImageUri(activity, imageName,
											question.getGameMode()))
							.build();

			ShareDialog shareDialog = new ShareDialog(activity);
			// The callback argument is null, so no Facebook callback is attached here;
			// FB_SHARE_REQ_CODE is the code that onActivityResult matches.
			shareDialog.registerCallback(CallbackManager.Factory.create(), null, FB_SHARE_REQ_CODE);
			shareDialog.show(content);
		} catch (Throwable e) {
			GaUtils.trackBug("Exception sharing to Facebook: " + e);
			GaUtils.trackEvent(EventName.FB_SHARE_ERROR, e.getMessage());
			shared = false;
		}

		return shared;
	}

	private static boolean googlePlusLinkShare(Activity activity, QuizQuestion question, boolean shareInfo) {
		boolean shared = false;
		// When checkGooglePlay returns false, nothing is launched or tracked and false is
		// returned.
		boolean googlePlayAvailable = DialogUtils.checkGooglePlay(activity);
		try {
			if (googlePlayAvailable) {
				GaUtils.trackEvent(EventName.PLUS_SHARE_START, question.getAnswer());

				// The content URL uses the Facebook-form market link, while the text carries the
				// HTTP market link after a blank line.
				PlusShare.Builder builder = new PlusShare.Builder(activity)
								.setContentUrl(Uri
												.parse(AppStoreUtils
																.getAppMarketFacebookUrl(activity)))
								.setText(ShareUtils.getShareText(activity, question, shareInfo) +
												"\n\n" +
												AppStoreUtils.getAppMarketHttpUrl(activity) + "\n");

				if (shareInfo) {
					builder.setType(MIME_IMAGE_PNG);
					builder.addStream(
									ShareImageUtils
													.getLocalImageResSharedUri(activity,
																	question.getImage(),
																	question.getImageShuffleSeed()));

				} else {
					builder.setType(MIME_TEXT_PLAIN);
				}
				Intent intent = builder.getIntent();
				activity.startActivityForResult(intent, PLUS_SHARE_REQ_CODE);
				shared = true;
			}
		} catch (Throwable e) {
			// Any failure, including a failed image write, shows the Google+ required dialog.
			DialogUtils.showGooglePlusRequiredDialog(activity);
			GaUtils.trackBug("Exception sharing to Google+: " + e);
			GaUtils.trackEvent(EventName.PLUS_SHARE_ERROR, e.getMessage());
		}
		return shared;
	}

	private static boolean twitterLinkShare(Activity activity, QuizQuestion question,
	                                        boolean shareInfo) {
		boolean shared = false;
		// When checkTwitter returns false, nothing is launched and false is returned; this check
		// runs outside the try.
		if (DialogUtils.checkTwitter(activity)) {
			try {
				GaUtils.trackEvent(EventName.TWITTER_SHARE_START, question.getAnswer());

				TweetComposer.Builder builder = new TweetComposer.Builder(activity)
								.text(ShareUtils.getShareText(activity, question, shareInfo))
								.url(new URL(AppStoreUtils.getAppMarketHttpUrl(activity)));

				if (shareInfo) {
					builder.image(
									ShareImageUtils
													.getLocalImageResSharedUri(activity,
																	question.getImage(),
																	question.getImageShuffleSeed()));
				}

				Intent intent = builder.createIntent();
				activity.startActivityForResult(intent, TWITTER_SHARE_REQ_CODE);
				shared = true;
			} catch (Throwable e) {
				GaUtils.trackBug("Exception sharing to Twitter: " + e);
				GaUtils.trackEvent(EventName.TWITTER_SHARE_ERROR, e.getMessage());
			}
		}
		return shared;
	}

	private static boolean intentQuestionShare(Activity activity, final QuizQuestion question,
	                                           boolean shareInfo) {
		boolean shared = false;
		try {
			GaUtils.trackEvent(EventName.OTHER_SHARE, question.getAnswer());

			// A plain ACTION_SEND wrapped in a chooser, so any installed app that accepts the MIME
			// type can receive it.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent
							.putExtra(Intent.EXTRA_SUBJECT,
											activity.getString(R.string.share_question_title));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getShareText(activity, question, shareInfo));
			if (shareInfo) {
				// The image variant sends the PNG file Uri as EXTRA_STREAM along with the text.
				sharingIntent.setType(MIME_IMAGE_PNG);
				Uri url = ShareImageUtils
								.getLocalImageResSharedUri(activity, question.getImage(),
												question.getImageShuffleSeed());
				sharingIntent.putExtra(Intent.EXTRA_STREAM, url);
			} else {
				sharingIntent.setType(MIME_TEXT_PLAIN);
			}

			activity.startActivityForResult(Intent.createChooser(sharingIntent,
							activity.getString(R.string.share_via_text)), OTHER_SHARE_REQ_CODE);
			shared = true;
		} catch (Throwable e) {
			GaUtils.trackBug("Exception sharing to other: " + e);
			GaUtils.trackEvent(EventName.OTHER_SHARE_ERROR, e.getMessage());
		}

		return shared;
	}


	/**
	 * The host activity must pass its results here; unmatched codes are only logged. Facebook and
	 * OTHER count any result other than OK, a cancel included, as an error, while Google+ and
	 * Twitter record finished, cancelled and error outcomes separately.
	 */
	public static void onActivityResult(int requestCode, int responseCode, Intent data) {
		Logger.log("Received share result for %d: %d/%s", requestCode, responseCode, data);
		switch (requestCode) {
			case FB_SHARE_REQ_CODE:
				if (responseCode != Activity.RESULT_OK) {
					GaUtils.trackEvent(EventName.FB_SHARE_ERROR,
									shareErrorMessage(responseCode, data));
				}
				break;
			case PLUS_SHARE_REQ_CODE:
				handleShareActivityResponse(responseCode, data, EventName.PLUS_SHARE_FINISHED,
								EventName.PLUS_SHARE_CANCEL, EventName.PLUS_SHARE_ERROR);
				break;
			case TWITTER_SHARE_REQ_CODE:
				handleShareActivityResponse(responseCode, data, EventName.TWITTER_SHARE_FINISHED,
								EventName.TWITTER_SHARE_CANCEL, EventName.TWITTER_SHARE_ERROR);
				break;
			case OTHER_SHARE_REQ_CODE:
				if (responseCode != Activity.RESULT_OK) {
					GaUtils.trackEvent(EventName.OTHER_SHARE_ERROR,
									shareErrorMessage(responseCode, data));
				}
				break;
			default:
				Logger.log("Code not for us... %d, %d", requestCode, responseCode);
				break;
		}
	}

	private static void handleShareActivityResponse(int responseCode, Intent data,
	                                                EventName finishedEvent, EventName cancelEvent,
	                                                EventName errorEvent) {
		// RESULT_OK (-1) tracks finished and RESULT_CANCELED (0) tracks cancel. Any positive code,
		// such as RESULT_FIRST_USER (1), tracks an error with the code and data, and other
		// negative codes track nothing.
		if (responseCode == Activity.RESULT_OK) {
			GaUtils.trackEvent(finishedEvent);
		}

		if (responseCode == Activity.RESULT_CANCELED) {
			GaUtils.trackEvent(cancelEvent);
		}

		if (responseCode > 0) {
			GaUtils.trackEvent(errorEvent, shareErrorMessage(responseCode, data));
		}
	}

	private static String shareErrorMessage(int responseCode, Intent data) {
		// The data intent is appended through its toString, so a null shows as "null".
		return "result code: " + responseCode + ", data: " + data;
	}
}
