/*
 * Extends BaseCartChoice with the CartOption entries picked in one choice group of a cart item.
 * Identity is derived from those options: hashCode joins the base hash with the sorted options'
 * text, and equals, compareTo and compareHashes all build on that hash, so selection order does
 * not matter. Instances can be copied with copy or clone, and in the Parcel form the base fields
 * come first and the option list last.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.bravalia.foodpanda.android.data.models.vendors.BaseCartChoice;

import java.util.ArrayList;
import java.util.Collections;

public class CartChoice extends BaseCartChoice implements Parcelable, Cloneable, Comparable {

  private ArrayList<CartOption> options = new ArrayList<>();

  @Override public Object clone() throws CloneNotSupportedException {
    return this.copy();
  }

  @Override public int compareTo(@NonNull Object o) {
    CartChoice cartChoice = (CartChoice) o;
    return compareHashes(cartChoice);
  }

  public CartChoice(Parcel in) {
    super(in);
    // Runs after super(in), because the base class reads its fields first, in the same order
    // writeToParcel writes them.
    options = in.readArrayList(CartOption.class.getClassLoader());
  }

  public CartChoice(BaseCartChoice cart) {
    // Options are not copied here; copy adds them afterwards.
    super(cart.type, cart.id, cart.name, cart.getQuantityMaximum(), cart.getQuantityMinimum());
    this.quantity = cart.getQuantity();
  }

  public ArrayList<CartOption> getOptions() {
    // Returns a new empty list when options is null, so callers can iterate without a null check;
    // anything added to that empty list is not stored.
    if (options == null) {
      return new ArrayList<>();
    } else {
      return options;
    }
  }

  private String serializeOptions(ArrayList<CartOption> options) {
    String str = "";
    if (options != null) {
      // Sorts the passed list in place using CartOption.compareTo, which orders by option id, so
      // the resulting text does not depend on the order options were picked.
      Collections.sort(options);
      str += options.toString();
    }
    return str;
  }

  @Override public int hashCode() {
    // For example, a base hash of 42 yields "42_" followed by the sorted list's text, and that
    // string's hash is returned.
    String str = super.hashCode() + "_" + serializeOptions(options);
    return str.hashCode();
  }

  @Override public boolean equals(Object o) {
    if (o instanceof CartChoice) {
      return this.hashCode() == ((CartChoice) o).hashCode();
    } else {
      return super.equals(o);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeList(options);
  }

  public static final Creator<CartChoice> CREATOR = new Creator<CartChoice>() {
    @Override public CartChoice createFromParcel(Parcel source) {
      return new CartChoice(source);
    }

    @Override public CartChoice[] newArray(int size) {
      return new CartChoice[size];
    }
  };

  public int compareHashes(@NonNull CartChoice another) {
    return Integer.valueOf(this.hashCode()).compareTo(another.hashCode());
  }

  public ArrayList<CartOption> getOptionList() {
    return options;
  }

  /**
   * Filters by the position value; getRightOptions and getFullOptions do the same for "right" and
   * "full".
   */
  public ArrayList<CartOption> getLeftOptions() {
    ArrayList<CartOption> leftOptions = new ArrayList<>();
    for (CartOption option : options) {
      if ("left".equals(option.position)) {
        leftOptions.add(option);
      }
    }
    return leftOptions;
  }

  public ArrayList<CartOption> getRightOptions() {
    ArrayList<CartOption> rightOptions = new ArrayList<>();
    for (CartOption option : options) {
      if ("right".equals(option.position)) {
        rightOptions.add(option);
      }
    }
    return rightOptions;
  }

  public ArrayList<CartOption> getFullOptions() {
    ArrayList<CartOption> fullOptions = new ArrayList<>();
    for (CartOption option : options) {
      if ("full".equals(option.position)) {
        fullOptions.add(option);
      }
    }
    return fullOptions;
  }

  public CartChoice copy() {
    // The copy holds its own list but shares the same CartOption objects.
    CartChoice copy = new CartChoice(this);
    copy.options.addAll(this.options);
    return copy;
  }
}
