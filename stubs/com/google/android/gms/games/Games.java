// Stand-in for Google Play Games services (com.google.android.gms.games): the achievements, the
// leaderboard scores and the saved games (snapshots) of the player live in memory here, one set per
// process.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

    public static Achievements Achievements = new Achievements();
    public static Leaderboards Leaderboards = new Leaderboards();
    public static Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    /**
     * For tests: forgets every achievement, score and snapshot.
     */
    public static void reset() {
        Achievements = new Achievements();
        Leaderboards = new Leaderboards();
        Snapshots = new Snapshots();
    }
}
