/*
 * Stand-in for Google Maps' Cap (play-services-maps): the end shape of a polyline, sent across a
 * binder by the app.maps.model delegates. It carries nothing here.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cap implements Parcelable {
	public static final Parcelable.Creator<Cap> CREATOR = new Parcelable.Creator<Cap>() {
		@Override
		public Cap createFromParcel(Parcel in) {
			return new Cap();
		}

		@Override
		public Cap[] newArray(int size) {
			return new Cap[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
