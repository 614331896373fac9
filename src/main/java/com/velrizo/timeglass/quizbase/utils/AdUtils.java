package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;

/**
 * Utilities connected with displaying / handling ads
 * 
 */
public class AdUtils {

	// Put all the test device IDs here
	private static final String[] TEST_DEVICE_IDS = new String[] {
			"BC8BB7E03CC9B5DC7F57B8A41DD633B9",
			"7905CDBDD6D702A200258BDC788006C2"
	};

	/**
	 * Loads ads if {@link R.id.adView} is available
	 * 
	 * @param activity
	 * @return AdView if available
	 */
	public static AdView loadAds(final Activity activity) {
		// Layouts without R.id.adView get no ads and a null return, so callers must handle null.
		final AdView result = (AdView) activity.findViewById(R.id.adView);
		if (result == null) {
			return null;
		}
		// If available load ad immediately
		try {
			final AdRequest.Builder builder = new AdRequest.Builder();
			// The emulator and every ID in TEST_DEVICE_IDS are served test ads instead of live
			// ones.
			final AdRequest adRequest = addTestDevices(builder).build();

			// Show when loaded
			result.setAdListener(new AdListener() {
				/**
				 * {@inheritDoc}
				 * 
				 * @see com.google.android.gms.ads.AdListener#onAdLoaded()
				 */
				@Override
				public void onAdLoaded() {
					// The ad view is made visible only once an ad has actually loaded.
					result.setVisibility(View.VISIBLE);
				}
			});
			result.loadAd(adRequest);
		} catch (final Throwable e) {
			// Any ad failure is logged and reported, not rethrown, and the view is still returned.
			Logger.log("Error loading ads", e);
			GaUtils.trackBug("Error loading ads: " + e);
		}

		return result;
	}

	private static AdRequest.Builder addTestDevices(
			final AdRequest.Builder adRequestBuilder) {
		
		// Add emulator
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		// Add test devices
		for (final String deviceId : AdUtils.TEST_DEVICE_IDS) {
			adRequestBuilder.addTestDevice(deviceId);
		}

		return adRequestBuilder;
	}
}
