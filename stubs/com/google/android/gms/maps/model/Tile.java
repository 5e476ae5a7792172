/*
 * Stand-in for Google Maps' Tile (play-services-maps): one map tile image, sent across a
 * binder by the app.maps.model delegates. It carries nothing here.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tile implements Parcelable {
	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
		@Override
		public Tile createFromParcel(Parcel in) {
			return new Tile();
		}

		@Override
		public Tile[] newArray(int size) {
			return new Tile[size];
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
