/*
 * Binds nutrition entries to rows in a RecyclerView, each row showing an icon, a label and a
 * value. The owner hands over the list through setItems, and getItemCount reads that list's size.
 * Each bind parses the entry's icon key as a URI and loads it with Glide, using the context passed
 * to the constructor.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.NutritionalDetails;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class NutritionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Set only through setItems and null until then.
     */
    private ArrayList<NutritionalDetails> items;


    public NutritionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NutritionViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_qm_nutrition_details));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NutritionViewHolder holder = (NutritionViewHolder) viewHolder;
        // When the list is null or empty, binding is skipped and the row keeps its inflated
        // contents.
        if (items != null && items.size() > 0) {
            Uri uri = Uri.parse(items.get(i).getIconKey());
            // Draws the icon view on a software layer instead of a hardware one before Glide fills
            // it.
            holder.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Glide.with(context).load(uri).into(holder.imageView);
            holder.labelView.setText(items.get(i).getLabel());
            holder.valueView.setText(items.get(i).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the adapter. NutritionDetailsDialog therefore sets the items before calling
     * setAdapter, so the first layout already sees them.
     */
    public void setItems(ArrayList<NutritionalDetails> items) {
        this.items = items;
    }

    private static class NutritionViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView;
        private AppCompatTextView labelView, valueView;

        public NutritionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgNutrition);
            labelView = itemView.findViewById(R.id.txtLabel);
            valueView = itemView.findViewById(R.id.txtValue);
        }
    }
}
