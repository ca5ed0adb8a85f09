/*
 * Keeps a flat list of Row records rebuilt from the shared cart, the last calculated cart
 * response, the wallet balance and the login state. getItemViewType, getItemCount and
 * onBindViewHolder all read that list, so it must be rebuilt whenever one of its inputs changes.
 * Rebuilds happen directly in the constructor, setCartResponse and setWalletBalance, and
 * indirectly through a data observer on every notifyDataSetChanged. Quantity taps change the cart,
 * save it, rebuild and post a CartStateEvent. Coupon taps open ApplyCouponActivity through the
 * fragment, and the wallet checkbox asks the fragment to recalculate the cart.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.checkout.listeners.RetryListener;
import com.bravalia.foodpanda.android.data.models.VoucherDescription;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CartPriceCalculator;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.events.CartStateEvent;
import com.bravalia.foodpanda.android.util.events.VoucherRemovedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Rows of the checkout screen: the restaurant, the cart lines (with quantity buttons), the coupon row, the wallet
 * row and the bill (from the calculated cart). With an empty cart a single row offers to go back to the menu.
 */
public class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type ids. TYPE_BILL has no case of its own in onCreateViewHolder and
     * takes the default layout, while TYPE_TOTAL uses a separate layout with the same holder
     * class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_COUPON = 2;
    private static final int TYPE_COUPON_APPLIED = 3;
    private static final int TYPE_WALLET = 4;
    private static final int TYPE_BILL = 5;
    private static final int TYPE_TOTAL = 6;
    private static final int TYPE_EMPTY = 7;

    private final CheckoutFragment fragment;
    private final ShoppingCart cart;
    private final GlideRequestManager requestManager;
    private final RetryListener retryListener;
    /**
     * Cleared and refilled in place by buildRows; every adapter position indexes straight into
     * this list.
     */
    private final ArrayList<Row> rows = new ArrayList<>();

    private ShoppingCartResponse cartResponse;
    private VoucherDescription voucherDescription;
    private double walletBalance;
    /**
     * Stays -1 until a count is set. bindCoupon shows a count only when it is above zero, so -1
     * and 0 both show the plain apply-coupon text.
     */
    private int voucherCount = -1;

    public CheckoutAdapter(CheckoutFragment fragment, ShoppingCart cart, GlideRequestManager requestManager,
            RetryListener retryListener) {
        this.fragment = fragment;
        this.cart = cart;
        this.requestManager = requestManager;
        this.retryListener = retryListener;

        // Every notifyDataSetChanged reaches this observer, so setVoucherCount,
        // setVoucherDescription and changeQuantity rebuild the rows from current state without
        // calling buildRows themselves.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                buildRows();
            }
        });
        // The first build makes getItemCount valid before any setter runs; with a null or empty
        // cart it yields the single empty row.
        buildRows();
    }

    public ShoppingCartResponse getCartResponse() {
        return cartResponse;
    }

    public void setCartResponse(ShoppingCartResponse cartResponse) {
        this.cartResponse = cartResponse;
        // Calls buildRows itself rather than notifyDataSetChanged, so the rows change here without
        // going through the observer.
        buildRows();
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
        // The new balance decides on this rebuild whether the wallet row is present.
        buildRows();
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
        // Only bindCoupon reads the count; the notify also rebuilds the rows through the observer.
        notifyDataSetChanged();
    }

    public void setVoucherDescription(VoucherDescription voucherDescription, double walletBalance) {
        this.voucherDescription = voucherDescription;
        // The balance set here also decides whether the wallet row appears on the rebuild that
        // this notify triggers.
        this.walletBalance = walletBalance;
        notifyDataSetChanged();
    }

    /**
     * Rows are always built in the same order: header, one row per cart line, coupon or applied
     * coupon, wallet, then the bill lines and total only once a response exists. For example, two
     * lines with no response and a zero balance give header, product, product, coupon, for 4 rows.
     */
    private void buildRows() {
        rows.clear();

        ArrayList<LocalShoppingCartProduct> products = cart != null ? cart.getProducts() : null;

        // A null cart, a null product list and an empty list all give only the empty row, so no
        // other bind method runs without cart lines.
        if (products == null || products.isEmpty()) {
            rows.add(new Row(TYPE_EMPTY));
            return;
        }
        rows.add(new Row(TYPE_HEADER));

        for (int index = 0, size = products.size(); index < size; index++) {
            Row row = new Row(TYPE_PRODUCT);
            row.product = products.get(index);
            rows.add(row);
        }

        // The applied-coupon row appears only when the response carries at least one voucher, and
        // bindCouponApplied depends on that when it reads the first one.
        if (cartResponse != null && cartResponse.voucher != null && !cartResponse.voucher.isEmpty()) {
            rows.add(new Row(TYPE_COUPON_APPLIED));
        }
        else {
            rows.add(new Row(TYPE_COUPON));
        }

        // Needs both a positive balance and a logged-in user; a zero or negative balance hides the
        // row.
        if (walletBalance > 0 && FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            rows.add(new Row(TYPE_WALLET));
        }

        if (cartResponse != null) {
            addBillRow(R.string.sub_total, cartResponse.subtotal, false);
            // Delivery fee is the only line kept at zero, where onBindViewHolder shows the free
            // string instead of a price.
            addBillRow(R.string.delivery_fee, cartResponse.deliveryFee, true);
            addBillRow(R.string.container_charges, cartResponse.containerCharge, false);
            // Three tax figures are summed into one line; for example, 10 + 5 + 2 gives a single
            // row of 17.
            addBillRow(R.string.taxes_and_charges, cartResponse.vatTotal + cartResponse.serviceTaxTotal
                    + cartResponse.serviceFeeTotal, false);
            // Reductions are negated so they bind with a leading minus. A zero total gives -0.0,
            // which compares equal to 0 and is skipped like any other zero line.
            addBillRow(R.string.discount, -cartResponse.discountTotal, false);
            addBillRow(R.string.coupon_discount, -cartResponse.voucherTotal, false);
            addBillRow(R.string.wallet_amount_used, -cartResponse.creditsRedeemed, false);

            // With a response, the total row is added even at zero and shown as a price, never as
            // free.
            Row total = new Row(TYPE_TOTAL);
            total.title = R.string.to_pay;
            total.amount = cartResponse.payableAmount;
            rows.add(total);
        }
    }

    /**
     * Adds a TYPE_BILL row unless the amount is exactly zero and showWhenZero is false.
     */
    private void addBillRow(int title, double amount, boolean showWhenZero) {
        if (amount != 0 || showWhenZero) {
            Row row = new Row(TYPE_BILL);
            row.title = title;
            row.amount = amount;
            rows.add(row);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row list built by buildRows, so it always matches the holder
        // that onCreateViewHolder makes for that row.
        return rows.get(position).type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_restaurant_name));
            case TYPE_PRODUCT:
                return new ProductViewHolder(UiHelper.inflateView(parent, R.layout.item_cart));
            case TYPE_COUPON:
                return new CouponViewHolder(UiHelper.inflateView(parent, R.layout.item_apply_coupon));
            case TYPE_COUPON_APPLIED:
                return new CouponAppliedViewHolder(UiHelper.inflateView(parent, R.layout.item_coupon_applied));
            case TYPE_WALLET:
                return new WalletViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_wallet));
            case TYPE_TOTAL:
                return new BillViewHolder(UiHelper.inflateView(parent, R.layout.item_total_amount));
            case TYPE_EMPTY:
                return new EmptyViewHolder(UiHelper.inflateView(parent, R.layout.item_cart_empty));
            // TYPE_BILL lands here and gets the item_total layout; TYPE_TOTAL above uses
            // item_total_amount with the same holder class.
            default:
                return new BillViewHolder(UiHelper.inflateView(parent, R.layout.item_total));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);

        switch (row.type) {
            case TYPE_HEADER:
                bindHeader((HeaderViewHolder) holder);
                break;
            case TYPE_PRODUCT:
                bindProduct((ProductViewHolder) holder, row.product);
                break;
            case TYPE_COUPON:
                bindCoupon((CouponViewHolder) holder);
                break;
            case TYPE_COUPON_APPLIED:
                bindCouponApplied((CouponAppliedViewHolder) holder);
                break;
            case TYPE_WALLET:
                bindWallet((WalletViewHolder) holder);
                break;
            case TYPE_BILL:
            case TYPE_TOTAL:
                BillViewHolder billHolder = (BillViewHolder) holder;
                billHolder.title.setText(row.title);
                // Only plain bill rows at zero show the free string. Negative amounts show "- "
                // with the absolute value, so -50 reads "- " followed by formatPrice(50).
                billHolder.amount.setText(row.amount == 0 && row.type == TYPE_BILL
                        ? billHolder.itemView.getContext().getString(R.string.free)
                        : (row.amount < 0 ? "- " : "") + CommonUtils.formatPrice(Math.abs(row.amount)));
                break;
            default:
                break;
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        Vendor vendor = cart.getVendor();
        // With no vendor on the cart the name is set to empty text, so a recycled holder does not
        // keep an old name.
        holder.name.setText(vendor != null ? vendor.name : "");
    }

    private void bindProduct(ProductViewHolder holder, final LocalShoppingCartProduct cartProduct) {
        Product product = cartProduct.getProduct();
        // Falls back to the line's own display name when no product is attached to it.
        holder.name.setText(product != null ? product.formatName() : cartProduct.getDisplayName());
        holder.quantity.setText(String.valueOf(cartProduct.getQuantity()));
        holder.price.setText(CommonUtils.formatPrice(findLinePrice(cartProduct)));

        // A line with no product counts as available, so the unavailable label stays hidden for
        // it.
        boolean available = product == null || product.available;
        holder.unavailable.setVisibility(available ? View.GONE : View.VISIBLE);

        String imagePath = product != null ? product.formatFilePath() : "";

        // Hiding the image when there is no path keeps a recycled holder from showing the previous
        // line's picture.
        if (TextUtils.isEmpty(imagePath)) {
            holder.image.setVisibility(View.GONE);
        }
        else {
            holder.image.setVisibility(View.VISIBLE);
            requestManager.load(imagePath).into(holder.image);
        }

        // The listeners are replaced on every bind so a recycled holder acts on its current line,
        // and the quantity is read at tap time; for example, 2 becomes 3 on plus or 1 on minus.
        holder.plus.setOnClickListener(view -> changeQuantity(cartProduct, cartProduct.getQuantity() + 1));
        holder.minus.setOnClickListener(view -> changeQuantity(cartProduct, cartProduct.getQuantity() - 1));
    }

    /* The line total from the calculated cart when the server priced it, else the local price rules */
    private double findLinePrice(LocalShoppingCartProduct cartProduct) {
        // Only the first vendor cart in the response is searched, and only when the line has a
        // variation to compare.
        if (cartResponse != null && cartResponse.vendorCart != null && !cartResponse.vendorCart.isEmpty()
                && cartResponse.vendorCart.get(0).products != null && cartProduct.getVariation() != null) {
            ArrayList<VendorCartProductResult> results = cartResponse.vendorCart.get(0).products;

            for (int index = 0, size = results.size(); index < size; index++) {
                VendorCartProductResult result = results.get(index);

                // A result matches on variation id and equal quantity. After a local change from 2
                // to 3, but before a new response, the server still lists 2, so the local
                // calculation below is used. When two results match, the first one wins.
                if (result.productVariationId == cartProduct.getVariation().variationId
                        && result.quantity == cartProduct.getQuantity()) {
                    return result.getTotalPrice();
                }
            }
        }
        return CartPriceCalculator.calculateProductTotal(cartProduct);
    }

    private void changeQuantity(LocalShoppingCartProduct cartProduct, int quantity) {
        // Negative quantities are clamped to 0, so minus on a quantity of 1 passes 0 to
        // setProductQuantity.
        cart.setProductQuantity(cartProduct, Math.max(quantity, 0));
        FoodpandaApplication.saveCart();
        // Saving first means the rebuild from this notify and the event below both reflect the
        // stored cart.
        notifyDataSetChanged();

        CartStateEvent event = new CartStateEvent();
        // Read after the change, so the event carries the cart's state once this line has been
        // updated.
        event.isEmpty = cart.isEmpty();
        EventBus.getDefault().post(event);
    }

    private void bindCoupon(CouponViewHolder holder) {
        if (voucherCount > 0) {
            holder.message.setText(holder.itemView.getContext().getString(R.string.coupons_available, voucherCount));
        }
        else {
            holder.message.setText(R.string.apply_coupon);
        }
        // The whole row is the tap target for opening the coupon screen.
        holder.itemView.setOnClickListener(view -> openCoupons());
    }

    private void openCoupons() {
        Fragment host = fragment;
        Vendor vendor = cart.getVendor();

        // Returns without starting anything when the fragment has no activity or the cart has no
        // vendor.
        if (host.getActivity() == null || vendor == null) {
            return;
        }
        Intent intent = new Intent(host.getActivity(), ApplyCouponActivity.class);
        intent.putExtra("enterAnimation", R.anim.slide_right_enter);
        intent.putExtra("exitAnimation", R.anim.slide_right_exit);
        intent.putExtra("vendor_id", vendor.id);
        intent.putExtra("source", "checkout");
        // Assumes the host activity is a FoodpandaActivity, as bindWallet does too.
        intent.putExtra("use_wallet", ((FoodpandaActivity) host.getActivity()).useWallet);
        // Started through the fragment, so the result comes back to the fragment's
        // onActivityResult with request code 1001.
        host.startActivityForResult(intent, 1001);
        // Applied right after the start so that opening the coupon screen uses these transition
        // animations.
        host.getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    private void bindCouponApplied(CouponAppliedViewHolder holder) {
        // buildRows adds this row only when the response holds at least one voucher, so the first
        // one is present here; any later vouchers are not shown.
        Voucher voucher = cartResponse.voucher.get(0);
        holder.code.setText(voucher.code);

        // Prefers the fetched description text, then a savings line built from voucherTotal, and
        // otherwise hides the view so a recycled holder shows no old text.
        if (voucherDescription != null && !TextUtils.isEmpty(voucherDescription.voucherDescription)) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(voucherDescription.voucherDescription);
        }
        else if (cartResponse.voucherTotal != 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(holder.itemView.getContext()
                    .getString(R.string.order_savings, CommonUtils.formatPrice(cartResponse.voucherTotal)));
        }
        else {
            holder.description.setVisibility(View.GONE);
        }
        // Removal is only posted as an event; the adapter's own state does not change here.
        holder.remove.setOnClickListener(view -> EventBus.getDefault().post(new VoucherRemovedEvent()));
    }

    private void bindWallet(WalletViewHolder holder) {
        final FoodpandaActivity activity = (FoodpandaActivity) fragment.getActivity();

        holder.balance.setText(CommonUtils.formatPrice(walletBalance));
        // The listener is removed before setChecked so that restoring the box does not call
        // calculateCart, and a recycled holder's earlier listener cannot fire.
        holder.useWallet.setOnCheckedChangeListener(null);
        // The box shows unchecked when the fragment has no activity.
        holder.useWallet.setChecked(activity != null && activity.useWallet);
        holder.useWallet.setOnCheckedChangeListener((button, checked) -> fragment.calculateCart(checked));
    }

    /**
     * One list entry: product is set only for product rows, and title and amount only for bill and
     * total rows.
     */
    private static class Row {
        final int type;
        LocalShoppingCartProduct product;
        int title;
        double amount;

        Row(int type) {
            this.type = type;
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView name;

        HeaderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.restaurantName);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView name;
        final AppCompatTextView quantity;
        final AppCompatTextView price;
        final AppCompatTextView unavailable;
        final AppCompatImageView image;
        final View plus;
        final View minus;

        ProductViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.productName);
            quantity = view.findViewById(R.id.quantity);
            price = view.findViewById(R.id.price);
            unavailable = view.findViewById(R.id.unavailable);
            image = view.findViewById(R.id.productImage);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
        }
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView message;

        CouponViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.messageText);
        }
    }

    static class CouponAppliedViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView code;
        final AppCompatTextView description;
        final View remove;

        CouponAppliedViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.couponCode);
            description = view.findViewById(R.id.couponDescription);
            remove = view.findViewById(R.id.removeCoupon);
        }
    }

    static class WalletViewHolder extends RecyclerView.ViewHolder {
        final AppCompatCheckBox useWallet;
        final AppCompatTextView balance;

        WalletViewHolder(View view) {
            super(view);
            useWallet = view.findViewById(R.id.useWallet);
            balance = view.findViewById(R.id.walletBalance);
        }
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView title;
        final AppCompatTextView amount;

        BillViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            amount = view.findViewById(R.id.amount);
        }
    }

    /**
     * Not static, so its button can reach the adapter's retryListener.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
            view.findViewById(R.id.browseMenu).setOnClickListener(button -> retryListener.onRetry());
        }
    }
}
