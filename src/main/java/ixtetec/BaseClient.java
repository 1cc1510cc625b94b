package ixtetec;

import android.os.Bundle;

/**
 * A client of the service, with its connection state (1 is disconnected) and the service
 * interface it holds while connected.
 */
public class BaseClient {
    private int state = 1;
    private Object service;

    /** Told when the client connects or its connection is suspended. */
    public interface ConnectedCallback {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when the client fails to connect. */
    public interface FailedCallback {
        void onConnectionFailed(gmscommon.ConnectionStatus status);
    }

    static void setState(BaseClient client, int state, Object service) {
        synchronized (client) {
            client.state = state;
            client.service = service;
        }
    }

    public synchronized int getState() {
        return state;
    }
}
