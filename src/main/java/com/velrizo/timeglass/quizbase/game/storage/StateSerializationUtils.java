/*
 * Defines the flat text format for saved question state: top-level fields are joined with '#',
 * elements inside a collection field with ',', and nulls are written as empty text. Reading splits
 * while keeping empty tokens, so field positions survive; this requires that no element's text
 * contain either separator.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class StateSerializationUtils {

	private static final String COLLECTION_ELEM_SEPARATOR = ",";

	public static final String STATE_ELEM_SEPARATOR = "#";

	/**
	 * Example: a mode prefix P, prefix "QS_", level 3 and question 7 give "PQS_3#7".
	 */
	public static String getKey(GameMode gameMode, String prefix, int levelId, int questionId) {
		StringBuilder sb = new StringBuilder(gameMode.getPrefix());
		sb.append(prefix).append(levelId).append(STATE_ELEM_SEPARATOR).append(questionId);
		return sb.toString();
	}


	private static String serializeCollection(Collection<?> collection) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> iter = collection.iterator(); iter.hasNext();) {
			sb.append(serializeObject(iter.next()));
			if (iter.hasNext()) {
				sb.append(COLLECTION_ELEM_SEPARATOR);
			}
		}
		return sb.toString();
	}

	/**
	 * Elements are written in argument order, and readers rely on those positions; for example
	 * (false, [1,2], null) becomes "false#1,2#".
	 */
	public static String serializeState(Object... elements) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {
			sb.append(serializeObject(elements[i]));
			if (i < elements.length - 1) {
				sb.append(STATE_ELEM_SEPARATOR);
			}
		}
		return sb.toString();
	}

	private static String serializeObject(Object object) {
		return object == null ? "" : (object instanceof Collection ? serializeCollection((Collection<?>) object) : object.toString());
	}

	public static String[] deserializeState(String state) {
		return StringUtils.splitPreserveAllTokens(state, STATE_ELEM_SEPARATOR);
	}


	/**
	 * An empty string gives an empty collection, and "1,,3" gives three elements, the middle one
	 * converted from "".
	 */
	public static <T> Collection<T> deserializeCollection(String string,
					DeserializationValueConverter<T> converter) {
		Collection<T> collection = new ArrayList<T>();
		for (String value : StringUtils.splitPreserveAllTokens(string, COLLECTION_ELEM_SEPARATOR)) {
			collection.add(converter.convert(value));
		}
		return collection;
	}
}
