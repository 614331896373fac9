package com.velrizo.timeglass.quizbase.utils;

import android.content.DialogInterface;

/**
 * Handy OnClickListener that does nothing.
 * 
 */
public class EmptyAlertOnClickListener implements
		android.content.DialogInterface.OnClickListener {

	// Singleton instance
	public static final EmptyAlertOnClickListener instance = new EmptyAlertOnClickListener();

	// Private constructor because singleton
	private EmptyAlertOnClickListener() {
		// nothing to do
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialogInterface, final int whichButton) {
		// nothing to do
	}
}
