/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.bravalia.foodpanda.android.util.events;

public class ItemChangedEvent {

}
