package ixtetec;

import android.os.Bundle;

/**
 * Adapts a gmsclient.ConnectionListener to BaseClient.ConnectedCallback, passing each call through
 * unchanged.
 */
final class ConnectionCallbacksForwarder
    implements BaseClient.ConnectedCallback
{

    final gmsclient.ConnectionListener data;

    ConnectionCallbacksForwarder(gmsclient.ConnectionListener listener)
    {
        data = listener;
    }

    @Override
    public final void onConnected(Bundle bundle)
    {
        data.onConnected(bundle);
    }

    @Override
    public final void onConnectionSuspended(int i)
    {
        data.onConnectionSuspended(i);
    }
}
