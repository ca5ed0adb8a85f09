/*
 * Write-only bundle of a size, ratio, id and price, each set through its own setter, with no
 * getters in this class.
 */
package com.bravalia.foodpanda.android.data.models;

public class ScalarHolder {
    private int size;
    private double ratio;
    private int id;
    private double price;

    public void setSize(int size) {
        this.size = size;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
