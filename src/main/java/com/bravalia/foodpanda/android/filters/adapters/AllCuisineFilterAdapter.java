/*
 * Feeds a RecyclerView with one row per cuisine section, each showing the section title above a
 * flow layout of cuisine options. setCuisines installs a non-empty list and refreshes the list.
 * onBindViewHolder rebuilds a row's options through the hosting FiltersActivity, raising the
 * binding flag while it does so, so isBinding can tell when options are being set up by the
 * adapter itself. Binding position 0 also reports the screen's load time through the start time
 * shared on FoodpandaApplication.
 */
package com.bravalia.foodpanda.android.filters.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.custom.views.FlowLayout;
import com.bravalia.foodpanda.android.data.models.SectionData;
import com.bravalia.foodpanda.android.filters.activities.FiltersActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class AllCuisineFilterAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setCuisines receives a non-empty list.
     */
    private ArrayList<SectionData> cuisines;
    /**
     * True only inside onBindViewHolder, between building the row's options and finishing the
     * loop.
     */
    private boolean binding = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllCuisineItemViewHolder(UiHelper.inflateView(parent,
                R.layout.item_all_cuisine_filter));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Report the filter screen load time once, when the first row is bound
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Filter Screen", "shop_list");
            // Zeroing the shared start time makes later binds of position 0, for example after
            // scrolling back, skip the report.
            FoodpandaApplication.startTime = 0;
        }

        binding = true;
        final AllCuisineItemViewHolder viewHolder = (AllCuisineItemViewHolder) holder;
        SectionData section = cuisines.get(position);
        viewHolder.mTextViewAlphabet.setText(section.getTitle());

        Context context = viewHolder.mCuisineFlowLayout.getContext();
        // Options can only be built through a FiltersActivity, so in any other context the row
        // shows just its title.
        if (context instanceof FiltersActivity) {
            // Recycled rows still hold the previous section's options, so they are removed before
            // the new ones are added.
            viewHolder.mCuisineFlowLayout.removeAllViews();
            // The last item of a section gets no trailing spacing
            int padding = 8;
            int n = section.getItems().size();
            int i = 0;
            for (SectionData.SectionItem sectionItem : section.getItems()) {
                i++;
                // With three items, i equals n only on the third pass, so the first two options
                // get padding 8 and the last gets 0.
                if (n == i) padding = 0;
                ((FiltersActivity) context).addCuisineOption(context, viewHolder.mCuisineFlowLayout,
                        sectionItem.getLabel(), sectionItem.isSelected(), true, padding).setChecked(sectionItem.isEnabled());
            }
        }
        binding = false;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows before any data has been set.
        return cuisines == null ? 0 : cuisines.size();
    }

    public void setCuisines(final ArrayList<SectionData> cuisines) {
        // A null or empty list is ignored, so the previous sections stay shown and no refresh is
        // triggered.
        if (cuisines != null && cuisines.size() > 0) {
            this.cuisines = cuisines;
            notifyDataSetChanged();
        }
    }

    public boolean isBinding() {
        return binding;
    }

    static class AllCuisineItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewAlphabet)
        TextView mTextViewAlphabet;
        @BindView(R.id.cuisines_flow_layout)
        FlowLayout mCuisineFlowLayout;

        AllCuisineItemViewHolder(View itemView) {
            super(itemView);
            // Fills the two annotated fields through the generated view binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
