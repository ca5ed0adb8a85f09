/*
 * Shows the live state of one order: a shimmer placeholder until the first TrackOrderResponse
 * arrives through updateOrder, then the status header and icon, help, rider and reorder actions,
 * addresses, the bill breakdown list and an optional app-rating card. The host passes orderCode
 * and orderHistory in through setters, and each updateOrder call stores the response and rebuilds
 * the views from it, animating the header only when its text changes. Every bound control shares
 * one listener, which opens support, dials the rider, starts rating, shows the timeline or sends
 * the user's answer through OrderFinishedRequest, whose error callback records a flag in cart
 * storage.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.appRating.AppRatingHelper;
import com.bravalia.foodpanda.android.appRating.network.CheckAppRatingResponse;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.TrackOrderBreakUp;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.OrderFinishedRequest;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackRatingActivity;
import com.bravalia.foodpanda.android.orders.adapters.TrackOrderAdapter;
import com.bravalia.foodpanda.android.support.FoodpandaSupportActivity;
import com.bravalia.foodpanda.android.uiUtils.FadeAnimator;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.whinc.widget.ratingbar.RatingBar;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class TrackOrderFragment extends BaseLayoutFragment {
    @BindView(R.id.currentHeader)
    TextView currentHeader;
    @BindView(R.id.currentSubHeader)
    TextView currentSubHeader;
    @BindView(R.id.currentMessage)
    TextView currentMessage;
    @BindView(R.id.cancelStatus)
    TextView cancelStatus;
    @BindView(R.id.deliveryStatus)
    TextView deliveryStatus;
    @BindView(R.id.getHelp)
    TextView getHelp;
    @BindView(R.id.callRider)
    TextView callRider;
    @BindView(R.id.reorder)
    TextView reorder;
    @BindView(R.id.recyclerView)
    RecyclerView paymentReyclerView;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.rate)
    RatingBar rate;
    @BindView(R.id.vendorAddress)
    TextView vendorAddress;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.verticalLine)
    TextView verticalLine;
    @BindView(R.id.rlHomeAddress)
    RelativeLayout rlHomeAddress;
    @BindView(R.id.rlSubHeader)
    RelativeLayout rlSubHeader;
    @BindView(R.id.tagAddress)
    TextView tagAddress;

    @BindView(R.id.rlRating)
    RelativeLayout rlRating;
    @BindView(R.id.llCurrentHeader)
    LinearLayout llCurrentHeader;

    @BindView(R.id.yesTxt)
    TextView yesTxt;
    @BindView(R.id.noTxt)
    TextView noTxt;
    @BindView(R.id.rlVDSStatus)
    RelativeLayout rlVDSStatus;
    @BindView(R.id.rlVDSDelay)
    RelativeLayout rlVDSDelay;

    @BindView(R.id.llVds)
    LinearLayout llVds;
    @BindView(R.id.txtDeliveryNotAvailable)
    TextView txtDeliveryNotAvailable;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.group)
    Group group;

    @BindView(R.id.appRatingContainer)
    FrameLayout appRatingContainer;

    /**
     * Created by the first updatePaymentList call and reused by later ones, which only refill it.
     */
    private TrackOrderAdapter orderAdapter;
    /**
     * Captured in onAttach; intents, the dialer, the rating launch and finish all go through it.
     */
    private FragmentActivity activity;
    /**
     * Null until updateOrder runs, yet handleClick, updateStatusViews and OrderFinishedCallback
     * all read it, so they rely on at least one update having arrived.
     */
    private TrackOrderResponse orderResponse;
    /**
     * Supplied through setOrderHistory and read only when the rating row or bar is tapped.
     */
    VendorOrderHistory orderHistory;
    /**
     * Set once the user taps noTxt and never reset, so every later updateVdsStatus call shows the
     * delay panel instead of the status prompt.
     */
    private boolean delayConfirmed = false;
    /**
     * Keeps the app-rating card from being added again when later responses still carry an enabled
     * app_rating rule.
     */
    private boolean appRatingShown = false;
    private String orderCode;
    /**
     * Makes the arrived-early analytics event fire on the first delivered update only, even though
     * updates keep arriving.
     */
    private boolean arrivedEarlyTracked = false;

    private ShimmerLayout shimmerLayout;

    public static TrackOrderFragment newInstance() {
        Bundle args = new Bundle();
        TrackOrderFragment fragment = new TrackOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_order, container, false);
        // Binding has to happen before initViews, which sets listeners on the bound fields.
        ButterKnife.bind(this, view);
        initViews(view);
        // Marks the delivery-address view as sensitive for the Appsee session library.
        Appsee.markViewAsSensitive(address);
        return view;
    }

    private void initViews(View view) {
        shimmerLayout = view.findViewById(R.id.shimmer);
        // The shimmer stays visible and animating until updateOrder hides it and reveals the group
        // with the real content.
        FadeAnimator.getInstance().animateVisibility(View.VISIBLE, shimmerLayout);
        shimmerLayout.startShimmerAnimation();

        rlRating.setOnClickListener(clickListener);
        getHelp.setOnClickListener(clickListener);
        callRider.setOnClickListener(clickListener);
        reorder.setOnClickListener(clickListener);
        noTxt.setOnClickListener(clickListener);
        yesTxt.setOnClickListener(clickListener);
        llCurrentHeader.setOnClickListener(clickListener);
        rate.setOnClickListener(clickListener);

        paymentReyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * A field initializer, so the listener exists as soon as the fragment is constructed, before
     * initViews hands it to the views.
     */
    @NonNull
    private View.OnClickListener clickListener = this::handleClick;

    /**
     * Dispatches on the clicked view's id; any id without a case does nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.reorder:
                // Reorder goes to HomeActivity with an empty bundle; openActivity adds clear-top
                // and single-top flags and, because isCleared is true, finishes this activity.
                Bundle bundle = new Bundle();
                openActivity(HomeActivity.class, bundle, true);
                break;
            case R.id.getHelp:
                FabricLogger.logOrderEvent(orderResponse, orderCode, "track_support_clicked");

                // Payment type, order code and order id come from the latest response's order,
                // while the analytics call above uses the orderCode set by the host.
                Intent intent = new Intent(activity, FoodpandaSupportActivity.class);
                intent.putExtra("extra_page", "home");
                intent.putExtra("payment_type", orderResponse.getOrder().getPaymentTypeCode());
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                intent.putExtra("order_code", orderResponse.getOrder().getOrderCode());
                intent.putExtra("order_id", orderResponse.getOrder().getOrderId());
                startActivity(intent);
                break;
            case R.id.callRider:
                FabricLogger.logOrderEvent(orderResponse, orderCode, "track_call_rider_clicked");
                dialPhone(activity, orderResponse.getRider().getPhone());
                break;
            case R.id.rate:
            case R.id.rlRating:
                // The rating and rlRating ids both start the rating screen with the order history,
                // plus a Vendor rebuilt from its id, name and logo that travels through
                // LargeDataExchanger's second-vendor slot instead of the intent; the host activity
                // finishes right after the launch.
                Intent intent2 = new Intent(activity, OrderTrackRatingActivity.class);
                intent2.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent2.putExtra("exitAnimation", R.anim.slide_right_exit);
                intent2.putExtra("vendor", orderHistory);
                Vendor newVendor = new Vendor(orderHistory.id);
                newVendor.name = orderHistory.name;
                newVendor.logo = orderHistory.logo;
                intent2.putExtra("ordercode", orderResponse.getOrder().getOrderCode());
                intent2.putExtra("ratingSource", "Order Status Screen");
                LargeDataExchanger.getInstance().setSecondVendor(newVendor);
                activity.startActivityForResult(intent2, 111);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                activity.finish();
                break;
            case R.id.llCurrentHeader:
                // Clicks are disabled for 250 ms, so a second tap 100 ms after the first cannot
                // open a second timeline dialog.
                view.setClickable(false);
                view.postDelayed(() -> view.setClickable(true), 250);
                TrackOrderTimelineDialogFragment.newInstance(orderResponse.getStatus().getTimeline(), orderResponse).show(getChildFragmentManager(), "TrackOrderTimelineDialog");
                FabricLogger.logTrackOrderEvent(orderResponse, "State timeline", "open_bottom_info");
                break;
            case R.id.yesTxt:
                // Yes sends cancelled=false; No first sets delayConfirmed so the next update
                // switches to the delay panel, then sends cancelled=true.
                sendOrderFinished(false);
                break;
            case R.id.noTxt:
                delayConfirmed = true;
                sendOrderFinished(true);
                break;
            default:
                break;
        }
    }

    public void updateOrder(TrackOrderResponse orderResponse) {
        this.orderResponse = orderResponse;
        shimmerLayout.setVisibility(View.GONE);
        group.setVisibility(View.VISIBLE);
        // The texts on screen are compared, ignoring case, before updateStatusViews overwrites
        // them, so a response that repeats the same header and message does not log
        // track_screen_load again.
        if (!currentHeader.getText().toString().equalsIgnoreCase(orderResponse.getStatus().getCurrentStatus().getHeader())
                || !currentMessage.getText().toString().equalsIgnoreCase(orderResponse.getStatus().getCurrentStatus().getMessage())) {
            FabricLogger.logOrderEvent(orderResponse, orderCode, "track_screen_load");
        }
        updateStatusViews();
        updatePaymentList();


        // Only the first customer-rule entry is checked; it must be of type app_rating and
        // enabled, and the card is added once per fragment instance.
        if (orderResponse.getCustomerRuleInfo() != null && orderResponse.getCustomerRuleInfo().size() > 0) {
            CheckAppRatingResponse customerRuleInfo = orderResponse.getCustomerRuleInfo().get(0);
            if (customerRuleInfo.getType().equals("app_rating") && customerRuleInfo.isEnabled()) {
                if (!appRatingShown) {
                    appRatingShown = true;
                    AppRatingHelper.showAppRatingCard(appRatingContainer, activity, true, customerRuleInfo.getCustomerRuleProcessorId());
                }
            }

        }
    }

    private void updateStatusViews() {
        updateStatusIcon();
        updateVdsStatus();

        // The header text is swapped only when the fade-out ends, so an update arriving within
        // those 800 ms still sees the old text and starts another fade.
        if (!currentHeader.getText().toString().equalsIgnoreCase(orderResponse.getStatus().getCurrentStatus().getHeader())) {
            currentHeader.animate()
                    .alpha(0.05f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is cleared before the fade-in; otherwise the fade-in's
                            // own end would call onAnimationEnd again and loop. The text is read
                            // from orderResponse at this point, so it shows the newest response's
                            // header.
                            currentHeader.animate()
                                    .setListener(null)
                                    .alpha(1f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration(800)
                                    .start();
                            currentHeader.setText(orderResponse.getStatus().getCurrentStatus().getHeader());
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .setDuration(800).start();
        }
        // Sub-header and message are set straight away with no animation, unlike the header.
        currentSubHeader.setText(orderResponse.getStatus().getCurrentStatus().getSubHeader());
        currentMessage.setText(orderResponse.getStatus().getCurrentStatus().getMessage());
        if (orderResponse.isShowGetHelp()) {
            getHelp.setVisibility(View.VISIBLE);
        } else {
            getHelp.setVisibility(View.GONE);
        }
        if (orderResponse.isShowReorder()) {
            reorder.setVisibility(View.VISIBLE);
        } else {
            reorder.setVisibility(View.GONE);
        }


        // Calling the rider is offered only when the response has a rider with a non-null phone
        // number.
        if (orderResponse.getRider() != null && orderResponse.getRider().getPhone() != null) {
            callRider.setVisibility(View.VISIBLE);
        } else {
            callRider.setVisibility(View.GONE);
        }

        vendorAddress.setText(orderResponse.getVendor().getTitle());

        // The address type and address are each written only when present; the row and both
        // separators are hidden when both are null or there is no order, and nothing in this class
        // shows them again.
        if (orderResponse.getOrder() != null) {
            if (orderResponse.getOrder().getOrderAddressType() != null) {
                tagAddress.setText(orderResponse.getOrder().getOrderAddressType());
            }

            if (orderResponse.getOrder().getOrderAddress() != null) {
                address.setText(orderResponse.getOrder().getOrderAddress());
            }

            if (orderResponse.getOrder().getOrderAddressType() == null && orderResponse.getOrder().getOrderAddress() == null) {
                verticalLine.setVisibility(View.GONE);
                rlHomeAddress.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

        } else {
            verticalLine.setVisibility(View.GONE);
            rlHomeAddress.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * The VDS block is shown only when the order type is vds, ignoring case, and the status code
     * is not 6, the code that shows the delivered icon; all other orders hide it.
     */
    private void updateVdsStatus() {
        if (orderResponse.getType().equalsIgnoreCase("vds")) {
            if (orderResponse.getStatus().getCurrentStatus().getCode() != 6) {
                llVds.setVisibility(View.VISIBLE);
                txtDeliveryNotAvailable.setText(orderResponse.getVdsDeliveryMessage());
                // After a No answer the delay panel replaces the status prompt; until then the
                // prompt follows isShowDeliveryPopup on each response.
                if (delayConfirmed) {
                    rlVDSDelay.setVisibility(View.VISIBLE);
                    rlVDSStatus.setVisibility(View.GONE);
                } else {
                    if (orderResponse.isShowDeliveryPopup()) {
                        rlVDSStatus.setVisibility(View.VISIBLE);
                    } else {
                        rlVDSStatus.setVisibility(View.GONE);
                    }
                    rlVDSDelay.setVisibility(View.GONE);
                }

            } else {
                llVds.setVisibility(View.GONE);
            }
        } else {
            llVds.setVisibility(View.GONE);
        }
    }

    private void updatePaymentList() {
        if (orderAdapter == null) {
            // The adapter keeps the order code of the first response it was built from; later
            // calls only refill it and notify.
            orderAdapter = new TrackOrderAdapter(orderResponse.getOrder().getOrderCode(), activity.getApplicationContext());
            updateBreakUp();
            paymentReyclerView.setAdapter(orderAdapter);
        } else {
            updateBreakUp();
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each section replaces the adapter's data only when it is non-null, so a missing section
     * keeps what an earlier response supplied.
     */
    private void updateBreakUp() {
        TrackOrderBreakUp trackOrderBreakUp = orderResponse.getOrderBreakup();
        if (trackOrderBreakUp.getBillInfo() != null) {
            orderAdapter.setBillItems(trackOrderBreakUp.getBillInfo());
        }
        if (trackOrderBreakUp.getProducts() != null) {
            orderAdapter.setProducts(trackOrderBreakUp.getProducts());
        }
        if (trackOrderBreakUp.getDiscountInfo() != null) {
            orderAdapter.setDiscountItems(trackOrderBreakUp.getDiscountInfo());
        }
        if (trackOrderBreakUp.getWalletInfo() != null) {
            orderAdapter.setWallet(trackOrderBreakUp.getWalletInfo());
        }
        if (trackOrderBreakUp.getPaidTotal() != null) {
            orderAdapter.setPaidTotal(trackOrderBreakUp.getPaidTotal());
        }

    }

    /**
     * The status code picks the icon, header colour and which rows are visible; a code outside 1
     * to 7 changes none of them and leaves the previous state on screen.
     */
    private void updateStatusIcon() {
        switch (orderResponse.getStatus().getCurrentStatus().getCode()) {
            case 1:

                rlSubHeader.setVisibility(View.GONE);
                rlRating.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ic_icon_pending_payment);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            case 2:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ic_icon_order_received);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            case 3:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ic_icon_chef_work);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            case 4:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ic_icon_order_pickup);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            case 5:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ic_icon_rider_arrived);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            // Delivered shows the rating row and hides the sub-header; deliveryStatus is set only
            // for orders not of type vds, and is otherwise left as it was.
            case 6:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.VISIBLE);
                cancelStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.GONE);
                if (!orderResponse.getType().equalsIgnoreCase("vds")) {
                    updateDeliveryStatus();
                }
                imgState.setImageResource(R.drawable.ic_icon_order_delivered);
                currentHeader.setTextColor(getResources().getColor(R.color.ola_back));
                break;
            // Cancelled turns the header red and shows the sub-header text in cancelStatus instead
            // of in currentSubHeader.
            case 7:
                rlSubHeader.setVisibility(View.VISIBLE);
                rlRating.setVisibility(View.GONE);
                deliveryStatus.setVisibility(View.GONE);
                currentSubHeader.setVisibility(View.GONE);
                cancelStatus.setVisibility(View.VISIBLE);
                cancelStatus.setText(orderResponse.getStatus().getCurrentStatus().getSubHeader());
                imgState.setImageResource(R.drawable.ic_icon_order_cancelled);
                currentHeader.setTextColor(getResources().getColor(R.color.red_text));
                break;
        }
    }


    /**
     * State 1 shows the delivered text on a green background and logs "Yes"; states 2 and 3 use
     * blue and log "No". Only the first delivered update logs. A null info or any other state
     * leaves deliveryStatus untouched.
     */
    private void updateDeliveryStatus() {
        if (orderResponse.getDeliveredInfo() != null) {
            switch (orderResponse.getDeliveredInfo().getDeliveredState()) {
                case 1:
                    if (!arrivedEarlyTracked) {
                        arrivedEarlyTracked = true;
                        FabricLogger.logArrivedEarly(orderResponse.getDeliveredInfo().getDeliveredText(), orderCode, "arrived_early", "Yes");
                    }
                    deliveryStatus.setBackground(getResources().getDrawable(R.drawable.bg_green));
                    deliveryStatus.setVisibility(View.VISIBLE);
                    deliveryStatus.setText(orderResponse.getDeliveredInfo().getDeliveredText());
                    break;
                case 2:
                    if (!arrivedEarlyTracked) {
                        arrivedEarlyTracked = true;
                        FabricLogger.logArrivedEarly(orderResponse.getDeliveredInfo().getDeliveredText(), orderCode, "arrived_early", "No");
                    }
                    deliveryStatus.setBackground(getResources().getDrawable(R.drawable.bg_blue));
                    deliveryStatus.setVisibility(View.VISIBLE);
                    deliveryStatus.setText(orderResponse.getDeliveredInfo().getDeliveredText());
                    break;
                case 3:
                    if (!arrivedEarlyTracked) {
                        arrivedEarlyTracked = true;
                        FabricLogger.logArrivedEarly(orderResponse.getDeliveredInfo().getDeliveredText(), orderCode, "arrived_early", "No");
                    }
                    deliveryStatus.setBackground(getResources().getDrawable(R.drawable.bg_blue));
                    deliveryStatus.setVisibility(View.VISIBLE);
                    deliveryStatus.setText(orderResponse.getDeliveredInfo().getDeliveredText());
                    break;
            }
        }
    }

    /**
     * Remembers whether the request reported a cancellation, so that onError knows which storage
     * flag to write.
     */
    private class OrderFinishedCallback implements ResponseCallback<Void> {

        boolean cancelled;

        OrderFinishedCallback(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void onError(VolleyError error) {
            // On failure a flag keyed by order code is written: for code "abc", a cancellation
            // writes order_pending_abc=false and a finish writes order_finished_abc=true.
            if (cancelled) {
                FoodpandaApplication.getCartStorage().putBoolean("order_pending_" + orderResponse.getOrder().getOrderCode(), false);
            } else {
                FoodpandaApplication.getCartStorage().putBoolean("order_finished_" + orderResponse.getOrder().getOrderCode(), true);
            }
            if (activity.isFinishing()) {

            }
        }

        @Override
        public void onSuccess(Void data) {
        }
    }

    /**
     * Queues the request asynchronously with the latest response's order code; the result arrives
     * through OrderFinishedCallback.
     */
    private void sendOrderFinished(boolean cancelled) {
        new OrderFinishedRequest(orderResponse.getOrder().getOrderCode(), cancelled, new OrderFinishedCallback(cancelled)).enqueue();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of cls and removes the activities
     * above it; isCleared also finishes the host activity.
     */
    public void openActivity(Class<?> cls, Bundle bundle, boolean isCleared) {
        Intent i = new Intent(activity, cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        if (isCleared) {
            activity.finish();
        }
    }


    private void dialPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager manager = context.getPackageManager();

        // Note the Telephone syntax:
        intent.setData(Uri.parse("tel:" + phone));
        // Without an app that can handle the dial intent, a toast is shown instead of starting an
        // activity that cannot be resolved.
        if (intent.resolveActivity(manager) == null) {
            FoodpandaApplication.showToast(R.string.no_dialer_app_found);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Read only by the rating click, so it must be set before the user taps rate.
     */
    public void setOrderHistory(VendorOrderHistory orderHistory) {
        this.orderHistory = orderHistory;
    }

    /**
     * Used in analytics events; the request and intent extras take the order code from the
     * response instead.
     */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
