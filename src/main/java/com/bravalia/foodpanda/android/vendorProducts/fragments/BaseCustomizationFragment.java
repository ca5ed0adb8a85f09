/*
 * Shared base for product-customization screens hosted by AddProductActivity. Once the activity
 * exists, it picks the working cart, either the application cart or the pending cart depending on
 * flowType, takes the product and sets the header. It also registers as the quantity button's
 * listener. Clicks add the chosen quantity to the cart or close the screen. Quantity changes feed
 * add/remove analytics, and a drop to zero asks for confirmation before RemoveItemListener removes
 * the item.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.views.QuantityButton;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.CustomizationAdapter;

import java.util.ArrayList;

public abstract class BaseCustomizationFragment extends BaseFragment implements QuantityButton.QuantityChangeListener {

    @BindView(R.id.addToCart)
    TextView addToCart;

    @BindView(R.id.quantityButton)
    QuantityButton mQuantityButton;

    /**
     * All later add, remove and vendor lookups go through this cart, so it must be set in
     * onActivityCreated before any click or quantity change.
     */
    protected ShoppingCart shoppingCart;
    protected Product product;
    /**
     * Baseline used only while the cart is empty; it starts at 0, so a first change to 1 counts as
     * an add.
     */
    protected int lastQuantity = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AddProductActivity activity = (AddProductActivity) getActivity();
        shoppingCart = AddProductActivity.flowType == null ? FoodpandaApplication.getCart() : FoodpandaApplication.pendingCart;
        product = activity.product;
        setViewText(R.id.itemName, FoodpandaApplication.instance.getResources().getString(R.string.customise_your) + " " + product.formatName());
        // Registered last, after product is set, because onQuantityChanged reads product.
        mQuantityButton.setQuantityChangeListener(this);
    }

    @OnClick({R.id.addToCart, R.id.cancel})
    void onClick(View view) {
        AddProductActivity activity = (AddProductActivity) getActivity();
        if (activity != null) {
            switch (view.getId()) {
                case R.id.addToCart:
                    // The quantity is added first, so the tracking call below reads the cart
                    // quantity after the add.
                    activity.addQuantityToCart(mQuantityButton.getQuantity());
                    Vendor vendor = shoppingCart.getVendor();
                    AnalyticsTracker.trackAddCartClicked(
                            vendor.id,
                            vendor.name,
                            product.getProductId(),
                            product.hasChoices(),
                            product.getCartQuantity(),
                            product.formatName(),
                            product.getRawPriceText()
                    );
                    break;
                case R.id.cancel:
                    activity.onBackPressed();
                    break;
                case R.id.customize:
                    handleCustomize(view, activity);
                    break;
                case R.id.updateCart:
                    AddProductActivity.addToCart(shoppingCart, product, activity.variation, mQuantityButton.getQuantity(), activity.trackingSource, activity.menuIndex, activity.categoryIndex);
                    activity.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The view's tag must hold a CustomizationAdapter on the customized paths, or the cast fails.
     */
    protected void handleCustomize(View view, AddProductActivity addProductActivity) {
        // A new item (no cartProduct) or a product with choices goes through the customized add;
        // an existing entry without choices only gets its quantity set.
        if (addProductActivity.cartProduct == null) {
            addProductActivity.addCustomizedToCart((CustomizationAdapter) view.getTag(), mQuantityButton.getQuantity());
        } else if (product.hasChoices()) {
            addProductActivity.addCustomizedToCart((CustomizationAdapter) view.getTag(), mQuantityButton.getQuantity());
        } else {
            addProductActivity.addQuantityToCart(mQuantityButton.getQuantity());
        }
    }

    @Override
    public void onQuantityChanged(QuantityButton view, int quantity) {
        // The button is put back to 1, so it never shows 0 while the dialog asks whether to remove
        // the item; the actual removal happens in RemoveItemListener. Tracking below still runs
        // with quantity 0.
        if (quantity == 0) {
            view.setQuantity(1);
            FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(getString(R.string.remove), getString(R.string.remove_item, product.formatName()), getString(R.string.yes), getString(R.string.no));
            dialog.setListener(new RemoveItemListener());
            dialog.show(getActivity().getSupportFragmentManager(), "RemoveItem");
        }
        AnalyticsTracker2.resetCart();

        // Tracking compares against the matching cart entry when the cart has items, and against
        // lastQuantity only when the cart is empty.
        if (shoppingCart != null) {
            ArrayList<LocalShoppingCartProduct> products = shoppingCart.getProducts();
            int cartCount = 0;
            if (products != null) {
                cartCount = products.size();
            }
            for (int i = 0; i < cartCount; i++) {
                LocalShoppingCartProduct cartProduct = products.get(i);
                Product product = cartProduct.getProduct();
                // The match is by reference, so only the same Product instance counts; an equal
                // but distinct object is skipped.
                if (this.product == product) {
                    // E.g. the entry holds 2: a new quantity of 3 tracks an add, 1 tracks a
                    // remove, and 2 tracks nothing.
                    if (quantity > cartProduct.getQuantity()) {
                        CommonUtils.trackAddToCart(this.product, quantity, shoppingCart.getVendor().name);
                    } else if (quantity < cartProduct.getQuantity()) {
                        CommonUtils.trackRemoveFromCart(this.product, quantity, shoppingCart.getVendor().name);
                    }
                    break;
                }
            }

            // If the cart has items but none matches this product, nothing is tracked and
            // lastQuantity stays unchanged.
            if (cartCount == 0) {
                if (quantity > lastQuantity) {
                    CommonUtils.trackAddToCart(this.product, quantity, shoppingCart.getVendor().name);
                } else if (quantity < lastQuantity) {
                    CommonUtils.trackRemoveFromCart(this.product, quantity, shoppingCart.getVendor().name);
                }
                lastQuantity = quantity;
            }
        }
    }

    /**
     * Handles the remove-item dialog; only the positive button acts, and any other button just
     * dismisses it.
     */
    private class RemoveItemListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AddProductActivity activity = (AddProductActivity) getActivity();
                if (activity != null) {
                    // When editing an existing entry, that entry is removed and the removal
                    // logged; otherwise the product is written to the cart with quantity 0.
                    if (activity.cartProduct != null) {
                        shoppingCart.removeProduct(activity.cartProduct);
                        FabricLogger.logCartEvent(activity.trackingSource, shoppingCart, activity.cartProduct, "remove", activity.menuIndex, activity.categoryIndex);
                    } else {
                        AddProductActivity.addToCart(shoppingCart, product, activity.variation, 0, activity.trackingSource, activity.menuIndex, activity.categoryIndex);
                    }
                    activity.onBackPressed();
                }
            }
        }
    }
}
