/*
 * Mutable summary of an order entry tied to a vendor, area and city: count, rank, price, name and
 * minimum amount, each with a plain getter and setter. areaId is a string while vendorId and
 * cityId are ints, so the two int ids can be swapped without a compile error.
 */
package com.bravalia.foodpanda.android.data.models;

public class OrderSummary {
    private int count;
    private int rank;
    private double price;
    private String name;
    private int vendorId;
    private String areaId;
    private int cityId;
    /**
     * Stored as given; nothing in this class compares the price against it.
     */
    private double minimumAmount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public double getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }
}
