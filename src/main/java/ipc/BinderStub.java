package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for local Binder objects that receive transactions.
 * The object attaches itself under the given interface descriptor and
 * hands incoming calls to {@link #dispatchTransaction}.
 *
 * @see Binder
 * @see BinderProxy
 */
public abstract class BinderStub extends Binder implements IInterface {

    /**
     * @param descriptor the interface descriptor
     */
    protected BinderStub(String descriptor) {
        // Registering under the descriptor lets queryLocalInterface hand back this object in the
        // same process instead of a proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xFFFFFF are system transactions (DUMP, SHELL_COMMAND, etc.);
        // those not handled by Binder still reach the subclass
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // This throws when the leading token differs from this stub's descriptor, so a
            // mismatched request never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder did not handle arrive here without an interface check, so
        // subclasses must not assume a token for them.
        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * Subclass dispatch hook. Handle the specific transaction codes,
     * reading arguments from {@code data} and writing any return values
     * to {@code reply}.
     *
     * @param code the transaction code
     * @param data the input Parcel; for codes up to 0xFFFFFF the interface token has been checked
     * @param reply the output Parcel
     * @param flags transaction flags ({@link IBinder#FLAG_ONEWAY})
     * @return {@code true} if the code was handled
     */
    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
