// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

    final String uniqueName;
    private final long lastModifiedTimestamp;
    private final long progressValue;

    SnapshotMetadata(String uniqueName, long lastModifiedTimestamp, long progressValue) {
        this.uniqueName = uniqueName;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.progressValue = progressValue;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    /**
     * The progress value of the last commit, -1 before any.
     */
    public long getProgressValue() {
        return progressValue;
    }
}
