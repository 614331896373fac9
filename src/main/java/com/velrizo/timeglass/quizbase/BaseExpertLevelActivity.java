/*
 * Expert version of the level page. It looks up the level among the expert levels rather than the
 * regular ones and fills the header from the expert header string. Everything else is inherited:
 * the grid, the ads and the navigation.
 */
package com.velrizo.timeglass.quizbase;

import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Page to display list of questions in level
 */
public abstract class BaseExpertLevelActivity extends BaseLevelActivity {
    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }

    @Override
    protected void setHeaderText(final QuizLevel level) {
        TextView header = (TextView) findViewById(R.id.header_text);
        String completionText;
        // This is the same choice the parent makes: the "completed" text once every question is
        // done, otherwise the integer percentage.
        if (level.isCompleted()) {
            completionText = getString(R.string.level_completed);
        } else {
            completionText = getCompletionPercentage(level);
        }
        header.setText(getString(R.string.level_expert_header, Utils.getLevelName(this, level, null), completionText));
    }
}
