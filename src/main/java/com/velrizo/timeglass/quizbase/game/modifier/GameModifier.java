/*
 * Single-method hook that may alter a QuizGame, given an Android Context.
 */
package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.game.QuizGame;

public interface GameModifier {
    void modifyGame(Context context, QuizGame quizGame);
}
