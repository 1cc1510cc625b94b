/*
 * Rebuilds a ResolveAccountResponse from a parcel by reading field headers up to the end offset
 * that validateHeader returns and dispatching on each field id. Fields that are absent keep their
 * defaults: version 0, null binder and status, and both booleans false.
 */
package ixtetec;

import android.os.IBinder;
import android.os.Parcel;

public final class ResolveAccountResponseCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = parcelio.ParcelReader.validateHeader(parcel);
        int version = 0;
        IBinder ibinder = null;
        gmscommon.ConnectionStatus status = null;
        boolean useDefaultAccount = false;
        boolean fromServiceAccount = false;
        while(parcel.dataPosition() < end) 
        {
            int header = parcelio.ParcelReader.readFieldHeader(parcel);
            
            switch(parcelio.ParcelReader.getFieldId(header))
            {
            case 1:
                version = parcelio.ParcelReader.readInt(parcel, header);
                break;

            case 2:
                ibinder = parcelio.ParcelReader.readBinder(parcel, header);
                break;

            case 3:
                status = parcelio.ParcelReader.readParcelable(parcel, header, gmscommon.ConnectionStatus.CREATOR);
                break;

            case 4:
                useDefaultAccount = parcelio.ParcelReader.readBoolean(parcel, header);
                break;

            case 5:
                fromServiceAccount = parcelio.ParcelReader.readBoolean(parcel, header);
                break;
            default:
                // Unknown field ids are skipped, so extra fields from a newer writer do not break
                // parsing.
                parcelio.ParcelReader.skipField(parcel, header);
                break;
            }
        }

        parcelio.ParcelReader.ensureAtEnd(parcel, end);
        return new ResolveAccountResponse(version, ibinder, status, useDefaultAccount, fromServiceAccount);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ResolveAccountResponse[size];
    }
}
