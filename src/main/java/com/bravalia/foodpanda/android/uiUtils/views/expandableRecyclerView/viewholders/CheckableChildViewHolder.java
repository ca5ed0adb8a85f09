package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.ChildClickListener;

/**
 * Child row holding a {@link Checkable} (radio button, check box): a click on the row toggles it
 * and reports the new state to the {@link ChildClickListener}.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder implements View.OnClickListener {

    private ChildClickListener childClickListener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @return the view that shows the checked state of the row
     */
    public abstract Checkable getCheckable();

    /**
     * Styles the row for its checked state; does nothing by default.
     */
    public void applyTypeface(boolean selected) {
    }

    public void setChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
    }

    public void bind(int flatPosition, boolean checked) {
        itemView.setOnClickListener(this);
        getCheckable().setChecked(checked);
        applyTypeface(checked);
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        checkable.toggle();
        boolean checked = checkable.isChecked();
        applyTypeface(checked);
        if (childClickListener != null) {
            childClickListener.onChildToggled(v, checked, getAdapterPosition());
        }
    }
}
