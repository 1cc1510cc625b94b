/*
 * Base for callback tasks that carry a status code and extras. onResult turns the status into a
 * client state and an optional failure. Subclasses supply isSuccess and onFailure.
 */
package ixtetec;

import android.app.PendingIntent;
import android.os.Bundle;

abstract class StatusCallbackTask extends CallbackTask
{
    final BaseClient client;
    public final int statusCode;
    public final Bundle extras;

    protected StatusCallbackTask(BaseClient baseClient, int statusCode, Bundle extras)
    {
        super(baseClient, Boolean.TRUE);
        client = baseClient;
        this.statusCode = statusCode;
        this.extras = extras;
    }

    @Override
    protected final void onResult(Object result)
    {
        // Status 0 with isSuccess() true ends here; status 0 with isSuccess() false sets the
        // client to state 1 and reports a failure with code 8.
        if(statusCode == 0)
        {
            if(isSuccess())
                return;
            BaseClient.setState(client, 1, null);
            onFailure(new gmscommon.ConnectionStatus(8, null));
            return;
        } else
        {
            // Any nonzero status sets the client to state 1 and reports a failure with that same
            // code, carrying the PendingIntent found under "pendingIntent" in extras, or null when
            // extras is null.
            BaseClient.setState(client, 1, null);
            PendingIntent pendingIntent = null;
            if(extras != null)
                pendingIntent = (PendingIntent)extras.getParcelable("pendingIntent");
            onFailure(new gmscommon.ConnectionStatus(statusCode, pendingIntent));
            return;
        }
    }

    @Override
    protected final void onFinish()
    {
    }

    protected abstract boolean isSuccess();

    protected abstract void onFailure(gmscommon.ConnectionStatus status);
}
