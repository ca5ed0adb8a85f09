/*
 * Holds one public int, value, which stays zero until a caller assigns it.
 */
package com.bravalia.foodpanda.android.util.events;

public class ResultPositionHolder {

    public int value;
}
