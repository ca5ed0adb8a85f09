/*
 * Mutable pairing of a chosen Address with a latitude and longitude in package-private fields; the
 * three are set independently, so nothing keeps the coordinates in step with the address.
 */
package com.bravalia.foodpanda.android.data.models;

public class LocationSelection {
    Address address;
    double latitude;
    double longitude;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
