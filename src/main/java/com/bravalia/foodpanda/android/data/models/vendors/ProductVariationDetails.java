/*
 * Groups a title, a score string and a list of features for a variation, parsed by Gson and
 * parcelled for transfer. The no-arg constructor leaves every field null until Gson fills them.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductVariationDetails implements Parcelable {

    @SerializedName("features")
    private ArrayList<ProductFeature> features;
    @SerializedName("score")
    private String score;
    @SerializedName("title")
    private String title;

    protected ProductVariationDetails(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        score = (String) in.readValue(String.class.getClassLoader());
        // readArrayList pairs with writeList: each feature is stored with its class name and
        // rebuilt through ProductFeature's class loader, and a null list written comes back null.
        features = in.readArrayList(ProductFeature.class.getClassLoader());
    }

    public ProductVariationDetails() {
    }

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public ArrayList<ProductFeature> getFeatures() {
        return features;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, title then score then features, must match the Parcel constructor.
        dest.writeValue(title);
        dest.writeValue(score);
        dest.writeList(features);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductVariationDetails> CREATOR = new Creator<ProductVariationDetails>() {
        @Override
        public ProductVariationDetails createFromParcel(Parcel in) {
            return new ProductVariationDetails(in);
        }

        @Override
        public ProductVariationDetails[] newArray(int size) {
            return new ProductVariationDetails[size];
        }
    };
}
