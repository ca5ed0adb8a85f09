/*
 * Lays out a vendor collection as a RecyclerView list: a header at position 0, one meal card per
 * vendor entry, and a footer after the last card. The item count is therefore the vendor count
 * plus two. A meal card pairs a vendor entry from the collection with the vendor looked up by its
 * id in the listing response. Banner and dish-tag images load only if the analytics helper allows
 * image downloads, and a dish tag is shown only while the "dish_tags" split treatment is on. Taps
 * on a card go to the weakly held click listener, with positions shifted by one to skip the
 * header.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Tags;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class QuickMealListAdapter extends RecyclerView.Adapter {

  private QuickMealListActivity activity;

  private ExploreCollection collection;

  private ExploreListingResponse listingResponse;

  private ArrayList<QuickMealVendor> vendors;

  private WeakReference<OnVendorClickListener> clickListenerRef;

  private GlideRequestManager requestManager;

  private boolean loadImages;

  private Drawable placeholder;

  private int source;

  public QuickMealListAdapter(ExploreListingResponse response, ExploreCollection collection,
                              GlideRequestManager requestManager, WeakReference<OnVendorClickListener> listener,
                              QuickMealListActivity activity, int source) {
    this.collection = collection;
    // Takes the collection's list reference; setVendors later replaces it without changing
    // collection.
    vendors = collection.vendors;
    listingResponse = response;
    clickListenerRef = listener;
    this.requestManager = requestManager;
    // Read once here, so a later change to the download setting does not affect this adapter.
    loadImages = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    // The themed getDrawable overload is available from Lollipop; older versions fall back to the
    // unthemed one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      placeholder = activity.getResources().getDrawable(R.drawable.shape_orderagain_placeholder,
              activity.getTheme());
    } else {
      placeholder = activity.getResources().getDrawable(R.drawable.shape_orderagain_placeholder);
    }
    this.activity = activity;
    this.source = source;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    switch (viewType) {

      case 1: {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .card_quick_meal, parent, false);
        TextView txtPriceOld = rootView.findViewById(R.id.txtPriceOld);
        // Sets the strikethrough paint flag once per created card; binding also wraps the old
        // price in a StrikethroughSpan.
        txtPriceOld.setPaintFlags(txtPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder = new MealViewHolder(rootView);
      }
      break;
      case 3: {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .card_quick_meal_header, parent, false);
        viewHolder = new HeaderViewHolder(rootView);
      }
      break;

      // Covers view type 2, the footer.
      default: {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .card_quick_meal_footer, parent, false);
        viewHolder = new FooterViewHolder(rootView);
      }
      break;

    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 1:
        MealViewHolder mealViewHolder = (MealViewHolder) holder;
        // Position 1 holds the first vendor, so one is subtracted for the header slot.
        QuickMealVendor QuickMealVendor = vendors.get(position - 1);
        // vendor.description is read below, so the listing response must contain every entry's id.
        Vendor vendor = listingResponse.vendors.get(QuickMealVendor.id);
        if (loadImages) {
          // The banner size is the screen width minus 32, passed through dpToPixels, and is used
          // for both the width and the height.
          int imageWidth = UiHelper.dpToPixels(UiHelper.getScreenWidth() - 32);
          // The product file path serves as a format pattern that receives imageWidth twice;
          // Locale.ENGLISH keeps the digits ASCII.
          requestManager.load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(QuickMealVendor
                          .product.filePath), imageWidth, imageWidth))
                  .placeholder(placeholder)
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .centerCrop()
                  .into(mealViewHolder.imgBanner);
        } else {
          mealViewHolder.imgBanner.setImageDrawable(placeholder);
        }

        mealViewHolder.txtTitle.setText(QuickMealVendor.product.name);
        mealViewHolder.txtDescription.setText(vendor.description);
        // The vegetarian flag is checked first; with neither flag set, the food-type icon is
        // hidden.
        if (QuickMealVendor.product.isVegetarian()) {
          mealViewHolder.imgFoodType.setImageResource(R.drawable.drawable_ic_qm_veg);
          mealViewHolder.imgFoodType.setVisibility(View.VISIBLE);
        } else if (QuickMealVendor.product.isNonVegetarian()) {
          mealViewHolder.imgFoodType.setImageResource(R.drawable.drawable_ic_qm_non_veg);
          mealViewHolder.imgFoodType.setVisibility(View.VISIBLE);
        } else {
          mealViewHolder.imgFoodType.setVisibility(View.GONE);
        }

        // The sold-out marker is visible only when the product is not available.
        mealViewHolder.txtSoldOut.setVisibility(QuickMealVendor.product.available ? View.GONE : View.VISIBLE);

        // Shows only the first variation's prices, so variations must be non-empty; both values
        // are truncated to int, for example 149.9 becomes 149.
        int oldPrice = (int) QuickMealVendor.product.variations.get(0).priceBeforeDiscount;
        int price = (int) QuickMealVendor.product.variations.get(0).price;

        mealViewHolder.txtPrice.setText(CommonUtils.formatPrice(price));
        // For example, an old price of 200 with a price of 150 shows both, while an old price of
        // 0, or one equal to the price, hides the struck-through line.
        if (oldPrice > 0 && price < oldPrice) {
          SpannableString spannableString = new SpannableString(CommonUtils.formatPrice
                  (oldPrice));
          spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          mealViewHolder.txtPriceOld.setText(spannableString);
          mealViewHolder.txtPriceOld.setVisibility(View.VISIBLE);
        } else {
          mealViewHolder.txtPriceOld.setVisibility(View.GONE);
        }
        // The tag is set to GONE explicitly when the treatment is off, because a recycled card may
        // still show an earlier tag.
        if (SplitTreatments.isTreatmentOn("dish_tags")) {
          bindDishTag(QuickMealVendor, mealViewHolder.mDishTag);
        } else {
          mealViewHolder.mDishTag.setVisibility(View.GONE);
        }
        break;

      case 3:
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // An empty title leaves whatever text the header view already holds.
        if (!TextUtils.isEmpty(collection.title)) {
          headerViewHolder.txtTitle.setText(collection.title);
        }
        if (collection.features != null) {
          // A color of 0 counts as no color, and the label texts keep their layout colors.
          int color = collection.features.color;

          if (collection.features.labels != null && collection.features.labels.size() > 0) {
            headerViewHolder.txtDesc.setText(collection.features.labels.get(0));
            // The second label shows only with at least two labels; any labels after the second
            // are ignored.
            if (collection.features.labels.size() > 1) {
              headerViewHolder.txtDesc2.setText(collection.features.labels.get(1));
              headerViewHolder.txtDesc2.setVisibility(View.VISIBLE);
            } else {
              headerViewHolder.txtDesc2.setVisibility(View.GONE);
            }
            if (color != 0) {
              headerViewHolder.txtDesc.setTextColor(color);
              headerViewHolder.txtDesc2.setTextColor(color);
              // Also tints the compound drawables of the second line to match its text.
              UiHelper.tintCompoundDrawables(headerViewHolder.txtDesc2, color);
            }
          }
        } else {
          // With no features, both description lines are hidden.
          headerViewHolder.txtDesc.setVisibility(View.GONE);
          headerViewHolder.txtDesc2.setVisibility(View.GONE);
        }
        break;

      default:
        break;
    }
  }


  private void bindDishTag(QuickMealVendor QuickMealVendor,
                           final AppCompatTextView dishTagsView) {
    Tags tags = null;
    // Tags are keyed by the product's tag id as a string; a missing map or id hides the tag view.
    if (listingResponse.tags != null && QuickMealVendor.product.tagId != null) {
      tags = listingResponse.tags.get(QuickMealVendor.product.tagId.toString());
    } else {
      dishTagsView.setVisibility(View.GONE);
      return;
    }
    if (tags != null) {
      dishTagsView.setVisibility(View.VISIBLE);
      dishTagsView.setText(tags.getText());
      // Color.parseColor throws IllegalArgumentException for a color string it does not recognise.
      final int tagColor = Color.parseColor(tags.getColor());
      // SRC_IN replaces the background's color with the tag color wherever the background is
      // drawn.
      dishTagsView.getBackground().setColorFilter(tagColor, PorterDuff.Mode.SRC_IN);
      if (loadImages) {
        // Glide delivers the icon asynchronously; the target sets it as the left compound drawable
        // once it is ready.
        requestManager.asDrawable().load(CommonUtils.trimOrEmpty(tags.getImageUrl())).into(
                new SimpleTarget<Drawable>() {
                  @Override
                  public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                    dishTagsView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                  }
                }
        );
      } else {
        // Without image loading, a bundled icon is shown on the left instead.
        dishTagsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_new, 0, 0, 0);
      }
    } else {
      dishTagsView.setVisibility(View.GONE);
    }
  }

  // 3: header, 1: meal card, 2: footer
  @Override
  public int getItemViewType(int position) {
    // For example, with three vendors, position 0 is the header (3), positions 1 to 3 are meals
    // (1) and position 4 is the footer (2); with none, position 1 is the footer.
    int vendorCount = vendors != null ? vendors.size() : 0;
    return position == vendorCount + 1 ? 2 : position == 0 ? 3 : 1;
  }

  @Override
  public int getItemCount() {
    // A null or empty list still yields the header and footer rows.
    return vendors == null || vendors.size() == 0 ? 2 : vendors.size() + 2;
  }

  public OnVendorClickListener getClickListener() {
    // Returns null once the listener has been collected; onClick then ignores the tap.
    return clickListenerRef != null ? clickListenerRef.get() : null;
  }

  public void setVendors(ArrayList<QuickMealVendor> vendors) {
    this.vendors = vendors;
    notifyDataSetChanged();
  }

  public interface OnVendorClickListener {
    void onVendorClick(View v, QuickMealVendor vendor, int position);
  }

  /**
   * The footer row holds no bound views; it only wraps the inflated footer layout.
   */
  public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public class MealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    @BindView(R.id.txtSoldOut)
    ImageView txtSoldOut;

    @BindView(R.id.imgFoodType)
    ImageView imgFoodType;

    @BindView(R.id.txtTitlle)
    AppCompatTextView txtTitle;

    @BindView(R.id.txtDescription)
    AppCompatTextView txtDescription;

    @BindView(R.id.txtPriceOld)
    AppCompatTextView txtPriceOld;

    @BindView(R.id.txtPrice)
    AppCompatTextView txtPrice;

    @BindView(R.id.card_quick_meal_layout)
    CardView cardQuickMealLayout;

    @BindView(R.id.dishTag)
    AppCompatTextView mDishTag;

    public MealViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Only taps on the card view are delivered to onClick.
      cardQuickMealLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      OnVendorClickListener vendorClickListener = getClickListener();
      if (vendorClickListener != null) {
        // The adapter position includes the header, so position - 1 indexes vendors and is what
        // the listener receives.
        int position = getAdapterPosition();
        if (FoodpandaApplication.fabricEnabled) {
          // Logged with "view_all", the collection title, the source value and the raw adapter
          // position before the listener is told.
          FabricLogger.logQuickMealClick(vendors.get(position - 1), "view_all", collection.title, source,
                  position);
        }
        vendorClickListener.onVendorClick(view, vendors.get(position - 1), position - 1);
      }
    }
  }

  /**
   * Its three text views are filled by ButterKnife from the header layout and set in the header
   * case of onBindViewHolder.
   */
  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.txtDesc)
    AppCompatTextView txtDesc;
    @BindView(R.id.txtDesc2)
    AppCompatTextView txtDesc2;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
