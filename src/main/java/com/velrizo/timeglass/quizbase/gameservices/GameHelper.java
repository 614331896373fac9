/*
 * Owns one GoogleApiClient whose connection callbacks come back to this helper, which passes
 * sign-in results on to a listener. onStart connects automatically only when the stored
 * log-in-on-startup flag is set and fewer than MAX_AUTO_SIGN_IN_ATTEMPTS automatic tries have been
 * made since the last success. When a connection fails and the error has a resolution, the helper
 * starts that resolution for a result, so the hosting activity must forward onActivityResult here.
 * Achievement and score calls do nothing while disconnected.
 */
package com.velrizo.timeglass.quizbase.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;

/**
 * Connects one activity to Google Play games services and reports achievements and the score.
 * Async tasks (saved games) borrow the client with getApiClientForAsync and give it back with
 * finishedAsync; a stop meanwhile disconnects only when the last one is finished.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    /**
     * Request code for the resolution; onActivityResult ignores replies with any other code.
     */
    private static final int RC_RESOLVE = 9001;

    /**
     * Automatic sign-in tries since the last success, counted for the whole process.
     */
    private static int autoSignInAttempts = 0;

    private final GameHelperListener listener;
    private final GoogleApiClient apiClient;
    private Activity activity;

    /**
     * Count of clients lent out and not yet returned; it is read and changed together with
     * disconnectPending under this object's lock.
     */
    private int asyncTasks = 0;
    private boolean disconnectPending = false;

    public GameHelper(final Activity activity, final GameHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
        apiClient = new GoogleApiClient.Builder(activity, this, this).build();
    }

    public void onStart(final Activity activity) {
        this.activity = activity;
        // A restart cancels a disconnect that an earlier stop deferred, so a task that finishes
        // after the restart leaves the client connected.
        synchronized (this) {
            disconnectPending = false;
        }
        // The attempt counter only grows here and resets only in onConnected, so once the limit is
        // reached, automatic sign-in stays off for the process until a sign-in succeeds.
        if (GameState.isLogInOnStartup() && !apiClient.isConnected()
                && autoSignInAttempts < Constants.MAX_AUTO_SIGN_IN_ATTEMPTS) {
            autoSignInAttempts++;
            Logger.log("GameHelper: automatic sign in, attempt %d", autoSignInAttempts);
            apiClient.connect();
        }
    }

    public synchronized void onStop() {
        // Disconnecting now would pull the client out from under running tasks, so the disconnect
        // waits for finishedAsync.
        if (asyncTasks > 0) {
            disconnectPending = true;
        } else {
            apiClient.disconnect();
        }
    }

    public synchronized GoogleApiClient getApiClientForAsync() {
        asyncTasks++;
        return apiClient;
    }

    public synchronized void finishedAsync() {
        asyncTasks--;
        // Only the last return runs the deferred disconnect. For example, two tasks borrow the
        // client and then onStop runs: the first return leaves 1 and does nothing, and the second
        // leaves 0 and disconnects.
        if (asyncTasks == 0 && disconnectPending) {
            disconnectPending = false;
            apiClient.disconnect();
        }
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // When already connected, success is reported directly instead of connecting again.
        if (isSignedIn()) {
            listener.onSignInSucceeded();
        } else {
            apiClient.connect();
        }
    }

    public void signOut() {
        apiClient.disconnect();
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        autoSignInAttempts = 0;
        listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        Logger.log("GameHelper: connection failed, error %d", result.getErrorCode());
        if (result.hasResolution()) {
            try {
                // Uses the activity from the latest onStart, or from the constructor if no start
                // has happened yet.
                result.startResolutionForResult(activity, RC_RESOLVE);
            } catch (final IntentSender.SendIntentException e) {
                Logger.log("GameHelper: cannot start sign in resolution", e);
                listener.onSignInFailed();
            }
        } else {
            listener.onSignInFailed();
        }
    }

    public void onActivityResult(final int request, final int response, final Intent data) {
        if (request != RC_RESOLVE) {
            return;
        }
        // An OK reply retries the connection. Any other reply, such as a cancel, reports failure.
        if (response == Activity.RESULT_OK) {
            apiClient.connect();
        } else {
            listener.onSignInFailed();
        }
    }

    public void unlockAchievement(final int stringRes) {
        if (isSignedIn()) {
            final String id = activity.getString(stringRes);
            Games.Achievements.unlock(apiClient, id);
            GaUtils.trackEvent(EventName.ACHIEVEMENT, id);
        }
    }

    public void updateIncrementalAchievement(final int stringRes, final int steps) {
        // Steps of zero or less are skipped. setSteps sets the achievement's step count rather
        // than adding to it, so callers pass the running total.
        if (isSignedIn() && steps > 0) {
            final String id = activity.getString(stringRes);
            Games.Achievements.setSteps(apiClient, id, steps);
            GaUtils.trackEvent(EventName.ACHIEVEMENT, id);
        }
    }

    public void updateScore(final int score) {
        if (isSignedIn()) {
            // The leaderboard id comes from a string resource, the same way achievement ids do.
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), score);
        }
    }
}
