/*
 * Base class for level-definition loaders. Subclasses implement read to fetch resource content and
 * reuse parseJson, which turns a JSON array into LevelDefinition objects through a Gson TypeToken.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public abstract class DefinitionReader {

	protected List<LevelDefinition> parseJson(final String json) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<LevelDefinition>>() {
		}.getType();
		return gson.fromJson(json, type);
	}
	
	public abstract List<LevelDefinition> read(Context context, int definitionsResId);

}
