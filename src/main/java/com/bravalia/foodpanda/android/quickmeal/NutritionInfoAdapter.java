/*
 * Lists nutrition facts for a product variation. Position 0 is a header with the title and an
 * optional score, and each later position shows one feature's label and value. Only the first
 * entry of the variation's details is read, and getItemCount, getItemViewType and bindInfo
 * together fix how positions map to features.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.vendors.ProductFeature;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariationDetails;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class NutritionInfoAdapter extends RecyclerView.Adapter {

  ProductVariationDetails details;

  public NutritionInfoAdapter(ProductVariation productVariation) {
    // Only the first details entry is used; an empty details list makes this call throw.
    details = productVariation.details.get(0);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    RecyclerView.ViewHolder holder = null;

    switch (viewType) {
      case 1:
        View header = UiHelper.inflateView(viewGroup, R.layout.item_nutrition_header);
        holder = new NutritionHeaderViewHolder(header);
        break;

      case 2:
        View info = UiHelper.inflateView(viewGroup, R.layout.item_nutrition_info);
        holder = new NutritionInfoViewHolder(info);
        break;

      default:
        // Any view type other than 1 or 2 gets a plain line view, which onBindViewHolder leaves
        // unbound.
        holder = new SimpleViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_view_line));
        break;
    }

    return holder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    switch (viewHolder.getItemViewType()) {
      case 1:
        bindHeader((NutritionHeaderViewHolder) viewHolder);
        break;

      case 2:
        bindInfo((NutritionInfoViewHolder) viewHolder, i);
        break;
    }
  }

  private void bindHeader(NutritionHeaderViewHolder holder) {
    holder.nutritionHeader.setText(details.getTitle());

    // Both branches set visibility because holders are reused, so a rating hidden on one bind must
    // be made visible again on the next.
    if (!TextUtils.isEmpty(details.getScore())) {
      holder.ratingText.setVisibility(View.VISIBLE);
      holder.ratingText.setText(details.getScore());
    } else {
      holder.ratingText.setVisibility(View.GONE);
    }
  }

  private void bindInfo(NutritionInfoViewHolder holder, int i) {
    // The header takes position 0, so position 1 maps to feature 0. With three features, positions
    // 1 to 3 read features 0 to 2.
    ProductFeature productFeature = details.getFeatures().get(i - 1);

    holder.nutritionHeading.setText(productFeature.getLabel());
    holder.nutritionText.setText(productFeature.getValue());
  }

  @Override public int getItemCount() {
    ArrayList<ProductFeature> details = this.details.getFeatures();

    // A null or empty feature list still yields one row, so the header is always shown.
    if (details != null && details.size() > 0) {
      return (details.size() + 1);
    } else {
      return 1;
    }
  }

  /**
   * Type 1 is the header and type 2 an info row; these values must match the cases in
   * onCreateViewHolder and onBindViewHolder.
   */
  @Override public int getItemViewType(int position) {
    if (position == 0) {
      return 1;
    } else {
      return 2;
    }
  }

  static class NutritionHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.nutritionHeader)
    AppCompatTextView nutritionHeader;

    @BindView(R.id.ratingText)
    AppCompatTextView ratingText;

    NutritionHeaderViewHolder(View view) {
      super(view);
      // Fills the @BindView fields through the matching ViewBinding class; the Unbinder it returns
      // is not kept.
      ButterKnife.bind(this, view);
    }
  }

  static class NutritionInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.nutritionHeading)
    AppCompatTextView nutritionHeading;

    @BindView(R.id.nutritionText)
    AppCompatTextView nutritionText;

    NutritionInfoViewHolder(View view) {
      super(view);

      ButterKnife.bind(this, view);
    }
  }
}
