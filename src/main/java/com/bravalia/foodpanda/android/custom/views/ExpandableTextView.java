package com.bravalia.foodpanda.android.custom.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A TextView that shows a few lines of its text (android:maxLines, 3 by default) ending in an
 * ellipsis, and the full text when tapped; tapping again collapses it.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int collapsedLines;
    private boolean collapsed = true;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maxLines = getMaxLines();
        collapsedLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_COLLAPSED_LINES;
        setMaxLines(collapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setFullTextListener(ExpandListener listener) {
        expandListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // new text always starts collapsed (the field is still unset while the super constructor runs)
        if (collapsedLines > 0 && !collapsed) {
            collapsed = true;
            setMaxLines(collapsedLines);
        }
    }

    @Override
    public void onClick(View v) {
        if (collapsed && !isEllipsized()) {
            // everything is already visible
            return;
        }
        collapsed = !collapsed;
        setMaxLines(collapsed ? collapsedLines : Integer.MAX_VALUE);
        if (expandListener != null) {
            expandListener.onFullTextToggled(collapsed);
        }
    }

    private boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null) {
            return true;
        }
        int lines = layout.getLineCount();
        return lines > collapsedLines || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }

    public interface ExpandListener {
        void onFullTextToggled(boolean collapsed);
    }
}
