/*
 * Adapts a gmsclient.FailureListener to BaseClient.FailedCallback, forwarding each connection
 * failure status unchanged.
 */
package ixtetec;

final class ConnectionFailedForwarder
    implements BaseClient.FailedCallback
{

    final gmsclient.FailureListener listener;

    ConnectionFailedForwarder(gmsclient.FailureListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onConnectionFailed(gmscommon.ConnectionStatus connectionresult)
    {
        listener.onConnectionFailed(connectionresult);
    }
}
