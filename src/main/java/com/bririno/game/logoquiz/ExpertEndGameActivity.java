package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertEndGameActivity;

/**
 * Expert level end game activity
 */
public class ExpertEndGameActivity extends BaseExpertEndGameActivity {

}
