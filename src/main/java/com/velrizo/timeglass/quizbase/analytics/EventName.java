/*
 * Catalogue of analytics events, each pairing an EventCategory with its action text.
 * GaUtils.trackEvent sends the category's text as the event category and this text as the action.
 * The constants are grouped by category: game progress, settings changes, sharing outcomes, app
 * store actions and debug reports.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum EventName {
	
	
	GAME_COMPLETED(EventCategory.GAME, "Game completed"), 
	EXPERT_GAME_COMPLETED(EventCategory.GAME, "Expert game completed"), 
	EXPERT_GAME_UNLOCKED(EventCategory.GAME, "Expert game unlocked"), 
	ACHIEVEMENT(EventCategory.GAME, "Achievement"),
	
	VIBRATIONS(EventCategory.SETTINGS, "Vibrations"), 
	SOUNDS(EventCategory.SETTINGS, "Sounds"), 
	FULL_SCREEN(EventCategory.SETTINGS, "Full screen"),
	COUNTRY(EventCategory.SETTINGS, "Country"),

	/**
	 * Most networks have separate start, finished, cancelled and error events, so each stage of a
	 * share is reported on its own. The first and last groups only have a share event and an error
	 * event.
	 */
	FB_SHARE(EventCategory.SHARE, "Facebook share"),
	FB_SHARE_ERROR(EventCategory.SHARE, "Facebook link share error"),
	PLUS_SHARE_START(EventCategory.SHARE, "Google+ share start"), 
	PLUS_SHARE_FINISHED(EventCategory.SHARE, "Google+ share finished"), 
	PLUS_SHARE_CANCEL(EventCategory.SHARE, "Google+ share cancelled"), 
	PLUS_SHARE_ERROR(EventCategory.SHARE, "Google+ share error"),
	TWITTER_SHARE_START(EventCategory.SHARE, "Twitter share start"), 
	TWITTER_SHARE_FINISHED(EventCategory.SHARE, "Twitter share finished"),
	TWITTER_SHARE_CANCEL(EventCategory.SHARE, "Twitter share cancelled"), 
	TWITTER_SHARE_ERROR(EventCategory.SHARE, "Twitter share error"), 
	OTHER_SHARE(EventCategory.SHARE, "Other share"),
	OTHER_SHARE_ERROR(EventCategory.SHARE, "Other share cancelled or error"),

	RATE(EventCategory.APPSTORE, "Rate"), 
	MORE_GAMES(EventCategory.APPSTORE, "More games"),
	INVITE(EventCategory.APPSTORE, "Invite friends"),
	INVITE_ERROR(EventCategory.APPSTORE, "Invite friends error"),

	MISSING_LETTERS(EventCategory.DEBUG, "Missing letters"),
	MISSING_VIBRATIONS(EventCategory.DEBUG, "Missing vibrations"),
	ON_DESTROY_IMAGE(EventCategory.DEBUG, "Destroy drawable");
	
	private final String text;
	private final EventCategory category;

	/**
	 * Arguments come category first, then action text, which is the reverse of the order the
	 * fields are declared in.
	 */
	private EventName(EventCategory category, String text) {
		this.text = text;
		this.category = category;
	}

	public String getText() {
		return text;
	}

	public EventCategory getCategory() {
		return category;
	}

}
