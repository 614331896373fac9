/*
 * Robolectric tests of Google Play games on the main menu: signing in and out, achievement and
 * leaderboard uploads, and the cloud save that is written on progress and applied or deleted on
 * the next sign-in. setUp clears the recorded games, saved-game and analytics state. menuSignedIn
 * and idle drive each sign-in to its end before the checks.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshot;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Google Play games from the main menu: sign in/out, achievements and the cloud save.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with no recorded unlocks, steps, scores or snapshot, and with the saved
        // game marked unloaded so the next sign-in loads it again.
        Games.reset();
        SavedGamesUtils.resetGameLoaded();
        GoogleAnalytics.getInstance(app).getHits().clear();
        // the saved-games tasks run at once on the calling thread, so a skipped apply can be checked
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void signInShowsSignOutAndUploadsAchievements() {
        SharedPreferences.Editor game = prefs(Constants.GAME_STATE).edit();
        for (int q = 0; q < 6; q++) {
            game.putString("0#" + q, "true#true#20");
        }
        game.commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AchievementsHelper.resetInstance();
        // While signed out, the progress update uploads nothing.
        menu.updateAchievementsProgress();
        Achievements achievements = Games.Achievements;
        assertTrue(achievements.getUnlocked().isEmpty() && achievements.getSteps().isEmpty());
        assertTrue(Games.Leaderboards.getSubmittedScores().isEmpty());

        // Signing in swaps the buttons and then sends the achievements and score for the six
        // answers.
        menu.findViewById(R.id.sign_in_button).performClick();
        idle();
        assertEquals(View.GONE, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_out_button).getVisibility());
        assertTrue(achievements.getUnlocked().contains(menu.getString(R.string.achievement_i_know_this_one)));
        assertTrue(achievements.getUnlocked().contains(menu.getString(R.string.achievement_free_shipping)));
        assertEquals(1, (int) achievements.getSteps().get(menu.getString(R.string.achievement_photographic_memory)));
        assertEquals(6, (int) achievements.getSteps().get(menu.getString(R.string.achievement_window_shopping)));
        // 120 is the total score: six perfect answers at 20 each.
        assertEquals(Collections.singletonList(120L),
                Games.Leaderboards.getSubmittedScores().get(menu.getString(R.string.leaderboard_total_score)));
        assertTrue(GoogleAnalytics.getInstance(app).getHits().stream().anyMatch(h -> "screenview".equals(h.get("&t"))));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void signOutAsksThenSwapsButtonsAndStopsAutoSignIn() {
        MainMenuActivity menu = menuSignedIn();
        assertTrue(GameState.isLogInOnStartup());
        menu.findViewById(R.id.sign_out_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Until the dialog is confirmed, the signed-in buttons stay as they were.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_out_button).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sign_out_button).getVisibility());
        // Confirming also turns off signing in on startup.
        assertFalse(GameState.isLogInOnStartup());
    }

    @Test
    public void cloudSaveAppliedOnlyWithMoreProgressAndDroppedWhenOlderThanReset() {
        prefs(Constants.APPLICATION_STATE).edit().putBoolean(Constants.NEED_TO_SHOW_HELP, false).commit();
        menuSignedIn();
        Intent intent = new Intent(app, QuestionPagerActivity.class).putExtra("levelId", 0).putExtra("questionId", 0);
        QuestionPagerActivity screen = Robolectric.buildActivity(QuestionPagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.question_pager);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.hint_solve_button).performClick();
        idle();
        // Solving with a hint completes question 0#0, and idle lets the cloud save be written with
        // progress 1.
        assertEquals(1, save().getMetadata().getProgressValue());

        // another device: no progress, never reset, not signed in
        GameState.resetGame();
        // Clearing the app state also removes the last-reset time, so the cloud save is not older
        // than a reset.
        prefs(Constants.APPLICATION_STATE).edit().clear().commit();
        GameState.setSignedIn(false);
        SavedGamesUtils.resetGameLoaded();
        menuSignedIn();
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
        assertEquals(1, GameState.getTotalCompletedQuestions());
        // The save restored the solved question, the total and its hint count.
        assertEquals(7, GameState.getHintsAvailable());

        // Local progress is now 2 against 1 in the cloud; after reloading, the local answers stay.
        GameState.markQuestionCompleted(GameState.getQuestion(0, 1), true);
        SavedGamesUtils.resetGameLoaded();
        menuSignedIn();
        assertTrue(GameState.getQuestion(0, 1).isCompleted());
        assertEquals(2, GameState.getTotalCompletedQuestions());

        // Setting the last reset 1000 ms after the save's timestamp makes the save older than the
        // reset.
        long savedAt = save().getMetadata().getLastModifiedTimestamp();
        GameState.resetGame();
        prefs(Constants.APPLICATION_STATE).edit().putLong(Constants.LAST_GAME_RESET, savedAt + 1000).commit();
        SavedGamesUtils.resetGameLoaded();
        menuSignedIn();
        // Opening without creating yields no snapshot: the stale save was deleted, and nothing of
        // it was applied.
        assertNull(Games.Snapshots.open(null, "save", false, 4).await().getSnapshot());
        assertEquals(0, GameState.getTotalCompletedQuestions());
    }

    private MainMenuActivity menuSignedIn() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        View button = menu.findViewById(R.id.sign_in_button);
        // The sign-in button shows only when signed out, so an already signed-in menu is left as
        // it is.
        if (button.getVisibility() == View.VISIBLE) {
            button.performClick();
            idle();
        }
        return menu;
    }

    /**
     * Reads the current snapshot and closes it without committing, leaving the cloud save as it
     * was.
     */
    private Snapshot save() {
        Snapshot snapshot = Games.Snapshots.open(null, "save", false, 4).await().getSnapshot();
        Games.Snapshots.discardAndClose(null, snapshot);
        return snapshot;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs the work posted to the main looper, such as sign-in callbacks and dialog clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
