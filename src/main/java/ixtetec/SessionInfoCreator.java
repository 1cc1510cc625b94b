/*
 * Rebuilds a SessionInfo from a parcel. Starting from the end offset that validateHeader returns,
 * it reads field headers and stores fields 1 to 9 by id, skipping unknown ids. Once the position
 * reaches the end it calls ensureAtEnd and builds the object. The do-loop with its if/else behaves
 * as a plain while loop whose exit is the return.
 */
package ixtetec;

import android.os.Parcel;

public final class SessionInfoCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = parcelio.ParcelReader.validateHeader(parcel);
        long startTimeMillis = 0L;
        long endTimeMillis = 0L;
        String name = null;
        String description = null;
        int flags = 0;
        int version = 0;
        int state = 0;
        int type = 0;
        // Defaults to -1 rather than 0, so a parcel without field 9 yields ownerId -1 while the
        // other ints stay 0.
        int ownerId = -1;
        do
        {
            // Fields are read only until the end offset from validateHeader.
            if(parcel.dataPosition() < end)
            {
                int header = parcelio.ParcelReader.readFieldHeader(parcel);
                switch(parcelio.ParcelReader.getFieldId(header))
                {
                case 1:
                    version = parcelio.ParcelReader.readInt(parcel, header);
                    break;

                case 2:
                    state = parcelio.ParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    flags = parcelio.ParcelReader.readInt(parcel, header);
                    break;

                case 4:
                    startTimeMillis = parcelio.ParcelReader.readLong(parcel, header);
                    break;

                case 5:
                    endTimeMillis = parcelio.ParcelReader.readLong(parcel, header);
                    break;

                case 6:
                    name = parcelio.ParcelReader.readString(parcel, header);
                    break;

                case 7:
                    description = parcelio.ParcelReader.readString(parcel, header);
                    break;

                case 8:
                    type = parcelio.ParcelReader.readInt(parcel, header);
                    break;

                case 9:
                    ownerId = parcelio.ParcelReader.readInt(parcel, header);
                    break;

                default:
                    parcelio.ParcelReader.skipField(parcel, header);
                    break;
                }
            } else
            {
                parcelio.ParcelReader.ensureAtEnd(parcel, end);
                // Constructor arguments follow field ids 1 to 9 in order: version, state, flags,
                // start, end, name, description, type, owner.
                return new SessionInfo(version, state, flags, startTimeMillis, endTimeMillis, name, description, type, ownerId);
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SessionInfo[size];
    }
}
