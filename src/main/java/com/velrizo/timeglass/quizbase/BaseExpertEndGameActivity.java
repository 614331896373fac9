/*
 * Builds the expert end-of-game screen: after the parent's setup and a game-state check, it fills
 * the shared end-game layout with the congratulations title, the expert congratulations text and
 * the expert cup image. It then loads ads into the inherited adView field.
 */
package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.AdUtils;

/**
 * Show message congratulating on completing the game
 */
public abstract class BaseExpertEndGameActivity extends BaseEndGameActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        TextView endGameHeader = (TextView) findViewById(R.id.header_text);
        endGameHeader.setText(getString(R.string.congratulations_title));
        TextView congratsText = (TextView) findViewById(R.id.congratulations_text);
        congratsText.setText(getString(R.string.expert_congratulations_text));
        ImageView cup = (ImageView) findViewById(R.id.congrats_cup);
        cup.setImageResource(R.drawable.congrats_cup_expert);
        adView = AdUtils.loadAds(this);
    }

}
