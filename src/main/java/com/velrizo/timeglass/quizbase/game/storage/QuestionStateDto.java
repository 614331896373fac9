/*
 * Captures a question's in-progress play state: whether the info hint was used, which hint letters
 * were used, the hole contents and which letters are free. It round-trips this through a
 * four-field '#'-separated string whose collections are ','-joined. It can be built from a live
 * QuestionState and is stored under a "QS_" key kept apart from the solution record.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class QuestionStateDto {


	private final boolean infoHintUsed;
	private final Collection<Integer> hintLettersUsed;
	private final Collection<Integer> holesContent;
	private final Collection<Boolean> lettersFree;


	/**
	 * Stores the given collections by reference, so later changes by the caller show through the
	 * getters and encodeState.
	 */
	public QuestionStateDto(boolean infoHintUsed,
	                        Collection<Integer> hintLettersUsed,
	                        Collection<Integer> holesContent,
	                        Collection<Boolean> lettersFree) {
		this.infoHintUsed = infoHintUsed;
		this.hintLettersUsed = hintLettersUsed;
		this.holesContent = holesContent;
		this.lettersFree = lettersFree;
	}

	/**
	 * Arrays.asList wraps the state's arrays as fixed-size views backed by those arrays.
	 */
	public QuestionStateDto(QuestionState q) {
		this(
				q.isInfoHintUsed(),
				q.getHintLettersUsed(),
				Arrays.asList(q.getHolesContent()),
				Arrays.asList(q.getLettersFree()));
	}


	private static String getQuestionKey(int levelIndex, int questionIndex, GameMode gameMode) {
		return StateSerializationUtils.getKey(gameMode, "QS_", levelIndex, questionIndex);
	}


	public static String getQuestionKey(QuizQuestion q) {
		return getQuestionKey(q.getLevelIndex(), q.getId(), q.getGameMode());
	}


	public String encodeState() {
		return StateSerializationUtils.serializeState(
				infoHintUsed,
				hintLettersUsed,
				holesContent,
				lettersFree);
	}

	public static String defaultNewStateString() {
		return defaultNewState().encodeState();
	}

	/**
	 * Empty lists serialize to empty strings, so the default encodes as "false###", which still
	 * splits into four tokens.
	 */
	public static QuestionStateDto defaultNewState() {
		return new QuestionStateDto(
				false,
				Collections.<Integer>emptyList(),
				Collections.<Integer>emptyList(),
				Collections.<Boolean>emptyList());
	}

	/**
	 * Splitting keeps empty tokens, so "false###" yields four values and each empty collection
	 * field decodes to an empty list. An empty element inside a list, which is how null is
	 * written, decodes to null through the integer converter.
	 */
	public static QuestionStateDto decodeState(String string) {
		String values[] = StateSerializationUtils.deserializeState(string);

		return new QuestionStateDto(
				Boolean.valueOf(values[0]),
				StateSerializationUtils.deserializeCollection(values[1], new StringToIntegerConverter()),
				StateSerializationUtils.deserializeCollection(values[2], new StringToIntegerConverter()),
				StateSerializationUtils.deserializeCollection(values[3], new StringToBooleanConverter()));
	}

	public boolean isInfoHintUsed() {
		return infoHintUsed;
	}

	public Collection<Integer> getHintLettersUsed() {
		return hintLettersUsed;
	}

	public Collection<Integer> getHolesContent() {
		return holesContent;
	}

	public Collection<Boolean> getLettersFree() {
		return lettersFree;
	}

	@Override
	public String toString() {
		return "QuestionStateDto{" +
				"infoHintUsed=" + infoHintUsed +
				", hintLettersUsed=" + hintLettersUsed +
				", holesContent=" + holesContent +
				", lettersFree=" + lettersFree +
				'}';
	}
}
