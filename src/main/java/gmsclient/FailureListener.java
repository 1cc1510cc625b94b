package gmsclient;

import gmscommon.ConnectionStatus;

/**
 * Told when a client fails to connect.
 */
public interface FailureListener {
    void onConnectionFailed(ConnectionStatus status);
}
