/*
 * Unchecked error thrown when a snapshot open, commit or delete runs out of retries, carrying the
 * failing Status; getMessage appends the status text directly after the message.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.google.android.gms.common.api.Status;

public class SnapshotException extends RuntimeException {

    private final String message;
    private final Status status;

    public SnapshotException(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder(message);
        sb.append(status);
        return sb.toString();
    }
}
