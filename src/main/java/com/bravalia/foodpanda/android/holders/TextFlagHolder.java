/*
 * Pairs a String text with a boolean flag in final fields that are fixed when the object is
 * constructed.
 */
package com.bravalia.foodpanda.android.holders;

public class TextFlagHolder {

    public final String text;
    public final boolean flag;

    public TextFlagHolder(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
