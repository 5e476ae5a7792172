/*
 * Static helpers that fix how values are laid out in a parcel, so the writing side and the reading
 * side agree. A boolean travels as an int. A nullable parcelable gets a leading int marker before
 * its data. An interface travels as its binder.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reading and writing shared by the binder proxies and stubs: booleans as ints, nullable
 * parcelables behind a presence marker, interfaces as their binders.
 */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, so a peer that writes 2 still yields true.
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * Reads the presence marker, then the value; a marker of 0 gives null.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The marker must be read first, before any of the value, or the creator would start
        // reading at the wrong position.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    /**
     * Writes a presence marker (0 for null), then the value.
     */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    /**
     * As writeParcelable, for a value written as the result of a call.
     */
    public static void writeParcelableReply(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells the value it is being written as a call's
            // result, which some parcelables use to release resources after writing.
            value.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface becomes a null binder rather than an error.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
