/*
 * Builds one QuestionTiledLettersFragment per pager page for a regular level. getItem creates the
 * fragment, and withArguments attaches a bundle naming the level id and the page position as the
 * question id. The level field comes from the base adapter's constructor, and the expert subclass
 * overrides only getItem while reusing withArguments.
 */
package com.bririno.game.logoquiz.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.bririno.game.logoquiz.QuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Pager adapter for questions of regular level
 */
public class QuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter {

    public QuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
        super(fm, level);
    }

    @Override
    public BaseQuestionTiledLettersFragment getItem(int position) {
        return withArguments(new QuestionTiledLettersFragment(), position);
    }

    /**
     * The page position is the question's index within the level.
     */
    protected BaseQuestionTiledLettersFragment withArguments(BaseQuestionTiledLettersFragment fragment, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", level.getId());
        // Page 0 gets questionId 0, so question ids run from zero like the pages.
        bundle.putInt("questionId", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
