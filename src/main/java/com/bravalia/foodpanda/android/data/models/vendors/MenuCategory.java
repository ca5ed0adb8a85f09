/*
 * Groups a menu's products under a named category. Gson fills it, and parcels carry the id, name,
 * description, file path, products and the popular flag. productIds is not parcelled and not
 * copied; every constructor starts it as an empty list.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory implements Parcelable {

    public static final Creator<MenuCategory> CREATOR = new Creator() {
        public MenuCategory createFromParcel(Parcel in) {
            return new MenuCategory(in);
        }

        public MenuCategory[] newArray(int size) {
            return new MenuCategory[size];
        }
    };

    @SerializedName("products")
    private ArrayList<Product> products;
    @Expose
    @SerializedName("product_ids")
    public List<String> productIds;
    @SerializedName("id")
    private int id;
    @SerializedName("is_popular_category")
    private boolean popularCategory;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("file_path")
    private String filePath;

    /**
     * Lists start empty and popularCategory starts false, so addProducts can be called right away.
     */
    public MenuCategory() {
        this.productIds = new ArrayList();
        this.products = new ArrayList();
        this.popularCategory = false;
    }

    /**
     * products is whatever readArrayList returns, which is null when a null list was written.
     */
    public MenuCategory(Parcel in) {
        this.productIds = new ArrayList();
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.filePath = in.readString();
        this.products = in.readArrayList(MenuCategory.class.getClassLoader());
        this.popularCategory = in.readByte() != (byte) 0;
    }

    /**
     * Copies the category's fields but keeps the given product list by reference and starts
     * productIds empty, so a different product set can be attached to the same category data.
     */
    public MenuCategory(MenuCategory menuCategory, ArrayList<Product> products) {
        this.productIds = new ArrayList();
        this.id = menuCategory.id;
        this.name = menuCategory.name;
        this.description = menuCategory.description;
        this.filePath = menuCategory.filePath;
        this.products = products;
        this.popularCategory = menuCategory.popularCategory;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    public ArrayList<Product> getProducts() {
        return this.products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    /**
     * Appends each product not already present, judged by Product.equals through contains; null
     * input does nothing. this.products must be non-null. Example: existing [A] with input [A, B,
     * B] gives [A, B], because each add is visible to the next contains check.
     */
    public void addProducts(ArrayList<Product> products) {
        if (products != null) {
            int count = products.size();
            for (int i = 0; i < count; i++) {
                Product product = (Product) products.get(i);
                if (!this.products.contains(product)) {
                    this.products.add(product);
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must match the parcel constructor's order; the flag is one byte, 1 for a popular category.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(this.filePath);
        out.writeList(this.products);
        out.writeByte(this.popularCategory ? (byte) 1 : (byte) 0);

    }

}
