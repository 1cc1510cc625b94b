/*
 * Parcelable result of an account lookup: an optional binder to an AccountAccessor, a
 * ConnectionStatus and two booleans. writeToParcel writes them as fields 1 to 5, and
 * ResolveAccountResponseCreator reads them back by the same numbers.
 */
package ixtetec;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveAccountResponse extends parcelio.ParcelableBase
{
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
    final IBinder binder;
    private final gmscommon.ConnectionStatus connectionResult;

    final int version;
    private final boolean useDefaultAccount;
    private final boolean fromServiceAccount;
    
    ResolveAccountResponse(int version, IBinder binder, gmscommon.ConnectionStatus status, boolean useDefaultAccount, boolean fromServiceAccount)
    {
        this.version = version;
        this.binder = binder;
        this.connectionResult = status;
        this.useDefaultAccount = useDefaultAccount;
        this.fromServiceAccount = fromServiceAccount;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(!(obj instanceof ResolveAccountResponse))
            return false;
        ResolveAccountResponse other = (ResolveAccountResponse)obj;
        // Only the connection status and the accessor are compared, so two responses that differ
        // only in version or in either boolean are equal.
        return connectionResult.equals(other.connectionResult) && Equality.equal(getAccountAccessor(), other.getAccountAccessor());
    }
    
    public final gmscommon.ConnectionStatus getConnectionResult(){
        return connectionResult;
    }
    
    public final AccountAccessor getAccountAccessor(){
        // A null binder gives a null accessor; otherwise each call wraps the binder again through
        // Stub.fromBinder.
        if(binder == null)
            return null;
        else
            return AccountAccessor.Stub.fromBinder(binder);
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int flags){
        int start = parcelio.ParcelWriter.beginObject(parcel);
        parcelio.ParcelWriter.writeInt(parcel, 1, this.version);
        parcelio.ParcelWriter.writeBinder(parcel, 2, binder, false);
        parcelio.ParcelWriter.writeParcelable(parcel, 3, connectionResult, flags, false);
        parcelio.ParcelWriter.writeBoolean(parcel, 4, useDefaultAccount);
        parcelio.ParcelWriter.writeBoolean(parcel, 5, fromServiceAccount);
        parcelio.ParcelWriter.endObject(parcel, start);
    }
    
}
