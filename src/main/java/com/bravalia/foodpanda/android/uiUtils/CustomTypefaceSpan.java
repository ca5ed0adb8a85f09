package com.bravalia.foodpanda.android.uiUtils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Style a {@link android.text.Spannable} with a custom {@link Typeface}.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    /**
     * Apply the given {@link Typeface} to a {@link android.text.Spannable}.
     */
    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    private static void applyTypeface(Paint p, Typeface tf) {
        p.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTypeface(tp, typeface);
    }

    /**
     * Applying the typeface in the measure pass as well as the draw pass keeps measured width and
     * line breaks in step with the glyphs actually drawn.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        applyTypeface(p, typeface);
    }
}
