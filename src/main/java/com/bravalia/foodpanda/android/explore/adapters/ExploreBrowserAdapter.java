/*
 * Lists collection names as text rows for ExploreBrowserActivity and tells that activity which row
 * was tapped. Each row's text view stores its position as a tag, and the click handler passes that
 * position to closeWithPosition. Only the last row, if its name is non-empty, is underlined and
 * drawn in the accent colour.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.explore.activities.ExploreBrowserActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class ExploreBrowserAdapter extends RecyclerView.Adapter {
    private ArrayList<String> items;
    /**
     * Serves both as the Context for resolving the accent colour and as the receiver of the chosen
     * position.
     */
    private ExploreBrowserActivity activity;

    public ExploreBrowserAdapter(ExploreBrowserActivity activity, ArrayList<String> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionNameViewHolder(UiHelper.inflateViewAttached(parent, R.layout.item_explore_browser, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionNameViewHolder collectionNameViewHolder = (CollectionNameViewHolder) holder;

        String itemName = items.get(position);
        // -1 marks a null or empty name. It fails the length > 0 check below, so the name is set
        // as plain text.
        int length = -1;
        if (!TextUtils.isEmpty(itemName)) {
            length = itemName.length();
        }

        // The last entry is shown underlined in the accent colour
        if (position == items.size() - 1 && length > 0) {
            SpannableString spanString = new SpannableString(itemName);
            spanString.setSpan(new UnderlineSpan(), 0, length, 0);
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.accent)), 0, length, 0);
            collectionNameViewHolder.collectionName.setText(spanString);
        } else {
            collectionNameViewHolder.collectionName.setText(itemName);

        }
        // Stored as an Integer and unboxed by the click handler, which reports the position from
        // the most recent bind.
        collectionNameViewHolder.collectionName.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class, so the click handler can reach the adapter's activity.
     */
    class CollectionNameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.collectionName)
        AppCompatTextView collectionName;

        public CollectionNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.collectionName)
        public void onCollectionNameClick(View v) {
            // The tag is set in onBindViewHolder before the row can be tapped.
            int position = (Integer) v.getTag();
            activity.closeWithPosition(position);
        }
    }
}
