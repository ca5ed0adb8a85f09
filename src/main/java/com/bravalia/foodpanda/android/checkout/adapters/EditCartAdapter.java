/*
 * Turns a ShoppingCart into rows. getItemCount and getItemViewType put the product rows first,
 * then the optional add-items row; an empty cart gets a single empty row instead. Only product
 * rows are bound per position, while the other two are filled once when they are created. The
 * quantity buttons edit the given cart in place. After each change the adapter saves the cart,
 * redraws every row and posts to the default EventBus whether the cart is now empty.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CartPriceCalculator;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.events.CartStateEvent;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The cart lines of EditCartActivity, each with its price and +/- quantity buttons, then an "add more items" row
 * (when the screen was opened with showAddItems) back to the vendor's menu (request 1). Unavailable lines are struck
 * through; while ordering is disabled (vendor closed, or nothing of the cart available) only removing is possible.
 * A quantity change saves the cart and posts a {@link CartStateEvent}; without lines a single empty row shows.
 */
public class EditCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; EMPTY is also
     * the default branch there.
     */
    private static final int VIEW_TYPE_PRODUCT = 0;
    private static final int VIEW_TYPE_ADD_ITEMS = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    /**
     * Edited in place by changeQuantity. It may be null, which every count and type check treats
     * as an empty cart.
     */
    private ShoppingCart cart;
    private boolean showAddItems;
    /**
     * Only gates the plus button in bindProduct. The minus button stays usable, so quantities can
     * still be lowered and lines removed.
     */
    private boolean orderingDisabled;

    public EditCartAdapter(ShoppingCart cart, boolean showAddItems, boolean orderingDisabled) {
        setData(cart, showAddItems, orderingDisabled);
    }

    /**
     * Replaces all three inputs without notifying the RecyclerView, so a caller that changes them
     * on a shown list has to call notifyDataSetChanged afterwards.
     */
    public void setData(ShoppingCart cart, boolean showAddItems, boolean orderingDisabled) {
        this.cart = cart;
        this.showAddItems = showAddItems;
        this.orderingDisabled = orderingDisabled;
    }

    /**
     * Notifies so that every product row is rebound with its plus button disabled.
     */
    public void disableOrdering() {
        orderingDisabled = true;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return cart == null || cart.isEmpty();
    }

    /**
     * Guarded by isEmpty, so a null cart yields 0 instead of being dereferenced.
     */
    private int getProductCount() {
        return isEmpty() ? 0 : cart.getProducts().size();
    }

    @Override
    public int getItemCount() {
        // An empty cart shows exactly one row, the empty message, even when showAddItems is set.
        if (isEmpty()) {
            return 1;
        }
        // Example: three lines with showAddItems give 4 rows, with positions 0 to 2 for products
        // and 3 for the add-items row; without it, 3 rows.
        return getProductCount() + (showAddItems ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        // Product positions come first, so any position at or past the product count is the
        // add-items row.
        return position < getProductCount() ? VIEW_TYPE_PRODUCT : VIEW_TYPE_ADD_ITEMS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                return new ProductViewHolder(UiHelper.inflateView(parent, R.layout.item_edit_cart));
            case VIEW_TYPE_ADD_ITEMS:
                View addItems = UiHelper.inflateView(parent, R.layout.item_edit_cart_add_items);
                addItems.findViewById(R.id.addItems).setOnClickListener(view -> openMenu(view.getContext()));
                // RecyclerView.ViewHolder is abstract, so the static rows use empty anonymous
                // subclasses.
                return new RecyclerView.ViewHolder(addItems) {
                };
            default:
                View empty = UiHelper.inflateView(parent, R.layout.item_edit_cart_empty);
                ((AppCompatTextView) empty.findViewById(R.id.emptyCartMessage)).setText(R.string.cart_empty);
                return new RecyclerView.ViewHolder(empty) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because product rows come first, a product row's position is also its index in the
        // cart's product list. The add-items and empty rows need no per-position binding.
        if (holder instanceof ProductViewHolder) {
            bindProduct((ProductViewHolder) holder, cart.getProducts().get(position));
        }
    }

    private void bindProduct(ProductViewHolder holder, final LocalShoppingCartProduct cartProduct) {
        Product product = cartProduct.getProduct();
        // A line without a loaded Product counts as available and shows its stored display name
        // instead.
        boolean available = product == null || product.available;

        holder.name.setText(product != null ? product.formatName() : cartProduct.getDisplayName());
        holder.quantity.setText(String.valueOf(cartProduct.getQuantity()));
        holder.price.setText(CommonUtils.formatPrice(CartPriceCalculator.calculateProductTotal(cartProduct)));
        // Both branches set the paint flag and the visibility explicitly because holders are
        // recycled. A row reused from an unavailable line would otherwise keep its strike-through.
        if (available) {
            holder.name.setPaintFlags(holder.name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.unavailable.setVisibility(View.GONE);
        } else {
            holder.name.setPaintFlags(holder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.unavailable.setVisibility(View.VISIBLE);
        }

        // The listeners are replaced on every bind and read the quantity when clicked, not when
        // bound, so each tap adds or subtracts one from the current value.
        holder.plus.setEnabled(available && !orderingDisabled);
        holder.plus.setOnClickListener(view -> changeQuantity(cartProduct, cartProduct.getQuantity() + 1));
        holder.minus.setOnClickListener(view -> changeQuantity(cartProduct, cartProduct.getQuantity() - 1));
    }

    /**
     * Example: minus on a line with quantity 1 passes 0, which removes the line instead of storing
     * 0. Nothing happens when there is no cart.
     */
    private void changeQuantity(LocalShoppingCartProduct cartProduct, int quantity) {
        if (cart == null) {
            return;
        }
        if (quantity <= 0) {
            cart.removeProduct(cartProduct);
        } else {
            cart.setProductQuantity(cartProduct, quantity);
        }
        // The cart is saved on every change, including removals.
        FoodpandaApplication.saveCart();
        notifyDataSetChanged();

        CartStateEvent event = new CartStateEvent();
        // Computed after the change, so removing the last line posts isEmpty true.
        event.isEmpty = cart.isEmpty();
        EventBus.getDefault().post(event);
    }

    private static void openMenu(Context context) {
        // Only an Activity can start the menu for a result; from any other context the tap does
        // nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, VendorProductsActivity.class);
            intent.putExtra("hasCart", true);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            // Request code 1 sends the result back to this activity's onActivityResult. The extras
            // name the animations for the next screen, while overridePendingTransition sets the
            // one played now.
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
    }

    /**
     * Looks up the row's views once, so bindProduct can reuse them on every bind.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView name;
        final AppCompatTextView quantity;
        final AppCompatTextView price;
        final AppCompatTextView unavailable;
        final View plus;
        final View minus;

        ProductViewHolder(View view) {
            super(view);
            name = (AppCompatTextView) view.findViewById(R.id.itemName);
            quantity = (AppCompatTextView) view.findViewById(R.id.quantity);
            price = (AppCompatTextView) view.findViewById(R.id.itemPrice);
            unavailable = (AppCompatTextView) view.findViewById(R.id.unavailable);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
        }
    }
}
