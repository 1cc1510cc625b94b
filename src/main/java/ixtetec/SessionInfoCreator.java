package ixtetec;

import android.os.Parcel;

/**
 * Reads SessionInfo from a field-tagged parcel. Each field carries its own id, so order does not
 * matter and unknown ids are skipped.
 */
public final class SessionInfoCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int k = parcelio.ParcelReader.validateHeader(parcel);
        long l1 = 0L;
        long l2 = 0L;
        java.lang.String s = null;
        java.lang.String s1 = null;
        int l = 0;
        int i2 = 0;
        int j = 0;
        int i = 0;
        // Field 9 defaults to -1 when it is absent. Every other missing field stays 0 or null.
        int j1 = -1;
        do
        {
            // k is the end offset from validateHeader, and fields are read only until that
            // position.
            if(parcel.dataPosition() < k)
            {
                int j2 = parcelio.ParcelReader.readFieldHeader(parcel);
                switch(parcelio.ParcelReader.getFieldId(j2))
                {
                case 1: // '\001'
                    i2 = parcelio.ParcelReader.readInt(parcel, j2);
                    break;

                case 2: // '\002'
                    j = parcelio.ParcelReader.readInt(parcel, j2);
                    break;

                case 3: // '\003'
                    l = parcelio.ParcelReader.readInt(parcel, j2);
                    break;

                case 4: // '\004'
                    l1 = parcelio.ParcelReader.readLong(parcel, j2);
                    break;

                case 5: // '\005'
                    l2 = parcelio.ParcelReader.readLong(parcel, j2);
                    break;

                case 6: // '\006'
                    s = parcelio.ParcelReader.readString(parcel, j2);
                    break;

                case 7: // '\007'
                    s1 = parcelio.ParcelReader.readString(parcel, j2);
                    break;

                case 8: // '\b'
                    i = parcelio.ParcelReader.readInt(parcel, j2);
                    break;

                case 9: // '\t'
                    j1 = parcelio.ParcelReader.readInt(parcel, j2);
                    break;

                default:
                    parcelio.ParcelReader.skipField(parcel, j2);
                    break;
                }
            } else
            {
                parcelio.ParcelReader.ensureAtEnd(parcel, k);
                // The arguments follow field ids 1 through 9 in order. Any reordering must match
                // the SessionInfo constructor.
                return new SessionInfo(i2, j, l, l1, l2, s, s1, i, j1);
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SessionInfo[i];
    }
}
