/*
 * Pairs a URL with its label for a terms link. Gson parses both, and Parcels carry them as two
 * strings.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TncLink implements Parcelable {

  @SerializedName("url")
  public String url;

  @SerializedName("label")
  public String label;

  protected TncLink(Parcel in) {
    // url is read before label, the order writeToParcel uses. Swapping either side would swap the
    // two values.
    url = in.readString();
    label = in.readString();
  }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(url);
      dest.writeString(label);
  }

  public static final Parcelable.Creator<TncLink> CREATOR = new Parcelable.Creator<TncLink>() {
      @Override
      public TncLink createFromParcel(Parcel source) {
          return new TncLink(source);
      }

      @Override
      public TncLink[] newArray(int size) {
          return new TncLink[size];
      }
  };
}
