// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot): the bytes of
// one opened snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

    byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    public void writeBytes(byte[] content) {
        bytes = content.clone();
    }
}
