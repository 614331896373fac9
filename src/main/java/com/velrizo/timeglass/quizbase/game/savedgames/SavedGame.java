/*
 * Read-only view of a parsed cloud save: a flat string map holding game-wide counters under the
 * key constants at the bottom, plus encoded per-question entries. Counter getters fall back to 0
 * when a key is missing or malformed. Per-question getters fall back to each DTO's default new
 * state, so a partial or empty save still yields usable values.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;

import java.util.Map;

public class SavedGame {

    /**
     * Held as given, not copied; keys are the constants below plus the per-question keys produced
     * by the DTOs.
     */
    private final Map<String, String> map;

    public SavedGame(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Returns defaultValue when the key is absent or its value does not parse as an int; for
     * example, "12x" gives defaultValue.
     */
    private int getIntOrDefault(String key, int defaultValue) {
        int value = defaultValue;

        String mapValue = map.get(key);
        if (mapValue != null) {
            try {
                value = Integer.valueOf(mapValue);
            } catch (Exception e) {
                // ignore bad values
            }
        }
        return value;
    }

    public int getTries() {
        return getIntOrDefault(TRIES, 0);
    }

    public int getPerfectTries() {
        return getIntOrDefault(PERFECT_TRIES, 0);
    }

    public int getHintsAvailable() {
        return getIntOrDefault(HINTS_AVAILABLE, 0);
    }

    public int getHintsUsed() {
        return getIntOrDefault(HINTS_USED, 0);
    }

    public int getScoreProgressForNextHint() {
        return getIntOrDefault(HINTS_PROGRESS, 0);
    }

    public boolean isEmpty() {
        // True when the completed count is 0 or below, which includes a missing or unparsable key.
        return getTotalCompletedQuestions() <= 0;
    }

    public int getTotalCompletedQuestions() {
        return getIntOrDefault(TOTAL_COMPLETED_QUESTIONS, 0);
    }

    /**
     * Example: a save with 12 completed questions checked against a local 10 gives true; 10
     * against 10 gives false.
     */
    public boolean hasMoreProgress(int completedQuestions) {
        return getTotalCompletedQuestions() > completedQuestions;
    }

    public QuestionSolutionDto getSolutionDto(QuizQuestion question) {
        String key = QuestionSolutionDto.getQuestionKey(question);
        String value = map.get(key);
        // A question the save holds no entry for gets the default new state instead of a decoded
        // one.
        if (value == null) {
            return QuestionSolutionDto.defaultNewState();
        } else {
            return QuestionSolutionDto.decodeState(value);
        }
    }

    public QuestionStateDto getStateDto(QuizQuestion question) {
        String key = QuestionStateDto.getQuestionKey(question);
        String value = map.get(key);
        if(value == null) {
            return QuestionStateDto.defaultNewState();
        } else {
            return QuestionStateDto.decodeState(value);
        }
    }

    @Override
    public String toString() {
        return "SavedGame{" +
                "map=" + map +
                '}';
    }

    // Keys of the game-wide values stored in a save
    public static final String HINTS_AVAILABLE = "hintsAvailable";
    public static final String HINTS_USED = "hintsUsed";
    public static final String TRIES = "tries";
    public static final String PERFECT_TRIES = "perfectTries";
    public static final String TOTAL_COMPLETED_QUESTIONS = "totalCompletedQuestions";
    /**
     * The stored key text is scoreProgress, which differs from this constant's name.
     */
    public static final String HINTS_PROGRESS = "scoreProgress";
}
