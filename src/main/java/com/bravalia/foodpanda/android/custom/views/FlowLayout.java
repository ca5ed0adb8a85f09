/*
 * onMeasure and onLayout walk the children with the same wrap rule, so the positions used in
 * onLayout match the size worked out in onMeasure. GONE children take no space. Both passes cast
 * each child's params to MarginLayoutParams, and the layout-params overrides make sure every child
 * carries them.
 */
package com.bravalia.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a child doesn't fit the
 * remaining width (like words in a paragraph). Spacing comes from the children's margins.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width the limit is never reached, so all children stay on one row.
        final int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int widestRow = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width, not against the space left in the
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Wraps only when the row already holds something, so a child wider than the whole row
            // gets a row of its own. Example: with a right limit of 300 and left at 210, a child
            // 120 wide wraps because 330 > 300.
            if (left + childWidth > maxRight && left > getPaddingLeft()) {
                // wrap to the next row
                top += rowHeight;
                left = getPaddingLeft();
                rowHeight = 0;
            }
            left += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            // Tracks the right edge including the left padding; the right padding is added below.
            widestRow = Math.max(widestRow, left);
        }

        final int width = resolveSize(widestRow + getPaddingRight(), widthMeasureSpec);
        // Example: with padding 8 at top and bottom and rows 40 and 50 tall, top becomes 48 and
        // the height is 48 + 50 + 8 = 106, before resolveSize applies the parent's limits.
        final int height = resolveSize(top + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, which can differ from the width resolved in onMeasure.
        final int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Reuses the sizes from onMeasure without measuring again.
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int totalWidth = childWidth + lp.leftMargin + lp.rightMargin;

            if (left + totalWidth > maxRight && left > getPaddingLeft()) {
                top += rowHeight;
                left = getPaddingLeft();
                rowHeight = 0;
            }
            final int childLeft = left + lp.leftMargin;
            final int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            left += totalWidth;
            // Includes the vertical margins, the same as onMeasure does.
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them with
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain LayoutParams keep their width and height and get zero margins.
        return new MarginLayoutParams(p);
    }
}
