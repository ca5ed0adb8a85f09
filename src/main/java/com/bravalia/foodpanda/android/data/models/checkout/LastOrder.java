/*
 * Holds a summary of a past order: order id, item count, vendor name, status, a timestamp and a
 * label, set by the constructor and read through getters. It is Parcelable so it can cross Android
 * component boundaries. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

public class LastOrder implements Parcelable {


  private String orderId;
  private int count;
  private String vendorName;
  private String status;
  private long timestamp;
  private String label;

  /**
   * The quantity argument is stored as count; the parameter order differs from the Parcel field
   * order.
   */
  public LastOrder(String orderId, String vendorName, String status, int quantity, long timestamp, String label) {

    this.orderId = orderId;
    this.count = quantity;
    this.status = status;
    this.vendorName = vendorName;
    this.timestamp = timestamp;
    this.label = label;
  }

  /**
   * The read order orderId, count, vendorName, status, timestamp, label must stay identical to
   * writeToParcel.
   */
  public LastOrder(Parcel in) {
    orderId = in.readString();
    count = in.readInt();
    vendorName = in.readString();
    status = in.readString();
    timestamp = in.readLong();
    label = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(orderId);
    dest.writeInt(count);
    dest.writeString(vendorName);
    dest.writeString(status);
    dest.writeLong(timestamp);
    dest.writeString(label);
  }

  public static final Creator<LastOrder> CREATOR = new Creator<LastOrder>() {
    @Override public LastOrder createFromParcel(Parcel source) {
      return new LastOrder(source);
    }

    @Override public LastOrder[] newArray(int size) {
      return new LastOrder[size];
    }
  };

  public long getTimestamp() {
    return timestamp;
  }

  public String getVendorName() {
    return vendorName;
  }

  public String getStatus() {
    return status;
  }

  public int getCount() {
    return count;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getLabel() {
    return label;
  }
}
