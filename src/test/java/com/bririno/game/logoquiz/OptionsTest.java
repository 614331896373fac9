/*
 * Robolectric tests that the sounds, vibrations and fullscreen switches are stored and act on the
 * question screen, that resetting the game asks before clearing progress, and that both end-game
 * screens show their own text and cup. Private static fields such as the sound pool and the
 * achievements instance are read by reflection through field.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririno.game.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Options: switches that last and take effect, the game reset; the end-game screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Order matters: the checks below index this array, with fullscreen at position 2.
     */
    private static final int[] SWITCHES = {R.id.sounds_checkbox, R.id.vibrations_checkbox, R.id.fullscreen_checkbox};

    @Test
    public void switchesLastAcrossRestartAndTakeEffect() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.APPLICATION_STATE, 0).edit().putBoolean(Constants.NEED_TO_SHOW_HELP, false).commit();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Round 0 clicks each switch once from its default and round 1 clicks it back; each round
        // checks a fresh screen and the effects.
        for (int round = 0; round < 2; round++) {
            boolean on = round == 1;
            OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
            for (int id : SWITCHES) {
                options.findViewById(id).performClick();
            }
            // A second OptionsActivity shows whether the clicks were stored rather than only kept
            // in the first screen's views.
            options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
            for (int i = 0; i < 3; i++) {
                // == binds tighter than ^, so this reads on ^ (i == 2): in round 0 sounds and
                // vibrations are off and fullscreen is on, in round 1 the reverse.
                assertEquals(on ^ i == 2, ((CheckBox) options.findViewById(SWITCHES[i])).isChecked());
            }
            // questionId round opens question 0 in round 0 and question 1 in round 1.
            QuestionPagerActivity question = Robolectric.buildActivity(QuestionPagerActivity.class,
                    new Intent().putExtra("levelId", 0).putExtra("questionId", round)).setup().get();
            ViewPager pager = question.findViewById(R.id.question_pager);
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, round)).getView();
            // Taps tile_0, tile_1 and so on until no view has the next tag, which the test expects
            // to end in a wrong answer.
            for (int t = 0; page.findViewWithTag("tile_" + t) != null; t++) {
                page.findViewWithTag("tile_" + t).performClick();
            }
            assertEquals(question.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
            assertEquals(on, shadowOf((SoundPool) field(Sounds.class, "soundPool")).wasResourcePlayed(R.raw.wrong));
            // 300 ms is the wrong-answer buzz; with vibrations off nothing runs and the shadow
            // reports 0.
            assertEquals(on ? 300 : 0, shadowOf(vibrator).getMilliseconds());
            int flags = question.getWindow().getAttributes().flags;
            // Fullscreen was switched on in round 0, so the flag is set exactly when the other two
            // switches are off.
            assertEquals(!on, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    @Test
    public void resetAsksFirstThenClearsProgress() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.GAME_STATE, 0).edit()
                .putString("0#0", "true#true#20").commit();
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // The instance as it stands after resetInstance is kept to compare with the one after the
        // game reset.
        AchievementsHelper.resetInstance();
        Object achievements = field(AchievementsHelper.class, "instance");
        // Cancel comes first: the progress checks at the top of the second pass show the negative
        // button changed nothing.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(1, GameState.getCompletedQuestions());
            assertEquals(0, GameState.getLastGameReset());
            options.doResetGame(null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Runs whatever the dialog click posted to the main looper before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, GameState.getCompletedQuestions());
        assertFalse(GameState.getQuestion(0, 0).isCompleted());
        assertTrue(GameState.getLastGameReset() > 0);
        assertNotSame(achievements, field(AchievementsHelper.class, "instance"));
        assertEquals(options.getString(R.string.reset_game_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endGameScreensShowTheirTextAndCupAndMenuFinishes() {
        Class<?>[] screens = {EndGameActivity.class, ExpertEndGameActivity.class};
        int[] texts = {R.string.congratulations_text, R.string.expert_congratulations_text};
        int[] cups = {R.drawable.congrats_cup, R.drawable.congrats_cup_expert};
        for (int i = 0; i < 2; i++) {
            BaseEndGameActivity end = Robolectric.buildActivity(screens[i].asSubclass(BaseEndGameActivity.class)).setup().get();
            assertEquals(end.getString(R.string.congratulations_title), ((TextView) end.findViewById(R.id.header_text)).getText().toString());
            assertEquals(end.getString(texts[i]), ((TextView) end.findViewById(R.id.congratulations_text)).getText().toString());
            assertEquals(cups[i], shadowOf(((ImageView) end.findViewById(R.id.congrats_cup)).getDrawable()).getCreatedFromResId());
            // The back-to-menu action finishes the end-game screen.
            end.doBackToMenu(null);
            assertTrue(end.isFinishing());
        }
    }

    /**
     * The field is static, so get takes null as its target; setAccessible opens private fields.
     */
    private static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
