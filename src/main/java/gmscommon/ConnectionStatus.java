/*
 * Carries a connection result across a Parcel in ParcelWriter's tagged format. writeToParcel
 * writes an object header, then the code as field 1 and the resolution as field 2, and CREATOR
 * reads those fields back in any order. Unknown fields are skipped, so extra fields from a newer
 * writer do not break this reader. Equality and hashing compare both the code and the resolution.
 */
package gmscommon;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import parcelio.ParcelReader;
import parcelio.ParcelWriter;

/**
 * The outcome of a connection: a status code (0 for success) and, for some failures, the
 * PendingIntent that resolves them. Tagged fields 1 (code) and 2 (resolution).
 */
public final class ConnectionStatus extends parcelio.ParcelableBase {
    public static final Parcelable.Creator<ConnectionStatus> CREATOR = new Parcelable.Creator<ConnectionStatus>() {
        @Override
        public ConnectionStatus createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateHeader(parcel);
            // These defaults stand when a field is absent: a status written with a null resolution
            // has no field 2 and reads back with null.
            int code = 0;
            PendingIntent resolution = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readFieldHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        code = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        resolution = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                        break;
                    default:
                        ParcelReader.skipField(parcel, header);
                        break;
                }
            }
            // The loop must stop exactly at the object's end; a field that overran it is refused
            // here.
            ParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionStatus(code, resolution);
        }

        @Override
        public ConnectionStatus[] newArray(int size) {
            return new ConnectionStatus[size];
        }
    };

    private final int code;
    private final PendingIntent resolution;

    public ConnectionStatus(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionStatus)) {
            return false;
        }
        ConnectionStatus other = (ConnectionStatus) obj;
        return code == other.code && Objects.equals(resolution, other.resolution);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, resolution);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, code);
        // With allowNull false, a null resolution is left out entirely. Code 0 with no resolution
        // gives an 8-byte body: the header int 0x00040001, then the value.
        ParcelWriter.writeParcelable(parcel, 2, resolution, flags, false);
        ParcelWriter.endObject(parcel, start);
    }
}
