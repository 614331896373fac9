package com.velrizo.timeglass.quizbase.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Handy utilities working with DateTime strings, objects, etc
 * 
 */
public class DateUtils {

	/**
	 * For converting from string
	 */
	private static final ThreadLocal<DateFormat> DATE_FORMATTER = new ThreadLocal<DateFormat>() {
		/**
		 * {@inheritDoc}
		 * 
		 * @see java.lang.ThreadLocal#initialValue()
		 */
		@Override
		protected DateFormat initialValue() {
			// Each thread gets its own formatter, since SimpleDateFormat must not be shared
			// between threads. Locale.US keeps the output the same on every device, and Z writes
			// the offset as, for example, +0100.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
		}
	};

	/**
	 * Convert String to Date
	 * 
	 * @param stringValue
	 *            String to convert
	 * @param exceptionValue
	 *            Value to return on exception
	 * @return Parsed date, null or <code>exceptionValue</code> on exception
	 */
	public static Date stringToDate(final String stringValue,
			final Date exceptionValue) {
		// Null or empty input returns null, not exceptionValue.
		if (StringUtils.isEmpty(stringValue)) {
			return null;
		}
		Date result = exceptionValue;
		try {
			result = DATE_FORMATTER.get().parse(stringValue);
		} catch (final ParseException e) {
			// nothing
		}
		return result;
	}

	/**
	 * Convert value to String
	 * 
	 * @param dateValue
	 *            Date to convert
	 * @return String value
	 */
	public static String dateToString(final Date dateValue) {
		return DATE_FORMATTER.get().format(dateValue);
	}

	/**
	 * Today date
	 * 
	 * @return Current date (HOUR:MINUTE:SECOND reset)
	 */
	public static Date today() {
		// Midnight at the start of today, in the default time zone.
		return org.apache.commons.lang.time.DateUtils.truncate(new Date(),
				Calendar.DAY_OF_MONTH);
	}

	/**
	 * Yesterday date
	 */
	public static Date yesterday() {
		return org.apache.commons.lang.time.DateUtils.addDays(new Date(), -1);
	}

	/**
	 * Check if passed date was yesterday
	 * 
	 * @param checkDate
	 *            Date to check
	 * @return true if <code>checkDate</code> was yesterday, false otherwise
	 */
	public static boolean wasYesterday(final Date checkDate) {
		// isSameDay compares calendar days only, so the time of day in yesterday() does not
		// matter. A null checkDate throws IllegalArgumentException.
		return org.apache.commons.lang.time.DateUtils.isSameDay(checkDate,
				DateUtils.yesterday());
	}
}
