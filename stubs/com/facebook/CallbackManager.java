package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Facebook's SDK: hands an activity result to the callback registered for its
// request code. No Facebook service is reachable, so a result is a cancel or an error.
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

        if(resultCode == Activity.RESULT_OK) {
            callback.onError(new FacebookException("Facebook is not available here"));
        }
        else {
            callback.onCancel();
        }

        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
