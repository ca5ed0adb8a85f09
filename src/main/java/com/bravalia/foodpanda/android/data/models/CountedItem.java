/*
 * Plain mutable holder pairing a text label with an integer code and a count; all three start at
 * null or zero and change only through the setters.
 */
package com.bravalia.foodpanda.android.data.models;

public class CountedItem {
    private String label;
    private int code;
    private int count;

    public int getCode() {
        return this.code;
    }

    public void setLabel(String labe) {
        this.label = labe;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
