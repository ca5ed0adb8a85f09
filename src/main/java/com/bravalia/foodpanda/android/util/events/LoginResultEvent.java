/*
 * Holds one public int, resultCode, which stays zero until a caller assigns it.
 */
package com.bravalia.foodpanda.android.util.events;

public class LoginResultEvent {

    public int resultCode;
}
