package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition.QuestionDefinition;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a game: its questions and what the lists and headers show about them.
 */
public class QuizLevel {

	private final QuizGame game;
	private final int id;
	private final String customBackgroundRes;
	private final List<QuizQuestion> questions = new ArrayList<QuizQuestion>();

	QuizLevel(final QuizGame game, final int id, final LevelDefinition definition) {
		this.game = game;
		this.id = id;
		customBackgroundRes = definition.getBackground();
		for (final QuestionDefinition question : definition.getQuestions()) {
			questions.add(new QuizQuestion(questions.size(), id, game.getGameMode(), question));
		}
	}

	/**
	 * Index of the level in its game mode.
	 */
	public int getId() {
		return id;
	}

	public List<QuizQuestion> getQuestions() {
		return questions;
	}

	public int getQuestionsCount() {
		return questions.size();
	}

	public int getTotalCompleted() {
		int completed = 0;
		for (final QuizQuestion question : questions) {
			if (question.isCompleted()) {
				completed++;
			}
		}
		return completed;
	}

	public int getTotalScore() {
		int score = 0;
		for (final QuizQuestion question : questions) {
			score += question.getState().getScore();
		}
		return score;
	}

	public boolean isCompleted() {
		return getTotalCompleted() == getQuestionsCount();
	}

	public boolean isCompletedPerfectly() {
		for (final QuizQuestion question : questions) {
			if (!question.isCompleted() || !question.getState().isPerfect()) {
				return false;
			}
		}
		return true;
	}

	public boolean isCompletedWithoutHints() {
		for (final QuizQuestion question : questions) {
			if (!question.isCompleted() || question.getState().isHintUsed()) {
				return false;
			}
		}
		return true;
	}

	public boolean isLocked() {
		return answeredToUnlock() > 0;
	}

	/**
	 * Answers still needed in the earlier levels of this mode: level n opens at
	 * ceil(n * LEVEL_SIZE * LEVEL_THRESHOLD_MODIFIER) of them, so the first level is always open.
	 */
	public int answeredToUnlock() {
		final int required = (int) Math.ceil(id * Constants.LEVEL_SIZE * Constants.LEVEL_THRESHOLD_MODIFIER);
		int answered = 0;
		for (final QuizLevel level : game.getLevels().subList(0, id)) {
			answered += level.getTotalCompleted();
		}
		return Math.max(0, required - answered);
	}

	public GameMode getGameMode() {
		return game.getGameMode();
	}

	public boolean hasCustomBackground() {
		return customBackgroundRes != null;
	}

	/**
	 * Drawable name of the custom background, or null.
	 */
	public String getCustomBackgroundRes() {
		return customBackgroundRes;
	}

	@Override
	public String toString() {
		return "QuizLevel{" +
				"id=" + id +
				", gameMode=" + getGameMode() +
				", completed=" + getTotalCompleted() + "/" + getQuestionsCount() +
				", customBackgroundRes=" + customBackgroundRes +
				'}';
	}
}
