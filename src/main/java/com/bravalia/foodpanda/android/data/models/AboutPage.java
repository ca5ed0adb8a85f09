/*
 * Holds a content page record (id, code, name and content) read by Gson from its @SerializedName
 * keys, and passes it between Android components as a Parcelable whose constructor and
 * writeToParcel share one field order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AboutPage implements Parcelable {
	@SerializedName("id")
	private int id;

	public String getName() {
		return name;
	}

	@SerializedName("code")
	private String code;
	@SerializedName("name")
	private String name;
	@SerializedName("content")
	private String content;

	public String getContent() {
		return content;
	}

	public String getCode() {
		return code;
	}

	public static final Creator<AboutPage> CREATOR = new Creator<AboutPage>() {
		@Override
		public AboutPage createFromParcel(Parcel source) {
			return new AboutPage(source);
		}

		@Override
		public AboutPage[] newArray(int size) {
			return new AboutPage[size];
		}
	};


	/**
	 * Reads fields in exactly the order writeToParcel writes them: the int id, then code, name and
	 * content. Changing one side without the other misaligns every later field.
	 */
	public AboutPage(Parcel source) {
		this.id = source.readInt();
		this.code = source.readString();
		this.name = source.readString();
		this.content = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.content);
	}
}
