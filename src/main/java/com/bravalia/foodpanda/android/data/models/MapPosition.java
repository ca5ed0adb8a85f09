/*
 * Write-only bundle of map latitude, longitude and zoom with an integer id, a discount and a
 * price; each private field has a setter, and none has a getter in this class.
 */
package com.bravalia.foodpanda.android.data.models;

public class MapPosition {
    private double latitude;
    private double longitude;
    private int zoom;
    private int id;
    private double discount;
    private double price;

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
