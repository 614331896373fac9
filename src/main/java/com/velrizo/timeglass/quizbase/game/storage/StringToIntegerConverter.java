package com.velrizo.timeglass.quizbase.game.storage;

import org.apache.commons.lang.math.NumberUtils;

public class StringToIntegerConverter implements DeserializationValueConverter<Integer> {

	@Override
	public Integer convert(String source) {
		// Empty or unparseable text maps to null, and so does a literal "-1", because -1 is the
		// failure marker.
		int val = NumberUtils.toInt(source, -1);
		return val == -1 ? null : val;
	}
}
