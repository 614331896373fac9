/*
 * Drives the question pager under Robolectric by writing saved state straight into shared
 * preferences, opening the activity at a level and question, then clicking tiles, holes and
 * buttons on one page and checking toasts, views, GameState and stored strings. Each test seeds
 * preferences before open, because setup reads them as the activity starts. noHelp keeps the help
 * screen from starting first. Helpers drain the main looper after each action, so toasts, dialogs
 * and page changes posted by a click exist before an assertion. Stored answers sit under keys of
 * the form level#question, or E-prefixed for expert levels, as three #-separated fields.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.velrizo.timeglass.quizbase.QuestionPageHelpActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The question screen as a level opens it: answers, hints, level and game ends, sharing, help and rate-me.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE. These are the same named files the app reads, so writes here
     * are seen by an activity opened afterwards.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * With this flag false, opening a question starts no help activity.
     * helpOpensByItselfOnlyTheFirstTime skips this call so it can see that start.
     */
    private static void noHelp() {
        prefs(Constants.APPLICATION_STATE).edit().putBoolean(Constants.NEED_TO_SHOW_HELP, false).commit();
    }

    /**
     * All keys go into one editor and a single commit, each with the value true#true#20. The first
     * test shows one seeded key counting as one completed question.
     */
    private static void complete(String... keys) {
        SharedPreferences.Editor editor = prefs(Constants.GAME_STATE).edit();
        for (String key : keys) {
            editor.putString(key, "true#true#20");
        }
        editor.commit();
    }

    /**
     * Runs every task queued on the paused main looper, so work that a click or start-up posted
     * has finished before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start, resume and visible, and the idle that
     * follows lets any start-up dialog or help start happen before the test looks.
     */
    private static QuestionPagerActivity open(Class<? extends QuestionPagerActivity> type, int levelId, int questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("levelId", levelId).putExtra("questionId", questionId);
        QuestionPagerActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.question_pager);
    }

    /**
     * The pager position is taken to equal the question id, and the page is the view of the
     * fragment that the adapter returns for it.
     */
    private static View page(Activity activity, int questionId) {
        ViewPager pager = pager(activity);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, questionId)).getView();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /**
     * For each letter, scans tile_0, tile_1 and so on, and clicks the first visible tile showing
     * that letter. The loop has no bound, so every letter must be on a visible tile, or
     * findViewWithTag runs out and the cast tile fails with a NullPointerException.
     */
    private static void type(View page, String letters) {
        for (char letter : letters.toCharArray()) {
            for (int i = 0; ; i++) {
                TextView tile = (TextView) page.findViewWithTag("tile_" + i);
                if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(letter))) {
                    tile.performClick();
                    break;
                }
            }
        }
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Stops at the first missing tag, so tile tags must run from tile_0 without a gap. Hidden and
     * gone tiles add 0.
     */
    private static int visibleTiles(View page) {
        int visible = 0;
        for (int i = 0; page.findViewWithTag("tile_" + i) != null; i++) {
            visible += page.findViewWithTag("tile_" + i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    /**
     * Used for both modes: answering the mode's one unanswered question, then pressing continue,
     * must start the given end screen and finish the pager.
     */
    private static void answerAndContinue(Class<? extends QuestionPagerActivity> type, int levelId, int questionId,
            String answer, Class<?> endGame) {
        QuestionPagerActivity activity = open(type, levelId, questionId);
        View page = page(activity, questionId);
        type(page, answer);
        click(page, R.id.continue_button);
        assertEquals(endGame.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Question 1 is seeded as answered, so the continue after question 0 is expected to skip it
     * and land on item 2.
     */
    @Test
    public void wrongAndAlmostAnswersThenRightOneStoredAndContinue() {
        noHelp();
        complete("0#1");
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 0);
        View page = page(activity, 0);
        // These are the nine letters of REDCIRCLE in another order, so every hole is full and the
        // answer is called wrong.
        type(page, "CIRCLERED");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        // Clicking holes 0 to 8 empties them, so the next attempt starts from no letters.
        for (int i = 0; i < 9; i++) {
            page.findViewWithTag("hole_" + i).performClick();
        }
        // REDCIRCL plus any visible tile that is not E fills nine holes with only the last letter
        // wrong, which must give Almost rather than Wrong answer.
        type(page, "REDCIRCL");
        for (int i = 0; ; i++) {
            TextView tile = (TextView) page.findViewWithTag("tile_" + i);
            if (tile.getVisibility() == View.VISIBLE && !"E".equals(tile.getText().toString())) {
                tile.performClick();
                break;
            }
        }
        idle();
        assertEquals("Almost! Check the letters", ShadowToast.getTextOfLatestToast());
        // Only the seeded 0#1 counts. Neither failed attempt completes anything, and the answered
        // overlay stays gone.
        assertEquals(1, GameState.getCompletedQuestions());
        assertEquals(View.GONE, page.findViewById(R.id.question_answered_overlay).getVisibility());

        // Emptying the last hole and typing E completes REDCIRCLE. The overlay then shows the
        // spaced answer RED CIRCLE and a score of 10, stored as true#false#10 under 0#0.
        page.findViewWithTag("hole_8").performClick();
        type(page, "E");
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_answered_overlay).getVisibility());
        assertEquals("RED CIRCLE", text(page, R.id.question_real_answer_text));
        assertEquals("Score", text(page, R.id.question_score));
        assertEquals("10", text(page, R.id.question_score_value));
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
        assertEquals("true#false#10", prefs(Constants.GAME_STATE).getString("0#0", null));
        click(page, R.id.continue_button);
        assertEquals(2, pager(activity).getCurrentItem());
    }

    @Test
    public void hintsArePaidAndRefusedWhenShort() {
        noHelp();
        // Seven hints cover exactly the four hints used below, whose costs follow from the counts:
        // 7 to 6 is 1, 6 to 5 is 1, 5 to 3 is 2 and 3 to 0 is 3.
        prefs(Constants.GAME_STATE).edit().putInt(Constants.HINTS_AVAILABLE, 7).commit();
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 1);
        View page = page(activity, 1);
        click(page, R.id.hint_category_button);
        assertEquals("Category: Fashion", ShadowToast.getTextOfLatestToast());
        assertEquals("Hints: 6", text(activity.getWindow().getDecorView(), R.id.hints_count));
        click(page, R.id.hint_letter_button);
        assertEquals("B", ((TextView) page.findViewWithTag("hole_0")).getText().toString());
        assertEquals(5, GameState.getHintsAvailable());
        click(page, R.id.hint_remove_button);
        // After the remove hint, exactly nine tiles stay visible.
        assertEquals(9, visibleTiles(page));
        assertEquals(3, GameState.getHintsAvailable());
        click(page, R.id.hint_solve_button);
        assertEquals(0, GameState.getHintsAvailable());
        // Hints used add up as 1+1+2+3 = 7, and a question solved by hint still scores 10.
        assertEquals(7, GameState.getHintsUsed());
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_answered_overlay).getVisibility());
        assertEquals("10", text(page, R.id.question_score_value));

        // With 0 hints left, question 2 refuses the category hint with a toast. Solve neither
        // completes the question nor changes the header count.
        View next = page(activity, 2);
        click(next, R.id.hint_category_button);
        assertEquals("Not enough hints", ShadowToast.getTextOfLatestToast());
        click(next, R.id.hint_solve_button);
        assertFalse(GameState.getQuestion(0, 2).isCompleted());
        assertEquals("Hints: 0", text(activity.getWindow().getDecorView(), R.id.hints_count));
    }

    @Test
    public void lastQuestionOfLevelGivesBonusAndAchievement() {
        noHelp();
        // Questions 0 to 4 are seeded and sign-in on start-up is on, so answering question 5
        // finishes level 0 and goes through the achievement unlock.
        prefs(Constants.APPLICATION_STATE).edit().putBoolean(Constants.LOG_IN_ON_STARTUP, true).commit();
        complete("0#0", "0#1", "0#2", "0#3", "0#4");
        Games.reset();
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 5);
        AchievementsHelper.resetInstance();
        View page = page(activity, 5);
        type(page, "PURPLERING");
        assertTrue(ShadowToast.showedToast("Level completed! You get 3 bonus hints."));
        // 13 after the 3-hint bonus puts the count before the bonus at 10. Completed levels goes
        // from 0 to 1.
        assertEquals(13, GameState.getHintsAvailable());
        assertEquals(1, GameState.getCompletedLevels());
        assertTrue(Games.Achievements.getUnlocked().contains(activity.getString(R.string.achievement_i_know_this_one)));
        // At a level end, continue only finishes the pager, and no end-of-game screen is started.
        click(page, R.id.continue_button);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastQuestionOfGameOpensEndGame() {
        noHelp();
        // Seeds all six questions of levels 0 to 3 and expert levels E0 and E1 except 3#5 and
        // E1#5, 34 of 36 keys. That leaves one question per mode, and 4 levels of 6 give the 24
        // answers the main menu counts.
        for (String prefix : new String[]{"0#", "1#", "2#", "3#", "E0#", "E1#"}) {
            for (int q = 0; q < 6; q++) {
                if (!(prefix + q).equals("3#5") && !(prefix + q).equals("E1#5")) {
                    complete(prefix + q);
                }
            }
        }
        answerAndContinue(QuestionPagerActivity.class, 3, 5, "NAVYHEXAGON", EndGameActivity.class);
        answerAndContinue(ExpertQuestionPagerActivity.class, 1, 5, "GOLDSTAR", ExpertEndGameActivity.class);
    }

    @Test
    public void otherAppsShareStartsChooserAndTracksCancel() {
        noHelp();
        // The GoogleAnalytics instance keeps hits for the whole process, so earlier tests' hits
        // are cleared before this one looks for its own.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits().clear();
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 0);
        // doShare ignores nothing it needs from a view here, so null is passed. Item 3 of the
        // dialog it opens is the other-apps share, started for result as ACTION_CHOOSER wrapping
        // ACTION_SEND.
        activity.doShare(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(3);
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returning RESULT_CANCELED for that request must send an event whose action, key &ea, is
        // the cancel text. The loop ORs over every hit so it matches wherever that hit lies.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        boolean tracked = false;
        for (Map<String, String> hit : GoogleAnalytics.getInstance(activity).getHits()) {
            tracked |= "Other share cancelled or error".equals(hit.get("&ea"));
        }
        assertTrue(tracked);
    }

    @Test
    public void helpOpensByItselfOnlyTheFirstTime() {
        // Without noHelp, the first open starts QuestionPageHelpActivity. After it is closed,
        // opening question 1 must start nothing.
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 0);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionPageHelpActivity.class.getName(), help.getComponent().getClassName());
        QuestionPageHelpActivity helpActivity = Robolectric.buildActivity(QuestionPageHelpActivity.class, help).setup().get();
        helpActivity.doClose(null);
        assertTrue(helpActivity.isFinishing());
        assertNull(shadowOf(open(QuestionPagerActivity.class, 0, 1)).getNextStartedActivity());
    }

    @Test
    public void rateMeAfterFifthAnswerRewardsHints() {
        noHelp();
        // With four tries saved, this answer is the fifth, and it brings up the rate dialog.
        prefs(Constants.GAME_STATE).edit().putInt(Constants.TRIES, 4).commit();
        QuestionPagerActivity activity = open(QuestionPagerActivity.class, 0, 4);
        type(page(activity, 4), "ORANGEDIAMOND");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Rate now opens the store rate URL with ACTION_VIEW and adds hints, so GameState and the
        // header both show 15.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(activity.getString(R.string.appstore_rate_url), market.getDataString());
        assertEquals(15, GameState.getHintsAvailable());
        assertEquals("Hints: 15", text(activity.getWindow().getDecorView(), R.id.hints_count));
    }
}
