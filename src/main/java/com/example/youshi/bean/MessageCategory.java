/*
 * Category id and name that can travel in a Parcel, for example as an Intent extra.
 */
package com.example.youshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message (post) category.
 */
public class MessageCategory implements Parcelable {
	public int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel, which reads the int first and then the
		// string; swapping either side misreads the data.
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<MessageCategory> CREATOR = new Parcelable.Creator<MessageCategory>() {
		@Override
		public MessageCategory createFromParcel(Parcel source) {
			MessageCategory local = new MessageCategory();
			local.id = source.readInt();
			local.name = source.readString();
			return local;
		}

		@Override
		public MessageCategory[] newArray(int size) {
			return new MessageCategory[size];
		}
	};
}
