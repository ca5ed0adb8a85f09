/*
 * Extends Option with a position string and an availability flag for an option chosen on a cart
 * item. hashCode mixes the base hash with the position. compareTo orders by option id, which
 * CartChoice and LocalShoppingCartProduct rely on when sorting. toJson emits the id and position
 * under "id" and "type", and the Parcel form appends position and flag after the base Option
 * fields.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.vendors.Option;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOption extends Option implements Parcelable, Comparable {

  @SerializedName("position") public final String position;
  @SerializedName("is_available") public final boolean available;

  @Override public int compareTo(@NonNull Object o) {
    CartOption cartOption = (CartOption) o;
    return compareIds(cartOption);
  }

  public CartOption(Option option, String position_) {
    super(option.optionId, option.name, option.description, option.price, option.priceBeforeDiscount);
    this.position = position_;
    // Options built from a plain Option are always marked available.
    this.available = true;
  }

  public CartOption(Parcel source) {
    super(source);
    position = source.readString();
    // Only the byte 1 reads as true; writeToParcel writes 1 or 0.
    available = source.readByte() == 1;
  }

  @Override public int hashCode() {
    // Including position makes the same option at different positions hash differently; a null
    // position throws here, so every instance needs one.
    String str = super.hashCode() + "_" + position.hashCode();
    return str.hashCode();
  }

  @Override public boolean equals(Object o) {
    if (o instanceof CartOption) {
      return this.hashCode() == o.hashCode();
    } else {
      return super.equals(o);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(position);
    dest.writeByte((byte) (available ? 1 : 0));
  }

  public static final Creator<CartOption> CREATOR = new Creator<CartOption>() {
    @Override public CartOption createFromParcel(Parcel source) {
      return new CartOption(source);
    }

    @Override public CartOption[] newArray(int size) {
      return new CartOption[size];
    }
  };

  public int compareIds(@NonNull CartOption another) {
    // Ascending by option id, so id 3 sorts before id 7.
    return Integer.valueOf(this.optionId).compareTo(another.optionId);
  }

  public JSONObject toJson() {

    JSONObject obj = new JSONObject();
    try {
      obj.put("id", optionId);
      obj.put("type", position);
    } catch (JSONException e) {
    }
    return obj;
  }
}
