// Stand-in for the Facebook SDK (com.facebook): share results come back through onActivityResult.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
