/*
 * Renders the checkout screen as one RecyclerView list: a header row and a restaurant-name row,
 * then the cart products as expandable groups whose options are child rows, then footer rows for
 * prices, coupon, address, comments, events and a login prompt. setResponse turns the first vendor
 * cart of a server response into product groups, and rebuildItems derives the ordered footer row
 * types from that response, the vendor metadata, the voucher description and the login state.
 * Adapter positions 0 and 1 are the fixed rows, so every position passed to or from the expandable
 * base is shifted by two. Taps on coupon, address, tax and edit controls start other screens or
 * post events. The chosen address and the delivery or pickup choice live in shared fields and are
 * written back into the cart.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.CartResetEvent;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.CartActivity;
import com.bravalia.foodpanda.android.checkout.activities.EditCartActivity;
import com.bravalia.foodpanda.android.checkout.fragments.TaxesChargesDialogFragment;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.VoucherDescription;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.events.EventAction;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.locator.activities.GoogleAreaPickerActivity;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapActivity;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapLoaderActivity;
import com.bravalia.foodpanda.android.locator.activities.NewAddressActivity;
import com.bravalia.foodpanda.android.locator.activities.SelectAddressActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.adapter.ExpandableRecyclerAdapter;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ChildViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ExpandableGroupViewHolder;
import com.bravalia.foodpanda.android.vendorProducts.models.CartItem;
import com.bravalia.foodpanda.android.vendorProducts.models.CartItemGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Clicks on address rows and on the add-address button are routed to this adapter's onClick, which
 * is why the adapter itself is a click listener.
 */
public class CartAdapter extends ExpandableRecyclerAdapter<ExpandableGroupViewHolder, ChildViewHolder>
        implements View.OnClickListener {
    /**
     * Row view type ids. The values only need to be distinct: onCreateViewHolder and
     * onBindViewHolder switch on them, and isGroupViewType and isChildViewType single out 17 and
     * 18 as product rows and 19 and 20 as option rows handled by the expandable base.
     */
    private static final int VIEW_TYPE_TOTAL = 0;
    private static final int VIEW_TYPE_DISCOUNT = 1;
    private static final int VIEW_TYPE_TOTAL_AMOUNT = 6;
    private static final int VIEW_TYPE_COUPON = 4;
    private static final int VIEW_TYPE_CASHBACK = 7;
    private static final int VIEW_TYPE_ADDRESS = 13;
    private static final int VIEW_TYPE_ADDRESS_PICKUP = 14;
    private static final int VIEW_TYPE_COMMENTS = 15;
    private static final int VIEW_TYPE_HEADER = 16;
    private static final int VIEW_TYPE_CART_ITEM = 17;
    private static final int VIEW_TYPE_REPORT_ONLY_CART_ITEM = 18;
    private static final int VIEW_TYPE_EXPANDED_CART_ITEM = 19;
    private static final int VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM = 20;
    private static final int VIEW_TYPE_PROMPT_USER_TO_LOGIN = 21;
    private static final int VIEW_TYPE_COUPON_APPLIED = 5;
    private static final int VIEW_TYPE_AMOUNT_SCRATCH_CARD = 9;
    private static final int VIEW_TYPE_AMOUNT_SCRATCH_CARD_BOTTOM = 10;
    private static final int VIEW_TYPE_ERROR = 11;

    private static final int VIEW_TYPE_ADDRESS_HEADER = 12;
    private static final int VIEW_TYPE_WHITE_BOTTOM_ROUND_CORNER = 22;
    private static final int VIEW_TYPE_CART_EVENT = 23;
    private static final int VIEW_TYPE_SAVING_ON_ORDER = 8;
    private static final int VIEW_TYPE_CART_RESTAURANT_NAME = 24;
    private static final int VIEW_TYPE_TAXES_CHARGES = 2;
    private static final int VIEW_TYPE_DELIVERY_FEE = 3;

    /**
     * Spans and the comment watcher are built in onAttachedToRecyclerView, so they are null until
     * the adapter is attached and again after it is detached.
     */
    private ForegroundColorSpan accentSpan;
    private CustomTypefaceSpan mediumFontSpan;
    /**
     * Cart whose comment, address and expedition type the rows read and write; the response holds
     * the server-calculated prices shown in the footer.
     */
    private ShoppingCart cart;
    private ShoppingCartResponse response;
    /**
     * Number of available coupons, shown under the apply-coupon label when above zero.
     */
    private int couponCount;
    private Address selectedAddress;
    /**
     * List last given to selectAddress; kept only to be handed back by getAddresses.
     */
    private ArrayList<Address> addresses;
    /**
     * Footer row view types in display order, filled by rebuildItems; they follow the two fixed
     * rows and all product and option rows.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommentTextWatcher commentWatcher;
    /**
     * True when the cart's expedition type is delivery; decides which address row gets the full
     * binding. Updated in rebuildItems only for logged-in users with vendor metadata, and in
     * onClick when an option row is tapped.
     */
    private boolean isDelivery = true;
    /**
     * Set by setAddressCleared and reset by setAddress; lets hasSelectedAddress report true even
     * though selectedAddress is null.
     */
    private boolean addressCleared;
    private Vendor vendor;

    /**
     * Set when validateDelivery finds no delivery address; gives the add-address button an accent
     * outline until the user taps add address or switches option.
     */
    private boolean addressRequired;

    /**
     * Once a see-more link is tapped this stays true, so every later bind of the coupon row shows
     * the full voucher description.
     */
    public boolean commentExpanded = false;
    private VoucherDescription voucherDescription;

    /**
     * The vendor is read once from the cart here; rows use this copy rather than asking the cart
     * again, except the taxes row, which passes cart.getVendor().
     */
    public CartAdapter(ShoppingCart cart) {
        this.cart = cart;
        this.vendor = cart.getVendor();
    }

    /**
     * Joins the first action message of each event, trimmed, with a blank line between them;
     * events without actions are skipped. For events whose first messages are " Free drink " and
     * "Late delivery", the result is "Free drink", a blank line, then "Late delivery". metaData
     * and its events list are dereferenced without null checks.
     */
    public static StringBuilder buildEventText(MetaData metaData) {
        StringBuilder text = new StringBuilder();
        int count = metaData.events.size();
        for (int i = 0; i < count; i++) {
            EventAction[] eventActions = metaData.events.get(i).getActions();
            if (eventActions != null && eventActions.length > 0) {
                // The first message starts the builder, so no separator precedes it.
                if (text.length() == 0) {
                    text = new StringBuilder(eventActions[0].getMessage().trim());
                } else {
                    text.append("\n\n").append(eventActions[0].getMessage().trim());
                }
            }
        }

        return text;
    }

    /** The vendor's category tag ids, comma separated (empty without metadata). */
    public static StringBuilder buildCategoryTags(MetaData metaData) {
        StringBuilder tags = new StringBuilder();
        if (metaData != null && metaData.tagIds != null) {
            for (int tagId : metaData.tagIds) {
                // A comma goes only between ids: tag ids 3 and 7 give "3,7", and a single id gives
                // no comma.
                if (tags.length() > 0) {
                    tags.append(',');
                }
                tags.append(tagId);
            }
        }
        return tags;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so validateDelivery can scroll and onClick can reach the hosting activity through
        // its context.
        this.recyclerView = recyclerView;
        Context context = recyclerView.getContext();
        // Spans are created once per attach and reused by buildAddressText and buildCouponLabel.
        accentSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.accent));
        Typeface boldTypeFace = ResourcesCompat.getFont(context, R.font.larsseit_medium);
        mediumFontSpan = new CustomTypefaceSpan(boldTypeFace);
        commentWatcher = new CommentTextWatcher();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Drops references to the cart, response and view helpers. Only the spans and the comment
        // watcher are rebuilt on the next attach; cart, vendor, response and itemTypes stay null.
        this.recyclerView = null;
        response = null;
        accentSpan = null;
        mediumFontSpan = null;
        itemTypes = null;
        cart = null;
        vendor = null;
        commentWatcher = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each footer type gets its own layout; the four product and option types are created by
        // the expandable base.
        switch (viewType) {
            case VIEW_TYPE_COUPON:
                ApplyCouponViewHolder viewHolder = new ApplyCouponViewHolder(UiHelper.inflateView(parent, R.layout.item_apply_coupon));
                // The vendor id is captured at creation and later sent to the coupon screen.
                viewHolder.vendorId = vendor.id;
                holder = viewHolder;
                break;

            case VIEW_TYPE_REPORT_ONLY_CART_ITEM:
            case VIEW_TYPE_CART_ITEM:
            case VIEW_TYPE_EXPANDED_CART_ITEM:
            case VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            case VIEW_TYPE_TOTAL:
                holder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_sub_total));
                break;
            case VIEW_TYPE_DISCOUNT:
                TotalViewHolder discountViewHolder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_total));
                // The green amount color is set only at creation, because this holder type is used
                // only for discount rows.
                discountViewHolder.mAmount.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.tealish_green));
                holder = discountViewHolder;
                break;
            case VIEW_TYPE_TAXES_CHARGES:
                holder = new TaxesAndChargesViewHolder(UiHelper.inflateView(parent, R.layout.item_tax_and_charges));
                break;
            case VIEW_TYPE_DELIVERY_FEE:
                // Shares the discount layout but not its green color; bindDeliveryFee sets the
                // color on every bind.
                holder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_total));
                break;
            case VIEW_TYPE_TOTAL_AMOUNT:
                holder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_total_amount));
                break;
            case VIEW_TYPE_CASHBACK:
                holder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_total));
                break;
            case VIEW_TYPE_ADDRESS:
            case VIEW_TYPE_ADDRESS_PICKUP:
                AddressViewHolder addressViewHolder = new AddressViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_address), this);
                // Vendor id and name ride on the change link as tags for onChangeAddressClick's
                // tracking call; the mark-on-map tag gets the address selected at creation and is
                // refreshed by bindNewAddress.
                addressViewHolder.mChange.setTag(R.id.vendor_id, vendor.id);
                addressViewHolder.mChange.setTag(R.id.vendor_name, vendor.name);
                addressViewHolder.mMarkOnMAp.setTag(R.id.selectedAddress, selectedAddress);
                holder = addressViewHolder;
                break;
            case VIEW_TYPE_COMMENTS:
                holder = new CommentsViewHolder(UiHelper.inflateView(parent, R.layout.item_comments), commentWatcher);
                break;
            case VIEW_TYPE_COUPON_APPLIED:
                holder = new CouponAppliedViewHolder(UiHelper.inflateView(parent, R.layout.item_coupon_applied));
                break;

            case VIEW_TYPE_AMOUNT_SCRATCH_CARD:
                // Top and bottom zigzag rows share a layout and differ only in their background
                // drawable.
                ZigZagViewHolder scratchCardTopViewHolder = new ZigZagViewHolder(UiHelper.inflateView(parent, R.layout.item_zigzag_pattern));
                scratchCardTopViewHolder.mZigZag.setBackgroundResource(R.drawable.drawable_zigzag_pattern_white);
                holder = scratchCardTopViewHolder;
                break;
            case VIEW_TYPE_SAVING_ON_ORDER:
                holder = new TotalViewHolder(UiHelper.inflateView(parent, R.layout.item_saved_on_order));
                break;
            case VIEW_TYPE_AMOUNT_SCRATCH_CARD_BOTTOM:
                ZigZagViewHolder scratchCardBottomViewHolder = new ZigZagViewHolder(UiHelper.inflateView(parent, R.layout.item_zigzag_pattern));
                scratchCardBottomViewHolder.mZigZag.setBackgroundResource(R.drawable.drawable_zigzag_pattern_jerk_white);
                holder = scratchCardBottomViewHolder;
                break;
            case VIEW_TYPE_ERROR:
                // The error row reuses HeaderViewHolder; its text is the express maximum message
                // set in onBindViewHolder.
                holder = new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_not_qualify_express_delivery));
                break;
            case VIEW_TYPE_ADDRESS_HEADER:
                holder = new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_rounded_corner_header));
                break;
            case VIEW_TYPE_HEADER:
                holder = new CartHeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_header));
                break;
            case VIEW_TYPE_PROMPT_USER_TO_LOGIN:
                holder = new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_not_login_info));
                break;
            case VIEW_TYPE_WHITE_BOTTOM_ROUND_CORNER:
                holder = new WhiteBottomViewHolder(UiHelper.inflateView(parent, R.layout.item_white_bottom_round_corner));
                break;
            case VIEW_TYPE_CART_EVENT:
                holder = new CartEventViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_event));
                break;
            case VIEW_TYPE_CART_RESTAURANT_NAME:
                holder = new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_restaurant_name));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Hides the soft keyboard when the delivery address row leaves the screen; the context is
        // cast to Activity.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ADDRESS:
                UiHelper.hideKeyboard((Activity) holder.itemView.getContext());
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // report the checkout screen load time once
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            // When no session manager is available, startTime stays set, so a later bind of
            // position 0 tries the report again.
            SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
            if (sessionManager != null) {
                String screeNName = sessionManager.isLoggedIn() ? "Checkout-With Login Screen" : "Checkout-No Login Screen";
                AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, screeNName, "checkout");
                FoodpandaApplication.startTime = 0;
            }
        }
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_TOTAL:
                // Shows the subtotal label with response.subtotal; the response must be set
                // whenever footer rows exist.
                bindTotalRow((TotalViewHolder) holder, FoodpandaApplication.instance.getString(R.string.subtotal_all_caps), response.subtotal);
                break;
            case VIEW_TYPE_DISCOUNT:
                bindDiscount((TotalViewHolder) holder, response);
                break;
            case VIEW_TYPE_TAXES_CHARGES:
                bindTaxesAndCharges((TaxesAndChargesViewHolder) holder, cart.getVendor(), response);
                break;
            case VIEW_TYPE_DELIVERY_FEE:
                bindDeliveryFee((TotalViewHolder) holder, response);
                break;
            case VIEW_TYPE_COUPON:
                // With no known coupons the row shows only the plain label, overwriting any count
                // left from a recycled bind.
                if (couponCount > 0) {
                    bindApplyCoupon((ApplyCouponViewHolder) holder);
                } else {
                    ApplyCouponViewHolder applyCouponViewHolder = (ApplyCouponViewHolder) holder;
                    applyCouponViewHolder.applyCoupon.setText(R.string.apply_coupon);
                }
                break;
            case VIEW_TYPE_COUPON_APPLIED:
                bindCouponApplied((CouponAppliedViewHolder) holder);
                break;
            case VIEW_TYPE_TOTAL_AMOUNT:
                bindTotalRow((TotalViewHolder) holder, FoodpandaApplication.instance.getString(R.string.total_amount), response.totalValue);
                break;
            case VIEW_TYPE_SAVING_ON_ORDER:
                bindSavings((TotalViewHolder) holder);
                break;
            case VIEW_TYPE_CASHBACK:
                bindCashback((TotalViewHolder) holder);
                break;
            case VIEW_TYPE_ADDRESS:
                // The row that matches the current expedition type gets the full binding and the
                // other gets the collapsed, tappable binding; both methods branch again on the
                // holder's own view type.
                if (isDelivery) {
                    bindNewAddress((AddressViewHolder) holder);
                } else {
                    bindPickupAddress((AddressViewHolder) holder);
                }
                break;
            case VIEW_TYPE_ADDRESS_PICKUP:
                // The pickup row never offers change, mark on map or add address, so these are
                // hidden before either binding runs.
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                addressViewHolder.mChange.setVisibility(View.GONE);
                addressViewHolder.mMarkOnMAp.setVisibility(View.GONE);
                addressViewHolder.addNewAddress.setVisibility(View.GONE);
                if (isDelivery) {
                    bindPickupAddress(addressViewHolder);
                } else {
                    bindNewAddress(addressViewHolder);
                }
                break;
            case VIEW_TYPE_COMMENTS:
                CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
                // Setting the text fires the shared CommentTextWatcher, which writes the same
                // comment back into the cart.
                commentsViewHolder.mComments.setText(cart.getCustomerComment());
                break;
            case VIEW_TYPE_CART_ITEM:
            case VIEW_TYPE_REPORT_ONLY_CART_ITEM:
            case VIEW_TYPE_EXPANDED_CART_ITEM:
            case VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM:
                // Product rows start at adapter position 2, so the position is shifted back before
                // the expandable base resolves it.
                super.onBindViewHolder(holder, position - 2);
                break;
            case VIEW_TYPE_ERROR:
                HeaderViewHolder errorHolder = (HeaderViewHolder) holder;
                // Shows the vendor's express maximum formatted as a price; rebuildItems adds this
                // row only when the total is above that maximum.
                errorHolder.mHeader.setText(FoodpandaApplication.instance.getString(R.string.express_max_order_exceed, CommonUtils.formatPrice(vendor.maximumExpressOrderAmount)));
                break;
            case VIEW_TYPE_ADDRESS_HEADER:
                bindDeliveryHeader((HeaderViewHolder) holder);
                break;
            case VIEW_TYPE_PROMPT_USER_TO_LOGIN:
                HeaderViewHolder loginHolder = (HeaderViewHolder) holder;
                // Picks between two prompt strings by hasSelectedAddress, which is also true after
                // setAddressCleared.
                loginHolder.mHeader.setText(hasSelectedAddress() ? R.string.payment_after_login : R.string.address_payment_after_login);
                break;
            case VIEW_TYPE_CART_EVENT:
                bindCartEvent((CartEventViewHolder) holder);
                break;
            case VIEW_TYPE_CART_RESTAURANT_NAME:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.mHeader.setText(vendor.name);
            default:
                break;
        }
    }

    /**
     * Added only when hasEventMetaData found events, so the metadata is non-null here. An empty
     * joined text leaves whatever the view already shows.
     */
    private void bindCartEvent(CartEventViewHolder holder) {
        MetaData metaData = vendor.getMetadata();
        StringBuilder text = buildEventText(metaData);

        if (text.length() != 0) {
            holder.event.setText(text.toString());
        }
    }

    /**
     * Builds a two-line label: the apply text, then the available count in green teal at 80% size.
     * firstGap is the first line's length, so the spans cover the newline and the count line; for
     * a 12-character first line they run from 12 to the end.
     */
    private void bindApplyCoupon(ApplyCouponViewHolder holder) {
        Context context = holder.itemView.getContext();
        SpannableStringBuilder couponInfo = new SpannableStringBuilder(context.getString(R.string.apply_coupon));
        int firstGap = couponInfo.length();
        couponInfo.append("\n").append(context.getString(R.string.apply_coupon_available, couponCount));
        int lastGap = couponInfo.length();
        couponInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green_teal)), firstGap, lastGap, 0);
        couponInfo.setSpan(new RelativeSizeSpan(0.8f), firstGap, lastGap, 0);
        holder.applyCoupon.setText(couponInfo);
    }

    /**
     * With no vouchers, with a voucher whose description is not valid, or with zero cashback, the
     * row shows total savings from getSavingsAmount. Only a valid description with positive
     * cashback turns it into an effective price.
     */
    private void bindSavings(TotalViewHolder holder) {

        if (response.voucher == null || response.voucher.isEmpty()) {
            holder.mItemName.setText(R.string.your_saving_on_order);
            holder.mAmount.setText(CommonUtils.formatPrice(getSavingsAmount()));
        } else {

            if (CartActivity.isValidVoucher(voucherDescription)) {
                if (getCashbackAmount() > 0) {
                    holder.mItemName.setText(R.string.effective_price);
                    double effectivePrice = (response.totalValue - getCashbackAmount());
                    // Clamped at zero: a total of 250 with cashback of 300 shows an effective
                    // price of 0.
                    effectivePrice = effectivePrice < 0 ? 0 : effectivePrice;
                    holder.mAmount.setText(CommonUtils.formatPrice(effectivePrice));
                } else {
                    holder.mItemName.setText(R.string.your_saving_on_order);
                    holder.mAmount.setText(CommonUtils.formatPrice(getSavingsAmount()));
                }
            } else {
                holder.mItemName.setText(R.string.your_saving_on_order);
                holder.mAmount.setText(CommonUtils.formatPrice(getSavingsAmount()));
            }
        }


    }

    /**
     * Styles the header row above the delivery and pickup options; validateDelivery scrolls to
     * this row.
     */
    private void bindDeliveryHeader(HeaderViewHolder holder) {
        holder.mHeader.setText(R.string.choose_delivery_type);
        holder.mHeader.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_bluey));
        holder.mHeader.setBackgroundResource(R.drawable.shape_pale_grey_top_regular_corner);
    }

    @Override
    public ExpandableGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Unavailable products get the strike-through subclass; any other view type returns null.
        CartItemViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CART_ITEM:
                holder = new CartItemViewHolder(UiHelper.inflateView(parent, R.layout.item_cart));
                break;
            case VIEW_TYPE_REPORT_ONLY_CART_ITEM:
                holder = new UnavailableCartItemViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_unavailable));
                break;
        }
        return holder;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Unavailable options get the strike-through subclass; any other view type returns null.
        ExpandedCartItem holder = null;
        switch (viewType) {
            case VIEW_TYPE_EXPANDED_CART_ITEM:
                holder = new ExpandedCartItem(UiHelper.inflateView(parent, R.layout.item_expanded_cart_item));
                break;
            case VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM:
                holder = new UnavailableExpandedCartItem(UiHelper.inflateView(parent, R.layout.item_expanded_unavailable_cart_item));
                break;
        }
        return holder;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_EXPANDED_CART_ITEM:
            case VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM:
                // Both option types bind the same way; only the strike-through set at creation
                // tells them apart.
                bindExpandedCartItem((ExpandedCartItem) holder, (CartItem) group.getItems().get(childIndex));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindGroupViewHolder(ExpandableGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_CART_ITEM:
            case VIEW_TYPE_REPORT_ONLY_CART_ITEM:
                // Both product types bind through bindCartItemGroup, since
                // UnavailableCartItemViewHolder is a CartItemViewHolder.
                bindCartItemGroup((CartItemViewHolder) holder, (CartItemGroup) group);
                break;


            default:
                break;
        }
    }

    @Override
    public boolean isGroupViewType(int viewType) {
        return viewType == VIEW_TYPE_CART_ITEM || viewType == VIEW_TYPE_REPORT_ONLY_CART_ITEM;
    }

    @Override
    public boolean isChildViewType(int viewType) {
        return viewType == VIEW_TYPE_EXPANDED_CART_ITEM || viewType == VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM;
    }

    @Override
    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        // A product's availability picks between the normal and the struck-through row type.
        CartItemGroup cartItemGroup = (CartItemGroup) group;
        return cartItemGroup.isAvailable() ? VIEW_TYPE_CART_ITEM : VIEW_TYPE_REPORT_ONLY_CART_ITEM;
    }

    @Override
    public int getChildViewType(int ignored, ExpandableGroup group, int childIndex) {
        // Each option row gets its type from its own availability, independent of its product's.
        CartItem cartItem = (CartItem) group.getItems().get(childIndex);
        return cartItem.isAvailable() ? VIEW_TYPE_EXPANDED_CART_ITEM : VIEW_TYPE_EXPANDED_UNAVAILABLE_CART_ITEM;
    }


    /**
     * Shared by every amount row: a label and the amount formatted by CommonUtils.formatPrice.
     */
    private static void bindTotalRow(TotalViewHolder holder, String firstRow, double subtotal) {
        holder.mItemName.setText(firstRow);
        holder.mAmount.setText(CommonUtils.formatPrice(subtotal));
    }

    private static void bindDeliveryFee(TotalViewHolder holder, ShoppingCartResponse response) {
        // A zero or negative fee shows the free text in green. Both branches set the color because
        // a recycled holder keeps the color from its last bind.
        if (response.deliveryFee <= 0) {
            holder.mItemName.setText(FoodpandaApplication.instance.getString(R.string.delivery_charges));
            holder.mAmount.setText(FoodpandaApplication.instance.getString(R.string.free));
            holder.mAmount.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.tealish_green));
        } else {
            bindTotalRow(holder, FoodpandaApplication.instance.getString(R.string.delivery_fee), response.deliveryFee);
            holder.mAmount.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.grey_battleship));
        }
    }

    private static void bindDiscount(TotalViewHolder holder, ShoppingCartResponse response) {
        holder.mItemName.setText(FoodpandaApplication.instance.getString(R.string.discount));
        // Discounts are shown as a minus sign before the formatted discount total.
        holder.mAmount.setText(String.format("- %s", CommonUtils.formatPrice(response.discountTotal)));
    }

    /**
     * Sums VAT, service tax, service fee and container charge, each only when enabled for the
     * vendor and above zero. For VAT 10, service fee 5 and container charge 2 with service tax
     * off, the row shows 17. Each component's total and percent are tagged on the info icon for
     * onInfoClick; excluded ones are tagged 0.0 so every tag unboxes as a double.
     */
    private static void bindTaxesAndCharges(TaxesAndChargesViewHolder tholder, Vendor vendor, ShoppingCartResponse response) {
        double totalTaxes = 0;
        if (!vendor.vatDisabled && vendor.vatVisible && response.vatTotal > 0) {
            totalTaxes += response.vatTotal;
            tholder.info.setTag(R.id.vat_total, response.vatTotal);
            tholder.info.setTag(R.id.vat_percent, vendor.vatPercentage);
        } else {
            tholder.info.setTag(R.id.vat_total, 0.0);
            tholder.info.setTag(R.id.vat_percent, 0.0);
        }
        if (vendor.hasServiceTax() && response.serviceTaxTotal > 0) {
            totalTaxes += response.serviceTaxTotal;
            tholder.info.setTag(R.id.service_tax_total, response.serviceTaxTotal);
            tholder.info.setTag(R.id.service_tax_percent, vendor.serviceTaxPercentage);
        } else {
            tholder.info.setTag(R.id.service_tax_total, 0.0);
            tholder.info.setTag(R.id.service_tax_percent, 0.0);
        }

        if (vendor.serviceFeeEnabled && response.serviceFeeTotal > 0) {
            totalTaxes += response.serviceFeeTotal;
            tholder.info.setTag(R.id.service_fee_total, response.serviceFeeTotal);
            tholder.info.setTag(R.id.service_fee_percent, vendor.serviceFeePercentage);
        } else {
            tholder.info.setTag(R.id.service_fee_total, 0.0);
            tholder.info.setTag(R.id.service_fee_percent, 0.0);
        }
        if (response.containerCharge > 0) {
            totalTaxes += response.containerCharge;
            tholder.info.setTag(R.id.container_charges, response.containerCharge);
        } else {
            tholder.info.setTag(R.id.container_charges, 0.0);
        }
        // The delivery fee is tagged for the breakdown but never added to this row's total.
        tholder.info.setTag(R.id.delivery_fee, (response.deliveryFee > 0 ? response.deliveryFee : 0.0));
        bindTotalRow(tholder, FoodpandaApplication.instance.getString(R.string.taxes_and_charges), totalTaxes);
    }

    /**
     * Same rules as bindTaxesAndCharges without the tagging; rebuildItems uses it to decide
     * whether the taxes row exists, so both must change together.
     */
    private static double computeTaxTotal(Vendor vendor, ShoppingCartResponse response) {
        double totalTaxes = 0;
        if (!vendor.vatDisabled && vendor.vatVisible && response.vatTotal > 0) {
            totalTaxes += response.vatTotal;
        }
        if (vendor.hasServiceTax() && response.serviceTaxTotal > 0) {
            totalTaxes += response.serviceTaxTotal;
        }

        if (vendor.serviceFeeEnabled && response.serviceFeeTotal > 0) {
            totalTaxes += response.serviceFeeTotal;
        }
        if (response.containerCharge > 0) {
            totalTaxes += response.containerCharge;
        }
        return totalTaxes;
    }

    /**
     * The group is stored as the quantity view's tag, alongside the quantity text, title and total
     * price.
     */
    private static void bindCartItemGroup(CartItemViewHolder holder, CartItemGroup cartItemGroup) {
        holder.mQuantity.setTag(cartItemGroup);
        holder.mQuantity.setText(FoodpandaApplication.instance.getString(R.string.quantity_format, cartItemGroup.getQuantity()));
        holder.mItemName.setText(cartItemGroup.getTitle());
        holder.mItemPrice.setText(CommonUtils.formatPrice(cartItemGroup.getPrice()));
    }

    /**
     * Option rows show the product's quantity and the option's text; the CartItem is tagged on the
     * quantity view.
     */
    private static void bindExpandedCartItem(ExpandedCartItem holder, CartItem cartItem) {
        holder.mQuantity.setTag(cartItem);
        holder.mQuantity.setText(FoodpandaApplication.instance.getString(R.string.quantity_format, cartItem.getQuantity()));
        holder.mItemName.setText(cartItem.getName());
    }

    private static boolean hasVouchers(ShoppingCartResponse response) {
        return (response.voucher != null && response.voucher.size() > 0);
    }

    /**
     * A discount counts only if the subtotal changed and the discount is above 1: a discount of
     * 0.5 gives false even when the subtotals differ, and a discount of 20 gives true.
     */
    private static boolean hasDiscount(ShoppingCartResponse response) {
        return (response.subtotal != response.subtotalAfterDiscount && response.discountTotal > 1);
    }

    /**
     * Builds a bold grey label line followed by an address. Delivery with a non-empty formatted
     * address uses the selected address, which must then be non-null; any other case shows the
     * vendor's address, with a comma and the city name appended when the vendor has a city.
     */
    private CharSequence buildAddressText(boolean isDelivery) {
        SpannableStringBuilder label;
        if (isDelivery && !TextUtils.isEmpty(selectedAddress.getFormattedAddress())) {
            label = new SpannableStringBuilder(FoodpandaApplication.instance.getString(R.string.delivery_address));
            int length = label.length();
            label.setSpan(mediumFontSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FoodpandaApplication.instance, R.color.grey_bluey)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            label.append("\n").append(selectedAddress.getFormattedAddress());
        } else {
            label = new SpannableStringBuilder(FoodpandaApplication.instance.getString(R.string.pickup_address));
            int length = label.length();
            label.setSpan(mediumFontSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FoodpandaApplication.instance, R.color.grey_bluey)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            label.append("\n").append(vendor.address);
            if (vendor.city != null) {
                label.append(", ").append(vendor.city.getName());
            }
        }
        return label;
    }

    public Address getAddress() {
        return selectedAddress;
    }

    /**
     * Any explicit address, even null, ends the cleared state.
     */
    public void setAddress(Address address) {
        this.selectedAddress = address;
        this.addressCleared = false;
    }

    /**
     * Prefers the address whose id equals selectedId; failing that, the last address in the
     * current area seen by the loop; failing that, the first address. For ids 5, 8 and 9 where 8
     * and 9 are in the current area, selectedId 42 gives 9, while selectedId 8 stops the loop and
     * gives 8. A null or empty list gives null.
     */
    private static Address pickAddress(ArrayList<Address> addresses, int selectedId) {
        if (addresses != null) {
            final int addressCount = addresses.size();
            // The current area comes from the session's country data, which must be set along with
            // its area.
            final String currentAreaId = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea().getId();

            Address selectedAddress = null;

            int index = -1;
            for (int i = 0; i < addressCount; i++) {
                final Address address = addresses.get(i);
                if (TextUtils.equals(address.getAreaId(), currentAreaId)) {
                    index = i;
                }
                if (address.getId() == selectedId) {
                    selectedAddress = address;
                    break;
                }
            }

            if (selectedAddress == null) {
                if (index != -1 && index < addresses.size()) {
                    selectedAddress = addresses.get(index);
                } else if (addressCount > 0) {
                    selectedAddress = addresses.get(0);
                }
            }

            return selectedAddress;
        }
        return null;
    }

    /**
     * CB vouchers cap the voucher's maximum amount at the discounted subtotal; CP vouchers take
     * value percent of the discounted subtotal, capped at the maximum. For CP with subtotal 400,
     * value 10 and maximum 30, the 40 computed is capped to 30. Other types set only the label,
     * and without a description nothing is bound.
     */
    private void bindCashback(TotalViewHolder holder) {
        if (voucherDescription != null && !TextUtils.isEmpty(voucherDescription.voucherDescription)) {
            double cashback;
            if ("CB".equalsIgnoreCase(voucherDescription.voucherType)) {
                cashback = voucherDescription.maximumAmount;
                if (response.subtotalAfterDiscount < cashback) {
                    cashback = response.subtotalAfterDiscount;
                }
                holder.mAmount.setText(String.format("- %s", CommonUtils.formatPrice(cashback)));
            } else if ("CP".equalsIgnoreCase(voucherDescription.voucherType)) {
                cashback = response.subtotalAfterDiscount * voucherDescription.value / 100;
                if (cashback > voucherDescription.maximumAmount) {
                    cashback = voucherDescription.maximumAmount;
                }
                holder.mAmount.setText(String.format("- %s", CommonUtils.formatPrice(cashback)));
            }
            holder.mItemName.setText(R.string.cashback_on_order);
        }
    }

    /**
     * Reads the first voucher, so the response must hold one; rebuildItems adds this row only when
     * hasVouchers holds. When the code passes isValidPostalCode or the description is valid, the
     * description replaces the amount; otherwise the voucher total is shown as a minus amount.
     */
    private void bindCouponApplied(CouponAppliedViewHolder holder) {
        Voucher voucher = response.voucher.get(0);
        holder.itemView.setTag(voucher);
        holder.mCouponInfo.setText(buildCouponLabel());
        if (CommonUtils.isValidPostalCode(voucher.code) || CartActivity.isValidVoucher(voucherDescription)) {
            if (voucherDescription != null && !TextUtils.isEmpty(voucherDescription.voucherDescription)) {

                // Splits at the first period only: "Get cashback. Terms apply" becomes "Get
                // cashback." plus " Terms apply" behind a see-more link. Text without a period
                // gets one appended and has no remainder, and text ending in a period leaves an
                // empty remainder, so it is shown whole.
                String[] splitedDescriptiondata = voucherDescription.voucherDescription.split("\\.", 2);
                splitedDescriptiondata[0] = splitedDescriptiondata[0] + ".";

                if ((splitedDescriptiondata.length) == 2) {
                    setTextWithSeeMore(holder.mCashbackMessage, splitedDescriptiondata[0], splitedDescriptiondata[1]);
                } else {
                    setTextWithSeeMore(holder.mCashbackMessage, splitedDescriptiondata[0], "");
                }
                holder.mCashbackMessage.setVisibility(View.VISIBLE);
            } else {
                holder.mCashbackMessage.setVisibility(View.GONE);
            }
            holder.mAmount.setVisibility(View.GONE);
        } else {

            holder.mCashbackMessage.setVisibility(View.GONE);
            holder.mAmount.setText(String.format("- %s", CommonUtils.formatPrice(response.voucherTotal)));
            holder.mAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Until commentExpanded is set, a non-empty remainder is hidden behind a clickable see-more
     * suffix; tapping it sets the flag and replaces the text with both parts. With no remainder,
     * or once expanded, both parts are shown joined.
     */
    private void setTextWithSeeMore(TextView textView, final String text, final String seemoreString) {

        if (!commentExpanded && !TextUtils.isEmpty(seemoreString)) {
            SpannableStringBuilder label = new SpannableStringBuilder(text);
            int prefixLength = label.length();
            label.append(textView.getContext().getString(R.string.see_more));
            label.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in the paint's link color without an underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    commentExpanded = true;
                    textView.setText(String.format("%s%s", text, seemoreString));
                    textView.invalidate();
                }
            }, prefixLength, label.length(), 0);
            textView.setText(label);
            // LinkMovementMethod routes taps to the ClickableSpan; without it the suffix would not
            // respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(String.format("%s%s", text, seemoreString));
        }
    }


    /**
     * Same CB and CP rules as bindCashback, but returns 0 unless the response holds at least one
     * voucher and a description is set, and also for any other voucher type.
     */
    private double getCashbackAmount() {
        if (response.voucher != null && !response.voucher.isEmpty() && voucherDescription != null) {
            if ("CB".equalsIgnoreCase(voucherDescription.voucherType)) {
                double cashback = voucherDescription.maximumAmount;
                return response.subtotalAfterDiscount < cashback ? response.subtotalAfterDiscount : cashback;
            } else if ("CP".equalsIgnoreCase(voucherDescription.voucherType)) {
                double cashback = response.subtotalAfterDiscount * voucherDescription.value / 100;
                if (cashback > voucherDescription.maximumAmount) {
                    cashback = voucherDescription.maximumAmount;
                }

                return cashback;
            }

        }
        return 0;
    }

    /**
     * Adds the voucher total, the discount when hasDiscount holds, and the cashback: voucher 50,
     * discount 20 and cashback 30 give 100.
     */
    private double getSavingsAmount() {
        double savings;

        savings = response.voucherTotal;
        savings += hasDiscount(response) ? response.discountTotal : 0;
        savings += getCashbackAmount();
        return savings;
    }

    @Override
    public int getItemCount() {
        // No groups means an empty list even if footer rows exist. Otherwise it counts the
        // flattened product and option rows, the footer rows and the two fixed rows: 3 collapsed
        // products and 8 footer rows give 13.
        return hasItems() ? super.getItemCount() + itemTypes.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are the header and restaurant name; the next itemCount positions
        // belong to the expandable base, shifted by two; the rest index itemTypes. With 3 product
        // rows, position 6 maps to footer index 1.
        final int itemCount = (hasItems()) ? super.getItemCount() : 0;
        if (position < itemCount + 2) {
            return position == 0 ? VIEW_TYPE_HEADER : position == 1 ? VIEW_TYPE_CART_RESTAURANT_NAME : super.getItemViewType(position - 2);
        }
        final int footerPosition = position - itemCount - 2;
        return itemTypes.get(footerPosition);
    }

    private boolean hasItems() {
        // expandableList belongs to the expandable base and is filled by setGroups.
        return expandableList != null && expandableList.groups.size() > 0;
    }

    /**
     * Fails when the cart is set for delivery without an address: flags addressRequired, rebinds
     * every row so the add button gets its outline, scrolls to the last address header row found
     * scanning back from the end, and shows a toast. Position 0 is never checked. The adapter must
     * be attached, since it scrolls recyclerView.
     */
    public boolean validateDelivery() {
        if (cart.getExpeditionType().equalsIgnoreCase("delivery") && cart.getAddress() == null) {
            addressRequired = true;
            notifyDataSetChanged();
            int last = getItemCount() - 1;
            if (last > 0) {
                for (int i = last; i > 0; i--) {
                    if (getItemViewType(i) == VIEW_TYPE_ADDRESS_HEADER) {
                        recyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
            FoodpandaApplication.showToast(R.string.please_add_address);
            return false;
        }
        return true;
    }

    public ShoppingCartResponse getResponse() {
        return response;
    }

    /**
     * Only the first vendor cart's products become groups. A null response or an empty vendor cart
     * list keeps the current groups, and footer rows change only when rebuildItems runs.
     */
    public void setResponse(ShoppingCartResponse response) {
        this.response = response;
        if (response != null && response.vendorCart != null && !response.vendorCart.isEmpty()) {
            setGroups(buildItemGroups(response.vendorCart.get(0).products));
        }
    }

    /** One expandable row per calculated cart product; its options are the rows below it. */
    private static ArrayList<CartItemGroup> buildItemGroups(ArrayList<VendorCartProductResult> products) {
        ArrayList<CartItemGroup> groups = new ArrayList<>();
        if (products != null) {
            for (VendorCartProductResult product : products) {
                ArrayList<CartItem> items = new ArrayList<>();
                for (CartOption option : product.getAllOptions()) {
                    // Each option row carries its product's quantity, not a quantity of its own.
                    items.add(new CartItem(option.toString(), product.quantity, option.available));
                }
                // A variation is shown in brackets: product Pizza with variation Large becomes
                // "Pizza (Large)".
                String title = TextUtils.isEmpty(product.variationName) ? product.name
                        : product.name + " (" + product.variationName + ")";
                groups.add(new CartItemGroup(title, product.quantity, product.getTotalPrice(), product.isAvailable, items));
            }
        }
        return groups;
    }

    /**
     * Rebuilds the footer in a fixed order: subtotal, discount if any, taxes if any, delivery fee,
     * applied or apply coupon, total, cashback when a description is set, then savings with the
     * bottom zigzag or the top zigzag alone. Express, address, comment, event and login rows
     * follow. It also reloads the selected address from the cart. Without a vendor cart, the
     * response and footer are cleared.
     */
    public void rebuildItems() {
        if (response != null && response.vendorCart != null && response.vendorCart.size() > 0) {
            setAddress(cart.getAddress());
            itemTypes.clear();
            itemTypes.add(VIEW_TYPE_TOTAL);
            if (hasDiscount(response)) {
                itemTypes.add(VIEW_TYPE_DISCOUNT);
            }
            if (computeTaxTotal(vendor, response) > 0) {
                itemTypes.add(VIEW_TYPE_TAXES_CHARGES);
            }
            itemTypes.add(VIEW_TYPE_DELIVERY_FEE);
            if (hasVouchers(response)) {
                itemTypes.add(VIEW_TYPE_COUPON_APPLIED);
            } else {
                itemTypes.add(VIEW_TYPE_COUPON);
            }
            itemTypes.add(VIEW_TYPE_TOTAL_AMOUNT);

            if (hasVoucherDescription()) {
                itemTypes.add(VIEW_TYPE_CASHBACK);
            }
            // The savings row appears when qualifiesForFreeDelivery holds or the voucher total is
            // above 1, paired with the bottom zigzag; otherwise the top zigzag stands alone.
            if (qualifiesForFreeDelivery(response) || response.voucherTotal > 1) {
                itemTypes.add(VIEW_TYPE_SAVING_ON_ORDER);
                itemTypes.add(VIEW_TYPE_AMOUNT_SCRATCH_CARD_BOTTOM);
            } else {
                itemTypes.add(VIEW_TYPE_AMOUNT_SCRATCH_CARD);
            }
            MetaData metaData = vendor.getMetadata();
            if (metaData != null) {
                // The error row is added only when the vendor offers express delivery with a
                // positive maximum and the total is above it.
                if (metaData.expressDeliveryAvailable && vendor.maximumExpressOrderAmount > 0) {
                    if (response.totalValue > vendor.maximumExpressOrderAmount) {
                        itemTypes.add(VIEW_TYPE_ERROR);
                    }
                }
                // Address rows need a logged-in user. The header and comment rows surround them
                // whenever delivery or pickup is available, so with both the order is header,
                // delivery, pickup, comments.
                if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    boolean include = metaData.deliveryAvailable || metaData.pickupAvailable;
                    if (include) {
                        itemTypes.add(VIEW_TYPE_ADDRESS_HEADER);
                    }
                    if (metaData.deliveryAvailable) {
                        itemTypes.add(VIEW_TYPE_ADDRESS);
                    }

                    if (metaData.pickupAvailable) {//Pick up address
                        itemTypes.add(VIEW_TYPE_ADDRESS_PICKUP);
                    }

                    if (include) {
                        itemTypes.add(VIEW_TYPE_COMMENTS);
                    }

                    // isDelivery follows the cart only here and in onClick; logged-out users keep
                    // the earlier value.
                    isDelivery = cart.getExpeditionType().equalsIgnoreCase("delivery");
                }

            }
            if (hasEventMetaData()) {
                itemTypes.add(VIEW_TYPE_CART_EVENT);
            }

            // Logged-out users get the login prompt in place of the address block.
            if (!FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                itemTypes.add(VIEW_TYPE_PROMPT_USER_TO_LOGIN);
            }

        } else {
            // Clearing the response here leaves the product groups as they were.
            response = null;
            itemTypes.clear();
        }
    }

    public boolean hasSelectedAddress() {
        return selectedAddress != null || addressCleared;
    }

    static class CartEventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event)
        TextView event;

        CartEventViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for an applied voucher: the code label, either a cashback message or a minus amount, and
     * a remove control.
     */
    static class CouponAppliedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.couponInfo)
        TextView mCouponInfo;
        @BindView(R.id.amount)
        TextView mAmount;
        @BindView(R.id.cashbackMessage)
        AppCompatTextView mCashbackMessage;

        CouponAppliedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.removeCoupon)
        void onRemoveCouponClick(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                FoodpandaActivity activity = (FoodpandaActivity) context;
                FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance(R.string.remove, R.string.remove_voucher_confirm, R.string.yes, R.string.no);
                alertDialog.setListener(new RemoveVoucherListener());
                alertDialog.show(activity.getSupportFragmentManager(), "removeVoucher");
            }
        }
    }

    /**
     * As a static class it holds no adapter reference. Any button dismisses the dialog, and only
     * the positive one posts CartResetEvent to the default EventBus for its subscribers.
     */
    private static class RemoveVoucherListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                EventBus.getDefault().post(new CartResetEvent());
            }
        }
    }

    /**
     * Label and amount pair used by all total-style rows, and extended by
     * TaxesAndChargesViewHolder.
     */
    static class TotalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.amount)
        TextView mAmount;
        @BindView(R.id.itemName)
        TextView mItemName;

        TotalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class CartItemViewHolder extends ExpandableGroupViewHolder {
        @BindView(R.id.itemName)
        TextView mItemName;
        @BindView(R.id.itemPrice)
        TextView mItemPrice;
        @BindView(R.id.quantityPicker)
        TextView mQuantity;

        CartItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            if (adapter != null) {
                adapter.toggleGroup(getAdapterPosition() - 2);
            }
        }

    }

    static class CartAddOnItemViewHolder extends CartItemViewHolder {
        @BindView(R.id.itemAddOns)
        TextView mItemAddOns;

        protected CartAddOnItemViewHolder() {
            super(null);
        }
    }

    /**
     * Strike-through is applied once at creation; only unavailable option rows use this type, so
     * recycled available rows never carry it.
     */
    static class UnavailableExpandedCartItem extends ExpandedCartItem {
        public UnavailableExpandedCartItem(View view) {
            super(view);
            mItemName.setPaintFlags(mItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mQuantity.setPaintFlags(mQuantity.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    static class ExpandedCartItem extends ChildViewHolder {
        @BindView(R.id.itemName)
        TextView mItemName;
        @BindView(R.id.quantity)
        TextView mQuantity;

        ExpandedCartItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Strike-through is applied once at creation; only unavailable product rows use this type, so
     * recycled available rows never carry it.
     */
    static class UnavailableCartItemViewHolder extends CartItemViewHolder {
        UnavailableCartItemViewHolder(View view) {
            super(view);

            mItemName.setPaintFlags(mItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mQuantity.setPaintFlags(mQuantity.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.messageText)
        TextView mMessage;

        protected ProgressViewHolder() {
            super(null);
        }
    }

    /**
     * Writes the comment text into the cart after every edit, so the cart holds what the field
     * shows.
     */
    private class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            cart.setCustomerComment(s.toString());
        }
    }

    static class CommentsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comments)
        AppCompatEditText mComments;

        CommentsViewHolder(View view, TextWatcher commentWatcher) {
            super(view);
            ButterKnife.bind(this, view);
            // The single watcher from onAttachedToRecyclerView is attached once per holder at
            // creation, so rebinding does not add more listeners.
            mComments.addTextChangedListener(commentWatcher);
        }
    }

    static class CartHeaderViewHolder extends RecyclerView.ViewHolder {
        CartHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.editOrder)
        void onEditOrderClick(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                FoodpandaActivity foodpandaActivity = (FoodpandaActivity) context;
                Intent editOrderActivity = new Intent(foodpandaActivity, EditCartActivity.class);
                editOrderActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putInt("enterAnimation", R.anim.slide_right_enter);
                bundle.putInt("exitAnimation", R.anim.slide_right_exit);
                editOrderActivity.putExtras(bundle);
                foodpandaActivity.startActivity(editOrderActivity);
                foodpandaActivity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                AnalyticsTracker.trackEditCartClicked("checkout", "checkout", false);
            }
        }
    }

    static class ApplyCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.messageText)
        AppCompatTextView applyCoupon;

        int vendorId;

        ApplyCouponViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.applyCoupon)
        void onApplyCouponClick(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                FoodpandaActivity activity = (FoodpandaActivity) context;
                SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
                if (sessionManager.isLoggedIn()) {
                    Intent applyCoupon = new Intent(context, ApplyCouponActivity.class);
                    applyCoupon.putExtra("enterAnimation", R.anim.slide_right_enter);
                    applyCoupon.putExtra("exitAnimation", R.anim.slide_right_exit);
                    applyCoupon.putExtra("vendor_id", vendorId);
                    activity.startActivityForResult(applyCoupon, 1001);
                    activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    if (!eventBus.isRegistered(activity)) {
                        eventBus.register(activity);
                    }
                    ((FoodpandaActivity) context).launchActivity(LoginActivity.class, null, false);
                    Toast.makeText(activity, activity.getString(R.string.log_in_required), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.deliveryTitle)
        AppCompatTextView mDeliveryTitle;
        @BindView(R.id.address)
        AppCompatTextView mAddress;
        @BindView(R.id.deliveryRadio)
        AppCompatRadioButton mDeliveryRadio;
        @BindView(R.id.change)
        AppCompatTextView mChange;
        @BindView(R.id.addressHolder)
        View mAddressHolder;
        @BindView(R.id.addNewAddress)
        AppCompatButton addNewAddress;
        @BindView(R.id.markOnMap)
        AppCompatTextView mMarkOnMAp;

        /**
         * Both the row and the add-address button report to the adapter's onClick; the holder is
         * stored as the row's delivery_option tag so onClick can read its view type and position.
         */
        AddressViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(clickListener);
            addNewAddress.setOnClickListener(clickListener);
            view.setTag(R.id.delivery_option, this);
        }

        @OnClick(R.id.change)
        void onChangeAddressClick(View view) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                AnalyticsTracker.trackChangeAddressClicked((Integer) view.getTag(R.id.vendor_id), (String) view.getTag(R.id.vendor_name),
                        "Change-Select Address Panel", "user_account");
                Activity activity = (Activity) context;
                Intent addAddress = new Intent(activity, SelectAddressActivity.class);
                addAddress.putExtra("enterAnimation", R.anim.no_anim);
                addAddress.putExtra("exitAnimation", R.anim.slide_down_exit);
                activity.startActivityForResult(addAddress, 1002);
                activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.no_anim);
                AnalyticsTracker2.trackScreen("Change-Select Address Panel", "user_account");
            }
        }

        @OnClick(R.id.markOnMap)
        void onMarkOnMapClick(View view) {
            AnalyticsTracker2.params.put("locationSource", "Mark it on map");
            SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
            AnalyticsTracker.trackLocationOnMapSelected(sessionManager.isLoggedIn() ? "Checkout-With Login Screen" : "Checkout-No Login Screen",
                    AnalyticsTracker2.params.get("locationSource"), "checkout");
            Context context = view.getContext();
            if (context instanceof Activity) {
                // The tag is set whenever the link is visible, since bindNewAddress shows it only
                // through shouldShowMarkOnMap, which needs a selected address.
                Address address = (Address) view.getTag(R.id.selectedAddress);
                String locality = address.getFormattedCustomerAddress();
                String city = address.getCity();
                Intent intent;
                double lat = address.getLatitude();
                double lon = address.getLongitude();
                if (lat != 0 && lon != 0) {
                    intent = new Intent(context, LocateOnMapActivity.class);
                } else {
                    intent = new Intent(context, LocateOnMapLoaderActivity.class);
                }
                intent.putExtra("can_change_area", false);
                intent.putExtra("coming_on_map_from", 3);
                intent.putExtra("user_lat", lat);
                intent.putExtra("user_lon", lon);
                intent.putExtra("locality", locality == null ? "" : locality);
                intent.putExtra("city_name", city == null ? "" : city);
                intent.putExtra("area_id", address.getAreaId());
                intent.putExtra("area_name", address.getFormattedCustomerAddress());
                intent.putExtra("customer_address", address);
                context.startActivity(intent);
            }
        }
    }

    private static class WhiteBottomViewHolder extends RecyclerView.ViewHolder {
        WhiteBottomViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Single-text row reused for the error, address header, login prompt and restaurant name
     * layouts.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        TextView mHeader;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ZigZagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.zigzag)
        AppCompatImageView mZigZag;

        ZigZagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Extends the total row with an info icon whose tags carry the tax and charge breakdown.
     */
    static class TaxesAndChargesViewHolder extends TotalViewHolder {
        @BindView(R.id.info)
        AppCompatImageView info;

        TaxesAndChargesViewHolder(View view) {
            super(view);
        }


        @OnClick(R.id.info)
        void onInfoClick(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                FoodpandaActivity activity = (FoodpandaActivity) context;
                Bundle args = new Bundle();
                args.putDouble("serviceFeeTotal", (double) view.getTag(R.id.service_fee_total));
                args.putDouble("serviceFeePercent", (double) view.getTag(R.id.service_fee_percent));
                args.putDouble("serviceTaxPercent", (double) view.getTag(R.id.service_tax_percent));
                args.putDouble("serviceTaxTotal", (double) view.getTag(R.id.service_tax_total));
                args.putDouble("containerCharge", (double) view.getTag(R.id.container_charges));
                args.putDouble("vatPercent", (double) view.getTag(R.id.vat_percent));
                args.putDouble("vatTotal", (double) view.getTag(R.id.vat_total));
                args.putDouble("delivery_fee", (double) view.getTag(R.id.delivery_fee));
                try {
                    TaxesChargesDialogFragment dialogFragment = TaxesChargesDialogFragment.newInstance(args);
                    dialogFragment.show(activity.getSupportFragmentManager(), TaxesChargesDialogFragment.class.getSimpleName());
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Picks where to add an address from the current area: its extra coordinates open
            // NewAddressActivity, else its own coordinates open LocateOnMapActivity, else
            // GoogleAreaPickerActivity gets a City built from the area. All start for result with
            // request code 1008 and the area's names and ids.
            case R.id.addNewAddress:
                AnalyticsTracker2.params.put("locationSource", "Checkout add address");
                Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
                double AreaLat = area.getExtraLatitude();
                double AreaLong = area.getExtraLongitude();
                Intent intentLocateOnMap;
                Context context = recyclerView.getContext();

                // Adding an address ends the required-address highlight.
                addressRequired = false;

                if (AreaLat != 0 && AreaLong != 0) {
                    intentLocateOnMap = new Intent(context, NewAddressActivity.class);
                    intentLocateOnMap.putExtra("user_lat", AreaLat);
                    intentLocateOnMap.putExtra("user_lon", AreaLong);
                } else if (area.getLatitude() != 0 && area.getLongitude() != 0) {
                    intentLocateOnMap = new Intent(context, LocateOnMapActivity.class);
                    intentLocateOnMap.putExtra("user_lat", area.getLatitude());
                    intentLocateOnMap.putExtra("user_lon", area.getLongitude());
                } else {
                    CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
                    City selectedCity;
                    long becknCityId;
                    if (countryLocalData != null && countryLocalData.getCity() != null) {
                        becknCityId = countryLocalData.getCity().getExternalId();
                    } else {
                        // Without country city data, the external city id is sent as 0.
                        becknCityId = 0;
                    }
                    intentLocateOnMap = new Intent(context, GoogleAreaPickerActivity.class);
                    intentLocateOnMap.putExtra("user_lat", area.getLatitude());
                    intentLocateOnMap.putExtra("user_lon", area.getLongitude());
                    selectedCity = new City();
                    selectedCity.setCityId(area.getCityId());
                    selectedCity.setName(area.getCity());
                    selectedCity.setLatitude(area.getLatitude());
                    selectedCity.setLongitude(area.getLongitude());
                    selectedCity.setExternalId(becknCityId);
                    intentLocateOnMap.putExtra("city", selectedCity);
                }
                if (context instanceof Activity) {
                    intentLocateOnMap.putExtra("coming_on_map_from", 2);
                    intentLocateOnMap.putExtra("can_change_area", false);
                    intentLocateOnMap.putExtra("locality", area.getName());
                    intentLocateOnMap.putExtra("city_name", area.getCity());
                    intentLocateOnMap.putExtra("city_id", area.getCityId());
                    intentLocateOnMap.putExtra("area_id", area.getId());
                    ((Activity) context).startActivityForResult(intentLocateOnMap, 1008);
                } else {
                    // A non-activity context cannot start for result, so a toast is shown in place
                    // of navigation.
                    FoodpandaApplication.showToast(R.string.something_went_wrong);
                }
                AnalyticsTracker2.trackScreen("Checkout-Add Address Panel", "user_account");
                break;

            case R.id.itemAddress:
                // Only the collapsed option row listens for clicks, so a tap switches expedition
                // type: delivery puts the selected address on the cart, pickup calls setPickup.
                AddressViewHolder addressViewHolder = (AddressViewHolder) view.getTag(R.id.delivery_option);
                isDelivery = addressViewHolder.getItemViewType() == VIEW_TYPE_ADDRESS;
                if (isDelivery) {
                    cart.setAddress(selectedAddress);
                } else {
                    cart.setPickup();
                }

                MetaData metaData = vendor.getMetadata();
                int currentPosition = addressViewHolder.getAdapterPosition();
                if (metaData != null) {
                    if (metaData.deliveryAvailable && metaData.pickupAvailable) {
                        // With both options listed, rows from the tapped one onward are rebound so
                        // the radios and details swap.
                        notifyItemRangeChanged(currentPosition, currentPosition + 1);
                    }
                }

                ((CartActivity) recyclerView.getContext()).refreshCart();

                // After a failed validateDelivery the address header row is rebound: it is two
                // above a tapped pickup row when both options are listed, otherwise one above the
                // tapped row.
                if (addressRequired) {
                    addressRequired = false;

                    if (metaData != null && metaData.deliveryAvailable && metaData.pickupAvailable && !isDelivery) {
                        notifyItemChanged(currentPosition - 2);
                    } else {
                        notifyItemChanged(currentPosition - 1);
                    }
                }
                break;
        }
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    /**
     * Stores the list and picks the selection through pickAddress, returning it; unlike setAddress
     * it leaves addressCleared unchanged.
     */
    public Address selectAddress(ArrayList<Address> addresses, int id) {
        this.addresses = addresses;
        this.selectedAddress = pickAddress(addresses, id);
        return selectedAddress;
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        positionStart += 2; //We add 2 to adjust for the offset we are adding in getItemCount
        // A group with no options reports nothing.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);

            if (groupExpandListener != null) {
                final int groupPosition = expandableList.getUnflattenedPosition(positionStart).groupIndex;
                groupExpandListener.onGroupExpanded((ExpandableGroup) getGroups().get(groupPosition));
            }
        }
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        positionStart += 2; //We add 2 to adjust for the offset we are adding in getItemCount
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);

            if (groupExpandListener != null) {
                final int groupPosition = expandableList.getUnflattenedPosition(positionStart - 1).groupIndex;
                groupExpandListener.onGroupCollapsed((ExpandableGroup) getGroups().get(groupPosition));
            }
        }
    }

    public int getCouponCount() {
        return couponCount;
    }

    /**
     * Rebinds every row, since the coupon row's label depends on the count.
     */
    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
        notifyDataSetChanged();
    }

    /**
     * Whether the cashback row exists depends on the description, so the footer is rebuilt before
     * rebinding.
     */
    public void setVoucherDescription(VoucherDescription voucherDescription) {
        this.voucherDescription = voucherDescription;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Full binding for the chosen option. Its row click listener is removed so tapping it does
     * nothing, while the collapsed option keeps the adapter as listener. The delivery row shows
     * either the add button or the selected address; the pickup row shows the vendor address; both
     * get a checked radio.
     */
    private void bindNewAddress(AddressViewHolder addressViewHolder) {
        Context context = addressViewHolder.itemView.getContext();
        addressViewHolder.itemView.setOnClickListener(null);
        if (addressViewHolder.getItemViewType() == VIEW_TYPE_ADDRESS) {
            if (selectedAddress == null) {
                // After a failed validation the add button gets an accent outline and no margin;
                // otherwise no background and a 10dp upward shift.
                if (addressRequired) {
                    addressViewHolder.addNewAddress.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_tiny_stroke_accent));
                    ((RelativeLayout.LayoutParams) addressViewHolder.addNewAddress.getLayoutParams()).setMargins(0, 0, 0, 0);
                    addressViewHolder.addNewAddress.invalidate();
                } else {
                    addressViewHolder.addNewAddress.setBackground(null);
                    ((RelativeLayout.LayoutParams) addressViewHolder.addNewAddress.getLayoutParams()).setMargins(0, UiHelper.dpToPixels(-10), 0, 0);
                    addressViewHolder.addNewAddress.invalidate();
                }
                addressViewHolder.addNewAddress.setVisibility(View.VISIBLE);
                addressViewHolder.mAddress.setVisibility(View.GONE);
                addressViewHolder.mChange.setVisibility(View.GONE);
                addressViewHolder.mMarkOnMAp.setVisibility(View.GONE);
            } else {
                addressViewHolder.addNewAddress.setVisibility(View.GONE);
                addressViewHolder.mAddress.setText(buildAddressText(true));
                addressViewHolder.mAddress.setVisibility(View.VISIBLE);
                // The change link appears only when cart.canChangeAddress allows it.
                addressViewHolder.mChange.setVisibility(cart.canChangeAddress() ? View.VISIBLE : View.GONE);
                if (shouldShowMarkOnMap()) {
                    addressViewHolder.mMarkOnMAp.setVisibility(View.VISIBLE);
                    addressViewHolder.mMarkOnMAp.setTag(R.id.selectedAddress, selectedAddress);
                } else {
                    addressViewHolder.mMarkOnMAp.setVisibility(View.GONE);
                }
            }
            // A zero minimum delivery time falls back to the plain delivery title; the pickup
            // title below follows the same rule with the minimum pickup time.
            addressViewHolder.mDeliveryTitle.setText(vendor.minimumDeliveryTime != 0 ? context.getString(R.string.deliver_in_mins, vendor.minimumDeliveryTime) : context.getString(R.string.delivery));

        } else {
            addressViewHolder.mDeliveryTitle.setText(vendor.minimumPickupTime != 0 ? context.getString(R.string.pickup_in_mins, vendor.minimumPickupTime) : context.getString(R.string.pick_up));
            addressViewHolder.mAddress.setText(buildAddressText(false));
            addressViewHolder.mAddress.setVisibility(View.VISIBLE);
        }

        addressViewHolder.mDeliveryRadio.setChecked(true);
    }

    /**
     * Collapsed binding for the option not chosen: the row becomes tappable through the adapter's
     * onClick, the address and delivery extras are hidden, the plain title is shown and the radio
     * is unchecked.
     */
    private void bindPickupAddress(AddressViewHolder addressViewHolder) {
        addressViewHolder.itemView.setOnClickListener(this);

        if (addressViewHolder.getItemViewType() == VIEW_TYPE_ADDRESS) {
            addressViewHolder.mChange.setVisibility(View.GONE);
            addressViewHolder.mMarkOnMAp.setVisibility(View.GONE);
            addressViewHolder.addNewAddress.setVisibility(View.GONE);
            addressViewHolder.mDeliveryTitle.setText(R.string.delivery);
        } else {
            addressViewHolder.mDeliveryTitle.setText(R.string.pick_up);
        }

        addressViewHolder.mAddress.setVisibility(View.GONE);
        addressViewHolder.mDeliveryRadio.setChecked(false);
    }

    /**
     * True only when an address is selected and its user latitude or longitude is 0, unless that
     * address is in the current area and the area has an extra latitude or longitude. An address
     * in another area with user latitude 0 shows the link; the same address in a current area with
     * extra coordinates does not.
     */
    private boolean shouldShowMarkOnMap() {
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        Area area = countryLocalData.getArea();

        return !(selectedAddress != null && TextUtils.equals(area.getId(), selectedAddress.getAreaId())
                && (area.getExtraLatitude() != 0 || area.getExtraLongitude() != 0)) && (selectedAddress != null
                && (selectedAddress.getUserLatitude() == 0 || selectedAddress.getUserLongitude() == 0));
    }

    /**
     * Clears the selection; hasSelectedAddress then returns this flag.
     */
    public void setAddressCleared(boolean addressCleared) {
        this.addressCleared = addressCleared;
        this.selectedAddress = null;
    }

    /**
     * True when a discount is shown, or the first voucher's type is amount or percentage, or total
     * savings are above 1; otherwise false. rebuildItems uses it to decide whether the savings row
     * appears.
     */
    private boolean qualifiesForFreeDelivery(ShoppingCartResponse response) {
        if (hasDiscount(response)) {
            return true;
        } else if (hasVouchers(response)) {
            Voucher voucher = response.voucher.get(0);
            return "amount".equalsIgnoreCase(voucher.type)
                    || "percentage".equalsIgnoreCase(voucher.type)
                    || getSavingsAmount() > 1;
        } else {
            return false;
        }
    }

    /**
     * Uppercased voucher code, two spaces, then the remove text in the accent color and medium
     * font; code save10 becomes SAVE10 followed by the styled remove text.
     */
    private CharSequence buildCouponLabel() {
        SpannableStringBuilder label = new SpannableStringBuilder(response.voucher.get(0).code.toUpperCase());
        label.append("  ");
        int start = label.length();
        label.append(FoodpandaApplication.instance.getString(R.string.remove));
        int length = label.length();
        label.setSpan(accentSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setSpan(mediumFontSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return label;
    }

    private boolean hasVoucherDescription() {
        return voucherDescription != null;
    }

    /**
     * Unlike bindCartEvent this tolerates a null vendor, metadata or events list, returning false
     * for each.
     */
    private boolean hasEventMetaData() {
        boolean hasEventMetaData = false;
        if (vendor != null) {
            MetaData metaData = vendor.getMetadata();

            hasEventMetaData = (metaData != null && metaData.events != null && metaData.events.size() > 0);
        }

        return hasEventMetaData;
    }
}
