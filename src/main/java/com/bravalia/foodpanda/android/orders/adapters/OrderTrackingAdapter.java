/*
 * Shows an order's status history and related cards in a RecyclerView, built from one mixed list.
 * Each OrderStatusDisplay entry becomes a status, timer, late-delivery, cancel, rate or
 * meal-arrived card, chosen by its code and by flags on the order response. Each boxed Integer
 * entry is itself a view type for a fixed card: order details, app rating or the no-live-tracking
 * notice. updateOrderData must run first to supply the response and the statuses; until then
 * getItemCount reports zero. The details card's arrow toggles `expanded`, which inserts or removes
 * the older statuses kept in statusDisplays, while rider name and phone feed the message text, the
 * clickable phone span and the call buttons.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.appRating.AppRatingHelper;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.RefundInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.LiveOrderInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.CalendarUtils;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackRatingActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackingActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.skyfishjy.library.RippleBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the single click listener for every button the holders expose, and onClick dispatches on
 * view id, so any layout reusing one of those ids (call_button appears in both late layouts) gets
 * the same behaviour.
 */
public class OrderTrackingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View type constants; Integer entries in items are returned as view types unchanged, so these
     * values must stay distinct and any Integer added to items must be one of them.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_MEAL_ARRIVED_QUESTION = 1;
    private static final int VIEW_TYPE_LATE_FPDS = 2;
    private static final int VIEW_TYPE_LATE_VDS = 3;
    private static final int VIEW_TYPE_CANCEL = 4;
    private static final int VIEW_TYPE_ORDER_DETAIL = 6;
    private static final int VIEW_TYPE_IMAGE_TIMER = 7;
    private static final int VIEW_TYPE_SORRY = 8;
    private static final int VIEW_TYPE_NO_TRACKING = 9;
    private static final int VIEW_TYPE_APP_RATING = 10;
    private static final int VIEW_TYPE_RATE = 5;

    /**
     * Holds OrderStatusDisplay objects and Integer view-type markers side by side; positions here
     * are adapter positions, and every structural change must be followed by a matching notify
     * call.
     */
    public ArrayList items;
    private String riderName;
    private String riderPhone;
    /**
     * 24-hour hours:minutes in an English locale, used both for a status's changed-at time and for
     * the confirmed delivery time in messages.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private OrderActionListener listener;

    private String orderCode;
    private String paymentType;
    private OrderStatusDetailsResponse response;
    /**
     * Created when the adapter attaches to a RecyclerView and cleared on detach; linkPhoneNumber
     * attaches this one instance to phone text.
     */
    private RiderPhoneSpan phoneSpan;
    /**
     * Live rider state string, tested only through the LiveOrderInfo predicates in
     * bindStatusMessage.
     */
    private String liveStatus;
    /**
     * Three states: null means there is a single status and the arrow is hidden, false means only
     * the current status is shown, true means the whole history is listed.
     */
    private Boolean expanded;
    private VendorOrderHistory vendorOrder;
    /**
     * Copy of the statuses minus the current one; these are exactly the rows the arrow inserts or
     * removes.
     */
    private ArrayList<OrderStatusDisplay> statusDisplays;

    /**
     * Only stores the arguments; the response and the item list stay null until updateOrderData,
     * so nothing is shown before that call.
     */
    public OrderTrackingAdapter(
            OrderActionListener listener, VendorOrderHistory history, String orderCode, String paymentType,
            String liveStatus) {
        this.vendorOrder = history;
        this.listener = listener;
        this.orderCode = orderCode;
        this.paymentType = paymentType;
        this.liveStatus = liveStatus;
    }

    /**
     * Allows the countdown only on the top row, only for orders that are not FPDS or are pickup,
     * only when both ordered and confirmed times carry dates, and only for a preparing or
     * on-the-way status or a response whose isStatus62Code, isStatus614Code or isStatus615Code
     * holds. Example: an FPDS delivery order (isFpds true, isPickup false) always gets false and
     * falls back to plain time text.
     */
    private static boolean shouldShowTimer(int viewModelPosition, OrderStatusDisplay orderStatusDisplay,
                                           OrderStatusDetailsResponse response) {
        OrderStatusDate orderedAt = response.orderedAt;
        OrderStatusDate confirmedTime = response.confirmedDeliveryTime;
        return viewModelPosition == 0 && (response.isFpds() == false || response.isPickup() == true)
                && orderStatusDisplay != null && orderedAt != null
                && orderedAt.date != null && confirmedTime != null
                && confirmedTime.date != null
                && (orderStatusDisplay.isPreparing() || orderStatusDisplay.isOnTheWay() || response.isStatus62Code()
                || response.isStatus614Code() || response.isStatus615Code());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A fresh span per attachment; it calls back into this adapter for the rider phone at
        // click time.
        phoneSpan = new RiderPhoneSpan();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        phoneSpan = null;
    }

    /**
     * Both values are trimmed, so null arguments throw here; no notify is sent, so new rider
     * details appear only on the next bind.
     */
    public void setRiderInfo(@NonNull String riderName, @NonNull String riderPhone) {
        this.riderName = riderName.trim();
        this.riderPhone = riderPhone.trim();
    }

    /**
     * Inflates the layout for the view type and wires click listeners once per holder, so
     * rebinding a recycled holder never registers them again. A view type not handled by the
     * switch yields a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_DEFAULT: {
                View view = UiHelper.inflateView(parent, R.layout.item_order_status);
                holder = new DefaultStatusViewHolder(view);
                break;
            }
            case VIEW_TYPE_MEAL_ARRIVED_QUESTION: {
                View view = UiHelper.inflateView(parent, R.layout.item_meal_arrived);
                OrderArrivedQuestionHolder vh = new OrderArrivedQuestionHolder(view);
                holder = vh;
                vh.mYes.setOnClickListener(this);
                vh.mNo.setOnClickListener(this);
                break;
            }
            case VIEW_TYPE_LATE_FPDS: {
                View view = UiHelper.inflateView(parent, R.layout.item_late_fpds);
                OrderLateFpdsHolder vh = new OrderLateFpdsHolder(view);
                holder = vh;
                vh.mCallButton.setOnClickListener(this);
                vh.notifyUs.setOnClickListener(this);
                break;
            }
            case VIEW_TYPE_LATE_VDS: {
                View view = UiHelper.inflateView(parent, R.layout.item_late_vds);
                OrderLateVdsHolder vh = new OrderLateVdsHolder(view);
                holder = vh;
                vh.mCallButton.setOnClickListener(this);
                break;
            }
            case VIEW_TYPE_CANCEL: {
                View view = UiHelper.inflateView(parent, R.layout.item_order_cancel);
                OrderLateVdsHolder.OrderCancelHolder vh = new OrderLateVdsHolder.OrderCancelHolder(view);
                holder = vh;
                vh.createOrder.setOnClickListener(this);
                break;
            }
            case VIEW_TYPE_RATE: {
                View view = UiHelper.inflateView(parent, R.layout.item_order_rate);
                OrderLateVdsHolder.OrderRateHolder vh = new OrderLateVdsHolder.OrderRateHolder(view);
                holder = vh;
                vh.mRateButton.setOnClickListener(this);
                break;
            }
            case VIEW_TYPE_ORDER_DETAIL: {
                View view = UiHelper.inflateView(parent, R.layout.item_order_track_detail);
                OrderLateVdsHolder.OrderDetailHolder vh = new OrderLateVdsHolder.OrderDetailHolder(view);
                // Marks the delivery address view as sensitive for Appsee session capture.
                Appsee.markViewAsSensitive(vh.mTxtAddress);
                // One nested adapter per details holder, built from vendorOrder; the order
                // response itself is pushed into it on each bind.
                OrderDetailTrackingAdapter adapter = new OrderDetailTrackingAdapter(vendorOrder);
                vh.mRecycler.setAdapter(adapter);
                vh.arrow.setOnClickListener(this);
                // The holder is stored on the arrow so onClick can find the details card's current
                // adapter position.
                vh.arrow.setTag(vh);
                holder = vh;
                break;
            }
            case VIEW_TYPE_IMAGE_TIMER: {
                View view = UiHelper.inflateView(parent, R.layout.item_order_status_time_left);
                holder = new ImageTimerViewHolder(view);
                break;
            }
            case VIEW_TYPE_SORRY: {
                View view = UiHelper.inflateView(parent, R.layout.item_late_sorry);
                holder = new SimpleViewHolder(view);
                break;
            }
            case VIEW_TYPE_NO_TRACKING: {
                // Falls back to a fixed title when the vendor name is empty; the text is set at
                // creation only, never at bind.
                String title = "Restaurant";
                if (!TextUtils.isEmpty(vendorOrder.name)) {
                    title = vendorOrder.name;
                }
                View view = UiHelper.inflateView(parent, R.layout.item_no_live_tracking);
                holder = new SimpleViewHolder(view);
                ((TextView) view).setText(FoodpandaApplication.instance
                        .getString(R.string.live_tracking_not_available, title));
                break;
            }
            case VIEW_TYPE_APP_RATING: {
                holder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.app_rating_container));
                // The app-rating container is filled once when its holder is created, not on every
                // bind.
                AppRatingHelper.checkAppRating((FrameLayout) holder.itemView, FoodpandaApplication.instance, false);
                break;
            }
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reports screen load time once: startTime is zeroed after the first bind of position 0,
        // so later binds skip the report.
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(
                    (System.currentTimeMillis() - FoodpandaApplication.startTime), "Order Status Screen",
                    "order_confirmation");
            FoodpandaApplication.startTime = 0;
        }

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_DEFAULT: {
                Object o = getItem(position);
                if (o instanceof OrderStatusDisplay) {
                    OrderStatusDisplay orderStatusDisplay = (OrderStatusDisplay) o;
                    DefaultStatusViewHolder vh = (DefaultStatusViewHolder) holder;
                    // Position 0 is the current status: a terminal one gets the tick bullet, any
                    // other the oval; every lower row is dimmed and shows a tick.
                    if (position == 0) {
                        vh.highlightStatus(orderStatusDisplay.isTerminal()
                                ? R.drawable.ic_green_apple_tick_bullet
                                : R.drawable.shape_oval_apple_green2);
                    } else {
                        vh.dimStatus();
                    }
                    bindStatusTime(position, vh, orderStatusDisplay);
                    bindStatusText(holder.itemView.getContext(),
                            orderStatusDisplay, vh.mHeading, vh.mMessage);
                }
                break;
            }
            case VIEW_TYPE_MEAL_ARRIVED_QUESTION: {
                //Track popup shown
                AnalyticsTracker.trackOrderStatusPopup("shown", "Order Status Screen", "order_confirmation");

                break;
            }

            case VIEW_TYPE_LATE_FPDS: {
                // The cast holds because getItemViewType returns the late types only for
                // OrderStatusDisplay entries.
                bindLateFpds(((OrderLateFpdsHolder) holder), (OrderStatusDisplay) getItem(position));
                break;
            }

            case VIEW_TYPE_LATE_VDS: {
                bindLateVds((OrderLateVdsHolder) holder, vendorOrder, (OrderStatusDisplay) getItem(position));
                break;

            }
            case VIEW_TYPE_CANCEL: {

                OrderLateVdsHolder.OrderCancelHolder vh = (OrderLateVdsHolder.OrderCancelHolder) holder;
                bindCancel(vh, (OrderStatusDisplay) getItem(position));
                // Alpha is set explicitly in both branches because recycled holders keep the alpha
                // from their previous position.
                if (position == 0) {
                    vh.restoreContent();
                } else {
                    vh.dimContent();
                }
                break;
            }
            case VIEW_TYPE_RATE: {
                OrderLateVdsHolder.OrderRateHolder vh = (OrderLateVdsHolder.OrderRateHolder) holder;
                // Fills the rating prompt with the vendor name using an English-locale format.
                vh.mMessage.setText(String.format(Locale.ENGLISH, FoodpandaApplication.instance.getString(R.string.please_rate), vendorOrder.name));
                break;
            }

            case VIEW_TYPE_ORDER_DETAIL: {
                OrderLateVdsHolder.OrderDetailHolder vh = (OrderLateVdsHolder.OrderDetailHolder) holder;
                // A null `expanded` hides the arrow; otherwise scaleY 1 or -1 flips the same arrow
                // image vertically to show the expanded or collapsed state.
                if (expanded == null) {
                    vh.arrow.setVisibility(View.GONE);
                } else if (expanded) {
                    vh.arrow.setVisibility(View.VISIBLE);
                    vh.arrow.setScaleY(1);
                } else {
                    vh.arrow.setVisibility(View.VISIBLE);
                    vh.arrow.setScaleY(-1);
                }
                // Uses the larger list padding when the details card is the first row and the
                // smaller card margin when statuses sit above it.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.mOrderDetails.getLayoutParams();
                params.topMargin = vh.itemView.getContext().getResources()
                        .getDimensionPixelSize(position == 0 ? R.dimen.recyclerView_padding
                                : R.dimen.card_small_margin);
                // Pickup orders have no delivery address, so the address card is hidden for them.
                vh.mAddressCard.setVisibility(response.isPickup() ? View.GONE : View.VISIBLE);
                ((OrderDetailTrackingAdapter) vh.mRecycler.getAdapter()).setOrderDetails(response);
                vh.mTxtAddress.setText(response.orderAddress);
                // Two lines: the formatted total, then a payment label chosen by checking wallet
                // first, then cash on delivery, with any other or empty type shown as online
                // payment.
                vh.mMessage.setText(String.format("%s\n%s", CommonUtils.formatPrice(response.totalValue),
                        PaymentType.isWallet(paymentType) ? "FP Wallet"
                                : PaymentType.isCod(paymentType) ? "Cash on delivery" : "Online payment"));

                // The refund block is shown only when the response carries refund info and is
                // explicitly hidden otherwise, since holders are recycled.
                RefundInfo info = response.refundInfo;
                if (info != null) {
                    vh.mRefundStatusLayout.setVisibility(View.VISIBLE);
                    vh.mRefundStatus.setText(info.getStatus());
                    vh.mRefundPrice.setText(CommonUtils.formatPrice(info.getAmount()));
                    vh.mRefundMessage.setText(info.getMessage());
                } else {
                    vh.mRefundStatusLayout.setVisibility(View.GONE);
                }
                break;
            }
            case VIEW_TYPE_IMAGE_TIMER: {
                // Relies on response being set, which getItemCount guarantees before any bind.
                bindImageTimer((ImageTimerViewHolder) holder, response.orderedAt, response.confirmedDeliveryTime);
                break;
            }
        }
    }

    /**
     * Starts the ripple pulse only while a view is on screen: for the top, non-terminal status and
     * for both late cards. onViewDetachedFromWindow stops the same animations.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_DEFAULT: {
                int position = holder.getAdapterPosition();
                DefaultStatusViewHolder vh = (DefaultStatusViewHolder) holder;
                Object o = getItem(position);
                if (o instanceof OrderStatusDisplay) {
                    OrderStatusDisplay statusDisplay = (OrderStatusDisplay) o;
                    if (position == 0 && !statusDisplay.isTerminal()) {
                        vh.mRippleBackground.startRippleAnimation();
                    }
                }
                break;
            }
            case VIEW_TYPE_LATE_FPDS: {
                ((OrderLateFpdsHolder) holder).mRippleBackground.startRippleAnimation();
                break;
            }
            case VIEW_TYPE_LATE_VDS: {
                ((OrderLateVdsHolder) holder).mRippleBackground.startRippleAnimation();
                break;
            }
        }
    }

    /**
     * Stops every ripple started on attach so animations do not keep running on off-screen or
     * recycled views.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_DEFAULT: {
                DefaultStatusViewHolder vh = (DefaultStatusViewHolder) holder;
                vh.mRippleBackground.stopRippleAnimation();
                break;
            }
            case VIEW_TYPE_LATE_FPDS: {
                ((OrderLateFpdsHolder) holder).mRippleBackground.stopRippleAnimation();
                break;
            }
            case VIEW_TYPE_LATE_VDS: {
                ((OrderLateVdsHolder) holder).mRippleBackground.stopRippleAnimation();
                break;
            }
        }
    }

    /**
     * Picks between a countdown and a plain timestamp. The ring's maximum is the
     * order-to-confirmed span in minutes, and the value shown is the remaining minutes plus one.
     * Example: with 40 minutes between order and confirmed time the maximum is 40, and if 14.5
     * minutes remain toMinutes truncates to 14 and the +1 shows 15, so any partial minute rounds
     * up and a few seconds left still reads 1.
     */
    private void bindStatusTime(int position, DefaultStatusViewHolder holder, OrderStatusDisplay statusDisplay) {
        if (shouldShowTimer(position, statusDisplay, response)) {
            Calendar statusTime = response.orderedAt.toCalendar();
            Calendar confirmedTime = response.confirmedDeliveryTime.toCalendar();
            // toCalendar can still return null although the date was checked; the status's own
            // changed-at time is shown instead.
            if (confirmedTime == null) {
                holder.showTimeText();
                holder.mTimeText.setText(timeFormat.format(statusDisplay.changedAt.date));
            } else if (response.isPickup() && 612 == statusDisplay.code) {
                holder.showTimer();
                holder.mMinutesLeft.setText("0");
                holder.mCircleProgressbar.setProgress(0.0f);
            } else {
                holder.showTimer();
                //set max progress
                long maxMinutes = TimeUnit.MILLISECONDS
                        .toMinutes(CalendarUtils.getUtcMillisDifference(confirmedTime, statusTime));
                holder.mCircleProgressbar.setMaxProgress(maxMinutes);

                long diff = CalendarUtils.getUtcMillisDifference(confirmedTime, Calendar.getInstance());
                // Once the confirmed time has passed the difference is not positive, so the
                // display stops at zero rather than going negative.
                if (diff > 0) {
                    long progress = TimeUnit.MILLISECONDS.toMinutes(diff) + 1;
                    holder.mMinutesLeft.setText(String.valueOf(progress));
                    holder.mCircleProgressbar.setProgress(progress);
                } else {
                    holder.mMinutesLeft.setText("0");
                    holder.mCircleProgressbar.setProgress(0.0f);
                }
            }
        } else {
            // Plain mode shows when this particular status changed, not the order or delivery
            // time.
            holder.showTimeText();
            holder.mTimeText.setText(timeFormat.format(statusDisplay.changedAt.date));
        }
    }

    /**
     * Decides visibility from the top list item, not from this card's own position, and hides the
     * timer when that item has code -2147483646, when it is null, or when either time lacks a
     * date. Remaining minutes use the same truncate-plus-one rounding as bindStatusTime, with no
     * progress ring.
     */
    private void bindImageTimer(ImageTimerViewHolder holder, OrderStatusDate orderedAt,
                                OrderStatusDate confirmedTime) {

        OrderStatusDisplay statusDisplay = (OrderStatusDisplay) items.get(0);
        if (statusDisplay != null && statusDisplay.code != -2147483646) {
            if (orderedAt != null && confirmedTime != null
                    && orderedAt.date != null && confirmedTime.date != null) {
                holder.mTimerContainer.setVisibility(View.VISIBLE);
                long diff = CalendarUtils.getUtcMillisDifference(confirmedTime.toCalendar(), Calendar.getInstance());
                if (diff > 0) {
                    long progress = TimeUnit.MILLISECONDS.toMinutes(diff) + 1;
                    holder.mMinutesLeft.setText(String.valueOf(progress));
                } else {
                    holder.mMinutesLeft.setText("0");
                }
            } else {
                holder.mTimerContainer.setVisibility(View.GONE);
            }
        } else {
            holder.mTimerContainer.setVisibility(View.GONE);
        }
    }

    private void bindLateFpds(OrderLateFpdsHolder holder, OrderStatusDisplay display) {
        Context context = holder.itemView.getContext();
        // For code -2147483636, and also when rider name or phone is missing, the call and notify
        // controls are hidden and the team-will-contact message is shown with 10 as its argument.
        if (display.code == -2147483636) {
            holder.mCallButton.setVisibility(View.GONE);
            holder.mcallRider.setVisibility(View.GONE);
            holder.notifyUs.setVisibility(View.GONE);
            holder.mMessage.setText(
                    context.getString(
                            R.string.our_team_notified_will_contact,
                            10));
        } else {
            if (TextUtils.isEmpty(riderPhone)
                    || TextUtils.isEmpty(riderName)) {
                holder.mCallButton.setVisibility(View.GONE);
                holder.mcallRider.setVisibility(View.GONE);
                holder.notifyUs.setVisibility(View.GONE);
                holder.mMessage.setText(
                        context.getString(
                                R.string.our_team_notified_will_contact,
                                10));
            } else {
                // Both rider details are present, so the rider contact prompt and its controls are
                // made visible again in case a recycled holder had hidden them.
                holder.mMessage.setText(context.getString(R.string.contact_rider));
                holder.mCallButton.setVisibility(View.VISIBLE);
                holder.mcallRider.setVisibility(View.VISIBLE);
                holder.notifyUs.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses content from the rider phone alone; the rider name is not checked here. The
     * orderStatusDisplay argument is not read.
     */
    private void bindLateVds(
            OrderLateVdsHolder holder, VendorOrderHistory vendorOrder,
            OrderStatusDisplay orderStatusDisplay) {
        if (TextUtils.isEmpty(riderPhone)) {
            holder.mHeading.setText(R.string.our_team_has_been_notified);
            holder.mMessage.setText(
                    holder.itemView.getContext()
                            .getString(R.string.will_contact_you_in, 10));
            holder.mContactVendor.setVisibility(View.GONE);
            holder.mCallButton.setVisibility(View.GONE);
        } else {
            holder.mHeading.setText(R.string.sorry_to_hear);
            holder.mMessage
                    .setText(FoodpandaApplication.instance
                            .getString(R.string.our_team_is_reach_out, vendorOrder.name, "5 to 7"));
            holder.mContactVendor.setVisibility(View.VISIBLE);
            holder.mCallButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For status 12 the response flags are tried in a fixed order (replaced, payment failed,
     * declined or expired, cancelled by customer, incomplete) and the first match wins, so a
     * replaced order with a failed payment still reads as replaced. Other codes are resolved
     * through the display's own predicates, with a generic cancelled-and-refunded message last.
     */
    private void bindCancel(OrderLateVdsHolder.OrderCancelHolder holder, OrderStatusDisplay display) {
        if (display.code == 12) {
            if (response.isReplaced()) {
                holder.mHeading.setText(R.string.order_replaced_successfully);
                holder.mMessage.setText(R.string.goto_orders);
                holder.createOrder.setVisibility(View.GONE);
            } else if (response.isPaymentFailed()) {
                holder.mHeading.setText(R.string.order_cancelled);
                holder.mMessage.setText(R.string.payment_failed_refund);
                holder.createOrder.setVisibility(View.GONE);
            } else if (response.isDeclined() || response.isExpired()) {
                bindRefundPending(holder);
            } else if (response.isCancelledByCustomer()) {
                holder.mHeading.setText(R.string.order_cancelled);
                holder.mMessage.setText(R.string.customer_cancelled_order);
                holder.createOrder.setVisibility(View.VISIBLE);
            } else if (response.isIncomplete()) {
                holder.mHeading.setText(R.string.order_incomplete);
                holder.mMessage.setText(R.string.order_incomplete_cancel);
                holder.createOrder.setVisibility(View.GONE);
            } else {
                holder.mHeading.setText(R.string.order_cancelled);
                holder.mMessage.setText(R.string.money_refund);
                holder.createOrder.setVisibility(View.VISIBLE);
            }
        } else {
            if (display.isFailed()) {
                holder.mHeading.setText(R.string.order_not_fulfilled);
                holder.mMessage.setText(
                        FoodpandaApplication.instance
                                .getString(R.string.vendor_declined, vendorOrder.name));
                holder.createOrder.setVisibility(View.GONE);
            } else if (display.isVendorDeclined()) {
                bindVendorDeclined(holder);
            } else if (display.isUnknown()) {
                holder.mHeading.setText(R.string.issue_with_order);
                // Unknown statuses show the server-provided message verbatim.
                holder.mMessage.setText(display.message);
                holder.createOrder.setVisibility(View.GONE);
            } else {
                holder.mHeading.setText(R.string.order_cancelled);
                holder.mMessage.setText(R.string.money_refund);
                holder.createOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Message depends on payment type: empty gives the generic refund text, cash on delivery its
     * own text, anything else the refund-initiated text. The reorder button is always shown here.
     */
    private void bindRefundPending(OrderLateVdsHolder.OrderCancelHolder holder) {
        holder.mHeading.setText(R.string.order_not_fulfilled);
        if (TextUtils.isEmpty(paymentType)) {
            holder.mMessage.setText(R.string.money_refund);
        } else if (PaymentType.isCod(paymentType)) {
            holder.mMessage.setText(R.string.cod_unfortunate_declined_message);
        } else {
            holder.mMessage.setText(R.string.you_refund_initiated);
        }
        holder.createOrder.setVisibility(View.VISIBLE);
    }

    /**
     * Same payment split as bindRefundPending, but the vendor name (or "Restaurant" when empty)
     * goes into the message and the reorder button is always hidden.
     */
    private void bindVendorDeclined(OrderLateVdsHolder.OrderCancelHolder holder) {
        holder.mHeading.setText(R.string.order_not_fulfilled);
        if (TextUtils.isEmpty(paymentType)) {
            holder.mMessage.setText(R.string.money_refund);
        } else {
            if (PaymentType.isCod(paymentType)) {
                String vendorName = "Restaurant";
                if (!TextUtils.isEmpty(vendorOrder.name)) {
                    vendorName = vendorOrder.name;
                }

                holder.mMessage.setText(FoodpandaApplication.instance
                        .getString(R.string.cod_vendor_declined_message, vendorName));
            } else {

                String vendorName = "Restaurant";
                if (!TextUtils.isEmpty(vendorOrder.name)) {
                    vendorName = vendorOrder.name;
                }

                holder.mMessage.setText(FoodpandaApplication.instance
                        .getString(R.string.online_paid_vendor_declined_message, vendorName));
            }
        }
        holder.createOrder.setVisibility(View.GONE);
    }

    /**
     * No bounds check; callers must pass a valid adapter position.
     */
    private Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Zero until both the response and the item list exist, so no bind can run against a null
        // response.
        return (response != null && items != null) ? items.size() : 0;
    }

    /**
     * Special status codes are checked before the cancel predicates, so a status carrying one of
     * them never reaches the cancel card. Late codes split into FPDS or vendor-delivery layouts by
     * the response, Integer entries are returned as their own view type, and any other object
     * falls back to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        int viewType;
        if (object instanceof OrderStatusDisplay) {
            OrderStatusDisplay orderStatusDisplay = (OrderStatusDisplay) object;

            if (orderStatusDisplay.code == -2147483646
                    || orderStatusDisplay.code == -2147483645) {
                viewType = VIEW_TYPE_IMAGE_TIMER;
            } else if (orderStatusDisplay.code == -2147483642
                    || orderStatusDisplay.code == -2147483636) {
                if (response.isFpds()) {
                    viewType = VIEW_TYPE_LATE_FPDS;
                } else {
                    viewType = VIEW_TYPE_LATE_VDS;
                }
            } else if (orderStatusDisplay.code == -2147483640) {
                viewType = VIEW_TYPE_RATE;
            } else if (orderStatusDisplay.code == -2147483644) {
                viewType = VIEW_TYPE_SORRY;
            } else if (orderStatusDisplay.code == -2147483643) {
                viewType = VIEW_TYPE_MEAL_ARRIVED_QUESTION;
            } else if (orderStatusDisplay.isInactive() || orderStatusDisplay.isVendorDeclined()
                    || orderStatusDisplay.isFailed()
                    || orderStatusDisplay.isUnknown()) {
                viewType = VIEW_TYPE_CANCEL;
            } else {
                viewType = VIEW_TYPE_DEFAULT;
            }
        } else {
            if (object instanceof Integer) {
                viewType = (int) object;
            } else {
                viewType = VIEW_TYPE_DEFAULT;
            }
        }
        return viewType;
    }

    /**
     * Sets heading and message per status code; codes without a case hide the heading and show the
     * server message as is.
     */
    private void bindStatusText(Context context, OrderStatusDisplay orderStatusDisplay,
                                TextView mHeading, TextView mText) {
        switch (orderStatusDisplay.code) {
            case 2: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.order_received);
                mText.setText(R.string.awaiting_confirmation);
                break;

            }
            case 4: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.pending_payment);
                mText.setText(R.string.awaiting_payment);
                break;

            }
            case 11: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.chef_at_work);
                bindStatusMessage(context, mText);
                break;
            }
            // Status 12 changes the text only for a replaced order; otherwise the heading is made
            // visible and both texts are left untouched.
            case 12: {
                mHeading.setVisibility(View.VISIBLE);
                if (response.isReplaced()) {
                    mHeading.setText(R.string.order_replaced_successfully);
                    mText.setText(R.string.order_replaced_success);
                }
                break;
            }
            case -2147483648: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.issue_with_order);
                mText.setText(orderStatusDisplay.message);
                break;
            }
            case -2147483647: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.order_not_fulfilled);
                mText.setText(context.getString(R.string.vendor_declined, vendorOrder.name));
                break;
            }
            case 14: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.order_picked_up);
                // The linked, sensitive message needs both rider name and phone; if either is
                // missing a generic on-the-way text is used.
                if (!TextUtils.isEmpty(riderName)
                        && !TextUtils.isEmpty(riderPhone)) {
                    Appsee.markViewAsSensitive(mText);
                    mText.setText(linkPhoneNumber(context.getString(R.string.rider_picked_order, riderName,
                            riderPhone)));
                } else {
                    mText.setText(R.string.rider_on_the_way);
                }
                break;
            }
            case 15: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.near_you);
                // Uses "Our rider" when no rider name is known.
                String message = context.getString(R.string.rider_reaching, TextUtils.isEmpty(riderName)
                        ? "Our rider" : riderName);
                mText.setText(message);
                break;
            }
            case 16: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.order_delivered);
                mText.setText(R.string.your_order_delivered);
                break;
            }
            case 612: {
                mHeading.setVisibility(View.VISIBLE);
                // The same code reads as ready for a pickup order and as picked up for delivery.
                mHeading.setText(response.isPickup() ? R.string.order_ready : R.string.order_picked_up);
                mText.setText(orderStatusDisplay.message);
                break;
            }
            case 3: {
                mHeading.setVisibility(View.VISIBLE);
                mHeading.setText(R.string.pre_order_placed_successfully);
                String vendorName = "Restaurant";
                if (!TextUtils.isEmpty(vendorOrder.name)) {
                    vendorName = vendorOrder.name;
                }
                mText.setText(
                        context.getString(R.string.pre_order_message, vendorName));
                break;
            }


            default: {
                mHeading.setVisibility(View.GONE);
                mText.setText(orderStatusDisplay.message);
                break;
            }

        }
    }

    /**
     * Builds the preparing-status message. The confirmed time becomes an empty string when
     * missing. Pickup and vendor-delivery orders use the phone-linked string when the vendor name
     * is empty or a rider phone exists, and the without-phone string otherwise. FPDS orders go by
     * the live rider state.
     */
    private void bindStatusMessage(Context context, TextView mText) {
        String time = (response.confirmedDeliveryTime != null && response.confirmedDeliveryTime.date != null)
                ? timeFormat.format(response.confirmedDeliveryTime.date) : "";
        if (response.isPickup()) {
            if (TextUtils.isEmpty(vendorOrder.name)
                    || !(TextUtils.isEmpty(riderPhone))) {
                mText.setText(linkPhoneNumber(context.getString(R.string.order_will_be_ready_for_pickup,
                        vendorOrder.name, riderPhone, time)));
            } else {
                mText.setText(context.getString(R.string.order_will_be_ready_for_pickup_without_phone,
                        vendorOrder.name, time));
            }
        } else if (response.isFpds()) {
            // Without a rider name or live state nothing specific is known, so the share-details
            // placeholder is used.
            if (TextUtils.isEmpty(riderName)
                    || TextUtils.isEmpty(liveStatus)) {
                mText.setText(R.string.will_share_rider_details);
            } else {
                // Only pickup-on-the-way names the rider; the listed states fall back to the
                // placeholder, and any other state reads as the rider being at the restaurant.
                if (LiveOrderInfo.isPickupOnTheWay(liveStatus)) {
                    mText.setText(context.getString(R.string.pickup_on_the_way, riderName));
                } else if (LiveOrderInfo.isUnassigned(liveStatus)
                        || LiveOrderInfo.isPickedUp(liveStatus)
                        || LiveOrderInfo.isPending(liveStatus)
                        || LiveOrderInfo.isQueued(liveStatus)
                        || LiveOrderInfo.isCanceled(liveStatus)
                        || LiveOrderInfo.isDelivered(liveStatus)) {
                    mText.setText(R.string.will_share_rider_details);
                } else {
                    mText.setText(context.getString(R.string.rider_at_restaurant, riderName));
                }
            }
        } else {
            if (TextUtils.isEmpty(vendorOrder.name)
                    || !(TextUtils.isEmpty(riderPhone))) {
                mText.setText(linkPhoneNumber(context.getString(R.string.vendor_will_deliver,
                        vendorOrder.name, riderPhone, time)));
            } else {
                mText.setText(context.getString(R.string.vendor_will_deliver_without_phone,
                        vendorOrder.name, time));
            }
        }
    }

    /**
     * Makes the rider phone tappable inside the text. The span starts one character before the
     * first occurrence of the phone and ends one after it. Example: phone at index 10 with length
     * 8 gives a span from 9 to 19 (end exclusive), covering characters 9 through 18. With no phone
     * the text is returned without a span.
     */
    private CharSequence linkPhoneNumber(String text) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(riderPhone)) {
            return spannableString;
        }
        int phoneBeginIndex = text.indexOf(riderPhone) - 1;
        spannableString.setSpan(phoneSpan, phoneBeginIndex, phoneBeginIndex + riderPhone.length() + 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no: {
                listener.onMealNotArrived();
                AnalyticsTracker.trackOrderStatusPopup("no", "Order Status Screen", "order_confirmation");
                break;
            }
            case R.id.yes: {
                listener.onMealArrived();
                AnalyticsTracker.trackOrderStatusPopup("yes", "Order Status Screen", "order_confirmation");
                break;
            }

            case R.id.call_button: {
                // Dials the current riderPhone for whichever late card was tapped.
                dialNumber(view.getContext(), riderPhone);
                // The call is reported to analytics only for FPDS delivery orders, not for pickup.
                if (response.isFpds() && !response.isPickup()) {
                    AnalyticsTracker.trackCallRiderClicked("Order Status Screen", "order_confirmation");
                }
                break;
            }
            case R.id.notifyUS: {
                listener.onNotifyUs();
                break;
            }
            case R.id.rate_button: {
                // The view's context is cast to OrderTrackingActivity, so this adapter only works
                // inside that activity.
                OrderTrackingActivity activity = (OrderTrackingActivity) view.getContext();
                Intent intent = new Intent(activity, OrderTrackRatingActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                intent.putExtra("vendor", vendorOrder);
                // The vendor is rebuilt from the order history and handed over through
                // LargeDataExchanger rather than as an intent extra; the result comes back to the
                // activity under request code 111.
                Vendor vendor = new Vendor(vendorOrder.id);
                vendor.name = vendorOrder.name;
                vendor.code = vendorOrder.code;
                intent.putExtra("ordercode", orderCode);
                intent.putExtra("ratingSource", "Order Status Screen");
                LargeDataExchanger.getInstance().setSecondVendor(vendor);
                activity.startActivityForResult(intent, 111);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            }

            case R.id.createOrder: {
                OrderTrackingActivity activity = (OrderTrackingActivity) view.getContext();
                Intent intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP returns to an existing home screen instead of stacking a new one, and
                // the tracking activity is then finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                activity.startActivity(intent);
                activity.finishActivity();
                break;
            }
            // Collapsing removes the history rows. They sat at index 1 when a current status is
            // still first, or at index 0 otherwise, and the row now at that index is refreshed to
            // redraw the arrow. Expanding inserts the history after the current status, or at the
            // top with a scroll to it. The details card is then refreshed so the arrow flips, and
            // `expanded` is toggled last.
            case R.id.arrow: {
                if (expanded) {
                    items.removeAll(statusDisplays);
                    if (items.get(0) instanceof OrderStatusDisplay) {
                        notifyItemRangeRemoved(1, statusDisplays.size());
                        notifyItemChanged(1);
                    } else {
                        notifyItemRangeRemoved(0, statusDisplays.size());
                        notifyItemChanged(0);
                    }
                } else {
                    OrderLateVdsHolder.OrderDetailHolder vh = (OrderLateVdsHolder.OrderDetailHolder) view.getTag();
                    if (items.get(0) instanceof OrderStatusDisplay) {
                        items.addAll(1, statusDisplays);
                        notifyItemRangeInserted(1, statusDisplays.size());
                    } else {
                        RecyclerView recyclerView = (RecyclerView) vh.itemView.getParent();
                        items.addAll(0, statusDisplays);
                        notifyItemRangeInserted(0, statusDisplays.size());
                        recyclerView.smoothScrollToPosition(0);
                    }
                    notifyItemChanged(vh.getAdapterPosition());
                }
                expanded = !expanded;
                break;
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     * Checking resolveActivity first avoids the exception startActivity would throw when no dialer
     * exists and shows a toast instead.
     */
    private void dialNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager packageManager = context.getPackageManager();
        intent.setData(Uri.parse("tel:" + phoneNumber));
        ComponentName cName = intent.resolveActivity(packageManager);
        if (cName == null) {
            FoodpandaApplication.showToast(R.string.no_dialer_app_found);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the whole list from a fresh status list whose first entry is the current status. A
     * null or empty list only swaps the response, with no notify. The list is cloned, so removing
     * the current entry later leaves the caller's list intact. Example: four statuses while
     * collapsed give items [current, DETAIL, APP_RATING] plus NO_TRACKING when it applies,
     * expanded false and three rows held for the arrow; a single status leaves expanded null.
     */
    public void updateOrderData(
            OrderStatusDetailsResponse response,
            ArrayList<OrderStatusDisplay> mDisplays) {
        this.response = response;
        if (mDisplays != null && !mDisplays.isEmpty()) {
            OrderStatusDisplay current = mDisplays.get(0);
            if (items == null) {
                items = new ArrayList<>();
            }
            statusDisplays = (ArrayList<OrderStatusDisplay>) mDisplays.clone();
            items.clear();
            // An expanded view survives refreshes: the full list is rebuilt, then the current
            // status is dropped from the copy so the copy holds only the rows a collapse would
            // remove.
            if (expanded != null && expanded) {
                showStatusList(statusDisplays);
                statusDisplays.remove(0);
            } else {
                expanded = statusDisplays.size() > 1 ? false : null;
                items.add(current);
                statusDisplays.remove(0);
                items.add(VIEW_TYPE_ORDER_DETAIL);
            }
            // The app-rating card is always added after the details card.
            items.add(VIEW_TYPE_APP_RATING);
            // The no-live-tracking notice is added only for a non-terminal current status with a
            // code other than -2147483640 on an order that is neither FPDS nor pickup.
            if (!current.isTerminal()
                    && current.code != -2147483640
                    && !this.response.isFpds()
                    && !this.response.isPickup()) {
                items.add(VIEW_TYPE_NO_TRACKING);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds items from scratch with every status followed by the details card; the app-rating
     * and tracking cards are added by the caller afterwards.
     */
    private void showStatusList(ArrayList<OrderStatusDisplay> mOrders) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(mOrders);
        items.add(VIEW_TYPE_ORDER_DETAIL);
    }

    /**
     * Implemented by the host screen; receives the meal-arrived yes and no answers and the
     * notify-us request.
     */
    public interface OrderActionListener {
        void onMealNotArrived();

        void onMealArrived();

        void onNotifyUs();
    }

    /**
     * Holder for the timer image card; it only needs the minutes text and the container that
     * bindImageTimer hides or shows.
     */
    static class ImageTimerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.minutesLeft)
        AppCompatTextView mMinutesLeft;
        @BindView(R.id.timerContainer)
        ViewGroup mTimerContainer;


        ImageTimerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            AppCompatImageView mDog = (AppCompatImageView) itemView.findViewById(R.id.pandaScooterImage);
            // Minimum image height follows screen width; on a 1080-pixel-wide screen 1080 ×
            // 0.472222 ≈ 509.99, which the int cast truncates to 509.
            mDog.setMinimumHeight((int) (UiHelper.getScreenWidth() * 0.472222));
        }
    }

    static class OrderConfirmHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timeText)
        TextView mTimeText;
        @BindView(R.id.txtDescription)
        TextView mDescription;


        protected OrderConfirmHolder() {
            super(null);
        }
    }

    /**
     * Holder for the vendor-delivery late card, with its call button, vendor-contact label and
     * ripple, and the enclosing class of the cancel, rate and detail holders.
     */
    static class OrderLateVdsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.heading)
        TextView mHeading;
        @BindView(R.id.message)
        TextView mMessage;
        @BindView(R.id.call_button)
        AppCompatImageButton mCallButton;
        @BindView(R.id.contactVendor)
        TextView mContactVendor;
        @BindView(R.id.rippleBackground)
        RippleBackground mRippleBackground;


        OrderLateVdsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Holder for cancelled, failed and declined cards; dimContent and restoreContent set alpha
         * on all four views so recycled holders never keep the wrong alpha.
         */
        static class OrderCancelHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.heading)
            TextView mHeading;
            @BindView(R.id.message)
            TextView mMessage;
            @BindView(R.id.createOrder)
            AppCompatButton createOrder;
            @BindView(R.id.bullet)
            View mBullet;

            OrderCancelHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void dimContent() {
                mHeading.setAlpha(0.4f);
                mMessage.setAlpha(0.4f);
                mBullet.setAlpha(0.4f);
                createOrder.setAlpha(0.4f);
            }

            void restoreContent() {
                mHeading.setAlpha(1f);
                mMessage.setAlpha(1f);
                mBullet.setAlpha(1f);
                createOrder.setAlpha(1f);
            }
        }

        static class OrderRateHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.heading)
            TextView mHeading;
            @BindView(R.id.message)
            AppCompatTextView mMessage;
            @BindView(R.id.rate_button)
            AppCompatButton mRateButton;

            OrderRateHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        static class OrderDetailDeliveryAddressHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.txtAddress)
            AppCompatTextView mtxtAddress;
            @BindView(R.id.timeText)
            AppCompatTextView mTimeText;


            protected OrderDetailDeliveryAddressHolder() {
                super(null);
            }
        }

        static class OrderDetailHeadereHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.main_container)
            LinearLayout mContainer;


            protected OrderDetailHeadereHolder() {
                super(null);
            }
        }

        /**
         * Holder for the order details card, including the arrow that toggles the history, the
         * nested item list, the address card and the refund block.
         */
        static class OrderDetailHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.txtAddress)
            AppCompatTextView mTxtAddress;
            @BindView(R.id.orderDetails)
            ViewGroup mOrderDetails;
            @BindView(R.id.recyclerView)
            RecyclerView mRecycler;
            @BindView(R.id.arrow)
            AppCompatImageView arrow;
            @BindView(R.id.refundStatusLayout)
            RelativeLayout mRefundStatusLayout;
            @BindView(R.id.refundStatus)
            AppCompatTextView mRefundStatus;
            @BindView(R.id.refundPrice)
            AppCompatTextView mRefundPrice;
            @BindView(R.id.refundMessage)
            AppCompatTextView mRefundMessage;
            @BindView(R.id.addressCard)
            View mAddressCard;
            @BindView(R.id.message)
            AppCompatTextView mMessage;

            OrderDetailHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Holder for the FPDS late card; notify-us text is underlined once at creation so it reads as
     * a link.
     */
    static class OrderLateFpdsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message)
        AppCompatTextView mMessage;
        @BindView(R.id.call_button)
        AppCompatImageButton mCallButton;
        @BindView(R.id.notifyUS)
        AppCompatTextView notifyUs;
        @BindView(R.id.rippleBackground)
        RippleBackground mRippleBackground;
        @BindView(R.id.callRider)
        AppCompatTextView mcallRider;


        OrderLateFpdsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            notifyUs.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    static class OrderArrivedQuestionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.yes)
        AppCompatButton mYes;
        @BindView(R.id.no)
        AppCompatButton mNo;


        OrderArrivedQuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a normal status row, switched between plain-time and countdown modes by
     * showTimeText and showTimer.
     */
    static class DefaultStatusViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.heading)
        TextView mHeading;
        @BindView(R.id.timeText)
        TextView mTimeText;
        @BindView(R.id.message)
        TextView mMessage;
        @BindView(R.id.circleProgress)
        CircleProgressbar mCircleProgressbar;
        @BindView(R.id.minutesLeft)
        TextView mMinutesLeft;
        @BindView(R.id.minutesText)
        TextView mMinutesText;
        @BindView(R.id.bullet)
        AppCompatImageView mBullet;
        @BindView(R.id.rippleBackground)
        RippleBackground mRippleBackground;
        @BindView(R.id.divider)
        View mDivider;


        DefaultStatusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod is what makes the RiderPhoneSpan in the message respond to taps.
            mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Plain-time mode hides the ring and divider and adds right padding to the message to
         * leave room for the time text.
         */
        void showTimeText() {
            mTimeText.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
            mCircleProgressbar.setVisibility(View.GONE);
            mMinutesLeft.setVisibility(View.GONE);
            mMinutesText.setVisibility(View.GONE);
            mMessage.setPadding(0, 0, (int) FoodpandaApplication.instance.getResources()
                    .getDimension(R.dimen.order_status_padding), 0);
        }

        /**
         * Countdown mode removes that padding, since the ring and minutes take the right side
         * instead.
         */
        void showTimer() {
            mTimeText.setVisibility(View.GONE);
            mDivider.setVisibility(View.VISIBLE);
            mCircleProgressbar.setVisibility(View.VISIBLE);
            mMinutesLeft.setVisibility(View.VISIBLE);
            mMinutesText.setVisibility(View.VISIBLE);
            mMessage.setPadding(0, 0, 0, 0);
        }

        /**
         * Older rows are faded to 0.4 alpha and always use the tick bullet, marking them as
         * passed.
         */
        void dimStatus() {
            mHeading.setAlpha(0.4f);
            mTimeText.setAlpha(0.4f);
            mMessage.setAlpha(0.4f);
            mBullet.setAlpha(0.4f);
            mBullet.setImageResource(R.drawable.ic_green_apple_tick_bullet);
        }

        /**
         * Restores full alpha because a recycled holder may have been dimmed at a previous
         * position.
         */
        void highlightStatus(int bullet) {
            mHeading.setAlpha(1f);
            mTimeText.setAlpha(1f);
            mMessage.setAlpha(1f);
            mBullet.setAlpha(1f);
            mBullet.setImageResource(bullet);
        }
    }

    /**
     * As an inner class the span reads riderPhone when tapped, so the latest number from
     * setRiderInfo is dialled even if the text has not been rebound.
     */
    private class RiderPhoneSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            dialNumber(widget.getContext(), riderPhone);
        }
    }
}
