package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Google Play services' client: it only keeps whether it is connected.
public class GoogleApiClient {
    private final List<Object> apis;
    private boolean connected;

    private GoogleApiClient(List<Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        this.connected = true;
    }

    public void disconnect() {
        this.connected = false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public static class Builder {
        private final List<Object> apis = new ArrayList<>();

        public Builder(Context context) {
            context.getApplicationContext();
        }

        public Builder addApi(Object api) {
            this.apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this.apis);
        }
    }
}
