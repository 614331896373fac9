/*
 * Launches the splash under Robolectric, builds the main menu from the intent the splash started,
 * then checks the button texts for a fresh game and the two outward links; the menu handlers are
 * called directly with a null view.
 */
package com.bririno.game.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher splash opens the main menu, whose buttons show the new game's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainMenuWithNewGameCounts() {
        // setup must make the splash start the menu and finish itself. The recorded intent is then
        // reused to build the menu.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        String play = ((Button) menu.findViewById(R.id.play_button)).getText().toString();
        // With nothing saved, the counts are 0 of 24 answers and 0 of 4 levels. Expert stays
        // hidden, and its disabled button asks for 2 more levels.
        assertEquals("Play\n0/24 answers, 0/4 levels", play);
        assertEquals(View.GONE, menu.findViewById(R.id.play_expert_button).getVisibility());
        Button locked = (Button) menu.findViewById(R.id.play_expert_button_disabled);
        assertEquals("Expert\nComplete 2 more levels to unlock", locked.getText().toString());

        // More games opens the publisher store link. The invite goes through AppInviteDialog,
        // whose show puts the app link in EXTRA_TEXT of an ACTION_SEND.
        menu.doGetMoreGames(null);
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(menu.getString(R.string.appstore_publisher_name), market.getDataString());

        menu.doFbInvite(null);
        Intent invite = shadowOf(menu).getNextStartedActivity();
        assertEquals(menu.getString(R.string.appstore_fb_invite_url), invite.getStringExtra(Intent.EXTRA_TEXT));
    }
}
