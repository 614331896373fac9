/*
 * Regular level screen that reuses the shared level activity and opens its questions in the
 * regular question pager.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

/**
 * Regular level activity class
 */
public class LevelActivity extends BaseLevelActivity {

    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
        return QuestionPagerActivity.class;
    }
}
