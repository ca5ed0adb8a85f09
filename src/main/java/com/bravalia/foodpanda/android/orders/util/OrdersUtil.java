/*
 * Declares an empty class with no fields or methods.
 */
package com.bravalia.foodpanda.android.orders.util;

public class OrdersUtil {
}
