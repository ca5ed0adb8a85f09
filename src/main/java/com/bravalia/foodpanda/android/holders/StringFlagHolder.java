/*
 * Pairs a String text with a boolean flag; both fields are final, so they are fixed once
 * constructed.
 */
package com.bravalia.foodpanda.android.holders;

public class StringFlagHolder {

    public final String text;
    public final boolean flag;

    public StringFlagHolder(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

}
