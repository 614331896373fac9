/*
 * Expert-level screen that reuses the shared level activity and points it at the expert question
 * pager, so questions open with expert data.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

/**
 * Expert level activity class
 */
public class ExpertLevelActivity extends BaseExpertLevelActivity {
    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
        return ExpertQuestionPagerActivity.class;
    }
}
