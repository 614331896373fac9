/*
 * Shows the congratulation screen once a game mode is finished. onCreate checks that the game
 * state is set up, fills the header, the text and the cup image, and loads the ad banner into
 * adView. The lifecycle methods keep analytics tracking and the full-screen mode in step with
 * start and stop, and pass resume, pause and destroy on to the banner. The back key and the
 * back-to-menu button both play the button sound and close the screen.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.AdUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Show message congratulating on completing the game
 */
public abstract class BaseEndGameActivity extends Activity {
    /**
     * Set in onCreate; every lifecycle method checks it for null before touching it.
     */
    protected AdView adView;

    @Override
    public void onStart() {
        super.onStart();
        GaUtils.trackStartActivity(this);
        // Each start applies the stored full-screen setting to this window again.
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        super.onStop();
        GaUtils.trackStopActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        TextView endGameHeader = (TextView) findViewById(R.id.header_text);
        endGameHeader.setText(getString(R.string.congratulations_title));
        TextView congratsText = (TextView) findViewById(R.id.congratulations_text);
        congratsText.setText(getString(R.string.congratulations_text));
        ImageView cup = (ImageView) findViewById(R.id.congrats_cup);
        cup.setImageResource(R.drawable.congrats_cup);
        // load the ads
        adView = AdUtils.loadAds(this);
    }

    public void doBackToMenu(final View view) {
        // Same result as the back key, but the sound plays before finish rather than after.
        Sounds.playButton();
        finish();
    }
}
