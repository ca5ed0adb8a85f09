/*
 * Every change of state goes through setChecked, whether it comes from a tap (performClick, then
 * toggle) or from code. setChecked pushes the state to Checkable descendants and refreshes the
 * drawable state, which runs onCreateDrawableState to add state_checked. It then tells the
 * listener. Children added later pick up the current state in onViewAdded.
 */
package com.bravalia.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be checked like a CheckBox: a click toggles it, the checked state is
 * exposed as android:state_checked to drawables and passed down to Checkable children.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangedListener onCheckedChangedListener;

    public CheckableLinearLayout(Context context) {
        this(context, null);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches performClick and toggles the layout even when no
        // OnClickListener is set.
        setClickable(true);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        onCheckedChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again is a no-op, so the listener fires only on real changes.
        if (this.checked != checked) {
            this.checked = checked;
            setChildrenChecked(this, checked);
            refreshDrawableState();
            if (onCheckedChangedListener != null) {
                onCheckedChangedListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggles before calling super, so an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
    }

    private static void setChildrenChecked(ViewGroup group, boolean checked) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            // A Checkable child takes the state itself and its own children are not visited; other
            // ViewGroups are searched recursively.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setChildrenChecked((ViewGroup) child, checked);
            }
        }
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(CheckableLinearLayout checkable, boolean isChecked);
    }
}
