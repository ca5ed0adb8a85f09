/*
 * Draws a divider drawable below each visible RecyclerView child except the last. The divider is
 * inset from the list's horizontal padding by fixed left and right offsets, and is as tall as the
 * drawable's intrinsic height.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;
  private int leftOffset;
  private int rightOffset;

  public ListDividerDecoration(Drawable divider, int leftOffset, int rightOffset) {
    this.divider = divider;
    this.leftOffset = leftOffset;
    this.rightOffset = rightOffset;
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    int left = parent.getPaddingLeft() + leftOffset;
    // For example, width 1080, paddingRight 16 and rightOffset 24 give a right edge of 1040.
    int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;

    int childCount = parent.getChildCount();

    // Draws a divider below every child except the last one.
    for (int i = 0; i <= childCount - 2; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams lastParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The divider starts just below the child's bottom margin. This class does not override
      // getItemOffsets, so it reserves no extra space for the divider.
      int top = child.getBottom() + lastParams.bottomMargin;
      int bottom = top + divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
