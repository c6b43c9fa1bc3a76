/*
 * Stand-in for Google Play services' GoogleApiClient (not served by any registry here). There is
 * no sign-in service: nobody is signed in until a test's own call to signIn(); until then connect()
 * fails with SIGN_IN_REQUIRED and a resolution, after it connect() connects.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

    private static boolean signedIn = false;

    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private boolean connected = false;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Signs a player in (true) or out (false); only tests call this. */
    public static void signIn(boolean in) {
        signedIn = in;
    }

    private GoogleApiClient(Builder builder) {
        connectionCallbacks = builder.connectionCallbacks;
        connectionFailedListener = builder.connectionFailedListener;
    }

    public void connect() {
        if (connected) {
            return;
        }
        if (signedIn) {
            connected = true;
            connectionCallbacks.onConnected(null);
        } else {
            connectionFailedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN)));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public static class Builder {
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListener = listener;
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
