/*
 * Mutable bean for one search result row, filled through its setters and read back through the
 * matching getters with no checks, so every reference field stays null until set.
 * VendorListResponse.getRestaurants walks a list of these rows and collects the vendorName of each
 * row whose resultType is "vendor", ignoring case.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import java.util.ArrayList;

/**
 * One row of the VAPI search results: a vendor (with its matching products), a dish collection or a header,
 * as told by resultType ("vendor", "collection", "header").
 */
public class VendorDetails2 {

    /**
     * Primitive, so a row never given an id reads as 0 rather than null.
     */
    private int vendorId;
    /**
     * getRestaurants compares this ignoring case against "vendor" and skips any row where it is
     * null or different.
     */
    private String resultType;
    /**
     * A null name is skipped by getRestaurants even on a "vendor" row, so it never reaches the
     * joined tracking text.
     */
    private String vendorName;
    /**
     * products holds SearchVendorProduct items while collectionProducts holds Product items, so
     * the two lists are kept as separate fields.
     */
    private ArrayList<SearchVendorProduct> products;
    private ArrayList<Cuisine> cuisines;
    private String productDimensionConfig;
    private String state;
    private String title;
    private String description;
    private Vendor vendor;
    private ArrayList<Product> collectionProducts;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * row.
     */
    public ArrayList<SearchVendorProduct> getProducts() {
        return products;
    }

    /**
     * Stores the reference as given; a null is kept and returned by getProducts, and later changes
     * to the caller's list show up here.
     */
    public void setProducts(ArrayList<SearchVendorProduct> products) {
        this.products = products;
    }

    public ArrayList<Cuisine> getCuisines() {
        return cuisines;
    }

    public void setCuisines(ArrayList<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    public String getProductDimensionConfig() {
        return productDimensionConfig;
    }

    public void setProductDimensionConfig(String productDimensionConfig) {
        this.productDimensionConfig = productDimensionConfig;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public ArrayList<Product> getCollectionProducts() {
        return collectionProducts;
    }

    public void setCollectionProducts(ArrayList<Product> collectionProducts) {
        this.collectionProducts = collectionProducts;
    }
}
