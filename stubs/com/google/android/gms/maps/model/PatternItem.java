/*
 * Stand-in for Google Maps' PatternItem (play-services-maps): one dash, dot or gap of a stroke
 * pattern, sent across a binder by the app.maps.model delegates. It carries nothing here.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatternItem implements Parcelable {
	public static final Parcelable.Creator<PatternItem> CREATOR = new Parcelable.Creator<PatternItem>() {
		@Override
		public PatternItem createFromParcel(Parcel in) {
			return new PatternItem();
		}

		@Override
		public PatternItem[] newArray(int size) {
			return new PatternItem[size];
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
