package com.velrizo.timeglass.quizbase.game.storage;

import org.apache.commons.lang.BooleanUtils;

public class StringToBooleanConverter implements DeserializationValueConverter<Boolean> {

	@Override
	public Boolean convert(String source) {
		// Treats "true", "on" or "yes" in any case as true, and anything else, empty text
		// included, as false.
		return BooleanUtils.toBoolean(source);
	}
}
