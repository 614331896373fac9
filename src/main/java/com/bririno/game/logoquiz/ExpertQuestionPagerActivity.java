/*
 * Question pager for expert levels that keeps the regular pager's answer and level-complete
 * achievement updates, but swaps in the expert page adapter, the expert end screen, and lookups
 * against the expert store in GameState. Both the question and the level are fetched by the
 * inherited levelId, so they always come from whichever expert level that field names.
 */
package com.bririno.game.logoquiz;

import com.bririno.game.logoquiz.adapter.ExpertQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

/**
 * Activity class for horizontal swiping between questions
 * of expert level
 */

public class ExpertQuestionPagerActivity extends QuestionPagerActivity {

    @Override
    protected BaseQuestionStatePagerAdapter createAdapter() {
        return new ExpertQuestionStatePagerAdapter(
                getSupportFragmentManager(),
                level
        );
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
        return ExpertEndGameActivity.class;
    }

    @Override
    protected QuizQuestion getQuestion(int questionId) {
        return GameState.getExpertQuestion(
                levelId,
                questionId
        );
    }

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(
                levelId
        );
    }
}
