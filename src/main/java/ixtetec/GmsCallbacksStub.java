/*
 * Binder stub registered under the IGmsCallbacks descriptor. It decodes transaction codes 1, 2 and
 * 3 from the incoming parcel and hands each to an abstract callback. Handled codes get an empty
 * reply, and unknown codes are reported as not handled.
 */
package ixtetec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public abstract class GmsCallbacksStub extends ipc.BinderStub implements GmsCallbacks
{

    public GmsCallbacksStub() 
    {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }
    
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch(code)
        {
        default:
            // Returns false without writing a reply, so codes other than 1 to 3 are not handled
            // here.
            return false;

        case 1:
            // Values are read in the exact order the sender wrote them: an int, a strong binder,
            // then a typed Bundle; checkConsumed then runs before the callback.
            int statusCode = data.readInt();
            IBinder binder = data.readStrongBinder();
            Bundle params = binderio.ParcelHelper.readTyped(data, Bundle.CREATOR);
            binderio.ParcelHelper.checkConsumed(data);
            onBinderResult(statusCode, binder, params);
            break;

        case 2:
            int resultCode = data.readInt();
            Bundle result = binderio.ParcelHelper.readTyped(data, Bundle.CREATOR);
            binderio.ParcelHelper.checkConsumed(data);
            onBundleResult(resultCode, result);
            break;

        case 3:
            int connectionCode = data.readInt();
            IBinder serviceBinder = data.readStrongBinder();
            ConnectionInfo info = binderio.ParcelHelper.readTyped(data, ConnectionInfo.CREATOR);
            binderio.ParcelHelper.checkConsumed(data);
            onBinderResultWithInfo(connectionCode, serviceBinder, info);
            break;
        }
        // Every handled code writes the no-exception header before returning true, so the caller
        // sees a normal reply.
        reply.writeNoException();
        return true;
    }
}
