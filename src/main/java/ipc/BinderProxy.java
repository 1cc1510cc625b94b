package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for client-side Binder proxies.
 *
 * <p>Holds the remote {@link IBinder} plus interface descriptor and
 * sends transactions through {@link #transactChecked} or
 * {@link #transactOneWay}.
 *
 * @see BinderStub
 */
public abstract class BinderProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Two-way (synchronous) transaction with exception propagation.
     * The reply Parcel is checked through {@code readException()},
     * which throws an exception reported by the remote side.
     * Both Parcels are recycled afterwards.
     */
    protected final void transactChecked(int code, Parcel data) throws RemoteException {
        // The caller hands over ownership of data: both Parcels are recycled in the finally block,
        // even when transact or readException throws, so data must not be used after this call.
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // This must follow transact, because it reads the status header that the remote side
            // wrote first into the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way (fire-and-forget) transaction, sent with the given transaction code.
     * No reply Parcel is allocated — data is recycled immediately.
     */
    protected final void transactOneWay(int code, Parcel data) {
        try {
            try {
                binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // data is recycled before any RemoteException is rethrown, so it is never left
                // unrecycled.
                data.recycle();
            }
        } catch (RemoteException e) {
            // rethrown without declaring the checked exception
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Obtain a new Parcel with the interface token already written.
     */
    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // BinderStub.onTransact checks this token with enforceInterface for codes up to 0xFFFFFF,
        // so every such request must start from this method.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception passes
        // through unchanged without a throws clause; the return type only lets callers write
        // "throw".
        throw (T) thrown;
    }
}
