// Stand-in for the whinc RatingBar widget (com.whinc.widget.ratingbar.RatingBar).
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A star rating row; here a plain horizontal container (only click listening is used). */
public class RatingBar extends LinearLayout {
    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
