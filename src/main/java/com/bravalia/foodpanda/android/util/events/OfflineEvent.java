/*
 * Holds one public boolean, flag, which stays false until a caller sets it.
 */
package com.bravalia.foodpanda.android.util.events;

public class OfflineEvent {

    public boolean flag;
}
