package com.bravalia.foodpanda.android.data.models;

public class ScalarHolder {
    private int size;
    private double ratio;

    public void setSize(int size) {
        this.size = size;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
