package parcelio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as tagged fields. The object starts with a header (OBJECT_ID and the byte size
 * of its body); each field with a header int holding its id in the low 16 bits and its byte size in
 * the high 16 bits, or LONG_SIZE there and the size in the int that follows.
 */
public final class ParcelWriter {
    public static final int OBJECT_ID = 0x4F42;
    public static final int LONG_SIZE = 0xFFFF;

    private ParcelWriter() {
    }

    /** Writes the object header; returns the position that endObject needs. */
    public static int beginObject(Parcel parcel) {
        return beginField(parcel, OBJECT_ID);
    }

    public static void endObject(Parcel parcel, int start) {
        endField(parcel, start);
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt((size << 16) | id);
    }

    /** Writes a header whose size is filled in by endField; returns where the body starts. */
    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt((LONG_SIZE << 16) | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    /** A null value is written as an empty field when allowed, else left out. */
    private static void writeNull(Parcel parcel, int id, boolean allowNull) {
        if (allowNull) {
            writeHeader(parcel, id, 0);
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean allowNull) {
        if (value == null) {
            writeNull(parcel, id, allowNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        endField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean allowNull) {
        if (value == null) {
            writeNull(parcel, id, allowNull);
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        endField(parcel, start);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder value, boolean allowNull) {
        if (value == null) {
            writeNull(parcel, id, allowNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStrongBinder(value);
        endField(parcel, start);
    }
}
