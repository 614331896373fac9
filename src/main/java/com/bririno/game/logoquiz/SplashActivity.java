/*
 * Launch screen that runs the app-replacing check, opens the main menu and finishes at once, so
 * pressing back from the menu does not return here.
 */
package com.bririno.game.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Splash activity class
 */

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for app replacing state
        Utils.checkAppReplacingState(this);

        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        finish();
    }
}
