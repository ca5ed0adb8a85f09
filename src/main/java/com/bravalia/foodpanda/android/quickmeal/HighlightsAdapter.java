/*
 * Fills a RecyclerView with highlight entries, one row each, showing an icon that Glide loads from
 * the entry's URL and a text label. setHighlights stores the list without notifying the view. The
 * list therefore has to be in place before the adapter is attached, which is the order
 * HighlightsDialogFragment uses.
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
import com.bravalia.foodpanda.android.data.models.HighlightsAuditDetails;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class HighlightsAdapter extends RecyclerView.Adapter {
  private ArrayList<HighlightsAuditDetails> highlights;

  private Context context;

  public HighlightsAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HighlightViewHolder(UiHelper.inflateView(parent, R.layout.item_qm_restaurant_highlights));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
    // A null or empty list leaves the row as inflated.
    if (highlights != null && highlights.size() > 0) {
      Uri uri = Uri.parse(highlights.get(position).getIconUrl());
      // Draws the image view in a software layer, so the loaded drawable is rendered without
      // hardware acceleration.
      viewHolder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      Glide.with(context).load(uri).into(viewHolder.image);
      viewHolder.label.setText(highlights.get(position).getLabel());
    }
  }

  @Override
  public int getItemCount() {
    // Reads the list size directly, so setHighlights must have been called before the adapter is
    // attached.
    return highlights.size();
  }

  public void setHighlights(ArrayList<HighlightsAuditDetails> highlights) {
    this.highlights = highlights;
  }

  /**
   * Static because it needs no adapter state, only the icon and label views looked up by id.
   */
  private static class HighlightViewHolder extends RecyclerView.ViewHolder {
    private AppCompatImageView image;

    private AppCompatTextView label;

    public HighlightViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.imgHighLight);
      label = itemView.findViewById(R.id.txtLabel);
    }
  }
}
