/*
 * Wraps a connection result's Bundle for a Parcel in ParcelWriter's tagged format. CREATOR reads
 * field 1 as the Bundle and skips any other field, and writeToParcel writes the same field inside
 * an object header.
 */
package ixtetec;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelReader;
import parcelio.ParcelWriter;

/**
 * Details sent with a connection result: its parameters (tagged field 1).
 */
public final class ConnectionInfo extends parcelio.ParcelableBase {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new Parcelable.Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateHeader(parcel);
            // Stays null when field 1 is missing, which is how writeToParcel encodes a null
            // params, since allowNull is false.
            Bundle params = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readFieldHeader(parcel);
                if (ParcelReader.getFieldId(header) == 1) {
                    params = ParcelReader.readParcelable(parcel, header, Bundle.CREATOR);
                } else {
                    ParcelReader.skipField(parcel, header);
                }
            }
            // Refuses an object whose last field ended past its declared size.
            ParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionInfo(params);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    /**
     * The Bundle reference is stored as given.
     */
    public final Bundle params;

    public ConnectionInfo(Bundle params) {
        this.params = params;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeParcelable(parcel, 1, params, flags, false);
        ParcelWriter.endObject(parcel, start);
    }
}
