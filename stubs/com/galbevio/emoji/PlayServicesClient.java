// Stand-in for Play services GoogleApiClient as LocationFinder builds it: connect() connects at once
// (the stand-in APIs run over the platform) and tells the connected listener.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class PlayServicesClient {
    public interface ConnectedListener {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface FailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    final Context context;
    private ConnectedListener connectedListener;
    private boolean connected;

    private PlayServicesClient(Context context) {
        this.context = context;
    }

    public void connect() {
        connected = true;
        if (connectedListener != null) {
            connectedListener.onConnected(null);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final PlayServicesClient client;

        public Builder(Context context) {
            client = new PlayServicesClient(context);
        }

        public Builder addConnectedListener(ConnectedListener listener) {
            client.connectedListener = listener;
            return this;
        }

        public Builder addFailedListener(FailedListener listener) {
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public PlayServicesClient build() {
            return client;
        }
    }
}
