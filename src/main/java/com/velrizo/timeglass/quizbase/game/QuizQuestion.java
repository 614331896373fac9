package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.LevelDefinition.QuestionDefinition;

/**
 * One question of a level, with its current state.
 */
public class QuizQuestion {

	/**
	 * Expert seeds are (levelIndex + 1) * SEED_LEVEL_STEP + id: the same for a question on every
	 * run, different for every expert question.
	 */
	private static final int SEED_LEVEL_STEP = 1000;

	private final int id;
	private final int levelIndex;
	private final GameMode gameMode;
	private final QuestionDefinition definition;
	private final Integer imageShuffleSeed;
	private QuestionState state;

	QuizQuestion(final int id, final int levelIndex, final GameMode gameMode, final QuestionDefinition definition) {
		this.id = id;
		this.levelIndex = levelIndex;
		this.gameMode = gameMode;
		this.definition = definition;
		imageShuffleSeed = gameMode.isExpert() ? Integer.valueOf((levelIndex + 1) * SEED_LEVEL_STEP + id) : null;
	}

	/**
	 * Index of the question in its level (its grid position).
	 */
	public int getId() {
		return id;
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public String getAnswer() {
		return definition.getAnswer();
	}

	public String getImage() {
		return definition.getImage();
	}

	public String getOriginal() {
		return definition.getOriginal();
	}

	/**
	 * The category, e.g. "FOOD".
	 */
	public String getInfo() {
		return definition.getInfo();
	}

	public String getSource() {
		return definition.getSource();
	}

	public int getDifficulty() {
		return definition.getDifficulty();
	}

	/**
	 * Seed for shuffling the logo's pieces; null for classic questions.
	 */
	public Integer getImageShuffleSeed() {
		return imageShuffleSeed;
	}

	public QuestionState getState() {
		return state;
	}

	void setState(final QuestionState state) {
		this.state = state;
	}

	public boolean isCompleted() {
		return state.isCompleted();
	}
}
