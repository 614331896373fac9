/*
 * Regular-level question pager that plugs in the regular page adapter and end screen, and pushes
 * progress to the game services helper as answers and levels are completed.
 */
package com.bririno.game.logoquiz;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.bririno.game.logoquiz.adapter.QuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;

/**
 * Activity class for horizontal swiping between questions
 * of regular level
 */

public class QuestionPagerActivity extends BaseQuestionPagerActivity {

    @Override
    protected BaseQuestionStatePagerAdapter createAdapter() {
        return new QuestionStatePagerAdapter(
                getSupportFragmentManager(),
                level
        );
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
        return EndGameActivity.class;
    }

    @Override
    protected void onAnswerComplete(final int questionId) {
        // Base handling runs before the achievement refresh, which then rereads score, completed
        // counts, streaks, categories and hint totals from GameState.
        super.onAnswerComplete(questionId);

        AchievementsHelper.updateAllAnswersAchievements(gameHelper);
        AchievementsHelper.updateHintsAchievements(gameHelper);
    }

    @Override
    protected void onLevelComplete() {
        // Level-wide counts are refreshed first, then the perfect and hint-free checks for just
        // the level this pager shows.
        AchievementsHelper.updateAllLevelsAchievements(gameHelper);
        AchievementsHelper.updateSingleLevelAchievements(gameHelper, level);
    }
}
