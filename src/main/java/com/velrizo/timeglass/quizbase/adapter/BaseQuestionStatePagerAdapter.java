package com.velrizo.timeglass.quizbase.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Pager adapter that adapts the level structure to the pager view.
 * Uses the FragmentStatePagerAdapter.
 *
 * @see FragmentStatePagerAdapter
 */
public abstract class BaseQuestionStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Level that is displayed.
     */
    protected final QuizLevel level;

    /**
     * Constructs new pager adapter.
     *
     * @param fm    the fragment manager
     * @param level level that is displayed
     */
    public BaseQuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
        super(fm);
        this.level = level;
    }

    @Override
    public int getCount() {
        // There is one page per question of the level. If that list changes, notifyDataSetChanged
        // must be called, or the pager's count goes stale.
        return level.getQuestions().size();
    }

    /**
     * This narrows the return type, so every page is a tiled-letters question fragment.
     */
    @Override
    abstract public BaseQuestionTiledLettersFragment getItem(int position);
}
