/*
 * Robolectric tests of the levels list, the level screen and GameState's scoring, hint, unlocking,
 * rate-me, daily-bonus and saved-game rules. Each test seeds SharedPreferences with stored answers
 * or bonus dates and builds an activity so the game state loads from them. It then checks what the
 * screens show, which screens they start, and what GameState returns as questions are completed.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.adapter.LevelsListAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGame;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Levels list, level screen and the game rules of GameState.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores level 0 complete and perfect plus the first `more` questions of level 1. */
    private static void presetAnswers(int more) {
        // With six questions a level, q / 6 and q % 6 split the running count into keys: more = 1
        // writes 0#0 to 0#5 and then 1#0, each with the state string of a perfect 20-point answer.
        SharedPreferences.Editor e = prefs(Constants.GAME_STATE).edit();
        for (int q = 0; q < 6 + more; q++) {
            e.putString(q / 6 + "#" + q % 6, "true#true#20");
        }
        // commit writes at once, so the activity built next reads these answers.
        e.commit();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsListShowsOpenLockedCompletedRowsAndOpensLevel() {
        presetAnswers(1);
        LevelsListActivity list = Robolectric.buildActivity(LevelsListActivity.class).setup().get();
        ListView lv = list.getListView();
        View done = lv.getChildAt(0);
        assertEquals("Level 1", text(done, R.id.level_name));
        assertEquals("Completed!", text(done, R.id.level_progress_text));
        assertEquals(View.VISIBLE, done.findViewById(R.id.level_award).getVisibility());
        View open = lv.getChildAt(1);
        assertEquals("Level 2", text(open, R.id.level_name));
        assertEquals("1/6", text(open, R.id.level_progress));
        // One of six as a whole percent, rounded down: 100 / 6 = 16.
        assertEquals("16%", text(open, R.id.level_progress_text));
        assertEquals(View.INVISIBLE, open.findViewById(R.id.level_award).getVisibility());
        assertEquals("Locked: answer 2 more logos", text(lv.getChildAt(3), R.id.level_progress_text));
        assertFalse(lv.getAdapter().isEnabled(3));

        // Clicks the open row at position 1; the started LevelActivity gets that zero-based
        // position as levelId, so Level 2 opens id 1.
        lv.performItemClick(open, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("levelId", -1));
    }

    @Test
    public void completedRegularAndExpertRowsAreNotRecycledForEachOther() {
        // Regular levels 0 and 1 are both complete here; the E0# keys then complete expert level 0
        // as well.
        presetAnswers(6);
        SharedPreferences.Editor e = prefs(Constants.GAME_STATE).edit();
        for (int q = 0; q < 6; q++) {
            e.putString("E0#" + q, "true#true#20");
        }
        e.commit();
        LevelsListActivity list = Robolectric.buildActivity(LevelsListActivity.class).setup().get();
        assertTrue(GameState.getLevel(0).isCompleted() && GameState.getExpertLevel(0).isCompleted());
        LevelsListAdapter adapter = new LevelsListAdapter(list, R.layout.item_level,
                Arrays.asList(GameState.getLevel(0), GameState.getExpertLevel(0)));
        // Different view types keep ListView from recycling a completed regular row for an expert
        // row or the reverse.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    @Test
    public void levelScreenShowsHeaderAndGridOpensQuestion() {
        presetAnswers(1);
        Intent open = new Intent().putExtra("levelId", 1);
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, open).setup().get();
        assertEquals("Level 2: 16%", text(level.getWindow().getDecorView(), R.id.header_text));
        GridView grid = (GridView) level.findViewById(R.id.levels_grid);
        assertEquals(6, grid.getAdapter().getCount());
        // Clicks the fifth question with no row view; the intent carries level 1 and question
        // position 4.
        grid.performItemClick(null, 4, 4);
        Intent next = shadowOf(level).getNextStartedActivity();
        assertEquals(QuestionPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("levelId", -1));
        assertEquals(4, next.getIntExtra("questionId", -1));

        LevelActivity first = Robolectric.buildActivity(LevelActivity.class, new Intent().putExtra("levelId", 0)).setup().get();
        assertEquals("Level 1: completed", text(first.getWindow().getDecorView(), R.id.header_text));
    }

    @Test
    public void scoreHintsUnlockingAndRateMeRules() {
        // Today's date as the last bonus day means opening the list grants no bonus: hints stay at
        // the starting 10, the run stays at 5, and no toast appears.
        prefs(Constants.APPLICATION_STATE).edit().putString(Constants.LAST_DAILY_BONUS_DAY,
                DateUtils.dateToString(DateUtils.today())).putInt(Constants.RUN_DAYS_IN_A_ROW, 5).commit();
        Robolectric.buildActivity(LevelsListActivity.class).setup();
        assertEquals(10, GameState.getHintsAvailable());
        assertEquals(5, GameState.getRunDaysInARow());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, GameState.getLevel(1).answeredToUnlock());

        // Level 1 needs three answers; the first two completions return false and leave it locked.
        assertFalse(GameState.markQuestionCompleted(GameState.getQuestion(0, 0), true));
        assertFalse(GameState.markQuestionCompleted(GameState.getQuestion(0, 1), true));
        assertTrue(GameState.getLevel(1).isLocked());
        // The third completion both unlocks level 1 and adds a hint, 10 to 11, and is the first
        // call to return true.
        assertTrue(GameState.markQuestionCompleted(GameState.getQuestion(0, 2), true));
        assertEquals(11, GameState.getHintsAvailable());
        assertFalse(GameState.getLevel(1).isLocked());
        QuizQuestion wrong = GameState.getQuestion(0, 3);
        GameState.markQuestionHasWrongAnswer(wrong);
        assertFalse(GameState.markQuestionCompleted(wrong, true));
        // A wrong try before completing halves the score from 20 to 10 and loses the perfect mark.
        assertEquals(10, wrong.getState().getScore());
        assertFalse(wrong.getState().isPerfect());
        assertEquals(20, GameState.getQuestion(0, 0).getState().getScore());
        // 70 = 20 + 20 + 20 for the three perfect answers plus 10 for the one with a wrong try.
        assertEquals(70, GameState.getTotalScore());

        assertFalse(GameState.showRateMeDialog());
        GameState.markQuestionCompleted(GameState.getQuestion(0, 4), true);
        assertTrue(GameState.showRateMeDialog());
        assertTrue(GameState.processRateMeAction(true));
        // Rating once adds 5 hints, 11 to 16; a second rating returns false and adds none, and the
        // dialog stops showing.
        assertEquals(16, GameState.getHintsAvailable());
        assertFalse(GameState.processRateMeAction(true));
        assertEquals(16, GameState.getHintsAvailable());
        assertFalse(GameState.showRateMeDialog());

        GameState.markQuestionCompleted(GameState.getQuestion(0, 5), true);
        assertFalse(GameState.isExpertUnlocked());
        for (QuizQuestion q : GameState.getLevel(1).getQuestions()) {
            GameState.markQuestionCompleted(q, false);
        }
        assertTrue(GameState.isExpertUnlocked());
        // Expert level 0 opens at once; expert level 1 needs three answers, like regular level 1.
        assertEquals(0, GameState.getExpertLevel(0).answeredToUnlock());
        assertEquals(3, GameState.getExpertLevel(1).answeredToUnlock());
    }

    @Test
    public void dailyBonusOnNewDayContinuesRun() {
        // A last bonus on yesterday continues the run: 3 becomes 4, and the hints rise from 10 to
        // 12 with a toast.
        prefs(Constants.APPLICATION_STATE).edit().putString(Constants.LAST_DAILY_BONUS_DAY,
                DateUtils.dateToString(DateUtils.yesterday())).putInt(Constants.RUN_DAYS_IN_A_ROW, 3).commit();
        Robolectric.buildActivity(LevelsListActivity.class).setup();
        assertEquals(12, GameState.getHintsAvailable());
        assertEquals(4, GameState.getRunDaysInARow());
        assertEquals("Daily bonus! You get 2 hints.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedProgressReloadsHintCapAndSavedGameWithMoreProgress() {
        // Twelve answers fill levels 0 and 1 of four six-question levels: 12/24 answers, 2/4
        // levels, total 12 × 20 = 240.
        presetAnswers(6);
        // 9999 hints and a hint progress of 2 are stored to check the cap.
        prefs(Constants.GAME_STATE).edit().putInt(Constants.HINTS_AVAILABLE, 9999).putInt(Constants.HINTS_PROGRESS, 2).commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals("Play\n12/24 answers, 2/4 levels", text(menu.getWindow().getDecorView(), R.id.play_button));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.play_expert_button).getVisibility());
        assertEquals(240, GameState.getTotalScore());

        assertFalse(GameState.markQuestionCompleted(GameState.getQuestion(2, 0), true));
        assertEquals(9999, GameState.getHintsAvailable());
        // At the cap a new completion adds no hint, and the progress toward the next one reads 0.
        assertEquals(0, GameState.getScoreProgressForNextHint());

        Map<String, String> save = new HashMap<String, String>();
        // 13 completed matches the 13 now done (12 preset plus 2#0), so the save is not more
        // progress and is ignored.
        save.put(SavedGame.TOTAL_COMPLETED_QUESTIONS, "13");
        save.put(SavedGame.HINTS_AVAILABLE, "4");
        GameState.applySavedGame(new SavedGame(save));
        assertEquals(9999, GameState.getHintsAvailable());
        assertEquals(13, GameState.getCompletedQuestions());
        // At 14 the save wins and replaces the state: its 4 hints, no regular answers and one
        // expert answer, also written back to the stored prefs.
        save.put(SavedGame.TOTAL_COMPLETED_QUESTIONS, "14");
        save.put("E0#0", "true#false#10");
        GameState.applySavedGame(new SavedGame(save));
        assertEquals(4, GameState.getHintsAvailable());
        assertEquals(0, GameState.getCompletedQuestions());
        assertEquals(1, GameState.getExpertCompletedQuestions());
        assertEquals("true#false#10", prefs(Constants.GAME_STATE).getString("E0#0", null));
    }
}
