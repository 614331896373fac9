/*
 * Expert levels list that reuses the shared list screen and opens each chosen level in the expert
 * level activity.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseLevelActivity;

public class ExpertLevelsListActivity extends BaseExpertLevelsListActivity {
    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
        return ExpertLevelActivity.class;
    }
}
