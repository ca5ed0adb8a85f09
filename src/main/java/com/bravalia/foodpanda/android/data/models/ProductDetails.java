/*
 * Holds a product's full description: name, description, ingredients, salient features, nutrition
 * info, rating and reviews. Gson fills it, and it is parceled as one nested structure. Lists of
 * Parcelables go through writeTypedList and createTypedArrayList with each element type's CREATOR.
 * The single nested objects use writeParcelable and readParcelable, which record the class name so
 * the object can be rebuilt with the given class loader.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetails implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Plain strings, parceled with writeStringList rather than as typed Parcelables.
     */
    @SerializedName("ingredients")
    private ArrayList<String> ingredients;

    @SerializedName("salient_features")
    private ArrayList<SalientFeature> salientFeatures;

    @SerializedName("nutrition_info")
    private NutritionInfo nutritionInfo;

    @SerializedName("rating")
    private ProductRating rating;

    @SerializedName("reviews")
    private ArrayList<ProductReview> reviews;

    public ProductDetails() {
    }

    /**
     * The seven reads match writeToParcel exactly in order. Null lists and null nested objects
     * round-trip as null.
     */
    protected ProductDetails(Parcel in) {
        name = in.readString();
        description = in.readString();
        ingredients = in.createStringArrayList();
        salientFeatures = in.createTypedArrayList(SalientFeature.CREATOR);
        nutritionInfo = in.readParcelable(NutritionInfo.class.getClassLoader());
        rating = in.readParcelable(ProductRating.class.getClassLoader());
        reviews = in.createTypedArrayList(ProductReview.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringList(ingredients);
        dest.writeTypedList(salientFeatures);
        dest.writeParcelable(nutritionInfo, flags);
        dest.writeParcelable(rating, flags);
        dest.writeTypedList(reviews);
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getIngredients() {
        return ingredients;
    }

    public ArrayList<SalientFeature> getSalientFeatures() {
        return salientFeatures;
    }

    public NutritionInfo getNutritionInfo() {
        return nutritionInfo;
    }

    public ProductRating getRating() {
        return rating;
    }

    public ArrayList<ProductReview> getReviews() {
        return reviews;
    }

    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };
}
