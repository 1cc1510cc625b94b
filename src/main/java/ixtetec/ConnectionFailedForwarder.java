package ixtetec;

/**
 * Passes BaseClient connection failures unchanged to the wrapped FailureListener.
 */
final class ConnectionFailedForwarder
    implements BaseClient.FailedCallback
{

    final gmsclient.FailureListener map;

    ConnectionFailedForwarder(gmsclient.FailureListener listener)
    {
        map = listener;
    }

    @Override
    public final void onConnectionFailed(gmscommon.ConnectionStatus connectionresult)
    {
        map.onConnectionFailed(connectionresult);
    }
}
