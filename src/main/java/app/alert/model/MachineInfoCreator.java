/*
 * Lets Android recreate MachineInfo objects from a parcel through the Parcel constructor, and
 * allocate empty typed arrays.
 */
package app.alert.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MachineInfoCreator implements Parcelable.Creator<MachineInfo> {

	@Override
	public MachineInfo createFromParcel(Parcel source) {
		return new MachineInfo(source);
	}

	@Override
	public MachineInfo[] newArray(int size) {
		return new MachineInfo[size];
	}
}
