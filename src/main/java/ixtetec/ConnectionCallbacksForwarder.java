/*
 * Adapts a gmsclient.ConnectionListener to BaseClient.ConnectedCallback, passing each connected
 * event with its bundle and each suspension with its cause straight through.
 */
package ixtetec;

import android.os.Bundle;

final class ConnectionCallbacksForwarder
    implements BaseClient.ConnectedCallback
{

    final gmsclient.ConnectionListener listener;

    ConnectionCallbacksForwarder(gmsclient.ConnectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onConnected(Bundle bundle)
    {
        listener.onConnected(bundle);
    }

    @Override
    public final void onConnectionSuspended(int cause)
    {
        listener.onConnectionSuspended(cause);
    }
}
