// Stand-in for Google Play services (com.google.android.gms.common.api): the stand-in services
// answer at once, so a pending result already holds its result.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
