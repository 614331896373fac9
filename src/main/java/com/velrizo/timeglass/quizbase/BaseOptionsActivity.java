/*
 * Options screen. onCreate sets the sound, vibration and full-screen checkboxes from GameState and
 * shows the app version. Each toggle handler writes the checkbox's new value back to GameState,
 * reports it to analytics as "on" or "off" and plays the button sound. The reset handler opens a
 * yes/no dialog whose yes branch resets GameState, deletes the cloud save through the inherited
 * gameHelper when signed in, calls the doAfterResetGame hook and then shows a toast. The lifecycle
 * methods add analytics tracking and full-screen updates on top of BaseGameActivity's sign-in
 * handling.
 */
package com.velrizo.timeglass.quizbase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.EmptyAlertOnClickListener;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Options: sounds, vibrations and full screen switches, the version and the game reset.
 */
public abstract class BaseOptionsActivity extends BaseGameActivity {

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
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the GameState getters below read the settings that the checkboxes show.
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_options);
        final TextView header = (TextView) findViewById(R.id.header_text);
        header.setText(R.string.options_title);
        ((CheckBox) findViewById(R.id.sounds_checkbox)).setChecked(GameState.isSoundsEnabled());
        ((CheckBox) findViewById(R.id.vibrations_checkbox)).setChecked(GameState.isVibrationsEnabled());
        ((CheckBox) findViewById(R.id.fullscreen_checkbox)).setChecked(GameState.isFullscreen());
        final TextView version = (TextView) findViewById(R.id.version_text);
        version.setText(Constants.APP_VERSION);
    }

    public void doToggleSounds(final View view) {
        // The view is cast to CheckBox, so the handler may only be bound to a checkbox; isChecked
        // gives the value after the tap.
        final boolean enabled = ((CheckBox) view).isChecked();
        GameState.setSoundsEnabled(enabled);
        GaUtils.trackEvent(EventName.SOUNDS, enabled ? "on" : "off");
        Sounds.playButton();
    }

    public void doToggleVibrations(final View view) {
        // Same pattern as the sound toggle: the checked state after the tap is stored, then
        // tracked.
        final boolean enabled = ((CheckBox) view).isChecked();
        GameState.setVibrationsEnabled(enabled);
        GaUtils.trackEvent(EventName.VIBRATIONS, enabled ? "on" : "off");
        Sounds.playButton();
    }

    /**
     * The window changes at once, not only on the next start.
     */
    public void doToggleFullscreen(final View view) {
        final boolean enabled = ((CheckBox) view).isChecked();
        GameState.setFullscreen(enabled);
        Utils.updateFullscreen(getWindow());
        GaUtils.trackEvent(EventName.FULL_SCREEN, enabled ? "on" : "off");
        Sounds.playButton();
    }

    /**
     * Asks first; yes starts a new game, deletes the cloud save when signed in and calls
     * doAfterResetGame.
     */
    public void doResetGame(final View view) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.reset_game_title);
        alertbox.setIcon(android.R.drawable.ic_dialog_alert);
        alertbox.setMessage(R.string.reset_game_warning);
        // No only closes the dialog, and nothing is reset.
        alertbox.setNegativeButton(android.R.string.no, EmptyAlertOnClickListener.instance);
        alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                GameState.resetGame();
                // The cloud save is deleted only while signed in; a player who is signed out keeps
                // it.
                if (GameState.isSignedIn()) {
                    SavedGamesUtils.deleteGameSave(gameHelper);
                }
                // The hook runs after the local and cloud reset, and before the confirmation
                // toast.
                doAfterResetGame();
                DialogUtils.toastShort(BaseOptionsActivity.this, R.string.reset_game_done);
            }
        });

        alertbox.show();
        Sounds.playShowPopup();
    }

    /**
     * Called after the game was reset; subclasses drop what they derived from the old game.
     */
    protected void doAfterResetGame() {
        // nothing to do
    }

    public void doBackButton(final View view) {
        // Same result as the back key, but the sound plays before finish rather than after.
        Sounds.playButton();
        finish();
    }
}
