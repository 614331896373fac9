package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

/**
 * An activity with a GameHelper: it signs in on start when the player asked for it before, and
 * loads the cloud save once signed in. Activity results are not forwarded here; a subclass that
 * starts the sign-in passes them to gameHelper itself.
 */
public abstract class BaseGameActivity extends FragmentActivity implements GameHelper.GameHelperListener {

    protected GameHelper gameHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameHelper = new GameHelper(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    public void onSignInSucceeded() {
        SavedGamesUtils.loadGame(gameHelper);
    }

    @Override
    public void onSignInFailed() {
    }

    protected void beginUserInitiatedSignIn() {
        gameHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        gameHelper.signOut();
    }
}
