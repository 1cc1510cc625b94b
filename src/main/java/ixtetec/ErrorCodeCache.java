/*
 * Caches availability error codes keyed by required version, with -1 marking a miss.
 * resolveErrorCode returns 0 when the client needs no check, the cached code on a hit, and
 * otherwise works out a code and stores it. clear empties the cache, so the next resolve
 * recomputes.
 */
package ixtetec;

import android.content.Context;
import android.util.SparseIntArray;

public final class ErrorCodeCache
{

    private final SparseIntArray errorCodes;
    private gmscommon.ApiAvailability availability;

    public ErrorCodeCache(gmscommon.ApiAvailability apiavailability)
    {
        errorCodes = new SparseIntArray();
        Checks.checkNotNull(apiavailability);
        availability = apiavailability;
    }

    public final int getErrorCode(Context context, int requiredVersion)
    {
        // A missing key yields -1, which resolveErrorCode treats as "not cached".
        return errorCodes.get(requiredVersion, -1);
    }

    public final int resolveErrorCode(Context context, gmsapi.ApiDefinition.ClientHandle client)
    {
        int errorCode = 0;
        Checks.checkNotNull(context);
        Checks.checkNotNull(client);
        if(!client.isCheckRequired())
            return 0;
        int requiredVersion = client.getRequiredVersion();
        errorCode = getErrorCode(context, requiredVersion);
        if(errorCode == -1)
        {
            // A higher cached version with code 0 means this one is fine too
            int cached = 0;
            int index = 0;
            while(true)
            {
                if(index >= errorCodes.size())
                {
                    cached = -1;
                    break;
                }
                int key = errorCodes.keyAt(index);
                if(key > requiredVersion && errorCodes.get(key) == 0)
                    break;
                index++;
            }
            if(cached == -1)
                errorCode = availability.checkAvailability(context, requiredVersion);
            else
                errorCode = cached;
            // Nonzero codes are stored as well, so a failure is not rechecked until clear() is
            // called.
            errorCodes.put(requiredVersion, errorCode);
        }
        return errorCode;
    }

    public final void clear()
    {
        errorCodes.clear();
    }
}
