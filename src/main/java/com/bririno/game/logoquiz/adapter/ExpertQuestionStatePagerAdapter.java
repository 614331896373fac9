/*
 * Gives the expert-level question pager an ExpertQuestionTiledLettersFragment for each page,
 * reusing the parent's constructor and its withArguments step, so each page gets the same level
 * and question arguments.
 */
package com.bririno.game.logoquiz.adapter;

import android.support.v4.app.FragmentManager;

import com.bririno.game.logoquiz.ExpertQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Pager adapter for questions of expert level
 */
public class ExpertQuestionStatePagerAdapter extends QuestionStatePagerAdapter {

    public ExpertQuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
        super(fm, level);
    }

    @Override
    public BaseQuestionTiledLettersFragment getItem(int position) {
        // Only the fragment class differs from the regular adapter.
        return withArguments(new ExpertQuestionTiledLettersFragment(), position);
    }
}
