package gmscommon;

import android.content.Context;

/**
 * Tells whether the service is available at a required version: 0 when it is, else an error code.
 */
public interface ApiAvailability {
    int checkAvailability(Context context, int requiredVersion);
}
