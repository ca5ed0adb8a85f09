/*
 * Group row holder that toggles its group on a click, using the adapter position the row has at
 * that moment.
 */
package com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.adapter.ExpandableRecyclerAdapter;

/**
 * View holder of a group row: a click on the row expands or collapses the group.
 */
public class ExpandableGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected ExpandableRecyclerAdapter adapter;

    public ExpandableGroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setAdapter(ExpandableRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // Clicks are ignored until onCreateViewHolder has set the adapter, and while the row has
        // no adapter position, such as during a pending removal.
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.toggleGroup(position);
        }
    }
}
