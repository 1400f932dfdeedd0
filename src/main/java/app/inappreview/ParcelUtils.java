package app.inappreview;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder call arguments the way AIDL's generated code lays them out.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /**
     * A nullable Parcelable: an int flag (0 for null), then the object itself.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag must come first, in the same order writeParcelable writes it.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            // A 1 marks a present object. The 0 passed to writeToParcel asks for no return-value
            // handling.
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * Fails a call whose parcel holds more than its arguments.
     */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail() is the number of bytes after the read position. Call this only once every
        // argument has been read.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
