package ixtetec;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the five tagged fields in any order. Absent fields leave version 0, binder and status
 * null, and both flags false.
 */
public final class ResolveAccountResponseCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = parcelio.ParcelReader.validateHeader(parcel);
        int j = 0;
        IBinder ibinder = null;
        gmscommon.ConnectionStatus status = null;
        boolean flag = false;
        boolean flag1 = false;
        // Unknown field ids are skipped, so parcels carrying extra fields still read.
        while(parcel.dataPosition() < i) 
        {
            int k = parcelio.ParcelReader.readFieldHeader(parcel);
            
            switch(parcelio.ParcelReader.getFieldId(k))
            {
            case 1: // '\001'
                j = parcelio.ParcelReader.readInt(parcel, k);
                break;

            case 2: // '\002'
                ibinder = parcelio.ParcelReader.readBinder(parcel, k);
                break;

            case 3: // '\003'
                status = (gmscommon.ConnectionStatus)parcelio.ParcelReader.readParcelable(parcel, k, gmscommon.ConnectionStatus.CREATOR);
                break;

            case 4: // '\004'
                flag = parcelio.ParcelReader.readBoolean(parcel, k);
                break;

            case 5: // '\005'
                flag1 = parcelio.ParcelReader.readBoolean(parcel, k);
                break;
            default:
                parcelio.ParcelReader.skipField(parcel, k);
                break;
            }
        }

        parcelio.ParcelReader.ensureAtEnd(parcel, i);
        return new ResolveAccountResponse(j, ibinder, status, flag, flag1);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ResolveAccountResponse[i];
    }
}
