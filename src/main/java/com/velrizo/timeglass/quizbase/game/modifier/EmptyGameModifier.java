/*
 * A GameModifier whose modifyGame leaves the QuizGame untouched and only writes a log line saying
 * nothing changed.
 */
package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.QuizGame;

public class EmptyGameModifier implements GameModifier {

    @Override
    public void modifyGame(Context context, QuizGame quizGame) {
        Logger.log("EmptyGameModifier: no changes");
    }
}
