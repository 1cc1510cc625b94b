/*
 * Holds a session's fields as public finals and writes them to a Parcel in ParcelWriter's tagged
 * format, as fields 1 to 9 in declaration order; reading them back is left to SessionInfoCreator.
 */
package ixtetec;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelWriter;

/**
 * A session's record, written as tagged fields 1 to 9 in the order SessionInfoCreator reads them.
 */
public final class SessionInfo extends parcelio.ParcelableBase {
    public static final Parcelable.Creator<SessionInfo> CREATOR = new SessionInfoCreator();

    public final int version;
    public final int state;
    public final int flags;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final String name;
    public final String description;
    public final int type;
    /** -1 when the parcel does not carry it. */
    public final int ownerId;

    public SessionInfo(int version, int state, int flags, long startTimeMillis, long endTimeMillis,
                       String name, String description, int type, int ownerId) {
        this.version = version;
        this.state = state;
        this.flags = flags;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.name = name;
        this.description = description;
        this.type = type;
        this.ownerId = ownerId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int f) {
        // Each fixed-size field costs a header int plus its value: an int field takes 8 bytes and
        // a long 12, so the seven number fields fill 64 bytes of the body before the strings.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeInt(parcel, 2, state);
        ParcelWriter.writeInt(parcel, 3, flags);
        ParcelWriter.writeLong(parcel, 4, startTimeMillis);
        ParcelWriter.writeLong(parcel, 5, endTimeMillis);
        // With allowNull false, a null name or description is left out of the parcel, so the
        // reader sees no field 6 or 7.
        ParcelWriter.writeString(parcel, 6, name, false);
        ParcelWriter.writeString(parcel, 7, description, false);
        ParcelWriter.writeInt(parcel, 8, type);
        ParcelWriter.writeInt(parcel, 9, ownerId);
        ParcelWriter.endObject(parcel, start);
    }
}
