/*
 * Loads, saves and deletes one cloud save, named by SAVE_KEY, through the Play Games snapshot API,
 * each as an AsyncTask handed to executeTask. Every task checks that the client is connected and
 * makes blocking snapshot calls that retry on failure. It turns any exception into a false result
 * and then calls gameHelper.finishedAsync. The save is text of key=value entries, each ended by
 * '|': six game-wide counters from GameState, then a state and a solution entry per question, read
 * back into a SavedGame on load. Loading is skipped after one success until resetGameLoaded clears
 * the flag.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

public class SavedGamesUtils {

    /**
     * makeEntry("tries", 7) gives "tries=7|"; both separators go to StringUtils.split, which
     * treats each character of the separator string as a delimiter.
     */
    private static final String ENTRIES_SEPARATOR = "|";
    private static final String KV_SEPARATOR = "=";

    private static final String SAVE_KEY = "save";
    /**
     * Retries after the first attempt: open, commit and delete each try with retriesLeft 3, 2, 1
     * and 0, so four calls at most before SnapshotException.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Set only after a load applies a save; while it is true, loadGame returns at once without
     * queuing a task.
     */
    private static boolean gameLoaded = false;

    /**
     * One thread, so the snapshot tasks run one at a time in the order they were queued.
     */
    private static final Executor savedGamesExecutor = Executors.newSingleThreadExecutor();

    /**
     * Lets the next loadGame call fetch and apply the cloud save again.
     */
    public static void resetGameLoaded() {
        gameLoaded = false;
    }

    /**
     * Queues a background load unless an earlier one succeeded; the caller gets no result back,
     * only the finishedAsync callback and whatever applySavedGame changes.
     */
    public static void loadGame(final GameHelper gameHelper) {
        if (!gameLoaded) {
            final GoogleApiClient apiClient = getApiClient(gameHelper);

            Logger.log("SavedGameUtils: Trying to load game");
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    Boolean result = process();
                    // A failed or skipped load leaves the flag false, so a later loadGame call
                    // tries again.
                    if (result) gameLoaded = true;
                    // Reached on success and failure alike, because process turns every Exception
                    // into false.
                    gameHelper.finishedAsync();
                    return result;
                }

                private Boolean process() {
                    Boolean result;
                    try {
                        // A disconnected client gives false without calling the snapshot service.
                        if (apiClient.isConnected()) {
                            result = loadGame();
                        } else {
                            result = false;
                        }
                    } catch (Exception e) {
                        Logger.log("SavedGameUtils: Error loading game", e);
                        result = false;
                    }
                    return result;
                }

                private Boolean loadGame() throws IOException {
                    Boolean result;

                    // Opens with createIfMissing true; if every retry fails, SnapshotException
                    // propagates and process turns it into false.
                    Snapshots.OpenSnapshotResult openResult = openSnapshot(apiClient, true, MAX_RETRIES);
                    try {
                        long modTime = openResult.getSnapshot().getMetadata().getLastModifiedTimestamp();

                        // A save older than the last reset is stale and gets removed instead of applied
                        if (GameState.getLastGameReset() > modTime) {
                            // Example: a reset at 2000 and a save modified at 1500 land here; the
                            // save is deleted and the load counts as failed, so gameLoaded stays
                            // false.
                            Logger.log("SavedGameUtils: Old game, must try to delete game again!");
                            deleteSnapshot(apiClient, openResult.getSnapshot().getMetadata(), MAX_RETRIES);
                            result = false;
                        } else {
                            // The whole snapshot is read and parsed, and the resulting map is
                            // handed to GameState.applySavedGame.
                            SavedGame savedGame = readGameSave(openResult.getSnapshot().getSnapshotContents().readFully());
                            GameState.applySavedGame(savedGame);
                            Logger.log("SavedGameUtils: Game loaded!");
                            result = true;
                        }
                    } finally {
                        // Only read, never committed: closed so that later opens of the save succeed
                        Games.Snapshots.discardAndClose(apiClient, openResult.getSnapshot());
                    }
                    return result;
                }
            };
            executeTask(task);
        }
    }

    /**
     * Queues a write of the current GameState and is never skipped; the data is serialized on the
     * background thread when the task runs, not when this method is called.
     */
    public static void saveGame(final GameHelper gameHelper) {
        final GoogleApiClient apiClient = getApiClient(gameHelper);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean result = process();
                gameHelper.finishedAsync();
                return result;
            }

            private Boolean process() {
                Boolean result;
                try {
                    if (apiClient.isConnected()) {
                        result = saveGame();
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    Logger.log("SavedGameUtils: Error saving game", e);
                    result = false;
                }
                return result;
            }

            private Boolean saveGame() {
                // The opened snapshot is closed by commitAndClose inside commitSnapshot.
                Snapshots.OpenSnapshotResult openResult = openSnapshot(apiClient, true, MAX_RETRIES);
                Snapshot snapshot = openResult.getSnapshot();

                byte[] data = serializeGame();

                snapshot.getSnapshotContents().writeBytes(data);

                // Keeps the existing metadata and sets the progress value to the
                // completed-question count, the same number stored under totalCompletedQuestions.
                SnapshotMetadataChange metadata = new SnapshotMetadataChange.Builder()
                        .fromMetadata(snapshot.getMetadata())
                        .setProgressValue(GameState.getTotalCompletedQuestions())
                        .build();
                return commitSnapshot(apiClient, snapshot, metadata, MAX_RETRIES);
            }
        };
        executeTask(task);
    }

    /**
     * Queues removal of the cloud save; the save is opened first, creating it if absent, because
     * delete needs its metadata.
     */
    public static void deleteGameSave(final GameHelper gameHelper) {

        final GoogleApiClient apiClient = getApiClient(gameHelper);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean result = process();
                gameHelper.finishedAsync();
                return result;
            }

            private Boolean process() {
                Boolean result;
                try {
                    if (apiClient.isConnected()) {
                        result = deleteGame();
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    Logger.log("SavedGameUtils: Error deleting game", e);
                    result = false;
                }
                return result;
            }

            private boolean deleteGame() throws IOException {
                Snapshots.OpenSnapshotResult openResult = openSnapshot(apiClient, true, MAX_RETRIES);
                try {
                    return SavedGamesUtils.deleteSnapshot(apiClient, openResult.getSnapshot().getMetadata(), MAX_RETRIES);
                } finally {
                    // Closes the opened handle whether the delete succeeded or threw.
                    Games.Snapshots.discardAndClose(apiClient, openResult.getSnapshot());
                }
            }
        };
        executeTask(task);
    }

    /**
     * Blocks the calling thread on await; on a failed status it calls itself with retriesLeft - 1
     * and throws once a failure arrives with retriesLeft at 0.
     */
    private static Snapshots.OpenSnapshotResult openSnapshot(
            GoogleApiClient googleApiClient,
            boolean createIfMissing,
            int retriesLeft) {
        // 4 is the conflict resolution policy passed to the snapshot service
        Snapshots.OpenSnapshotResult openResult = Games.Snapshots.open(
                googleApiClient, SAVE_KEY, createIfMissing, 4).await();

        if (!openResult.getStatus().isSuccess()) {
            if (retriesLeft <= 0) {
                throw new SnapshotException("Cannot open snapshot", openResult.getStatus());
            }
            Logger.log("Open snapshot failed, retrying... " + openResult.getStatus());
            openResult = openSnapshot(googleApiClient, createIfMissing, retriesLeft - 1);
        }
        return openResult;
    }

    /**
     * Commits and closes in one call. On failure it reopens the save, with a full MAX_RETRIES open
     * attempts of its own, and writes a fresh serializeGame result. It then retries with
     * retriesLeft - 1, so the retry stores GameState as it is at that moment rather than the bytes
     * first written.
     */
    private static boolean commitSnapshot(
            GoogleApiClient googleApiClient,
            Snapshot snapshot,
            SnapshotMetadataChange metadata,
            int retriesLeft) {
        Snapshots.CommitSnapshotResult result = Games.Snapshots
                .commitAndClose(googleApiClient, snapshot, metadata).await();
        boolean success;

        if (!result.getStatus().isSuccess()) {
            if (retriesLeft <= 0) {
                throw new SnapshotException("Cannot commit snapshot", result.getStatus());
            }
            Logger.log("Commit snapshot failed, retrying... " + result.getStatus());
            // commitAndClose closed the snapshot, so the retry writes the game into a new open one
            Snapshot reopened = openSnapshot(googleApiClient, true, MAX_RETRIES).getSnapshot();
            reopened.getSnapshotContents().writeBytes(serializeGame());
            success = commitSnapshot(googleApiClient, reopened, metadata, retriesLeft - 1);
        } else {
            success = true;
            Logger.log("SavedGameUtils: Game saved!");
        }
        return success;
    }

    /**
     * Retries the same metadata with retriesLeft - 1; it returns true on success and never returns
     * false, since running out of retries throws SnapshotException.
     */
    private static boolean deleteSnapshot(
            GoogleApiClient googleApiClient,
            SnapshotMetadata snapshotMetadata,
            int retriesLeft) {
        Snapshots.DeleteSnapshotResult result = Games.Snapshots.delete(googleApiClient, snapshotMetadata).await();

        boolean success;

        if (!result.getStatus().isSuccess()) {
            if (retriesLeft <= 0) {
                throw new SnapshotException("Cannot delete snapshot", result.getStatus());
            }
            Logger.log("Delete snapshot failed, retrying... " + result.getStatus());
            success = deleteSnapshot(googleApiClient, snapshotMetadata, retriesLeft - 1);
        } else {
            success = true;
            Logger.log("SavedGameUtils: Game deleted!");
        }
        return success;
    }

    private static GoogleApiClient getApiClient(GameHelper gameHelper) {
        return gameHelper.getApiClientForAsync();
    }

    /**
     * StringUtils.split skips empty tokens, so the trailing '|' adds no entry; the LinkedHashMap
     * keeps file order, and a repeated key keeps its last value.
     */
    private static SavedGame readGameSave(byte[] bytes) {
        String serialized = new String(bytes);
        HashMap<String, String> map = new LinkedHashMap<>();
        String[] values = StringUtils.split(serialized, ENTRIES_SEPARATOR);
        for (String value : values) {
            if (StringUtils.isBlank(value)) {
                Logger.log("SavedGameUtils: Blank value???");
            } else {
                String[] kv = StringUtils.split(value, KV_SEPARATOR);
                map.put(kv[0], kv[1]);
            }
        }
        return new SavedGame(map);
    }

    /**
     * Six game-wide counters come first, then each question from getAllGameQuestions with its
     * state entry before its solution entry; readGameSave builds a key map, so it does not rely on
     * this order.
     */
    private static byte[] serializeGame() {
        StringBuilder sb = new StringBuilder();
        sb.append(makeEntry(SavedGame.TOTAL_COMPLETED_QUESTIONS, GameState.getTotalCompletedQuestions()))
                .append(makeEntry(SavedGame.TRIES, GameState.getTries()))
                .append(makeEntry(SavedGame.PERFECT_TRIES, GameState.getPerfectTries()))
                .append(makeEntry(SavedGame.HINTS_AVAILABLE, GameState.getHintsAvailable()))
                .append(makeEntry(SavedGame.HINTS_USED, GameState.getHintsUsed()))
                .append(makeEntry(SavedGame.HINTS_PROGRESS, GameState.getScoreProgressForNextHint()));

        for (QuizQuestion question : GameState.getAllGameQuestions()) {
            sb.append(makeQuestionEntry(question));
        }

        String serialized = sb.toString();
        Logger.log("SavedGameUtils: Serialized game: " + serialized);
        return serialized.getBytes();
    }

    /**
     * Keys come from each DTO's getQuestionKey, the same calls SavedGame.getStateDto and
     * getSolutionDto use to look the values up.
     */
    private static String makeQuestionEntry(QuizQuestion question) {

        return makeEntry(QuestionStateDto.getQuestionKey(question), new QuestionStateDto(question.getState()).encodeState())
                .concat(makeEntry(QuestionSolutionDto.getQuestionKey(question),
                        new QuestionSolutionDto(question.isCompleted(),
                                question.getState().isPerfect(),
                                question.getState().getScore()).encodeState()));
    }

    private static String makeEntry(String key, int value) {
        return makeEntry(key, String.valueOf(value));
    }

    private static String makeEntry(String key, String val) {
        return key + KV_SEPARATOR + val + ENTRIES_SEPARATOR;
    }

    /**
     * From Honeycomb on, tasks go to savedGamesExecutor, so load, save and delete never overlap;
     * older versions use the platform's default execute.
     */
    private static void executeTask(AsyncTask<Void, Void, Boolean> task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(savedGamesExecutor);
        } else {
            task.execute();
        }
    }
}
