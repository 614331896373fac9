/*
 * Question fragment for expert levels. It inherits the category info hint and only redirects
 * question and level lookups to GameState's expert store, keyed by the inherited levelId and
 * questionId.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

/**
 * Question UI fragment class for Expert level
 */
public class ExpertQuestionTiledLettersFragment extends QuestionTiledLettersFragment {

    @Override
    protected QuizQuestion getQuestion() {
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
