/*
 * Holds an item view for RecyclerView adapters needing no extra per-item fields.
 */
package com.bravalia.foodpanda.android.uiUtils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
