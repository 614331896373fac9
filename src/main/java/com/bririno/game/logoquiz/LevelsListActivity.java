/*
 * Regular levels list that reuses the shared list screen and opens each chosen level in the
 * regular level activity.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;

/**
 * "Regular Levels" activity class
 */
public class LevelsListActivity extends BaseLevelsListActivity {

    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
        return LevelActivity.class;
    }
}
