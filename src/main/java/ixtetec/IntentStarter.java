/*
 * ActivityStarter that, when executed, starts the stored intent for a result with request code 2
 * on the host; with a null intent execute does nothing.
 */
package ixtetec;

import android.content.Intent;

final class IntentStarter extends ActivityStarter
{
    final gmsclient.ActivityHost activity;

    final Intent intent;

    IntentStarter(Intent intentParam, gmsclient.ActivityHost activityParam, int i)
    { 
        super();        
        intent = intentParam;
        activity = activityParam;
    }

    @Override
    public final void execute()
    {
        if(intent != null)
            activity.startActivityForResult(intent, 2);
    }
}
