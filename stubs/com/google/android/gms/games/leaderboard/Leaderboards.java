// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard): keeps every
// score submitted, per leaderboard id, oldest first.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every submitted score is kept here, while Play Games keeps only the player's best score on each
 * leaderboard.
 */
public class Leaderboards {

    private final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        List<Long> scores = submittedScores.get(leaderboardId);
        if (scores == null) {
            scores = new ArrayList<Long>();
            submittedScores.put(leaderboardId, scores);
        }
        scores.add(score);
    }

    public Map<String, List<Long>> getSubmittedScores() {
        return submittedScores;
    }
}
