/*
 * Runs the main menu: play, expert, options, more-games and invite buttons, plus Google Play
 * sign-in and sign-out. Each resume rebuilds the play button text from GameState counts, and when
 * expert mode is enabled it shows either the enabled or the disabled expert button, depending on
 * the unlock state. Sign-in results arrive through the parent's onSignInSucceeded and
 * onSignInFailed callbacks, and the success path records the status in GameState.
 * togglePlusButtons reads that stored flag, not the helper, to swap the two sign-in buttons.
 * Subclasses supply the activity classes and the achievements upload.
 */
package com.velrizo.timeglass.quizbase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.utils.AdUtils;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.EmptyAlertOnClickListener;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.view.CustomButtonSpan;

/**
 * The main menu of the app, contains play/options
 * buttons and takes care of google play signin/signout
 */
public abstract class BaseMainMenuActivity extends BaseGameActivity implements View.OnClickListener {
    /**
     * Loaded in onCreate and used only for the first line of the enabled expert button. That
     * button is filled in onResume, which runs after onCreate, so the font is set by then.
     */
    private Typeface extremeFont;
    private AdView adView;

    /**
     * Defaults to the regular levels list. Subclasses override it to open a separate expert list.
     */
    protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
        return getLevelsListActivityClass();
    }

    @Override
    public void onStart() {
        super.onStart();
        GaUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        // update the visibility of the plus buttons
        togglePlusButtons();
    }

    @Override
    public void onStop() {
        super.onStop();
        GaUtils.trackStopActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume rather than once in onCreate, so counts that changed while
        // playing appear when the menu comes back to the front.
        updateMainGameButton();
        if (Constants.EXPERT_ENABLED) {
            final Button expertGameButton = (Button) findViewById(R.id.play_expert_button);
            final Button expertGameDisabledButton = (Button) findViewById(R.id.play_expert_button_disabled);
            // Only one of the two expert buttons is visible at a time. The disabled one shows how
            // many more levels are needed to unlock expert mode.
            if (GameState.isExpertUnlocked()) {
                expertGameButton.setVisibility(View.VISIBLE);
                expertGameDisabledButton.setVisibility(View.GONE);
                updateExpertGameEnabledButton();
            } else {
                expertGameButton.setVisibility(View.GONE);
                expertGameDisabledButton.setVisibility(View.VISIBLE);
                updateExpertGameDisabledButton();
            }
        }
        if (adView != null) {
            adView.resume();
        }
        // Paired with deactivateApp in onPause, so the Facebook SDK sees the start and end of each
        // foreground period.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        extremeFont = Fonts.getExtremeFont(this);
        setContentView(R.layout.activity_menu);
        // load the ads
        adView = AdUtils.loadAds(this);
        // Both buttons are routed to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
    }

    private void updateMainGameButton() {
        final String line1 = getString(R.string.play_button);
        // Passes completed questions, total questions, completed levels and total levels, in that
        // order. The placeholders in play_button_info must follow the same order.
        final String line2 = getString(
                R.string.play_button_info,
                GameState.getCompletedQuestions(),
                GameState.getCurrentGameQuestionsCount(),
                GameState.getCompletedLevels(),
                GameState.getCurrentGameLevels().size()
        );
        updatePlayButton(R.id.play_button, line1, line2, null);
    }

    private void updateExpertGameEnabledButton() {
        final String line1 = getString(R.string.play_expert_button);
        final String line2 = getString(
                R.string.play_button_info,
                GameState.getExpertCompletedQuestions(),
                GameState.getExpertGameQuestionsCount(),
                GameState.getExpertCompletedLevels(),
                GameState.getExpertGameLevels().size()
        );
        updatePlayButton(R.id.play_expert_button, line1, line2, extremeFont);
    }

    private void updateExpertGameDisabledButton() {
        final String line1 = getString(R.string.play_expert_button);
        // The number of levels still needed also picks the plural form. For example, a threshold
        // of 10 with 7 levels completed gives 3.
        final int levelsLeft = Constants.EXPERT_NEED_LEVELS_TO_UNLOCK - GameState.getCompletedLevels();
        final String line2 = getResources().getQuantityString(R.plurals.unlock_expert_button, levelsLeft, levelsLeft);
        updatePlayButton(R.id.play_expert_button_disabled, line1, line2, null);
    }

    private void updatePlayButton(final int playButtonId, final String line1, final String line2, final Typeface customFont) {
        // Example: "Play" and "12/50 questions" give "Play\n12/50 questions". The first span
        // covers indices 0 to 4 (end excluded) with the given font at full size. The second covers
        // the newline and the second line at half size. customFont is null for the regular and the
        // disabled buttons.
        final String line = line1 + "\n" + line2;
        final Spannable span = new SpannableString(line);
        final int line1Length = line1.length();
        span.setSpan(new CustomButtonSpan(customFont, 1.0f), 0, line1Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.5f), line1Length, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final Button playButton = (Button) findViewById(playButtonId);
        playButton.setText(span);
    }

    public void doPlay(final View view) {
        final Intent newActivity = new Intent(this, getLevelsListActivityClass());
        Sounds.playButton();
        startActivity(newActivity);
    }

    public void doPlayExpert(final View view) {
        final Intent newActivity = new Intent(this, getExpertLevelsListActivityClass());
        Sounds.playButton();
        startActivity(newActivity);
    }

    public void doOptions(final View view) {
        final Intent newActivity = new Intent(this, getOptionsActivityClass());
        Sounds.playButton();
        startActivity(newActivity);
    }

    public void doGetMoreGames(final View view) {
        Sounds.playButton();
        DialogUtils.doGetMoreGames(this);
    }

    // called upon connection succeeded.
    @Override
    public void onSignInSucceeded() {
        // call the super!
        super.onSignInSucceeded();
        // Both flags are written before togglePlusButtons runs, because it reads the signed-in
        // flag from GameState. The first flag records that sign-in should happen at the next
        // startup.
        GameState.setLogInOnStartup(true);
        GameState.setSignedIn(true);
        // update the visibility of the plus buttons
        togglePlusButtons();
        // update the stats
        if (gameHelper.isSignedIn()) {
            // Achievements are uploaded only when the helper itself reports a live sign-in.
            Logger.log("Uploading achievements");
            updateAchievementsProgress();
        }
    }

    /**
     * upload completed achievements
     */
    protected abstract void updateAchievementsProgress();

    /**
     * called upon connection failed. Update the google plus button visibility
     */
    @Override
    public void onSignInFailed() {
        super.onSignInFailed();
        // Shows whatever GameState currently records, because this path does not change the
        // signed-in flag.
        togglePlusButtons();
    }

    /**
     * Change the visibilty of sign in/out button according to the current status
     */
    private void togglePlusButtons() {
        // Each button is looked up and null-checked on its own, so a layout that lacks either one
        // is still handled.
        final boolean signedIn = GameState.isSignedIn();
        Logger.log("setting google play buttons to " + signedIn);
        final View signInButton = findViewById(R.id.sign_in_button);
        if (signInButton != null) {
            if (signedIn) {
                signInButton.setVisibility(View.GONE);
            } else {
                signInButton.setVisibility(View.VISIBLE);
            }
        }
        final View signOutButton = findViewById(R.id.sign_out_button);
        if (signOutButton != null) {
            if (signedIn) {
                signOutButton.setVisibility(View.VISIBLE);
            } else {
                signOutButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Both buttons do nothing unless DialogUtils.checkGooglePlay returns true.
        if (DialogUtils.checkGooglePlay(this)) {
            if (view.getId() == R.id.sign_in_button) {
                // start the asynchronous sign in flow
                beginUserInitiatedSignIn();
            } else if (view.getId() == R.id.sign_out_button) {
                // sign out.
                doSignOut(view);
            }
        }
    }

    @Override
    protected void onActivityResult(final int request, final int response, final Intent data) {
        super.onActivityResult(request, response, data);
        // Every result is passed to the game helper so that the sign-in flow it started can
        // finish.
        gameHelper.onActivityResult(request, response, data);
    }

    public void doSignOut(final View view) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.sign_out_alert_title);
        alertbox.setIcon(android.R.drawable.ic_dialog_info);
        alertbox.setMessage(R.string.sign_out_warning);
        alertbox.setNegativeButton(android.R.string.no, EmptyAlertOnClickListener.instance);
        alertbox.setPositiveButton(R.string.sign_out_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // setSignedIn(false) must come before togglePlusButtons, which reads it. After
                // that the startup sign-in flag is cleared and the saved game's loaded marker is
                // reset.
                signOut();
                GameState.setSignedIn(false);
                togglePlusButtons();
                GameState.setLogInOnStartup(false);
                SavedGamesUtils.resetGameLoaded();
                Logger.log("signed out");
            }
        });

        alertbox.show();
        Sounds.playShowPopup();
    }

    public void doFbInvite(final View view) {
        AppStoreUtils.doFacebookInvite(this);
    }

    protected abstract Class<? extends BaseLevelsListActivity> getLevelsListActivityClass();

    protected abstract Class<? extends BaseOptionsActivity> getOptionsActivityClass();
}
