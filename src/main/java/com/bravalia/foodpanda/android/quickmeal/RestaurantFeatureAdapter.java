/*
 * Shows restaurant feature icons in a RecyclerView, one image per row. setFeatures replaces the
 * list and triggers a rebind of all rows. Each bind parses the feature's icon key as a URI and
 * loads it with Glide, using the context from the constructor; only the icon is displayed.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.SalientFeature;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class RestaurantFeatureAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setFeatures is called.
     */
    private ArrayList<SalientFeature> features;

    public RestaurantFeatureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RestaurantFeatureViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_qm_restaurant_feature));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RestaurantFeatureViewHolder holder = (RestaurantFeatureViewHolder) viewHolder;
        // With a null or empty list, the row keeps whatever image it already holds.
        if (features != null && features.size() > 0) {
            Uri uri = Uri.parse(features.get(i).getIconKey());
            // Uses a software layer for the image view before Glide loads into it.
            holder.featureImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Glide.with(context).load(uri).into(holder.featureImage);
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * A full data-change notice makes an adapter that is already attached redraw with the new
     * list.
     */
    public void setFeatures(ArrayList<SalientFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    private static class RestaurantFeatureViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView featureImage;

        public RestaurantFeatureViewHolder(View itemView) {
            super(itemView);
            featureImage = itemView.findViewById(R.id.restFeature);
        }
    }
}
