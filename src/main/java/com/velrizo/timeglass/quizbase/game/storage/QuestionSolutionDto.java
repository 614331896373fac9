/*
 * Holds a question's solved outcome (completed, perfect, score) and converts it to and from a
 * '#'-separated string through StateSerializationUtils, keyed per question by game mode, level and
 * id. Instances are immutable, and decodeState expects exactly the field order that encodeState
 * writes.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class QuestionSolutionDto {



	private final boolean completed;
	private final boolean perfect;
	private final int score;


	public QuestionSolutionDto(boolean completed, boolean perfect, int score) {
		this.completed = completed;
		this.perfect = perfect;
		this.score = score;
	}

	public String encodeState() {
		return StateSerializationUtils.serializeState(completed, perfect, score);
	}

	public static String defaultNewStateString() {
		return defaultNewState().encodeState();
	}

	/**
	 * A fresh question starts incomplete but perfect with a score of zero, so it encodes as
	 * "false#true#0".
	 */
	public static QuestionSolutionDto defaultNewState() {
		return new QuestionSolutionDto(false, true, 0);
	}

	/**
	 * Needs at least three tokens in encodeState order; a shorter string fails on the array index,
	 * and a non-numeric score makes Integer.valueOf throw.
	 */
	public static QuestionSolutionDto decodeState(String string) {
		String values[] = StateSerializationUtils.deserializeState(string);

		return new QuestionSolutionDto(
				Boolean.valueOf(values[0]),
				Boolean.valueOf(values[1]),
				Integer.valueOf(values[2]));
	}


	private static String getQuestionKey(int levelIndex, int questionIndex, GameMode gameMode) {
		// Uses an empty prefix, unlike QuestionStateDto's "QS_", so the two records kept for one
		// question get distinct keys.
		return StateSerializationUtils.getKey(gameMode, "", levelIndex, questionIndex);
	}

	public static String getQuestionKey(QuizQuestion q) {
		return getQuestionKey(q.getLevelIndex(), q.getId(), q.getGameMode());
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isPerfect() {
		return perfect;
	}

	public int getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "QuestionSolutionDto{" +
				"completed=" + completed +
				", perfect=" + perfect +
				", score=" + score +
				'}';
	}
}
