/*
 * Shows a product's cart lines in a RecyclerView. Each line shows its name, its customisation text
 * and its total price, worked out by CartPriceCalculator. Every quantity change goes through
 * onQuantityChanged, which writes the new quantity to the global cart, logs a cart event when
 * opened from AddProductActivity, and removes or redraws the row. It then asks the listener to
 * reload, except when the last line was removed, where it closes the activity instead. The first
 * row can also trigger a one-time coach mark, posted on the EventBus with the quantity button's
 * on-screen bounds.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.preferences.CoachMarkPreferences;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.holders.RectHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityButton;
import com.bravalia.foodpanda.android.util.CartPriceCalculator;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The cart entries of one product (its customisations) in the "already in cart" panel, each with its quantity.
 * A quantity change updates the cart; the listener reloads the entries afterwards.
 */
public class ProductInCartAdapter extends RecyclerView.Adapter<ProductInCartAdapter.ProductInCartViewHolder> {

    /**
     * The caller's list object is kept as is, so removals made here also change that list. A null
     * list becomes an empty one.
     */
    private final ArrayList<LocalShoppingCartProduct> cartProducts;

    private final ProductInCartListener listener;

    private final Context context;

    /**
     * This is set once the coach mark has been scheduled, so rebinding row 0 does not schedule it
     * again for this adapter.
     */
    private boolean coachMarkPosted;

    public ProductInCartAdapter(ArrayList<LocalShoppingCartProduct> cartProducts, ProductInCartListener listener, Context context) {
        this.cartProducts = cartProducts == null ? new ArrayList<LocalShoppingCartProduct>(0) : cartProducts;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ProductInCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductInCartViewHolder(UiHelper.inflateView(parent, R.layout.item_product_in_cart));
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductInCartViewHolder holder, int position) {
        final LocalShoppingCartProduct cartProduct = cartProducts.get(position);
        holder.name.setText(cartProduct.getProduct().formatName());
        String customisation = cartProduct.getDisplayName();
        // With no customisation text, the description row is hidden instead of shown empty.
        if (TextUtils.isEmpty(customisation)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(customisation);
        }
        holder.price.setText(CommonUtils.formatPrice(CartPriceCalculator.calculateProductTotal(cartProduct)));
        // The listener is detached before setQuantity so that, if setQuantity reports a change, it
        // cannot reach the listener left on this recycled holder by an earlier row.
        holder.quantityButton.setQuantityChangeListener(null);
        holder.quantityButton.setQuantity(cartProduct.getQuantity());
        // The lambda captures this row's cartProduct, so the change applies to the line bound now
        // and not the holder's previous one.
        holder.quantityButton.setQuantityChangeListener((button, quantity, isAdded) -> onQuantityChanged(cartProduct, quantity));

        // The coach mark is only for the first row, once per adapter, and only while the
        // preference says it is still needed.
        if (position == 0 && !coachMarkPosted && new CoachMarkPreferences(FoodpandaApplication.instance).isInCartCoachMarkRequired()) {
            coachMarkPosted = true;
            // posting waits until the button has been laid out, so the visible-rect check sees
            // real screen bounds. If the button is off screen, nothing is sent, and because
            // coachMarkPosted is already true it is not tried again.
            holder.quantityButton.post(() -> {
                Rect bounds = new Rect();
                if (holder.quantityButton.getGlobalVisibleRect(bounds)) {
                    EventBus.getDefault().post(new RectHolder(bounds, R.string.edit_quantity_coach_mark, 1));
                }
            });
        }
    }

    private void onQuantityChanged(LocalShoppingCartProduct cartProduct, int quantity) {
        ShoppingCart cart = FoodpandaApplication.getCart();
        // Without a cart the change is dropped, and neither the rows nor the listener are touched.
        if (cart == null) {
            return;
        }
        // The old quantity is read before the cart is updated, to choose the event name. For
        // example, 2 to 3 gives "add_repeat", 3 to 1 gives "update", and any change to 0 gives
        // "remove".
        int oldQuantity = cartProduct.getQuantity();
        cart.setProductQuantity(cartProduct, quantity);
        // Logging happens only when the context is an AddProductActivity and its static flowType
        // is null. The event carries that activity's tracking source and its menu and category
        // indexes.
        if (context instanceof AddProductActivity && AddProductActivity.flowType == null) {
            AddProductActivity activity = (AddProductActivity) context;
            FabricLogger.logCartEvent(activity.trackingSource, cart, cartProduct,
                    quantity == 0 ? "remove" : (quantity > oldQuantity ? "add_repeat" : "update"),
                    activity.menuIndex, activity.categoryIndex);
        }
        // Quantity 0 removes the line from the list. The index check skips removal when the line
        // is no longer in the list.
        if (quantity == 0) {
            int index = cartProducts.indexOf(cartProduct);
            if (index >= 0) {
                cartProducts.remove(index);
                notifyItemRemoved(index);
            }
            // Once the last line is gone the activity goes back, and the return skips the reload.
            if (cartProducts.isEmpty() && context instanceof AddProductActivity) {
                ((AddProductActivity) context).onBackPressed();
                return;
            }
        } else {
            // A non-zero change redraws the row with its new quantity and total.
            notifyItemChanged(cartProducts.indexOf(cartProduct));
        }
        // The listener reloads the cart lines after every handled change, except when the screen
        // is closed above.
        listener.loadCartProducts();
    }

    @Override
    public int getItemCount() {
        return cartProducts.size();
    }

    /**
     * This is the callback asked to reload the cart lines after each quantity change on a line
     * that stays in the cart.
     */
    public interface ProductInCartListener {

        void loadCartProducts();
    }

    static class ProductInCartViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView description;
        final TextView price;
        final MultiStatedQuantityButton quantityButton;

        /**
         * The views are looked up once per holder by id. A missing id leaves a null field that
         * fails at bind time.
         */
        ProductInCartViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.itemName);
            description = (TextView) itemView.findViewById(R.id.description);
            price = (TextView) itemView.findViewById(R.id.price);
            quantityButton = (MultiStatedQuantityButton) itemView.findViewById(R.id.quantityButton);
        }
    }
}
