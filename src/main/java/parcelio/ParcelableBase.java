package parcelio;

import android.os.Parcelable;

/**
 * Base of the Parcelables written in the tagged-field format of ParcelWriter and ParcelReader.
 */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
