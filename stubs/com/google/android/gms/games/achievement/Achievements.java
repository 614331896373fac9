// Stand-in for Google Play Games services (com.google.android.gms.games.achievement): keeps the
// unlocked achievement ids and the steps set per incremental achievement id.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {

    private final Set<String> unlocked = new HashSet<String>();
    private final Map<String, Integer> steps = new HashMap<String, Integer>();

    public void unlock(GoogleApiClient apiClient, String id) {
        unlocked.add(id);
    }

    /**
     * As the real service, steps never go down: the achievement gets at least numSteps.
     */
    public void setSteps(GoogleApiClient apiClient, String id, int numSteps) {
        final Integer current = steps.get(id);
        if (current == null || current < numSteps) {
            steps.put(id, numSteps);
        }
    }

    public Set<String> getUnlocked() {
        return unlocked;
    }

    public Map<String, Integer> getSteps() {
        return steps;
    }
}
