/*
 * Shows one text row per cuisine name, from a list that the caller replaces through setCuisines.
 * Each bound row gets a click listener. When the row's context is a SearchVendorActivity, the
 * listener passes that row's name to selectSuggestion. In any other context the tap does nothing.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The top cuisines of the listed vendors, suggested while the search text is empty; a tap searches for it.
 */
public class CuisineSuggestionAdapter extends RecyclerView.Adapter<CuisineSuggestionAdapter.SuggestionViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setCuisines is first called.
     */
    private List<String> cuisines = new ArrayList<>(0);

    public void setCuisines(List<String> cuisines) {
        // Null becomes an empty list, so counting and binding never see null. A non-null list is
        // kept by reference, so later edits to it show only after this method or another notify
        // call runs.
        this.cuisines = cuisines == null ? new ArrayList<String>(0) : cuisines;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(UiHelper.inflateView(parent, R.layout.item_cuisine_suggestion));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        // Captured as final so the listener sends the cuisine bound here. Rebinding a recycled
        // holder replaces the listener along with the text.
        final String cuisine = cuisines.get(position);
        holder.cuisineName.setText(cuisine);
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            // The instanceof check turns the tap into a no-op under any other context, instead of
            // a ClassCastException.
            if (context instanceof SearchVendorActivity) {
                ((SearchVendorActivity) context).selectSuggestion(cuisine);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cuisines.size();
    }

    static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        final TextView cuisineName;

        SuggestionViewHolder(View itemView) {
            super(itemView);
            cuisineName = (TextView) itemView.findViewById(R.id.cuisineName);
        }
    }
}
