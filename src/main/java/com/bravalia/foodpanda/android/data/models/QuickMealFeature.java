/*
 * Describes a quick-meal feature configuration that Gson parses into public fields: labels,
 * colours, images, texts, nested terms, a rain popup, a theme, a banner description and a marquee.
 * Because the class is Parcelable, the Parcel constructor must read fields in the same order and
 * with the same types that writeToParcel writes them. This includes the nested Parcelables, which
 * are written with their class names. getSummary derives a display string from the labels and
 * caches it in cachedSummary, which is also parcelled so a copy keeps the cached value.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuickMealFeature implements Parcelable {

  @SerializedName("search_label")
  public String searchLabel;

  @SerializedName("color")
  public int color;

  @SerializedName("labels")
  public ArrayList<String> labels;

  @SerializedName("termsAndConditions")
  public TncData termsAndConditions;

  @SerializedName("soldoutText")
  public String soldOutText;

  @SerializedName("rainpopup")
  public RainPopup rainPopup;

  @SerializedName("enablerainpop")
  public boolean enableRainPopup;

  @SerializedName("isDessertQM")
  public boolean isDessertQuickMeal;

  @SerializedName("deliveryTimeLabel")
  public String deliveryTimeLabel;

  @SerializedName("categoryType")
  public String categoryType;

  @SerializedName("guestUserCTA")
  public String guestUserCta;

  @SerializedName("theme")
  public Theme theme;

  @SerializedName("delivery_text_time")
  public String deliveryTextTime;

  @SerializedName("icon_img")
  public String iconImage;

  @SerializedName("background_img")
  public String backgroundImage;

  @SerializedName("desc")
  public HeroBannerDescription description;

  @SerializedName("marque")
  public HeroBannerMarque marquee;

  /**
   * Stays null until getSummary first runs. Since labels is public, any change to labels after
   * that point is not reflected here.
   */
  private String cachedSummary;

  public QuickMealFeature() {
  }

  protected QuickMealFeature(Parcel in) {
    searchLabel = in.readString();
    color = in.readInt();
    labels = in.createStringArrayList();
    // Each nested object is read with its own class's loader so its CREATOR can be found. A null
    // written on the other side reads back as null.
    termsAndConditions = in.readParcelable(TncData.class.getClassLoader());
    soldOutText = in.readString();
    rainPopup = in.readParcelable(RainPopup.class.getClassLoader());
    enableRainPopup = in.readByte() != 0;
    isDessertQuickMeal = in.readByte() != 0;
    deliveryTimeLabel = in.readString();
    categoryType = in.readString();
    guestUserCta = in.readString();
    theme = in.readParcelable(Theme.class.getClassLoader());
    deliveryTextTime = in.readString();
    iconImage = in.readString();
    backgroundImage = in.readString();
    description = in.readParcelable(HeroBannerDescription.class.getClassLoader());
    marquee = in.readParcelable(HeroBannerMarque.class.getClassLoader());
    // Reads back as null if getSummary had not run before parcelling, in which case the copy
    // computes the summary lazily again.
    cachedSummary = in.readString();
  }

  public static final Parcelable.Creator<QuickMealFeature> CREATOR = new Parcelable.Creator<QuickMealFeature>() {
    @Override
    public QuickMealFeature createFromParcel(Parcel source) {
      return new QuickMealFeature(source);
    }

    @Override
    public QuickMealFeature[] newArray(int size) {
      return new QuickMealFeature[size];
    }
  };

  // Joins the first two labels with a bullet; the result is cached after the first call.
  public String getSummary() {
    // For example, ["Burgers", "Fries", "Drinks"] gives "Burgers • Fries" and ["Burgers"] gives
    // "Burgers". Null or empty labels give "", which is cached too, so the check is skipped on
    // later calls.
    if (this.cachedSummary == null) {
      if (this.labels != null && this.labels.size() > 0) {
        StringBuilder summaryBuilder = new StringBuilder(labels.get(0));
        if (this.labels.size() > 1) {
          summaryBuilder.append(" \u2022 ")
              .append(labels.get(1));
        }
        this.cachedSummary = summaryBuilder.toString();
      } else {
        this.cachedSummary = "";
      }
    }
    
    return this.cachedSummary;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.searchLabel);
    dest.writeInt(this.color);
    dest.writeStringList(this.labels);
    dest.writeParcelable(this.termsAndConditions, flags);
    dest.writeString(this.soldOutText);
    dest.writeParcelable(this.rainPopup, flags);
    // Each boolean travels as one byte, 1 for true, and the constructor reads it back as != 0.
    dest.writeByte(this.enableRainPopup ? (byte) 1 : (byte) 0);
    dest.writeByte((byte) (this.isDessertQuickMeal ? 1 : 0));
    dest.writeString(this.deliveryTimeLabel);
    dest.writeString(this.categoryType);
    dest.writeString(this.guestUserCta);
    dest.writeParcelable(this.theme, flags);
    dest.writeString(this.deliveryTextTime);
    dest.writeString(this.iconImage);
    dest.writeString(this.backgroundImage);
    dest.writeParcelable(this.description, flags);
    dest.writeParcelable(this.marquee, flags);
    dest.writeString(this.cachedSummary);
  }
}
