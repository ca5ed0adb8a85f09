/*
 * Shows product feature cards in a RecyclerView, each with an icon and a name. setFeatures
 * replaces the list and rebinds all rows. Each bind parses the feature's icon key as a URI, loads
 * it with Glide using the constructor's context, and sets the feature name as the card text.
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
import com.bravalia.foodpanda.android.data.models.SalientFeature;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class SalientFeatureAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setFeatures is called.
     */
    private ArrayList<SalientFeature> features;

    public SalientFeatureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FeatureViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_qm_product_feature_card));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FeatureViewHolder holder = (FeatureViewHolder) viewHolder;
        // Binding is skipped when the list is null or empty.
        if (features != null && features.size() > 0) {
            Uri uri = Uri.parse(features.get(i).getIconKey());
            // Uses a software layer for the icon view before Glide loads into it.
            holder.icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Glide.with(context).load(uri).into(holder.icon);
            holder.text.setText(features.get(i).getName());
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Keeps the given list and notifies a full data change.
     */
    public void setFeatures(ArrayList<SalientFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter
     * instance.
     */
    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon;
        private AppCompatTextView text;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.featureIcon);
            text = itemView.findViewById(R.id.featureTxt);
        }
    }
}
