/*
 * Fixed set of analytics event categories, each carrying the display text that is sent as the
 * event category.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum EventCategory {

	GAME("Game"), APPSTORE("Appstore"), SHARE("Share"), SETTINGS("Settings"), DEBUG("Debug");

	private final String text;

	private EventCategory(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
