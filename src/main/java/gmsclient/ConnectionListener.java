package gmsclient;

import android.os.Bundle;

/**
 * Told when a client connects or its connection is suspended.
 */
public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
