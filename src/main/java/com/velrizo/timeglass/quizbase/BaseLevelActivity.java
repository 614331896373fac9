/*
 * Shows one level's questions as a grid and opens the question pager for the tapped question.
 * onCreate reads the levelId extra, resolves the level through getLevel (which subclasses can
 * redirect) and binds the grid adapter. onResume resolves the level again to refresh the header,
 * and it redraws the grid so progress made in the pager shows on return. The ad view is resumed,
 * paused and destroyed with the activity, and subclasses supply the pager activity class.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.QuestionsGridAdapter;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.AdUtils;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Page to display list of questions in level
 */
public abstract class BaseLevelActivity extends Activity {
    public static final String RETURNING_FROM_QUESTION = "returningFromLevel";
    public static final int LEVEL_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Set in onCreate from the intent. getLevel and the click handler both read it, so it must be
     * set before either runs.
     */
    protected Integer levelId = null;
    protected GridView gridView = null;
    protected AdView adView;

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
        if (adView != null) {
            adView.resume();
        }
        final QuizLevel level = getLevel();
        setHeaderText(level);
        // Makes every visible cell rebind, so question states changed in the pager appear without
        // building a new adapter.
        gridView.invalidateViews();
        DialogUtils.displayMessages(this);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
        setContentView(R.layout.activity_level);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none. If the bundle exists but has no "levelId" key, getInt returns 0.
        levelId = getIntent().getExtras().getInt("levelId");
        final QuizLevel level = getLevel();
        Logger.log("starting level " + level);
        gridView = (GridView) findViewById(R.id.levels_grid);
        gridView.setAdapter(getGridAdapter(level));
        gridView.setSoundEffectsEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> gridView, final View view, final int position, final long id) {
                final Intent nextActivity = new Intent(BaseLevelActivity.this, getQuestionPagerActivityClass());
                Bundle bundle = new Bundle();
                bundle.putInt("levelId", levelId);
                // The grid position is sent as the question index, so the adapter must list
                // questions in the same order as level.getQuestions().
                bundle.putInt("questionId", position);
                nextActivity.putExtras(bundle);
                Sounds.playButton();
                // When the pager closes, this page is refreshed by onResume, which re-reads the
                // level.
                startActivityForResult(nextActivity, LEVEL_ACTIVITY_REQUEST_CODE);
            }
        });
        // load the ads
        adView = AdUtils.loadAds(this);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }


    protected BaseAdapter getGridAdapter(QuizLevel level) {
        return new QuestionsGridAdapter(getApplicationContext(), level.getQuestions());
    }

    public void doBackButton(final View view) {
        Sounds.playButton();
        finish();
    }

    /**
     * Shows "completed" for a finished level and a percentage otherwise, combined with the level
     * name through the level_header string.
     */
    protected void setHeaderText(final QuizLevel level) {
        TextView header = (TextView) findViewById(R.id.header_text);
        String completionText;
        if (level.isCompleted()) {
            completionText = getString(R.string.level_completed);
        } else {
            completionText = getCompletionPercentage(level);
        }
        header.setText(getString(R.string.level_header, Utils.getLevelName(this, level, null), completionText));
    }

    protected String getCompletionPercentage(final QuizLevel level) {
        // Multiplying before dividing keeps integer precision, and the result is truncated. For
        // example, 7 of 9 done gives 700 / 9 = 77, shown as "77%". A level with zero questions
        // throws ArithmeticException here.
        return (level.getTotalCompleted()) * 100 / level.getQuestionsCount() + "%";
    }

    protected abstract Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass();
}
