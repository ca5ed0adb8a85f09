/*
 * Drives a multi-step flow that either adds a product to a cart or edits an existing cart line.
 * Each step is a fragment placed into rootView and pushed onto the back stack. onCreate chooses
 * the cart: the main cart when there is no "flow" extra, otherwise the pending cart. It then
 * either edits the line at cart_product_index or loads the product from the menu, category and
 * product ids and routes by variation count, choices and whether the product is already in the
 * cart. The public fields product, variation and cartProduct hold the flow's state. The add
 * methods write to the cart and finish, while the build methods only return a line. The static
 * flowType suppresses cart-event logging when non-null and is cleared before the activity
 * finishes.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.adapters.CustomizationAdapter;
import com.bravalia.foodpanda.android.vendorProducts.fragments.AlreadyInCartFragment;
import com.bravalia.foodpanda.android.vendorProducts.fragments.CustomizationFragment;
import com.bravalia.foodpanda.android.vendorProducts.fragments.SelectQuantityFragment;
import com.bravalia.foodpanda.android.vendorProducts.fragments.VariationSelectionFragment;

import java.util.ArrayList;

public class AddProductActivity extends FoodpandaActivity {

    /**
     * Static, so it is shared by every instance; non-null means the pending cart is in use and no
     * cart events are logged, including from the static addToCart.
     */
    public static String flowType = null;

    /**
     * Product being added or edited; when null, routeToNextStep ends the activity.
     */
    public Product product;

    /**
     * Either the main cart or the pending cart, chosen in onCreate by flowType.
     */
    private ShoppingCart cart;

    /**
     * Selected variation; it is preselected to the first one for single-variation products and
     * products without choices, and restored from the line when editing.
     */
    public ProductVariation variation;

    /**
     * Cart line being edited, or null for a fresh add; when set, the add methods replace this line
     * at its position instead of appending.
     */
    public LocalShoppingCartProduct cartProduct;

    /**
     * Read from the intent only on the fresh-add path and sent with each cart event; when an
     * existing line is edited they keep the default 0.
     */
    public int menuIndex;
    public int categoryIndex;

    /** Source label of the cart events. */
    public String trackingSource;

    /**
     * Every step is added to the back stack under its own tag, so onBackPressed can pop by count
     * or up to the AlreadyInCartFragment tag; commitAllowingStateLoss lets the transaction run
     * even after state has been saved.
     */
    private static void replaceFragment(final FragmentManager fm, final BaseFragment f,
                                        final String tag) {
        fm.beginTransaction().setCustomAnimations(
                R.anim.slide_up_enter_medium,
                R.anim.slide_down_exit_medium,
                R.anim.slide_up_enter_medium,
                R.anim.slide_down_exit_medium).replace(R.id.rootView, f, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Sets an absolute quantity on the line matched by product and variation rather than adding to
     * it; for example, an existing line of 2 with quantity 5 becomes 5, and quantity 0 is logged
     * as "remove". A new line is created without choices.
     */
    public static void addToCart(final ShoppingCart cart, final Product p, final ProductVariation pv,
        final int quantity, final String source, final int menuIndex, final int categoryIndex) {
        LocalShoppingCartProduct x = cart.findCartProduct(p, pv);
        if (x == null) {
            x = new LocalShoppingCartProduct(p, pv, null, quantity);
            cart.addProduct(x);
            if(AddProductActivity.flowType == null) {
                FabricLogger.logCartEvent(source, cart, x, "add", menuIndex, categoryIndex);
            }
        } else {
            cart.setProductQuantity(x, quantity);
            if(AddProductActivity.flowType == null) {
                FabricLogger.logCartEvent(source, cart, x, quantity == 0 ? "remove" : "update", menuIndex, categoryIndex);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_add_product);
        ButterKnife.bind(this);
        // flowType is reread from the intent on every creation, overwriting any value left by an
        // earlier instance.
        flowType = getIntent().getStringExtra("flow");
        screenName = getIntent().getStringExtra("screen");
        trackingSource = CommonUtils.getSourceLabel();
        if(flowType == null){
            cart = FoodpandaApplication.getCart();
        }else {
            cart = FoodpandaApplication.pendingCart;
        }

        if (cart == null) {
            flowType = null;
            finish();
        } else {
            // A missing extra gives -1; when no line is found at the index the activity treats the
            // request as a fresh add.
            final int index = getIntent().getIntExtra("cart_product_index",-1);
            final LocalShoppingCartProduct clp = cart.getProductAt(index);
            if (clp == null) {
                loadFromIntent(cart);
                // checkCart is true on first entry so that a product already in the cart shows the
                // already-in-cart step.
                routeToNextStep(true);
            } else {
                product = clp.getProduct();
                editCartProduct(clp);
            }
        }
    }

    /**
     * Picks the first step. A product with multiple variations goes to variation choice, and a
     * single-variation product with choices goes to customization. Both show already-in-cart
     * instead when checkCart is set and the cart already holds the product. A single-variation
     * product with no choices goes straight to quantity selection. For example, a product with one
     * plain variation shows SelectQuantityFragment without any cart check.
     */
    public void routeToNextStep(final boolean checkCart) {
        if (product == null) {
            flowType = null;
            finish();
        } else {
            if (product.hasMultipleVariations()) {
                // product has multiple variations
                if (checkCart) {
                    final ArrayList<LocalShoppingCartProduct> equivalents = cart.findCartProducts(product);
                    if (equivalents == null || equivalents.size() <= 0) {
                        chooseVariationStep();
                    } else {
                        showAlreadyInCart();
                    }
                } else {
                    chooseVariationStep();
                }
            } else {
                // product has no multiple variations (we are taking the single one)
                variation = product.variations.get(0);
                if (variation.hasChoices()) {
                    // show customization step
                    if (checkCart) {
                        final ArrayList<LocalShoppingCartProduct> equivalents = cart.findCartProducts(product);
                        if (equivalents == null || equivalents.size() <= 0) {
                            showCustomization();
                        } else {
                            showAlreadyInCart();
                        }
                    } else {
                        showCustomization();
                    }
                } else {
                    // no choices for product
                    showNoCustomization();
                }
            }
        }
    }

    private void showCustomization() {
        replaceFragment(getSupportFragmentManager(), CustomizationFragment.newInstance(), "CustomizationFragment");
    }

    private void showNoCustomization() {
        replaceFragment(getSupportFragmentManager(), SelectQuantityFragment.newInstance(), "NoCustomizationFragment");
    }

    /**
     * Products with choices skip the variation list and go straight to customization; otherwise
     * the first variation is preselected so the list opens with a default.
     */
    private void chooseVariationStep() {
        if(product.hasChoices()) {
            showCustomization();
        } else {
            // product has multiple variations
            // preselect the first one
            variation = product.variations.get(0);
            showVariationSelection();
        }
    }

    /**
     * Editing restores the line's variation and routes like a fresh add but never checks the cart,
     * because the product is known to be in it.
     */
    public void editCartProduct(final LocalShoppingCartProduct clp) {
        this.cartProduct = clp;
        this.variation = clp.getVariation();
        if(product.hasChoices()) {
            showCustomization();
        } else {
            showVariationSelection();
        }
    }

    private void showVariationSelection() {
        replaceFragment(getSupportFragmentManager(), VariationSelectionFragment.newInstance(), "VariationSelectionFragment");
    }

    private void showAlreadyInCart() {
        replaceFragment(getSupportFragmentManager(), AlreadyInCartFragment.newInstance(), "AlreadyInCartFragment");
    }

    public void setVariation(final ProductVariation v) {
        this.variation = v;
    }

    @Override
    public void onBackPressed() {
        // Clearing cartProduct first means any step reached after going back adds a new line
        // instead of editing.
        cartProduct = null;
        flowType = null;
        final FragmentManager fm = getSupportFragmentManager();
        final int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            // With more than one step stacked, if the product is no longer in the cart, the stack
            // is popped up to and including the already-in-cart step and the activity closes.
            if (backStackCount > 1) {
                final ArrayList<LocalShoppingCartProduct> equivalents = cart.findCartProducts(product);
                if(equivalents == null || equivalents.size() == 0) {
                    fm.popBackStack("AlreadyInCartFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    finishDelayed();
                    return;
                }
            }
            try {
                fm.popBackStack();
                // The count was taken before the pop, so 1 means the only step was just removed
                // and the activity closes; with an empty stack nothing happens.
                if (backStackCount == 1) {
                    finishDelayed();
                }
            } catch (IllegalStateException ignored) {
                flowType = null;
                finish();
            }
        }
    }

    /**
     * Waits 450 ms after a pop before finishing, so the pop's slide-down exit animation has time
     * to run.
     */
    private void finishDelayed() {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            flowType = null;
            finish();
            applyExitTransition();
        }, 450);
    }

    /**
     * A tap on rootView behaves exactly like the back button.
     */
    @OnClick(R.id.rootView)
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rootView:
                onBackPressed();
                break;
        }
    }

    /**
     * Adds the customized product and finishes, but only when collectValidChoices returns -1; any
     * other value shows the mandatory-selection toast and keeps the flow open. Without a matching
     * line with the same choices, a new line is appended, or put at the edited line's position
     * with the old line removed. With a match, quantities are summed; when the match is the edited
     * line itself, the quantity is set absolutely and 0 is logged as "remove".
     */
    public void addCustomizedToCart(final CustomizationAdapter adapter, final int quantity) {
        // Initial capacity equals the variation's total choice count.
        final ArrayList<CartChoice> choices = new ArrayList<>(variation.getAllChoices().size());
        final int validity = adapter.collectValidChoices(choices);
        if (validity == -1) {
            final LocalShoppingCartProduct dup = cart.findCartProductWithChoices(product, variation, choices);
            if(dup == null) {
                if(cartProduct == null) {
                    final LocalShoppingCartProduct lscp = new LocalShoppingCartProduct(product, variation, choices, quantity);
                    cart.addProduct(lscp);
                    if(flowType == null) {
                        FabricLogger.logCartEvent(screenName, cart, lscp, "add_new", menuIndex, categoryIndex);
                    }
                } else {
                    // The position is read before the old line is removed so the new line takes
                    // over the edited line's slot.
                    final int pos = this.cart.indexOfProduct(cartProduct);
                    final LocalShoppingCartProduct lscp = new LocalShoppingCartProduct(product, variation, choices, quantity);
                    cart.addProductQuantity(lscp, pos);
                    cart.removeProduct(cartProduct);
                    if(flowType == null) {
                        FabricLogger.logCartEvent(screenName, cart, lscp, "add_new", menuIndex, categoryIndex);
                    }
                }
            } else {
                if(cartProduct == null){
                    cart.setProductQuantity(dup, dup.getQuantity() + quantity);
                    if(flowType == null) {
                        FabricLogger.logCartEvent(screenName, cart, dup, "add_new", menuIndex, categoryIndex);
                    }
                } else {
                    if(cartProduct == dup) {
                        cart.setProductQuantity(dup, quantity);
                        if(flowType == null) {
                            FabricLogger.logCartEvent(screenName, cart, dup, quantity == 0 ? "remove" : "add_new", menuIndex, categoryIndex);
                        }
                    } else {
                        // Merging into another line: for example, an edited line changed to match
                        // an existing line of 2 with quantity 3 leaves that line at 5, at the
                        // edited line's position, and removes the edited line.
                        final int pos = this.cart.indexOfProduct(cartProduct);
                        cart.setProductQuantityAt(dup, dup.getQuantity() + quantity, pos);
                        cart.removeProduct(cartProduct);
                        if(flowType == null) {
                            FabricLogger.logCartEvent(screenName, cart, dup, "add_new", menuIndex, categoryIndex);
                        }
                    }
                }
            }
            flowType = null;
            finish();
        } else {
            FoodpandaApplication.showToast(R.string.please_select_mandatory);
        }
    }

    /**
     * Same rules as addCustomizedToCart, but it matches lines by product and variation only and
     * has no validity check. A fresh add to an existing line sums the quantities, so 2 in the cart
     * plus 1 gives 3. Editing the same line sets the quantity absolutely.
     */
    public void addQuantityToCart(int quantity){
        final LocalShoppingCartProduct local = cart.findCartProduct(product, variation);
        if (local == null){
            if(cartProduct == null) {
                final LocalShoppingCartProduct lscp = new LocalShoppingCartProduct(product, variation, null, quantity);
                cart.addProduct(lscp);
                if(flowType == null) {
                    FabricLogger.logCartEvent(screenName, cart, lscp, "add_new", menuIndex, categoryIndex);
                }
            } else {
                final int pos = this.cart.indexOfProduct(cartProduct);
                final LocalShoppingCartProduct lscp = new LocalShoppingCartProduct(product, variation, null, quantity);
                cart.addProductQuantity(lscp, pos);
                cart.removeProduct(cartProduct);
                if(flowType == null) {
                    FabricLogger.logCartEvent(screenName, cart, lscp, "add_new", menuIndex, categoryIndex);
                }
            }
        } else {
            if(cartProduct == null) {
                quantity = local.getQuantity() + quantity;
                cart.setProductQuantity(local, quantity);
                if(flowType == null) {
                    FabricLogger.logCartEvent(screenName, cart, local, "add_new", menuIndex, categoryIndex);
                }
            } else {
                if(cartProduct == local) {
                    cart.setProductQuantity(local, quantity);
                    if(flowType == null) {
                        FabricLogger.logCartEvent(screenName, cart, local, quantity == 0 ? "remove" : "add_new", menuIndex, categoryIndex);
                    }
                } else {
                    final int pos = this.cart.indexOfProduct(cartProduct);
                    quantity = local.getQuantity() + quantity;
                    cart.setProductQuantityAt(local, quantity, pos);
                    cart.removeProduct(cartProduct);
                    if(flowType == null) {
                        FabricLogger.logCartEvent(screenName, cart, local, "add_new", menuIndex, categoryIndex);
                    }
                }
            }
        }

        flowType = null;
        finish();
    }

    /**
     * findProduct may return null for unknown ids, and routeToNextStep then ends the activity.
     */
    private void loadFromIntent(ShoppingCart shoppingCart) {
        final Bundle extras = getIntent().getExtras();
        menuIndex = extras.getInt("menu_index");
        categoryIndex = extras.getInt("category_index");
        final int productId = extras.getInt("product_id");
        product = shoppingCart.findProduct(menuIndex, categoryIndex, productId);
    }

    /**
     * Builds a line without touching the cart, using collectAllChoices instead of
     * collectValidChoices. It returns the existing cart line when one matches the choices, a new
     * detached line otherwise, and null when the adapter does not return -1.
     */
    public LocalShoppingCartProduct buildCustomizedProduct(final CustomizationAdapter adapter, final int quantity) {
        final ArrayList<CartChoice> choices = new ArrayList<>(variation.getAllChoices().size());
        final int validity = adapter.collectAllChoices(choices);
        if (validity == -1) {
            final ShoppingCart cart = this.cart;
            final LocalShoppingCartProduct dup = cart.findCartProductWithChoices(product, variation, choices);
            if(dup == null) {
                if(cartProduct == null) {
                    return new LocalShoppingCartProduct(product, variation, choices, quantity);
                } else {
                    return new LocalShoppingCartProduct(product, variation, choices, quantity);
                }
            } else {
                return dup;
            }
        }
        return null;
    }

    /**
     * Returns the cart's existing line for this product and variation, or a new detached line with
     * the given quantity; the cart itself is not modified.
     */
    public LocalShoppingCartProduct buildProduct(int quantity) {
        final LocalShoppingCartProduct local = cart.findCartProduct(product, variation);
        if (local == null){
            if(cartProduct == null) {
                return new LocalShoppingCartProduct(product, variation, null, quantity);
            } else {
                return new LocalShoppingCartProduct(product, variation, null, quantity);
            }
        }
        return local;
    }
}
