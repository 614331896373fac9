/*
 * Main menu that wires the shared menu to this game's regular and expert level lists and its
 * options screen. When the inherited menu asks for a progress update, it resyncs every tracked
 * achievement with GameState.
 */
package com.bririno.game.logoquiz;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseMainMenuActivity;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Constants;

/**
 * Main menu activity class
 */

public class MainMenuActivity extends BaseMainMenuActivity {

    @Override
    protected Class<? extends BaseLevelsListActivity> getLevelsListActivityClass() {
        return LevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
        return ExpertLevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseOptionsActivity> getOptionsActivityClass() {
        return OptionsActivity.class;
    }

    @Override
    protected void updateAchievementsProgress() {
        AchievementsHelper.updateAllLevelsAchievements(gameHelper);

        // Each level of the current game is checked in turn, so one perfect or hint-free level is
        // enough to unlock the matching single-level achievement.
        for (final QuizLevel level : GameState.getCurrentGameLevels()) {
            AchievementsHelper.updateSingleLevelAchievements(gameHelper, level);
        }

        AchievementsHelper.updateAllAnswersAchievements(gameHelper);

        // Unlocked once the recorded streak of consecutive run days reaches the shared threshold
        // constant.
        if (GameState.getRunDaysInARow() >= Constants.NEED_DAYS_IN_A_ROW_FOR_ACHIEV) {
            gameHelper.unlockAchievement(R.string.achievement_ad_eater);
        }

        AchievementsHelper.updateHintsAchievements(gameHelper);
    }
}
