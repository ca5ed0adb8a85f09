/*
 * Lists recent search texts in a RecyclerView. A tap logs a "recent_search_clicked" event and
 * passes the tapped text to an optional listener.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

/**
 * The recent search texts of the search screen; a tap gives the text back to the listener.
 */
public class RecentSearchesAdapter extends RecyclerView.Adapter<RecentSearchesAdapter.RecentSearchViewHolder> {

    /**
     * The given list is kept without copying, and a null list becomes an empty one. It is the only
     * data source for the row count and row text.
     */
    private final ArrayList<String> recentSearches;

    /**
     * The listener is optional and can be set at any time after construction. Taps while it is
     * null are still logged but go nowhere.
     */
    private RecentSearchListener listener;

    public RecentSearchesAdapter(ArrayList<String> recentSearches) {
        this.recentSearches = recentSearches == null ? new ArrayList<String>(0) : recentSearches;
    }

    public void setListener(RecentSearchListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecentSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentSearchViewHolder(UiHelper.inflateView(parent, R.layout.item_recent_search));
    }

    @Override
    public void onBindViewHolder(@NonNull RecentSearchViewHolder holder, int position) {
        // The row's text is captured at bind time, so a tap reports the text shown in that row.
        final String recentSearch = recentSearches.get(position);
        holder.searchText.setText(recentSearch);
        // The analytics event is sent before the listener check, so it is logged even when no
        // listener is set.
        holder.itemView.setOnClickListener(v -> {
            FabricLogger.logEvent("recent_search_clicked");
            if (listener != null) {
                listener.onRecentSearchSelected(recentSearch);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentSearches.size();
    }

    public interface RecentSearchListener {

        void onRecentSearchSelected(String recentSearch);
    }

    static class RecentSearchViewHolder extends RecyclerView.ViewHolder {

        final TextView searchText;

        RecentSearchViewHolder(View itemView) {
            super(itemView);
            // A missing searchText id leaves the field null and fails on the first bind.
            searchText = (TextView) itemView.findViewById(R.id.searchText);
        }
    }
}
