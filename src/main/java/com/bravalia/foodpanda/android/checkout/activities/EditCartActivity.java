/*
 * Shows the shared cart in a list and checks whether the vendor is open or takes preorders. If it
 * is, the screen asks the server to recalculate the cart so that each product's available flag is
 * refreshed before checkout. onCreate and onNewIntent load the cart and, as a side effect, set
 * vendorMetaData; onStart then uses that metadata to decide whether to fetch. The fetch requests
 * an OAuth token first when none is stored. Server results, cart events and dialog choices all
 * lead to refreshCartState. The done button then either closes the screen or goes on to checkout.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.events.CartStateEvent;
import com.bravalia.foodpanda.android.util.events.OrderPlacedEvent;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.adapters.EditCartAdapter;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.requests.TokenRequest;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCartActivity extends FoodpandaActivity {

    /**
     * Shared application cart. It is set to null when the user clears it, which several handlers
     * check before using it.
     */
    private ShoppingCart cart;
    private EditCartAdapter adapter;
    /**
     * Set only by isCartVendorUnavailable, and only when the cart has products and a vendor;
     * otherwise it keeps its previous value, which is null before the first match. onStart treats
     * null as nothing to check.
     */
    private MetaData vendorMetaData;
    /**
     * Taken from the show_checkout extra. It decides whether done leads to checkout or just closes
     * the screen, and it is forced to false once the cart is emptied.
     */
    private boolean showCheckout;
    /**
     * Holds the last minimum-order toast so the next one can cancel it rather than queue behind
     * it.
     */
    private Toast toast;

    /**
     * Marks a cart product available only when the first vendor result lists the same product id
     * and variation id with isAvailable set; later vendor results are never read. Example: a line
     * for product 10, variant 2, checked against (10,3,available) and (10,2,unavailable), ends up
     * unavailable. Products with no match, or a null first result, also become unavailable. Lines
     * with no product are skipped.
     */
    private static void updateProductAvailability(ArrayList<LocalShoppingCartProduct> cartProducts, ArrayList<VendorCartResult> cartResults) {
        final int size = cartProducts.size();
        for (int i = 0; i < size; i++) {
            LocalShoppingCartProduct cartProduct = cartProducts.get(i);
            Product product = cartProduct.getProduct();
            if (product != null) {
                int productId = product.getProductId();
                int variantId = cartProduct.getVariation().variationId;
                boolean available = false;

                VendorCartResult cartResult = cartResults.get(0);
                if (cartResult != null && cartResult.products != null) {
                    int cartResultSize = cartResult.products.size();
                    for (int j = 0; j < cartResultSize; j++) {
                        VendorCartProductResult cartProductResult = cartResult.products.get(j);

                        int productResultId = cartProductResult.getProductId();
                        int variantResultId = cartProductResult.productVariationId;

                        if (productId == productResultId && variantId == variantResultId && cartProductResult.isAvailable) {
                            available = true;
                            break;
                        }
                    }
                }

                product.available = available;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_edit_cart);

        setupToolbar(true, true);

        ButterKnife.bind(this);

        cart = FoodpandaApplication.getCart();

        // These extras carry show_checkout and showAddItems; both default to false when absent.
        Bundle args = getIntent().getExtras();
        showCheckout = args.getBoolean("show_checkout", false);

        // Besides returning the adapter's disabled flag, this call fills vendorMetaData, which
        // onStart reads next.
        boolean isOrderingDisabled = isCartVendorUnavailable(cart);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new EditCartAdapter(cart, args.getBoolean("showAddItems", false), isOrderingDisabled);

        recyclerView.setAdapter(adapter);
        // The button reads "checkout" or "done" according to the mode chosen above.
        setViewText(R.id.doneButton, showCheckout ? R.string.checkout : R.string.done);
        AnalyticsTracker2.trackScreen("Edit Cart Screen", "cart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls, such as the showAddItems check in
        // navigateToNextScreen, see the new extras instead of the ones this activity was created
        // with.
        setIntent(intent);

        cart = FoodpandaApplication.getCart();

        Bundle args = intent.getExtras();
        showCheckout = args.getBoolean("show_checkout", false);

        boolean isOrderingDisabled = isCartVendorUnavailable(cart);

        // The existing adapter is refilled in place, so the RecyclerView keeps the same adapter
        // instance.
        adapter.setData(cart, args.getBoolean("showAddItems", false), isOrderingDisabled);

        adapter.notifyDataSetChanged();
        setViewText(R.id.doneButton, showCheckout ? R.string.checkout : R.string.done);
        AnalyticsTracker2.trackScreen("Edit Cart Screen", "cart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the foreground, so with a non-empty cart the server
        // availability check can repeat each time the screen becomes visible.
        if (cart != null && !cart.isEmpty()) {
            applyRestaurantState(vendorMetaData);
        } else {
            // With an empty or cleared cart there is nothing to order: no banner, no done button,
            // no shadow.
            hideView(R.id.restaurantNotAvailable);
            hideView(R.id.doneButton);
            hideView(R.id.shadowTop);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        // adapter is non-null once onCreate has run, so the shared cart is persisted whenever the
        // screen stops after setup.
        if (adapter != null) {
            FoodpandaApplication.saveCart();
        }
        super.onStop();
    }

    /**
     * There are three outcomes. Open or preorder metadata starts the server fetch. Closed metadata
     * shows the not-available banner and hides done. No metadata hides everything.
     */
    private void applyRestaurantState(MetaData metaData) {
        if (metaData != null) {
            if (metaData.open || metaData.preorderAvailable) {
                fetchShoppingCart();
            } else {
                showView(R.id.restaurantNotAvailable);
                setViewText(R.id.info, R.string.restaurant_not_available);
                hideView(R.id.doneButton);
                hideView(R.id.shadowTop);
            }
        } else {
            hideView(R.id.restaurantNotAvailable);
            hideView(R.id.doneButton);
            hideView(R.id.shadowTop);
        }
    }

    /**
     * Returns true only when the cart has products, a vendor, and metadata saying the vendor is
     * neither open nor taking preorders. An empty or null cart counts as not disabled.
     */
    private boolean isCartVendorUnavailable(ShoppingCart cart) {
        boolean isOrderingDisabled = false;
        if (cart != null) {
            ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();
            if (cartProducts != null && !cartProducts.isEmpty()) {
                Vendor vendor = cart.getVendor();
                if (vendor != null) {
                    vendorMetaData = vendor.getMetadata();
                    isOrderingDisabled = !(vendorMetaData.open || vendorMetaData.preorderAvailable);
                }
            }
        }

        return isOrderingDisabled;
    }

    /**
     * Counts products whose available flag is set and picks one of four UI states. An empty list
     * hides everything. All available hides the banner and shows done. None available shows
     * "restaurant not available", hides done and disables ordering in the adapter. A mix shows
     * "some item not available" but keeps done. Example: 3 products with 2 available falls into
     * the mix case. A null product list leaves the views unchanged.
     */
    private void refreshCartState() {
        ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();

        if (cartProducts != null) {
            int productsSize = cartProducts.size();
            int availability = 0;
            for (int i = 0; i < productsSize; i++) {
                availability = cartProducts.get(i).getProduct().available ? availability + 1 : availability;
            }

            if (productsSize == 0) {
                hideView(R.id.restaurantNotAvailable);
                hideView(R.id.doneButton);
                hideView(R.id.shadowTop);
            } else if (availability == productsSize) { // all available
                hideView(R.id.restaurantNotAvailable);
                showView(R.id.doneButton);
                showView(R.id.shadowTop);
            } else { // not all available
                showView(R.id.restaurantNotAvailable);
                if (availability == 0) {
                    setViewText(R.id.info, R.string.restaurant_not_available);
                    hideView(R.id.doneButton);
                    hideView(R.id.shadowTop);

                    adapter.disableOrdering();
                } else {
                    setViewText(R.id.info, R.string.some_item_not_available);
                    showView(R.id.doneButton);
                    showView(R.id.shadowTop);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a result for request code 1 the list is redrawn; if the adapter reports empty, the
        // screen leaves checkout mode and hides done.
        if (requestCode == 1) {
            adapter.notifyDataSetChanged();
            if (adapter.isEmpty()) {
                showCheckout = false;
                hideView(R.id.doneButton);
                hideView(R.id.shadowTop);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        applyExitTransition();
    }

    @OnClick(R.id.doneButton)
    public void onDoneClick(View view) {
        // Below the vendor minimum nothing happens except the toast shown by checkMinimumOrder.
        if (checkMinimumOrder()) {
            if (showCheckout) {
                // When unavailable items remain, the dialog takes over. Its OK path removes those
                // items and calls back into onDoneClick.
                if (hasUnavailableItems()) {
                    showClearUnavailableDialog(view.getContext());
                } else {
                    navigateToNextScreen();
                }
                // Checkout step 1 is tracked whether the dialog opens or navigation goes ahead.
                CommonUtils.trackCheckoutStep(cart, 1);
            } else {
                // Outside checkout mode, done simply closes this screen.
                finish();
                applyExitTransition();
            }
        }
    }

    private void navigateToNextScreen() {
        // With showAddItems, two activities start as one stack with CartActivity on top of
        // VendorProductsActivity, so leaving checkout lands on the vendor's products, and this
        // screen finishes. Otherwise only CartActivity is launched. Both paths pass the same slide
        // animation ids as extras.
        if (cart != null && getIntent().getBooleanExtra("showAddItems", false)) {
            Bundle transBundle = new Bundle();
            transBundle.putInt("enterAnimation", R.anim.slide_right_enter);
            transBundle.putInt("exitAnimation", R.anim.slide_right_exit);

            Intent vendorProductsIntent = new Intent(this, VendorProductsActivity.class);
            vendorProductsIntent.putExtra("hasCart", true);
            vendorProductsIntent.putExtras(transBundle);
            Intent checkoutIntent = new Intent(this, CartActivity.class);
            checkoutIntent.putExtras(transBundle);

            Intent[] intentsToStart = {vendorProductsIntent, checkoutIntent};
            startActivities(intentsToStart);
            finish();
        } else {
            Bundle args = new Bundle();
            args.putInt("enterAnimation", R.anim.slide_right_enter);
            args.putInt("exitAnimation", R.anim.slide_right_exit);
            launchActivity(CartActivity.class, args, true);
        }

        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * Returns true at the first product whose available flag is cleared; a null cart or product
     * list gives false.
     */
    private boolean hasUnavailableItems() {
        if (cart != null) {
            ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();
            if (cartProducts != null) {
                int size = cartProducts.size();
                for (int i = 0; i < size; i++) {
                    if (!cartProducts.get(i).getProduct().available) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @OnClick(R.id.clearCart)
    public void onClearCartClick(View view) {
        // The local reference is nulled along with the shared cart, so later null checks see no
        // cart.
        FoodpandaApplication.clearCart();
        cart = null;
        showCheckout = false;

        hideView(R.id.doneButton);
        hideView(R.id.shadowTop);
        hideView(R.id.restaurantNotAvailable);

        // The adapter is emptied directly so the list updates at once.
        adapter.setData(null, false, false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartStateEvent event) {
        // An empty-cart event repeats the clear-cart view state. Otherwise, while a cart is held,
        // refreshCartState reapplies availability.
        if (event.isEmpty) { // clear cart
            showCheckout = false;

            hideView(R.id.shadowTop);
            hideView(R.id.doneButton);
            hideView(R.id.restaurantNotAvailable);
        } else if (cart != null) {
            refreshCartState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPlacedEvent event) {
        // Once an order has been placed, this edit screen is closed.
        finish();
    }

    /**
     * Returns false and shows the vendor minimum in a toast when the cart total is below it; a
     * total equal to the minimum passes. Cancelling the previous toast keeps repeated taps from
     * stacking toasts.
     */
    private boolean checkMinimumOrder() {
        Vendor vendor = cart.getVendor();

        if (cart.getTotalPrice() < vendor.minimumOrderAmount) {
            if (toast != null) {
                toast.cancel();
            }
            toast = VendorProductsActivity.showMinOrderToast(FoodpandaApplication.instance, vendor.minimumOrderAmount);
            return false;
        }

        return true;
    }

    private void fetchShoppingCart() {
        showLoadingMessage(R.string.loading_cart);
        // The banner's elevation is set to zero while loading. Every callback path that runs while
        // the activity is not finishing sets it back to tiny_elevation, or re-enters this method.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.restaurantNotAvailable).setElevation(0);
        }

        OAuthData oAuthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();
        // A token is requested when there is no OAuth data or its access token is empty;
        // OAuthCallback calls this method again on success. With a token present, the calculate
        // request is built from the cart.
        if (oAuthData != null) {
            if (TextUtils.isEmpty(oAuthData.getAccessToken())) {
                new TokenRequest(new OAuthCallback()).enqueue();
            } else {
                new CalculateCartRequest(cart.buildCartRequest(false), new ShoppingCartCallback()).enqueue();
            }
        } else {
            new TokenRequest(new OAuthCallback()).enqueue();
        }
    }

    private void showLoadingMessage(int messageRes) {
        showView(R.id.progress);
        setViewText(R.id.message, messageRes);
    }

    private void showClearUnavailableDialog(Context context) {
        final FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(
                R.string.update_cart,
                R.string.clear_unavailable_items, R.string.ok, R.string.cancel);

        dialog.setListener(new ClearUnavailableListener());
        // The cast requires the context to belong to a FoodpandaActivity; onDoneClick passes the
        // clicked view's context.
        dialog.show(((FoodpandaActivity) context).getSupportFragmentManager(), "clearUnavailableItems");
    }

    /**
     * On OK, removes every product flagged unavailable, refreshes the view and retries done. Any
     * button dismisses the dialog.
     */
    private class ClearUnavailableListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (cart != null) {
                        ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();
                        if (cartProducts != null) {
                            final int size = cartProducts.size();
                            // Walking backwards keeps the indices of entries not yet visited valid
                            // if removeProduct shrinks this same list.
                            for (int i = size - 1; i >= 0; i--) {
                                if (!cartProducts.get(i).getProduct().available) {
                                    cart.removeProduct(cartProducts.get(i));
                                }
                            }

                            refreshCartState();
                            adapter.notifyDataSetChanged();
                            // The view is null here. onDoneClick uses it only when unavailable
                            // products remain, and the loop above has just removed them. The call
                            // therefore goes to the minimum-order check, which the smaller total
                            // may now fail, and then to navigation.
                            onDoneClick(null);
                        }
                    }
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Both methods act only while the activity is not finishing, so views of a closing screen are
     * not touched.
     */
    private class ShoppingCartCallback implements ResponseCallback<ShoppingCartResponse> {
        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                // Update UI
                hideView(R.id.progress);

                // Show error message to retry
                showRetryError(error, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());

                // Restore elevation
                if (Build.VERSION.SDK_INT >= 21) {
                    findViewById(R.id.restaurantNotAvailable).setElevation(getResources().getDimension(R.dimen.tiny_elevation));
                }
            }
        }

        @Override
        public void onSuccess(ShoppingCartResponse response) {
            if (!isFinishing()) {
                if (response != null) {
                    ArrayList<VendorCartResult> vendorCartResults = response.vendorCart;

                    // Availability is updated only when a cart is held and the server returned at
                    // least one vendor result. Otherwise the UI below is refreshed from the flags
                    // already stored.
                    if (cart != null && vendorCartResults != null && vendorCartResults.size() > 0) {
                        ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();
                        if (cartProducts != null) {
                            // Update products
                            updateProductAvailability(cartProducts, vendorCartResults);
                        }
                    }
                }

                // Update UI
                adapter.notifyDataSetChanged();
                refreshCartState();
                hideView(R.id.progress);

                // Restore elevation
                if (Build.VERSION.SDK_INT >= 21) {
                    findViewById(R.id.restaurantNotAvailable).setElevation(getResources().getDimension(R.dimen.tiny_elevation));
                }
            }
        }
    }

    /**
     * A retry restarts the whole fetch, including the token check.
     */
    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            fetchShoppingCart();
        }

    }

    private class OAuthCallback implements ResponseCallback<OAuthData> {

        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                // Update UI
                hideView(R.id.progress);

                // Show error message to retry
                if (!(error instanceof ApiError)) {
                    showRetryError(error, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());
                } else {
                    ApiError apiException = (ApiError) error;
                    if ("ApiOAuthFailedException".equalsIgnoreCase(apiException.getExceptionType())) {
                        FoodpandaApplication.getAnalyticsHelper().setOAuthData((OAuthData) null);
                        fetchShoppingCart();
                    }
                }

                // Restore elevation
                if (Build.VERSION.SDK_INT >= 21) {
                    findViewById(R.id.restaurantNotAvailable).setElevation(getResources().getDimension(R.dimen.tiny_elevation));
                }
            }
        }

        @Override
        public void onSuccess(OAuthData data) {
            if (!isFinishing()) {
                // On a successful token response, the method re-enters fetchShoppingCart to go on
                // with the cart request.
                fetchShoppingCart();
            }
        }
    }
}
