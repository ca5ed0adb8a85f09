/*
 * Lists a vendor together with its chained vendors. Position 0 shows the vendor itself, and
 * position n shows chainedVendors[n - 1], so the count is one more than the chain size. bindVendor
 * fills each row from one Vendor: address, discount, rating, short info and express-delivery icon.
 * It stores the Vendor as the row's plain tag, and bindItem adds the position under a keyed tag. A
 * tap reads both tags back and posts a VendorPositionHolder on the default EventBus.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChainedVendorsAdapter extends RecyclerView.Adapter {

    /**
     * vendor.chainedVendors must be non-null, because getItemCount and bindItem both dereference
     * it.
     */
    private Vendor vendor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChainItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ChainedVendorsAdapter(Vendor vendor) {
        this.vendor = vendor;
    }

    private static void bindVendor(ChainItemViewHolder holder, Vendor vendor) {
        holder.itemView.setTag(vendor);
        if (!TextUtils.isEmpty(vendor.address)) {
            // A null or empty address is shown as blank rather than passed to formatAddress.
            holder.vendorAddress.setText(formatAddress(vendor));
        } else {
            holder.vendorAddress.setText("");
        }
        bindDiscountInfo(holder, vendor);
        // The rating is formatted with one decimal and an English locale, so the decimal point is
        // always '.', for example 4.26 gives "4.3". setRating picks its style from the first
        // character only.
        setRating(holder, String.format(Locale.ENGLISH, "%.1f", vendor.rating));
        bindShortInfo(holder, vendor);
        MetaData metaData = vendor.getMetadata();
        // The icon is hidden when metadata is missing, when express delivery is unavailable, or
        // when vendor.test is set.
        holder.expressDelivery.setVisibility(metaData == null || !metaData.expressDeliveryAvailable || vendor.test ? View.GONE :
                View.VISIBLE);
    }

    private static void bindShortInfo(ChainItemViewHolder holder, Vendor vendor) {
        String shortInfo;

        // Example: a minimum order of 150.75 and 30 minutes give "₹₹₹  •  Min ₹150  •  30 mins",
        // because the cast truncates the amount.
        if (vendor.minimumOrderAmount > 0) {
            shortInfo = String.format(
                    Locale.ENGLISH, "₹₹₹" + "  •  Min ₹%d" + "  •  %d mins",
                    (int) vendor.minimumOrderAmount, vendor.minimumDeliveryTime);
        } else {
            shortInfo = String.format(
                    Locale.ENGLISH, "₹₹₹" + "  •  No min order" + "  •  %d mins",
                    vendor.minimumDeliveryTime);
        }

        // Darken the leading price-level symbols up to the vendor's budget level
        SpannableString spannableString = new SpannableString(shortInfo);
        // budget is used as the end index, so 2 darkens the first two symbols and 0 darkens none.
        // setSpan throws if budget is negative or longer than the string.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.DKGRAY), 0, vendor.budget, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        holder.shortInfo.setText(spannableString);
    }

    /**
     * Joins the last two comma-separated parts in reverse order and trims only the outer ends. For
     * example, "a,b,c" gives "c , b", "a,b" gives "b , a", and an address with no comma is
     * returned trimmed.
     */
    private static String formatAddress(Vendor vendor) {
        String[] addressBits = vendor.address.split(",");
        if (addressBits.length == 1) {
            return vendor.address.trim();
        } else if (addressBits.length == 2) {
            return addressBits[1].concat(" , ").concat(addressBits[0]).trim();
        } else {
            return (addressBits[addressBits.length - 1]).concat(" , ").concat(addressBits[addressBits.length - 2]).trim();
        }
    }

    private static void bindDiscountInfo(ChainItemViewHolder holder, Vendor vendor) {
        // Only the first discount is shown. Text after its first comma is kept, so "x,y" shows
        // "y", and a description without a comma is shown whole.
        if (vendor.discounts != null && vendor.hasDiscounts() && vendor.discounts.size() > 0) {
            String discount = vendor.discounts.get(0).getDescription();
            int commaPosition = discount.indexOf(",");
            if (commaPosition != -1) {
                discount = discount.substring(commaPosition + 1);
            }

            // The colour and visibility are set on every bind because holders are reused across
            // rows.
            holder.discountInfo.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.algae_green));
            holder.discountInfo.setText(discount);
            holder.discountInfo.setVisibility(View.VISIBLE);
        } else
            holder.discountInfo.setVisibility(View.GONE);
    }

    /**
     * Ratings starting with '4' and '5' share the rating_4 style. A leading '0' shows the
     * no-rating text instead of the number, and any other first character keeps the number with
     * the no-rating colour and icon.
     */
    private static void setRating(ChainItemViewHolder currentHolder, String ratingFloat) {

        if (TextUtils.isEmpty(ratingFloat)) {
            currentHolder.rating.setBackgroundResource(R.drawable.shape_no_rating_background);
            currentHolder.rating.setText(R.string.no_rating);
        } else {

            switch (ratingFloat.charAt(0)) {
                case '0':
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    currentHolder.rating.setText(R.string.no_rating);
                    break;
                case '1':
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_1));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_1, 0, 0, 0);
                    currentHolder.rating.setText(ratingFloat);
                    break;
                case '2':
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_2));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_2, 0, 0, 0);
                    currentHolder.rating.setText(ratingFloat);
                    break;
                case '3':
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_3));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_3, 0, 0, 0);
                    currentHolder.rating.setText(ratingFloat);
                    break;
                case '4':
                case '5':
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_4));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_4, 0, 0, 0);
                    currentHolder.rating.setText(ratingFloat);
                    break;

                default:
                    currentHolder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                    currentHolder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    currentHolder.rating.setText(ratingFloat);
                    break;
            }
        }
    }

    public ChainItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ChainItemViewHolder(UiHelper.inflateView(parent, R.layout.item_fragment_list_dialog_item));
    }

    public void bindItem(ChainItemViewHolder viewHolder, int position) {
        // Example: position 3 binds chainedVendors.get(2).
        if (position == 0)
            bindVendor(viewHolder, vendor);
        else
            bindVendor(viewHolder, vendor.chainedVendors.get(position - 1));

        // Stored under a key, so the Vendor in the plain tag set by bindVendor is kept.
        viewHolder.itemView.setTag(R.id.shop_position, position);
    }

    @Override
    public int getItemCount() {
        // Example: a vendor with 2 chained vendors gives 3 rows.
        return vendor.chainedVendors.size() + 1;
    }

    static class ChainItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.expressDelivery)
        public ImageView expressDelivery;
        @BindView(R.id.vendorAddress)
        AppCompatTextView vendorAddress;
        @BindView(R.id.shortInfo)
        AppCompatTextView shortInfo;
        @BindView(R.id.discountInfo)
        AppCompatTextView discountInfo;
        @BindView(R.id.rating)
        AppCompatTextView rating;

        ChainItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.chainItem)
        void onVendorClicked(View view) {
            // Both tags come from bindVendor and bindItem, so the clicked chainItem view must be
            // the row view those methods tagged. The unboxing throws if the position tag is
            // absent.
            Vendor vendor = (Vendor) view.getTag();
            int position = (int) view.getTag(R.id.shop_position);
            EventBus.getDefault().post(new VendorPositionHolder(vendor, position));
        }

    }
}
