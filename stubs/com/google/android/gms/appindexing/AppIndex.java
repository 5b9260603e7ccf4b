// Stand-in for Google's app indexing: start and end are written to Logcat, and need a connected
// client.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    /**
     * A plain string here; the real AppIndex.API is an Api object passed to addApi.
     */
    public static final String API = "AppIndex.API";
    public static final Indexing AppIndexApi = new Indexing();

    public static class Indexing {
        public void start(GoogleApiClient client, Action action) {
            this.report(client, "start ", action);
        }

        public void end(GoogleApiClient client, Action action) {
            this.report(client, "end ", action);
        }

        private void report(GoogleApiClient client, String what, Action action) {
            if(!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }

            Log.i("AppIndex", what + action);
        }
    }
}
