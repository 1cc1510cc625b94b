package ixtetec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Decodes transactions for the IGmsCallbacks descriptor and routes them to the GmsCallbacks
 * methods.
 */
public abstract class GmsCallbacksStub extends ipc.BinderStub implements GmsCallbacks
{

    public GmsCallbacksStub() 
    {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }
    
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j) {
        // Codes 1 to 3 are decoded. Any other code returns false and writes no reply.
        switch(i)
        {
        default:
            return false;

        case 1: // '\001'
            // The read order of int, strong binder, then typed Bundle must match the order the
            // caller wrote.
            int k = parcel.readInt();
            IBinder ibinder = parcel.readStrongBinder();
            Bundle bundle = (Bundle)binderio.ParcelHelper.readTyped(parcel, Bundle.CREATOR);
            binderio.ParcelHelper.checkConsumed(parcel);
            onBinderResult(k, ibinder, bundle);
            break;

        case 2: // '\002'
            int l = parcel.readInt();
            Bundle bundle1 = (Bundle)binderio.ParcelHelper.readTyped(parcel, Bundle.CREATOR);
            binderio.ParcelHelper.checkConsumed(parcel);
            onBundleResult(l, bundle1);
            break;

        case 3: // '\003'
            int i1= parcel.readInt();
            IBinder ibinder1 = parcel.readStrongBinder();
            ConnectionInfo info = (ConnectionInfo)binderio.ParcelHelper.readTyped(parcel, ConnectionInfo.CREATOR);
            binderio.ParcelHelper.checkConsumed(parcel);
            onBinderResultWithInfo(i1, ibinder1, info);
            break;
        }
        // Every handled code gets a no-exception reply header, written after the callback returns.
        parcel1.writeNoException();
        return true;
    }
}
