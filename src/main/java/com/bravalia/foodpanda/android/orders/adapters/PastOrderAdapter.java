/*
 * Feeds a RecyclerView with a user's past orders: one row per order, plus either a trailing
 * loading row or a single empty-state row. The hosting fragment pushes pages in through addOrders
 * or updateOrders, and the hasMore flag decides whether the loading row is appended. Binding that
 * loading row calls the fragment's loadOrders, so scrolling to the end pulls in the next page.
 * Resources, colours, the date format and the image loader are created in onAttachedToRecyclerView
 * and dropped on detach, so binding relies on attach having run first.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackingActivity;
import com.bravalia.foodpanda.android.orders.fragments.PastOrdersFragment;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The adapter is also the shared click listener for each order row's heading and status view; the
 * order to open travels in that view's tag.
 */
public class PastOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Null means nothing has loaded yet, which shows a single loading row; an empty list means
     * loading finished with no orders, which shows a single empty-state row.
     */
    private List<OrderStatusListResponse> orders;

    private PastOrdersFragment activity;
    private RoundedCornersTransformation transformation;
    private Drawable placeholder;
    private GlideRequestManager imageLoader;
    private CenterCrop cropTransform;
    private SimpleDateFormat dateFormat;
    private int iconHeight;
    /**
     * When true, getItemCount adds one row past the orders; that row binds as the loading row and
     * requests the next page.
     */
    private boolean hasMore = true;
    private int greenColor;
    private int pinkColor;
    private int accentColor;
    private boolean hasVendorIcons;

    public PastOrderAdapter(PastOrdersFragment activity) {
        this.activity = activity;
    }

    /**
     * Builds the logged-out empty-state text and colours characters 0 through 4 of the string
     * resource in the accent colour; it reads the application instance, so it needs no view
     * context.
     */
    private static CharSequence buildLoginPrompt() {
        FoodpandaApplication application = FoodpandaApplication.instance;
        SpannableString string = new SpannableString(application.getString(R.string.login_to_see_past_orders));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.accent)), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return string;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // An unknown view type falls through to the loading row, the same as type 0.
            default:
            case 0:
                viewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_progress));
                break;
            case 1:
                OrderViewHolder orderViewHolder = new OrderViewHolder(UiHelper.inflateView(parent, R.layout.item_order));
                // The bound order is read back from each view's tag in onClick.
                orderViewHolder.mOrderHeading.setOnClickListener(this);
                orderViewHolder.mStatus.setOnClickListener(this);
                viewHolder = orderViewHolder;
                break;
            case 2:
                viewHolder = new NoPastOrdersViewHolder(UiHelper.inflateView(parent, R.layout.item_no_past_orders));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the first row reports the time elapsed since the recorded application start
        // once, then zeroes the start value so later binds skip the report.
        if (0 == position) {
            if (0 != FoodpandaApplication.startTime) {
                AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Past Order Screen", "user_account");
                FoodpandaApplication.startTime = 0L;
            }
        }
        switch (holder.getItemViewType()) {
            case 0:
                // Reaching the loading row asks the fragment for more orders, which is what drives
                // paging as the user scrolls to the end.
                activity.loadOrders();
                break;
            case 1:
                bindOrder((OrderViewHolder) holder, orders.get(position));
                break;
            case 2:
                NoPastOrdersViewHolder noPastOrdersViewHolder = (NoPastOrdersViewHolder) holder;
                // Logged-in users get a plain, non-clickable message; everyone else gets the
                // coloured login prompt, whose click is handled in the holder.
                if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    noPastOrdersViewHolder.message.setClickable(false);
                    noPastOrdersViewHolder.message.setText(R.string.you_does_not_have_orders);
                } else {
                    noPastOrdersViewHolder.message.setClickable(true);
                    noPastOrdersViewHolder.message.setText(buildLoginPrompt());
                }
                break;
            default:
                break;
        }
    }

    private void bindOrder(OrderViewHolder holder, OrderStatusListResponse order) {
        bindDetails(holder, order);
        bindStatus(holder, order);
    }

    /**
     * Sets the status view's label, colour and enabled state from the late-report flag and the
     * code of the first visible status display. The time window is 21,600,000 ms, so an order
     * placed seven hours ago goes straight to GONE.
     */
    private void bindStatus(OrderViewHolder holder, OrderStatusListResponse orderStatus) {
        // The status is only shown for orders placed within the last six hours
        if (System.currentTimeMillis() - orderStatus.orderedAt.getTimeMillis() < 6 * 60 * 60 * 1000) {
            holder.mStatus.setVisibility(View.VISIBLE);
            // A late report takes priority over the status code and leaves the view disabled, so
            // it cannot be clicked.
            if (orderStatus.hasBeenReportedLate) {
                holder.mStatus.setTextColor(pinkColor);
                holder.mStatus.setText(R.string.reported_late);
                holder.mStatus.setEnabled(false);
            } else {
                switch (orderStatus.getFirstVisibleDisplay().code) {
                    case 2:
                    case 3:
                    case 4:
                    case 11:
                    case 14:
                    case 17:
                        holder.mStatus.setTextColor(accentColor);
                        holder.mStatus.setText(R.string.track_your_order);
                        holder.mStatus.setEnabled(true);
                        // This is the only branch that stores the order on the status view, making
                        // it the one clickable state.
                        holder.mStatus.setTag(orderStatus);
                        break;
                    case 12:
                    case 13:
                        holder.mStatus.setTextColor(pinkColor);
                        holder.mStatus.setText(R.string.cancelled);
                        holder.mStatus.setEnabled(false);
                        break;
                    case 15:
                    case 16:
                        holder.mStatus.setTextColor(greenColor);
                        holder.mStatus.setText(R.string.delivered);
                        holder.mStatus.setEnabled(false);
                        break;
                    default:
                        // Other codes hide the status and clear its tag, because the holder may be
                        // recycled from a row whose status was trackable.
                        holder.mStatus.setVisibility(View.GONE);
                        holder.mStatus.setTag(null);
                        break;
                }
            }
        } else {
            holder.mStatus.setVisibility(View.GONE);
        }
    }

    private void bindDetails(OrderViewHolder holder, OrderStatusListResponse order) {
        // The heading tag is set for every order, so tapping the heading opens tracking even when
        // the status view is hidden.
        holder.mOrderHeading.setTag(order);
        holder.mVendorName.setText(order.vendor.name);
        holder.mOrderTime.setText(dateFormat.format(order.orderedAt.date));
        holder.mOrderSummary.setText(order.getProductSummary());
        holder.mTotal.setText(holder.mTotal.getContext().getString(R.string.total_format, CommonUtils.formatPrice(order.totalValue)));
        // The vendor logo string is used as a format pattern, with the icon height in pixels
        // passed as both arguments; when icons are off, an empty URL is passed so the placeholder
        // is used.
        loadVendorIcon(hasVendorIcons ? String.format(Locale.ENGLISH, order.vendor.logo, iconHeight, iconHeight) : "", holder.mVendorIcon);
    }

    private void loadVendorIcon(String imageUrl, AppCompatImageView vendorIcon) {
        if (TextUtils.isEmpty(imageUrl)) {
            vendorIcon.setImageDrawable(placeholder);
        } else {
            // Glide center-crops first and then rounds the corners, caches the result on disk, and
            // shows the placeholder while loading.
            imageLoader.load(imageUrl)
                    .transforms(cropTransform, transformation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .into(vendorIcon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (null == orders) {
            viewType = 0;
        } else {
            int count = orders.size();
            if (0 == count) {
                viewType = 2;
            } else if (position < count) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        int count;
        if (hasMore) {
            count = null == orders ? 1 : orders.size() + 1;
        } else {
            count = null == orders ? 1 : orders.size();
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Every value used during binding is created here.
        Context context = recyclerView.getContext();
        Resources resources = context.getResources();
        int corner = resources.getDimensionPixelSize(R.dimen.largeRadius);
        iconHeight = resources.getDimensionPixelSize(R.dimen.past_order_icon_height);
        cropTransform = new CenterCrop();
        transformation = new RoundedCornersTransformation(corner, 0);
        placeholder = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);
        imageLoader = GlideHelper.getRequestManager(activity);
        // Formats the literal "Ordered at", the day, the abbreviated month and the year, then "at"
        // and a 12-hour time with AM/PM; the English locale keeps the month names and the marker
        // fixed.
        dateFormat = new SimpleDateFormat("'Ordered at' dd MMM yyy 'at' h:mma", Locale.ENGLISH);
        greenColor = ContextCompat.getColor(context, R.color.tealish_green);
        pinkColor = ContextCompat.getColor(context, R.color.pink_salmon);
        accentColor = ContextCompat.getColor(context, R.color.accent);
        hasVendorIcons = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        cropTransform = null;
        transformation = null;
        placeholder = null;
        imageLoader = null;
        activity = null;
        dateFormat = null;
    }

    /**
     * Appends a page and returns the new total, or Integer.MAX_VALUE when no rows were added. A
     * first page replaces the list and refreshes everything; later pages use range notifications.
     */
    public int addOrders(ArrayList<OrderStatusListResponse> list, int totalCount) {
        int count;
        if (null != list && !list.isEmpty()) {
            if (null == orders || orders.isEmpty()) {
                orders = list;
                count = orders.size();
                hasMore = count < totalCount;
                notifyDataSetChanged();
            } else {
                int position = orders.size();
                orders.addAll(list);
                count = orders.size();
                // Example: 20 rows are shown, 10 arrive and the total is 30. count becomes 30, so
                // the loading row at position 20 is removed before the 10 new rows are reported as
                // inserted there.
                if (hasMore && count >= totalCount) {
                    hasMore = false;
                    notifyItemRemoved(position);
                } else {
                    hasMore = count < totalCount;
                }
                notifyItemRangeInserted(position, list.size());
            }
        } else if (null != list && null != orders && !orders.isEmpty()) {
            count = Integer.MAX_VALUE;
            if (hasMore) {
                hasMore = false;
                notifyItemRemoved(orders.size());
            }
        } else {
            // A null list, or an empty first page, becomes the empty state; hasMore stays true so
            // that getItemCount still reports one row.
            orders = Collections.emptyList();
            count = Integer.MAX_VALUE;
            hasMore = true;
            notifyDataSetChanged();
        }
        return count;
    }

    /**
     * Refreshes orders that are already shown. With more than 20 loaded, the fresh list overwrites
     * the first list.size() entries in place and keeps the later pages: 45 loaded and 20 fresh
     * replace positions 0 to 19 and return 45. Otherwise the whole list is swapped, and a null or
     * empty result returns Integer.MAX_VALUE.
     */
    public int updateOrders(ArrayList<OrderStatusListResponse> list, int totalCount) {
        int count;
        if (null != orders && orders.size() > 20 && null != list) {
            count = list.size();
            for (int i = 0; i < count; i++) {
                orders.set(i, list.get(i));
            }
            notifyItemRangeChanged(0, count);
            count = orders.size();
            hasMore = count < totalCount;
        } else {
            orders = list;
            if (null == orders || orders.isEmpty()) {
                count = Integer.MAX_VALUE;
                hasMore = true;
                notifyDataSetChanged();
            } else {
                count = orders.size();
                hasMore = count < totalCount;
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /**
     * Returns to the initial state: a null list with hasMore shows one loading row, and binding
     * that row requests orders again.
     */
    public void clear() {
        orders = null;
        hasMore = true;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderHeading:
            case R.id.status:
                OrderStatusListResponse data = (OrderStatusListResponse) view.getTag();
                // A view without an order tag, or an order without a vendor, shows an error toast
                // instead of navigating.
                if (null != data && null != data.vendor) {
                    AnalyticsTracker.trackTrackOrderClicked(data.paymentTypeCode, data.isPickup(), data.orderCode,
                            data.vendor.id, data.vendor.name, "Past Order Screen", "home");
                    Context context = view.getContext();
                    Crashlytics.log(Log.ERROR, "OrderTrackingRoute", "PastOrderAdapter");
                    boolean animate = true;
                    Intent intent;
                    // Codes 12, 13 and 16 open OrderTrackingActivity with a slide transition.
                    // Every other code opens a tracking screen with no animation:
                    // TrackOrderActivity when the track_ride_new treatment is off, and
                    // LiveTrackingActivity otherwise.
                    switch (data.getFirstVisibleDisplay().code) {

                        case 12:
                        case 13:
                        case 16:
                            intent = new Intent(context, OrderTrackingActivity.class);
                            break;
                        default:
                            animate = false;
                            if (SplitTreatments.isTreatmentOff("track_ride_new")) {
                                intent = new Intent(context, TrackOrderActivity.class);
                            } else {
                                intent = new Intent(context, LiveTrackingActivity.class);
                            }
                            break;
                    }
                    intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                    intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                    intent.putExtra("order_code", data.orderCode);
                    intent.putExtra("vendor", data.vendor);
                    intent.putExtra("is_new_order", data.isNewOrder());
                    intent.putExtra("payment_type_code", data.paymentTypeCode);
                    intent.putExtra("screen", "order_history");
                    // Started through the fragment with request code 10, so the result goes back
                    // to the fragment.
                    activity.startActivityForResult(intent, 10);
                    // Overriding the transition needs an Activity context; any other context keeps
                    // the default animation.
                    if (context instanceof android.app.Activity) {
                        if (animate) {
                            ((Activity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                        } else {
                            ((Activity) context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                        }
                    }
                } else {
                    FoodpandaApplication.showToast(R.string.something_went_wrong);
                }
                break;
        }
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vendorIcon)
        AppCompatImageView mVendorIcon;
        @BindView(R.id.vendorName)
        AppCompatTextView mVendorName;
        @BindView(R.id.orderTime)
        AppCompatTextView mOrderTime;
        @BindView(R.id.orderSummary)
        AppCompatTextView mOrderSummary;
        @BindView(R.id.total)
        AppCompatTextView mTotal;
        @BindView(R.id.orderHeading)
        ViewGroup mOrderHeading;
        @BindView(R.id.status)
        TextView mStatus;

        OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class NoPastOrdersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message)
        TextView message;

        NoPastOrdersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Acts only for logged-out users whose view sits in the app's base activity; a
         * cart-storage flag chooses between a login activity opened with a screen extra and
         * LoginActivity.
         */
        @OnClick(R.id.message)
        void onClick(View v) {
            if (!FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                Context context = v.getContext();
                if (context instanceof FoodpandaActivity) {
                    FoodpandaActivity activity = (FoodpandaActivity) context;
                    if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                        Intent intent = new Intent(context, OlaFpLoginActivity.class);
                        intent.putExtra("screen", "my_orders");
                        activity.startActivity(intent);
                    } else {
                        activity.launchActivity(LoginActivity.class, null, false);
                    }
                }
            }
        }
    }
}
