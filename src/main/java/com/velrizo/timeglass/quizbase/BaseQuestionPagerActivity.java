/*
 * Shows a level's questions in a ViewPager. onCreate reads levelId and questionId from the intent,
 * loads the level, installs the adapter a subclass creates, opens the given page and keeps the
 * header title in step with the selected page. changeQuestion moves to the next unanswered
 * question or closes the screen, and onAnswerComplete writes the game to the cloud save when
 * signed in. The hint count is refreshed on each resume, and sharing goes through ShareMethod for
 * both the dialog and the activity results.
 */
package com.velrizo.timeglass.quizbase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Page to swipe between the questions of a level
 */
public abstract class BaseQuestionPagerActivity extends BaseGameActivity {
    /**
     * Level index taken from the intent extras; every question lookup passes it to GameState.
     */
    protected int levelId;
    protected QuizLevel level;
    private ViewPager viewPager;

    @Override
    public void onStart() {
        super.onStart();
        GaUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        super.onStop();
        GaUtils.trackStopActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // false only refreshes the number, without the earned animation.
        updateHintsCount(false);
        DialogUtils.displayMessages(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_question_pager);
        // The extras come from BaseLevelActivity; level must be set before createAdapter reads it.
        final Bundle extras = getIntent().getExtras();
        levelId = extras.getInt("levelId");
        level = getLevel();
        final int questionId = extras.getInt("questionId");
        viewPager = (ViewPager) findViewById(R.id.question_pager);
        viewPager.setAdapter(createAdapter());
        // The page is set before the listener is attached, so the first title is set by hand below
        // rather than through onPageSelected.
        viewPager.setCurrentItem(questionId);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                updateQuestionTitle(getQuestion(position));
            }
        });
        updateQuestionTitle(getQuestion(questionId));
        // The help screen opens by itself on the first pager visit; the flag is cleared before it
        // starts, so it opens only once.
        if (GameState.isNeedToShowHelp()) {
            GameState.setNeedToShowHelp(false);
            startActivity(new Intent(this, QuestionPageHelpActivity.class));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareMethod.onActivityResult(requestCode, resultCode, data);
    }

    protected QuizQuestion getQuestion(final int questionId) {
        return GameState.getQuestion(levelId, questionId);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    protected abstract BaseQuestionStatePagerAdapter createAdapter();

    protected abstract Class<? extends BaseEndGameActivity> getEndGameActivityClass();

    public void updateQuestionTitle(final QuizQuestion question) {
        final TextView header = (TextView) findViewById(R.id.header_text);
        final String levelName = Utils.getLevelName(this, level,
                level.getGameMode().isExpert() ? R.string.level_expert_name : R.string.level_name);
        // Question ids start at zero, so id 0 of a 10-question level shows as 1 of 10; the
        // completed title is chosen per question.
        header.setText(getString(question.isCompleted() ? R.string.question_title_completed : R.string.question_title,
                levelName, question.getId() + 1, level.getQuestionsCount()));
    }

    public void updateHintsCount(final boolean earned) {
        final TextView hintsCount = (TextView) findViewById(R.id.hints_count);
        hintsCount.setText(getString(R.string.hints_count, GameState.getHintsAvailable()));
        // The count text updates either way; the animation plays only when earned is true.
        if (earned) {
            hintsCount.startAnimation(Animations.hintEarnedAnimation(hintsCount));
        }
    }

    /**
     * Moves to the next unanswered question of the level after questionId, wrapping around. With
     * none left the screen closes, opening the end game first when the whole game is completed.
     */
    public void changeQuestion(final int questionId) {
        final int count = level.getQuestionsCount();
        // Starting at i = 1 skips the current question, and the modulo wraps around: with count 5
        // and questionId 3 it checks 4, 0, 1, 2 in that order. A one-question level checks
        // nothing.
        for (int i = 1; i < count; i++) {
            final int next = (questionId + i) % count;
            if (!getQuestion(next).isCompleted()) {
                viewPager.setCurrentItem(next);
                return;
            }
        }
        // Reaching here means every question of the level is answered; the end screen opens only
        // if the whole game of this mode is done, and the pager closes either way.
        final boolean gameCompleted = level.getGameMode().isExpert() ? GameState.isExpertCompleted() : GameState.isCompleted();
        if (gameCompleted) {
            startActivity(new Intent(this, getEndGameActivityClass()));
        }
        finish();
    }

    protected void onAnswerComplete(final int questionId) {
        // Only the cloud copy is written here, and only while signed in.
        if (GameState.isSignedIn()) {
            SavedGamesUtils.saveGame(gameHelper);
        }
    }

    /**
     * Called once the level's last question is answered.
     */
    protected void onLevelComplete() {
    }

    public void doBackButton(final View view) {
        Sounds.playButton();
        finish();
    }

    public void doShare(final View view) {
        Sounds.playButton();
        // The dialog items are the share methods in enum order, so the clicked index picks its
        // method directly.
        final ShareMethod[] methods = ShareMethod.values();
        final String[] titles = new String[methods.length];
        for (int i = 0; i < methods.length; i++) {
            titles[i] = methods[i].title(this);
        }
        // The question is fixed when the dialog opens, so the share uses it even if the page
        // changes before a choice.
        final QuizQuestion question = getQuestion(viewPager.getCurrentItem());
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.share_via_text);
        alertbox.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                methods[which].doShare(BaseQuestionPagerActivity.this, question, true);
            }
        });
        alertbox.show();
        Sounds.playShowPopup();
    }

    public void doHelp(final View view) {
        Sounds.playButton();
        startActivity(new Intent(this, QuestionPageHelpActivity.class));
    }
}
