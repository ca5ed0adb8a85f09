/*
 * Holds one search result, mapped by Gson from JSON fields such as id, result type, products,
 * cuisines and display strings. It is passed between components as a Parcelable. The field order
 * used by `writeToParcel` differs from the declaration order, and the Parcel constructor follows
 * the write order. Lists are carried with `writeList` and `readArrayList`, so each element's type
 * is written with it. No public constructor is shown, so instances come from JSON or from a
 * Parcel.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchVendor implements Parcelable {
    @SerializedName("id")
    private int vendorId;
    @SerializedName("result_type")
    private String resultType;
    @SerializedName("products")
    private ArrayList<SearchVendorProduct> products;
    @SerializedName("cuisines")
    private ArrayList<Cuisine> cuisines;
    @SerializedName("product_dimension_config")
    private String productDimensionConfig;
    @SerializedName("data")
    private ArrayList<String> data;
    @SerializedName("name")
    private String vendorName;
    @SerializedName("state")
    private String state;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String description;

    /**
     * The read order (id, result type, name, products, cuisines, config, data, state, title,
     * description) mirrors `writeToParcel`. It does not follow the field declarations, so a new
     * field must be added at the same position in both methods.
     */
    protected SearchVendor(Parcel in) {
        vendorId = in.readInt();
        resultType = in.readString();
        vendorName = in.readString();
        // Each list is read with the class loader of its element type so the stored Parcelables
        // can be rebuilt. A list written as null comes back as null.
        products = in.readArrayList(SearchVendorProduct.class.getClassLoader());
        cuisines = in.readArrayList(Cuisine.class.getClassLoader());
        productDimensionConfig = in.readString();
        // String elements are written with type tags by `writeList` and read back the same way.
        data = in.readArrayList(String.class.getClassLoader());
        state = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public static final Creator<SearchVendor> CREATOR = new Creator<SearchVendor>() {
        @Override
        public SearchVendor createFromParcel(Parcel in) {
            return new SearchVendor(in);
        }

        @Override
        public SearchVendor[] newArray(int size) {
            return new SearchVendor[size];
        }
    };

    /**
     * The getters return the stored references directly, so callers share the same lists.
     */
    public int getVendorId() {
        return vendorId;
    }

    public String getResultType() {
        return resultType;
    }

    public ArrayList<SearchVendorProduct> getProducts() {
        return products;
    }

    public ArrayList<Cuisine> getCuisines() {
        return cuisines;
    }

    public String getProductDimensionConfig() {
        return productDimensionConfig;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vendorId);
        dest.writeString(resultType);
        dest.writeString(vendorName);
        dest.writeList(products);
        dest.writeList(cuisines);
        dest.writeString(productDimensionConfig);
        dest.writeList(data);
        dest.writeString(state);
        dest.writeString(title);
        dest.writeString(description);
    }
}
