/*
 * Turns one text token into a typed value for deserializeCollection.
 */
package com.velrizo.timeglass.quizbase.game.storage;

public interface DeserializationValueConverter<T> {
	T convert(String source);
}
