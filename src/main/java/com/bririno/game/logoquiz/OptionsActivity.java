/*
 * Options screen that rebuilds the achievements category cache after a game reset, so completed
 * categories from the old game are dropped.
 */
package com.bririno.game.logoquiz;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;

public class OptionsActivity extends BaseOptionsActivity {
    @Override
    protected void doAfterResetGame() {
        AchievementsHelper.resetInstance();
    }
}
