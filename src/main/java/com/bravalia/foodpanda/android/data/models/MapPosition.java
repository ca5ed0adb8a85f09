package com.bravalia.foodpanda.android.data.models;

public class MapPosition {
    private double latitude;
    private double longitude;
    private int zoom;

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
