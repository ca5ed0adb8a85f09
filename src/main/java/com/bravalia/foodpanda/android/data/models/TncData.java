/*
 * Holds terms and conditions: a link object and a list of term strings. Gson reads them from JSON,
 * and Parcels carry them between components.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TncData implements Parcelable {

  @SerializedName("tAndCLink")
  public TncLink tncLink;

  @SerializedName("terms")
  public ArrayList<String> terms;

  protected TncData(Parcel in) {
    tncLink = in.readParcelable(TncLink.class.getClassLoader());
    // readArrayList pairs with writeList below. A null list written there reads back as null.
    terms = in.readArrayList(String.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(tncLink, 0);
    dest.writeList(terms);
  }

  public static final Parcelable.Creator<TncData> CREATOR = new Parcelable.Creator<TncData>() {
    @Override
    public TncData createFromParcel(Parcel source) {
      return new TncData(source);
    }

    @Override
    public TncData[] newArray(int size) {
      return new TncData[size];
    }
  };
}
