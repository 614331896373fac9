/*
 * Keeps only the level definitions whose mode matches this game. Each kept level is built with a
 * reference back to this game and with its position among the kept levels as its id.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.LevelDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels of one game mode, in definition order.
 */
public class QuizGame {

	private final GameMode gameMode;
	private final List<QuizLevel> levels = new ArrayList<QuizLevel>();

	QuizGame(final GameMode gameMode, final List<LevelDefinition> definitions) {
		this.gameMode = gameMode;
		for (final LevelDefinition definition : definitions) {
			if (definition.getMode() == gameMode) {
				// Before the add, levels.size() is the new level's index, so ids run 0, 1, 2
				// within the mode even when the two modes' definitions are interleaved.
				levels.add(new QuizLevel(this, levels.size(), definition));
			}
		}
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public List<QuizLevel> getLevels() {
		return levels;
	}
}
