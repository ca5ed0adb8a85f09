/*
 * Holds three independent public booleans; with no constructor, all start false until assigned.
 */
package com.bravalia.foodpanda.android.holders;

public class TriFlagHolder {

    public boolean first;
    public boolean second;
    public boolean third;
}
