package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Progress of one question: its result (completed, perfect, score) and the board the question
 * fragment lays out (hints used, tile index in each hole, which tiles may still be tapped). A new
 * question has empty holes and letters arrays until the fragment fills them.
 */
public class QuestionState {

	private boolean completed;
	private boolean perfect;
	private int score;
	private boolean infoHintUsed;
	private final Collection<Integer> hintLettersUsed;
	private Integer[] holesContent;
	private Boolean[] lettersFree;

	QuestionState(final QuestionSolutionDto solution, final QuestionStateDto state) {
		completed = solution.isCompleted();
		perfect = solution.isPerfect();
		score = solution.getScore();
		infoHintUsed = state.isInfoHintUsed();
		hintLettersUsed = new ArrayList<Integer>(state.getHintLettersUsed());
		holesContent = state.getHolesContent().toArray(new Integer[0]);
		lettersFree = state.getLettersFree().toArray(new Boolean[0]);
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(final boolean completed) {
		this.completed = completed;
	}

	/**
	 * True until a wrong answer or, once completed, when it was answered without hints.
	 */
	public boolean isPerfect() {
		return perfect;
	}

	public void setPerfect(final boolean perfect) {
		this.perfect = perfect;
	}

	public int getScore() {
		return score;
	}

	public void setScore(final int score) {
		this.score = score;
	}

	public boolean isInfoHintUsed() {
		return infoHintUsed;
	}

	public void setInfoHintUsed(final boolean infoHintUsed) {
		this.infoHintUsed = infoHintUsed;
	}

	/**
	 * Hole indices filled by the letter hint or by solving; the caller adds to it.
	 */
	public Collection<Integer> getHintLettersUsed() {
		return hintLettersUsed;
	}

	public Integer[] getHolesContent() {
		return holesContent;
	}

	public void setHolesContent(final Integer[] holesContent) {
		this.holesContent = holesContent;
	}

	public Boolean[] getLettersFree() {
		return lettersFree;
	}

	public void setLettersFree(final Boolean[] lettersFree) {
		this.lettersFree = lettersFree;
	}

	/**
	 * The info hint, a hint letter, or a tile that is neither free nor in a hole (taken away by
	 * the remove-letters hint).
	 */
	public boolean isHintUsed() {
		if (infoHintUsed || !hintLettersUsed.isEmpty()) {
			return true;
		}
		final Collection<Integer> tilesInHoles = Arrays.asList(holesContent);
		for (int i = 0; i < lettersFree.length; i++) {
			if (!Boolean.TRUE.equals(lettersFree[i]) && !tilesInHoles.contains(i)) {
				return true;
			}
		}
		return false;
	}
}
