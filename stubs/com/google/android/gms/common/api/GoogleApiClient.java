// Stand-in for Google Play services' client: it only keeps whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {
    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        // Connects at once; the real client connects asynchronously and reports through its
        // callbacks.
        this.connected = true;
        Log.i("GoogleApiClient", "connected for " + this.context.getPackageName());
    }

    public void disconnect() {
        this.connected = false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this.context);
        }
    }
}
