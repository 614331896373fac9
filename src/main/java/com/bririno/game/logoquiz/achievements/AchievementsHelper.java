/*
 * Pushes the player's progress to the game services helper as score, unlocks and incremental
 * counts, all read from GameState. A lazily built single instance maps each question category to
 * its questions and caches fully completed categories, so later checks skip the scan. The static
 * update methods take the helper from the caller. resetInstance must follow a game reset, because
 * a cached category is never rechecked.
 */
package com.bririno.game.logoquiz.achievements;

import com.bririno.game.logoquiz.R;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for update achievements's state
 */

public class AchievementsHelper {
    /**
     * Threshold compared against GameState.getHintsAvailable; reaching exactly 1000 counts.
     */
    private static final int HINTS_COLLECTED_REQUIRED = 1000;

    private static AchievementsHelper instance;

    /**
     * Shared empty sentinel swapped in for a category's list once all its questions are done; it
     * is matched by identity.
     */
    private static final List<QuizQuestion> COMPLETED = Collections.emptyList();
    // map of questions for categories, in which the lists of completed categories are replaced
    // with COMPLETED
    private final Map<String, List<QuizQuestion>> categories = new HashMap<String, List<QuizQuestion>>(128);

    /**
     * Indexes every question of the levels GameState reports now; levels added later stay
     * unindexed until resetInstance.
     */
    private AchievementsHelper() {
        for (final QuizLevel level : GameState.getCurrentGameLevels()) {
            addCategoryLevels(level);
        }
    }

    /**
     * Created on first use, so the index reflects the levels present at that moment.
     */
    private static AchievementsHelper getInstance() {
        if (instance == null)
            instance = new AchievementsHelper();

        return instance;
    }

    /**
     * Discards the old index and its completed-category cache and rebuilds both from the current
     * levels right away.
     */
    public static void resetInstance() {
        instance = new AchievementsHelper();
    }

    /**
     * Groups questions by their info value. A list is created on a category's first question, so
     * the only empty list in the map is COMPLETED.
     */
    private void addCategoryLevels(final QuizLevel level) {
        for (final QuizQuestion question : level.getQuestions()) {
            final String category = question.getInfo();
            List<QuizQuestion> list = categories.get(category);
            if (list == null) {
                list = new ArrayList<QuizQuestion>();
                categories.put(category, list);
            }
            list.add(question);
        }
    }

    /**
     * Unknown categories give false and cached ones give true; otherwise all questions are
     * scanned. Example: FOOD with two of three questions done gives false and keeps its list; with
     * all three done it gives true and is cached.
     */
    private boolean isCategoryCompletedInternal(final String category) {
        final List<QuizQuestion> list = categories.get(category);

        if (list == null) {
            Logger.log("NO SUCH CATEGORY??? " + category);
            return false;
        }

        if (list == COMPLETED) {
            Logger.log("already completed " + category);
            return true;
        }

        for (final QuizQuestion question : list) {
            if (!question.isCompleted()) {
                return false;
            }
        }

        // Caching is one-way until resetInstance rebuilds the map, even if a question is later
        // reset.
        categories.put(category, COMPLETED);

        return true;
    }

    private static boolean isCategoryCompleted(final String category) {
        return getInstance().isCategoryCompletedInternal(category);
    }

    /**
     * Each incremental call gets the current absolute value from GameState, and one value feeds
     * several achievements.
     */
    public static void updateAllAnswersAchievements(final GameHelper gameHelper) {
        int scoreReceived = GameState.getTotalScore();
        gameHelper.updateScore(scoreReceived);

        if (GameState.isCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_logomaniac);
        }

        int questionsCompleted = GameState.getCompletedQuestions();
        gameHelper.updateIncrementalAchievement(R.string.achievement_window_shopping,
                questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_discount_coupon,
                questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_black_friday,
                questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_golden_credit_card,
                questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_heaps_of_gold,
                questionsCompleted);

        int perfectInARow = GameState.getPerfectInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_beginners_luck, perfectInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_practice_makes_perfect,
                perfectInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_bullseye, perfectInARow);

        int hintfreeInARow = GameState.getHintfreeInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_no_more_training_wheels,
                hintfreeInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_internal_gps, hintfreeInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_chuck_norris, hintfreeInARow);

        if (GameState.isExpertCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_hal_9000);
        }

        // Names must equal question info values exactly; a name with no questions logs and returns
        // false.
        if (isCategoryCompleted("AUTOMOTIVE")) {
            gameHelper.unlockAchievement(R.string.achievement_full_throttle);
        }

        if (isCategoryCompleted("FASHION")) {
            gameHelper.unlockAchievement(R.string.achievement_haute_couture);
        }

        if (isCategoryCompleted("INTERNET")) {
            gameHelper.unlockAchievement(R.string.achievement_im_the_guide_to_them_internetz);
        }

        if (isCategoryCompleted("FOOD")) {
            gameHelper.unlockAchievement(R.string.achievement_cookie_monster);
        }
    }

    /**
     * Checks only the given level: a perfect completion and a hint-free completion each unlock
     * their own achievement independently.
     */
    public static void updateSingleLevelAchievements(final GameHelper gameHelper, final QuizLevel level) {
        if (level.isCompletedPerfectly()) {
            gameHelper.unlockAchievement(R.string.achievement_free_shipping);
        }
        
        if (level.isCompletedWithoutHints()) {
            gameHelper.unlockAchievement(R.string.achievement_the_professor);
        }
    }

    /**
     * Counts above zero unlock the first-completion achievements, and the raw regular, custom and
     * expert counts feed their incremental ones.
     */
    public static void updateAllLevelsAchievements(final GameHelper gameHelper) {
        int levelsCompleted = GameState.getCompletedLevels();
        if (levelsCompleted > 0) {
            gameHelper.unlockAchievement(R.string.achievement_i_know_this_one);
        }

        gameHelper.updateIncrementalAchievement(R.string.achievement_photographic_memory,
                levelsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_walking_library,
                levelsCompleted);

        int customLevelsCompleted = GameState.getCustomCompletedLevels();
        if (customLevelsCompleted > 0) {
            gameHelper.unlockAchievement(R.string.achievement_bare_necessities);
        }

        gameHelper.updateIncrementalAchievement(R.string.achievement_souvenirs_collector,
                customLevelsCompleted);

        if (GameState.isExpertUnlocked()) {
            gameHelper.unlockAchievement(R.string.achievement_release_the_kraken);
        }

        int expertLevelsCompleted = GameState.getExpertCompletedLevels();
        if (expertLevelsCompleted > 0) {
            gameHelper.unlockAchievement(R.string.achievement_piece_of_cake);
        }
        
        gameHelper.updateIncrementalAchievement(R.string.achievement_im_invincible,
                expertLevelsCompleted);
    }

    /**
     * Unlock only, with no incremental progress; the check runs whenever an answer completes or
     * the menu refreshes.
     */
    public static void updateHintsAchievements(final GameHelper gameHelper) {
        if (GameState.getHintsAvailable() >= HINTS_COLLECTED_REQUIRED)
            gameHelper.unlockAchievement(R.string.achievement_leprechaun);
    }
}
