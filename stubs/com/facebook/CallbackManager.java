// Stand-in for Facebook's SDK: hands an activity result to the callback registered for its
// request code. No Facebook service is reachable, so every result is a cancel.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public void register(int requestCode, FacebookCallback callback) {
        this.callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = this.callbacks.get(requestCode);
        if(callback == null) {
            return false;
        }

        callback.onCancel();
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
