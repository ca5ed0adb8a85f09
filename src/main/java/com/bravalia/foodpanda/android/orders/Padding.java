package com.bravalia.foodpanda.android.orders;

/**
 * Event value of TrackOrderViewModel's padding live data: the tracking screen's content insets changed.
 */
public class Padding {
}
