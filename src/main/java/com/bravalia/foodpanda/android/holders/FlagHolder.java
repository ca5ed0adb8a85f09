/*
 * Holds one public boolean; with no constructor, it starts false.
 */
package com.bravalia.foodpanda.android.holders;

public class FlagHolder {

    public boolean flag;
}
