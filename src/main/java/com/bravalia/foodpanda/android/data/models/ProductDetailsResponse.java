/*
 * Holds the answer to a product details request: one shared image set plus two maps from string
 * keys to ProductDetails, one for products and one for variants. It also has an error slot that
 * callers fill. Each map is written to the parcel as a count followed by key/value pairs, and the
 * constructor rebuilds it by reading in that same order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailsResponse implements Parcelable {

    @SerializedName("images")
    private ProductImages images;

    @SerializedName("products")
    private Map<String, ProductDetails> products;

    @SerializedName("variants")
    private Map<String, ProductDetails> variants;

    /**
     * Not parceled, so it is null on any copy created from a Parcel.
     */
    private VolleyError error;

    public ProductDetailsResponse() {
    }

    protected ProductDetailsResponse(Parcel in) {
        images = in.readParcelable(ProductImages.class.getClassLoader());
        // Reads the count first, then that many pairs of a key string and a parcelable value. A
        // null map was written with count 0, so it comes back as an empty HashMap rather than
        // null.
        int productSize = in.readInt();
        // The count is only a capacity hint, and 0 is a valid value here.
        products = new HashMap<>(productSize);
        for (int productIndex = 0; productIndex < productSize; productIndex++) {
            products.put(in.readString(), ((ProductDetails) in.readParcelable(ProductDetails.class.getClassLoader())));
        }
        int variantSize = in.readInt();
        variants = new HashMap<>(variantSize);
        for (int variantIndex = 0; variantIndex < variantSize; variantIndex++) {
            variants.put(in.readString(), (ProductDetails) in.readParcelable(ProductDetails.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(images, flags);
        // For example, two products write 2, then key1, value1, key2, value2; the constructor
        // reads 2 and loops twice. The null check avoids a NullPointerException while still
        // writing the count the reader expects.
        dest.writeInt(products != null ? products.size() : 0);
        if (products != null) {
            for (Map.Entry<String, ProductDetails> productEntry : products.entrySet()) {
                dest.writeString(productEntry.getKey());
                dest.writeParcelable(productEntry.getValue(), flags);
            }
        }
        // The variants follow the products with the same count-then-pairs layout, so the two
        // blocks must stay in this order.
        dest.writeInt(variants != null ? variants.size() : 0);
        if (variants != null) {
            for (Map.Entry<String, ProductDetails> variantEntry : variants.entrySet()) {
                dest.writeString(variantEntry.getKey());
                dest.writeParcelable(variantEntry.getValue(), flags);
            }
        }
    }

    public ProductImages getImages() {
        return images;
    }

    public Map<String, ProductDetails> getProducts() {
        return products;
    }

    public Map<String, ProductDetails> getVariants() {
        return variants;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    public static final Creator<ProductDetailsResponse> CREATOR = new Creator<ProductDetailsResponse>() {
        @Override
        public ProductDetailsResponse createFromParcel(Parcel in) {
            return new ProductDetailsResponse(in);
        }

        @Override
        public ProductDetailsResponse[] newArray(int size) {
            return new ProductDetailsResponse[size];
        }
    };
}
