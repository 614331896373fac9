// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot): one snapshot
// per name, kept in memory. open() hands out a copy of what was last committed, so only a committed
// write is seen by a later open(); a commit stamps the snapshot with the current time. A snapshot
// stays open until it is committed or discarded, and an open one cannot be opened again.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method ignores apiClient, so calls work even when it is not connected, while Play Games
 * needs a connected client for these calls.
 */
public class Snapshots {

    private static final int STATUS_OK = 0;
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    private static final int STATUS_SNAPSHOT_ALREADY_OPEN = 4001;

    private final Map<String, Snapshot> committed = new HashMap<String, Snapshot>();
    private final Map<String, Snapshot> opened = new HashMap<String, Snapshot>();

    /**
     * There is only one copy of each snapshot, so the conflict policy is never needed.
     */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName,
            boolean createIfMissing, int conflictPolicy) {
        if (opened.containsKey(fileName)) {
            return new PendingResult<OpenSnapshotResult>(
                    new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_ALREADY_OPEN), null));
        }
        Snapshot snapshot = committed.get(fileName);
        if (snapshot == null) {
            if (!createIfMissing) {
                return new PendingResult<OpenSnapshotResult>(
                        new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_NOT_FOUND), null));
            }
            snapshot = new Snapshot(new SnapshotMetadata(fileName, System.currentTimeMillis(), -1), new byte[0]);
            committed.put(fileName, snapshot);
        }
        final Snapshot copy = new Snapshot(snapshot.getMetadata(), snapshot.getSnapshotContents().bytes);
        opened.put(fileName, copy);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_OK), copy));
    }

    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient,
            Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        final SnapshotMetadata old = snapshot.getMetadata();
        if (!opened.remove(old.uniqueName, snapshot)) {
            throw new IllegalStateException("Snapshot already closed");
        }
        final long progressValue = metadataChange.progressValue != null
                ? metadataChange.progressValue : old.getProgressValue();
        final SnapshotMetadata metadata = new SnapshotMetadata(old.uniqueName, System.currentTimeMillis(), progressValue);
        committed.put(old.uniqueName, new Snapshot(metadata, snapshot.getSnapshotContents().bytes));
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(new Status(STATUS_OK)));
    }

    public synchronized void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
        opened.remove(snapshot.getMetadata().uniqueName, snapshot);
    }

    public synchronized PendingResult<DeleteSnapshotResult> delete(GoogleApiClient apiClient, SnapshotMetadata metadata) {
        final boolean deleted = committed.remove(metadata.uniqueName) != null;
        return new PendingResult<DeleteSnapshotResult>(
                new DeleteSnapshotResult(new Status(deleted ? STATUS_OK : STATUS_SNAPSHOT_NOT_FOUND)));
    }

    public static class OpenSnapshotResult implements Result {
        private final Status status;
        private final Snapshot snapshot;

        private OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    public static class CommitSnapshotResult implements Result {
        private final Status status;

        private CommitSnapshotResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public static class DeleteSnapshotResult implements Result {
        private final Status status;

        private DeleteSnapshotResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
