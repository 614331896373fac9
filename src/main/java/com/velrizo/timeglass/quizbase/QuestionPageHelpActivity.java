/*
 * Shows the question-page help layout. onCreate checks that the game is initialised before setting
 * the layout. onStart reports the activity to analytics and reapplies fullscreen on every start,
 * and onStop reports the stop. Closing with doClose or the back key plays the button sound.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Custom help activity for the question page.
 */
public class QuestionPageHelpActivity extends Activity {
    @Override
    public void onStart() {
        super.onStart();
        GaUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        super.onStop();
        GaUtils.trackStopActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);

        setContentView(R.layout.activity_question_help);
    }

    public void doClose(View view) {
        finish();
        Sounds.playButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }
}
