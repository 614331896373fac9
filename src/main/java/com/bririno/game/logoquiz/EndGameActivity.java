package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;

/**
 * End of game activity
 */

public class EndGameActivity extends BaseEndGameActivity {

}
