package com.bravalia.foodpanda.android.uiUtils.views.drawables;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

/**
 * Builds linear gradient backgrounds from the colour strings ("#RRGGBB" / "#AARRGGBB") sent by the API.
 */
public final class GradientBuilder {

    private GradientBuilder() {
    }

    public static GradientDrawable createGradient(List<String> colors, GradientDrawable.Orientation orientation) {
        int[] parsed = new int[colors.size()];
        int count = 0;
        for (String color : colors) {
            try {
                parsed[count] = Color.parseColor(color.trim());
                count++;
            } catch (IllegalArgumentException | NullPointerException e) {
                // skip colours the API sent in an unknown format
            }
        }

        int[] gradientColors;
        if (count == 0) {
            gradientColors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
        } else if (count == 1) {
            // a gradient needs two colours; a single colour makes a flat background
            gradientColors = new int[]{parsed[0], parsed[0]};
        } else {
            gradientColors = new int[count];
            System.arraycopy(parsed, 0, gradientColors, 0, count);
        }

        GradientDrawable drawable = new GradientDrawable(orientation, gradientColors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }
}
