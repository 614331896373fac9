// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot): the only
// metadata kept is the progress value.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    final Long progressValue;

    private SnapshotMetadataChange(Long progressValue) {
        this.progressValue = progressValue;
    }

    public static class Builder {
        private Long progressValue;

        public Builder fromMetadata(SnapshotMetadata metadata) {
            progressValue = metadata.getProgressValue();
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}
