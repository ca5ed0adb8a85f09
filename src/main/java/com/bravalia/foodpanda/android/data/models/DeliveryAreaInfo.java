package com.bravalia.foodpanda.android.data.models;

/**
 * Why the delivery area can't be served right now: the texts of the blocking screen.
 */
public class DeliveryAreaInfo {
    private final String title;
    private final String subtitle;
    private final String message;

    public DeliveryAreaInfo(String title, String subtitle, String message) {
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getMessage() {
        return this.message;
    }
}
