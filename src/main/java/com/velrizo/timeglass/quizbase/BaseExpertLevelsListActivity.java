/*
 * Limits the levels list to the expert levels by overriding the one method the parent reads its
 * levels from. All other list behaviour is inherited.
 */
package com.velrizo.timeglass.quizbase;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

import java.util.Collection;

/**
 * Page to display list of categories
 */
public abstract class BaseExpertLevelsListActivity extends BaseLevelsListActivity {

    @Override
    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getExpertGameLevels();
    }

}
