/*
 * Lists the game's levels and opens the level page for the tapped one. onCreate copies the levels
 * once from getGameLevels, which subclasses can override. Each onResume builds a new adapter over
 * that same list, so rows reflect progress made inside a level, and restores the scroll offset
 * saved when the row was tapped. Subclasses supply the level activity class.
 */
package com.velrizo.timeglass.quizbase;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.LevelsListAdapter;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.AdUtils;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Page to display list of levels
 */
public abstract class BaseLevelsListActivity extends ListActivity {
    /**
     * A snapshot taken in onCreate. Click positions index into it, so every adapter must be built
     * on this same list.
     */
    private ArrayList<QuizLevel> levels;
    /**
     * Index of the first visible row and its pixel offset from the top of the list. Both are saved
     * on each click and reapplied in onResume, and both start at 0, so the first resume shows the
     * top of the list.
     */
    private int scrollPosition = 0;
    private int topScroll = 0;

    private AdView adView;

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
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Building a new adapter on every resume rebinds each row to the current level state.
        final ListAdapter adapter = new LevelsListAdapter(this, R.layout.item_level, levels);
        setListAdapter(adapter);
        final ListView levelsListView = (ListView) findViewById(android.R.id.list);
        // refresh view, remain on same scrolled position as before
        levelsListView.setSelectionFromTop(scrollPosition, topScroll);
        levelsListView.setSoundEffectsEnabled(false);
        DialogUtils.displayMessages(this);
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
        setContentView(R.layout.activity_levels_list);
        levels = new ArrayList<QuizLevel>(getGameLevels());
        final ListAdapter adapter = new LevelsListAdapter(this, R.layout.item_level, levels);
        setListAdapter(adapter);
        final TextView header = (TextView) findViewById(R.id.header_text);
        header.setText(R.string.select_level);
        // load the ads
        adView = AdUtils.loadAds(this);
    }

    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getCurrentGameLevels();
    }

    private int getGameLevelId(int position) {
        return levels.get(position).getId();
    }

    @Override
    protected void onListItemClick(final ListView list, final View view, final int position, final long id) {
        // launch the new level activity and pass level uid
        final Intent levelIntent = new Intent(this, getLevelActivityClass());
        Bundle bundle = new Bundle();
        // Sends the level's own id rather than the row position, and the level page resolves that
        // id through GameState.
        bundle.putInt("levelId", getGameLevelId(position));
        levelIntent.putExtras(bundle);

        scrollPosition = list.getFirstVisiblePosition();
        final View v = list.getChildAt(0);
        // The first visible child's top is zero or negative when the row is partly scrolled off.
        // With no children the offset falls back to 0. For example, first row 4 with top -30
        // restores row 4 shifted up by 30 pixels.
        topScroll = (v == null ? 0 : v.getTop());

        Sounds.playButton();
        startActivity(levelIntent);
    }

    public void doBackButton(final View view) {
        Sounds.playButton();
        finish();
    }

    protected abstract Class<? extends BaseLevelActivity> getLevelActivityClass();
}
