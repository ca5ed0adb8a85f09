package com.bravalia.foodpanda.android;

/**
 * The styleable arrays of the custom views, under the names the views read (the attrs are in values/attrs.xml).
 */
public final class StyleableIds {

    public static final class Styleable {
        public static final int[] PopupLayout = R.styleable.PopupLayout;
        public static final int[] MultiStatedQuantityButton = R.styleable.MultiStatedQuantityButton;
        public static final int[] DottedProgressView = R.styleable.DottedProgressView;
    }
}
