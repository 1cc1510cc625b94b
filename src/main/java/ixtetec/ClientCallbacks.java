/*
 * Binder interface that returns a wrapped callback object and a version number; both calls may
 * throw RemoteException when they cross processes.
 */
package ixtetec;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientCallbacks extends IInterface
{
    gmswrapper.ObjectWrapper getCallbackBinder() throws RemoteException;
    int getVersion() throws RemoteException;

}
