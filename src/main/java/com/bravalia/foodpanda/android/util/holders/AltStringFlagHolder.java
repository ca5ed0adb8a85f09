package com.bravalia.foodpanda.android.util.holders;

public class AltStringFlagHolder {

    public final String text;
    public final boolean flag;

    public AltStringFlagHolder(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
