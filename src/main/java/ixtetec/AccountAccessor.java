package ixtetec;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder interface that gives access to the signed-in account.
 */
public interface AccountAccessor extends IInterface {
    String DESCRIPTOR = "ixtetec.AccountAccessor";

    abstract class Stub extends ipc.BinderStub implements AccountAccessor {

        protected Stub() {
            super(DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy on it. */
        public static AccountAccessor fromBinder(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AccountAccessor) {
                return (AccountAccessor) local;
            }
            return new Proxy(binder);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            return false;
        }

        static final class Proxy extends ipc.BinderProxy implements AccountAccessor {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
