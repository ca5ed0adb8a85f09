/*
 * Shows one vendor's menu screen. It resolves a vendor from the launching intent, saved state or
 * the shared cart and fills the header views from it. It then requests the full vendor through
 * VendorRequest and, on success, gives each category its own product copies before placing
 * VendorMenuFragment under the tag "single_menu_fragment". The fields vendor, vendorParams and
 * loading are shared state: loadVendorMenu only sends a request while loading is false, and
 * onVendorLoaded, onError, switchToCartVendor and onParamsChanged clear it so another request can
 * follow. Results from the filter menu, address picker and checkout screen return through
 * onActivityResult as request codes 83, 12 and 84, and a bottom cart bar mirrors the shared cart
 * whenever it belongs to the shown vendor.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.google.gson.Gson;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Deal;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.VendorRequest;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.events.CloseVendorScreenEvent;
import com.bravalia.foodpanda.android.vendorProducts.contracts.CustomizationRules;
import com.bravalia.foodpanda.android.vendorProducts.contracts.VendorProvider;
import com.bravalia.foodpanda.android.vendorProducts.fabMenu.FabMenuActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.VendorMenuFragment;
import com.bravalia.foodpanda.android.welcome.activities.SplashScreenActivity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the VendorProvider for its fragments through getVendor, receives app bar offsets to
 * swap the two search buttons, and handles the cart row tap in its own onClick.
 */
public class VendorProductsActivity extends FoodpandaActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, VendorProvider {

    public static final String CLASS_TAG = VendorProductsActivity.class.getSimpleName();
    /**
     * fullClassName is passed along with every snackbar this screen shows.
     */
    public static final String fullClassName = VendorProductsActivity.class.getName();
    @BindView(R.id.totalTextSwitcher)
    TextSwitcher mTotalTextSwitcher;
    @BindView(R.id.fabRectangle)
    AppCompatButton fabRectangle;
    @BindView(R.id.itemNos)
    TextView itemNos;
    /**
     * Current vendor. It is replaced by a new instance when a response arrives or the screen
     * switches vendor, so a reference held across those calls goes stale.
     */
    Vendor vendor;
    /**
     * Web parameters for the vendor. When they are null or empty after loading, they are taken
     * from a saved cart for the same vendor, or the address picker opens if the vendor has a
     * custom location URL.
     */
    HashMap<String, String> vendorParams;
    @BindView(R.id.shimmerLayout)
    ShimmerLayout mShimmerLayout;
    private Menu optionsMenu;
    /**
     * Written to and read from the instance state under "past_selections"; switchToCartVendor
     * clears it.
     */
    private int[] pastSelections;
    /**
     * App bar collapse distance in pixels at which the header search button gives way to the fixed
     * one.
     */
    private int searchTransitionHeight;
    private TextView cartCountView;
    @BindView(R.id.pureVegText)
    TextView pureVegText;
    @BindView(R.id.offerInfo)
    TextView offerInfo;
    @BindView(R.id.vendorImage)
    AppCompatImageView vendorImage;
    @BindView(R.id.timerAlert)
    TextView timerAlert;
    @BindView(R.id.searchBtn)
    ImageButton searchBtn;
    @BindView(R.id.fixSearchButton)
    ImageButton fixSearchButton;
    /**
     * Guards loadVendorMenu against overlapping requests. It is true from request start until
     * onVendorLoaded or a matching onError clears it.
     */
    boolean loading;
    /**
     * Set from the "restaurant_rank" extra on a fresh launch and otherwise left at 0; it is only
     * forwarded to menu-load logging.
     */
    private int restaurantRank;
    private Toast minOrderToast;
    /**
     * Lets onError log a failed menu load once per creation. It is set in onCreate and cleared
     * after the first logged error.
     */
    private boolean analyticsPending;

    /**
     * Passes the loaded vendor to the application when it is the vendor of the current cart.
     *
     * @param clickedVendor Vendor instance we clicked
     */
    private static void updateCartVendor(Vendor clickedVendor) {
        ShoppingCart cart = FoodpandaApplication.getCart();
        // Without a cart there is nothing to match the loaded vendor against.
        if (cart == null) {
            return;
        }

        Vendor cartVendor = cart.getVendor();
        // Only a cart for the same vendor id is handed the freshly loaded vendor.
        if (cartVendor.id != clickedVendor.id) {
            return;
        }
        FoodpandaApplication.getCartForVendor(clickedVendor);
    }

    public static void setRatingText(TextView textView, double rating) {
        // A rating of 0 or less hides the view and clears its star icon. A positive rating shows
        // one decimal, so 3.97 becomes "4.0", followed by a bullet separator.
        if (rating > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format(Locale.ENGLISH, "%.1f", rating));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_5, 0, 0, 0);
            textView.append("  \u2022  ");
        } else {
            textView.setVisibility(View.GONE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @SuppressLint("InflateParams")
    public static Toast showMinOrderToast(Context context, double minOrderValue) {
        // The minimum is formatted with CommonUtils.formatPrice and inserted into
        // min_order_value_required. The toast is returned so a caller can cancel it later.
        Toast toast = Toast.makeText(context, context.getString(R.string.min_order_value_required, CommonUtils.formatPrice(minOrderValue)), Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set first so the first menu-load error of this creation gets logged.
        analyticsPending = true;
        // Extras are read before super.onCreate and setContentView, so vendor is already known
        // when views are bound below.
        readIntentExtras(savedInstanceState);

        FoodpandaApplication.startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_products);
        ButterKnife.bind(this);
        // The cart row is routed through this activity's onClick rather than a ButterKnife
        // binding.
        findViewById(R.id.rlCartAction).setOnClickListener(this);

        searchTransitionHeight = (int) getResources().getDimension(R.dimen.search_transition_height);
        // Falls back to "Recommended Screen" when no source was supplied or it equals "NA" in any
        // letter case.
        restaurantSource = (restaurantSource != null && !"NA".equalsIgnoreCase(restaurantSource)) ? restaurantSource : "Recommended Screen";
        // The factory has to be in place before animateCartBar calls setText or setCurrentText on
        // the switcher.
        mTotalTextSwitcher.setFactory(new TotalTextViewFactory(mTotalTextSwitcher, R.layout.merge_items_total));
        // Without a resolvable vendor the screen closes without binding any views.
        if (vendor == null) {
            finish();
        } else {
            bindVendorViews();
        }
    }

    /**
     * Takes the vendor from the first source that applies. Deep links supply a parcelable under
     * "v", and banner or closed-collection clicks look it up in
     * FoodpandaApplication.exploreListing.vendors with the "vendor_id" extra. A fresh launch with
     * extras uses the cart's vendor when "hasCart" is set, or else the vendor parked in
     * LargeDataExchanger. Every other case, including recreation, uses the parked vendor and
     * restores past selections. The web params of whichever vendor was found are copied, and
     * vendor stays null when no source yields one.
     */
    private void readIntentExtras(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null && data.containsKey("from_deeplink")) {
            vendor = data.getParcelable("v");
        } else if (data != null && data.containsKey("via_banner_or_closed_collection_click")) {
            int vendorId = data.getInt("vendor_id");
            vendor = FoodpandaApplication.exploreListing.vendors.get(vendorId);
        } else if (data != null && savedInstanceState == null) {
            if (data.containsKey("restaurant_rank")) {
                // The -1 default cannot apply because the key was just checked; without the key
                // the field keeps 0.
                restaurantRank = data.getInt("restaurant_rank", -1);
            }
            boolean hasCart = intent.getBooleanExtra("hasCart", false);
            // When hasCart is set but no cart exists, vendor stays null and onCreate finishes the
            // screen.
            if (hasCart) {
                ShoppingCart cart = FoodpandaApplication.getCart();
                if (cart != null) {
                    vendor = cart.getVendor();
                }
            } else {
                vendor = LargeDataExchanger.getInstance().getFirstVendor();
            }
        } else {
            vendor = LargeDataExchanger.getInstance().getFirstVendor();
            if (savedInstanceState != null) {
                pastSelections = savedInstanceState.getIntArray("past_selections");
            }
        }
        if (vendor != null) {
            vendorParams = vendor.getWebParams();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start re-requests the vendor once any earlier request has finished, so returning to
        // the screen refreshes it.
        loadVendorMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The in-app message manager is registered only while resumed and is unregistered again in
        // onPause.
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
        // Refreshed on every resume because the shared cart can change while this screen is in the
        // background.
        updateCartBar(FoodpandaApplication.getCart());
        // A HomeActivity.pendingEventState of 1 is advanced to 2; other values are left unchanged.
        if (HomeActivity.pendingEventState == 1) {
            HomeActivity.pendingEventState = 2;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShoppingCart cart = FoodpandaApplication.getCart();
        // Persists the cart only when it holds items for the vendor shown here.
        if (cart != null && !cart.isEmpty() && cart.getVendor().id == vendor.id) {
            FoodpandaApplication.saveCart();
        }
    }

    private void bindVendorViews() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.productAppBar);
        // Offsets arrive in onOffsetChanged, and expanding resets the header to its full height.
        appBarLayout.addOnOffsetChangedListener(this);
        appBarLayout.setExpanded(true);

        // The minimum order is truncated to an int, so 149.9 is shown as 149.
        setMinOrderText((int) vendor.minimumOrderAmount);
        setDeliveryTime(vendor.minimumDeliveryTime);
        setRatingText((TextView) findViewById(R.id.vendorRating), vendor.rating);
        bindOfferInfo();
        if (vendor.isPureVeg) {
            pureVegText.setVisibility(View.VISIBLE);
        } else {
            pureVegText.setVisibility(View.GONE);
        }

        // The types "TIMER" and "ALERT" get a timer or alert icon. Any other type keeps whatever
        // drawable the view already had.
        if (vendor.getStateMessage() != null) {
            timerAlert.setVisibility(View.VISIBLE);
            timerAlert.setText(vendor.getStateMessage().getMessage());
            if ("TIMER".equals(vendor.getStateMessage().getType())) {
                timerAlert.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_timer, 0, 0, 0);
            } else if ("ALERT".equals(vendor.getStateMessage().getType())) {
                timerAlert.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_alert2, 0, 0, 0);
            }
        } else {
            timerAlert.setVisibility(View.GONE);
        }


        if ((vendor.cuisines != null) && (vendor.cuisines.size() > 0)) {
            // Arrays.toString gives "[Indian, Chinese]", and removing the brackets leaves "Indian,
            // Chinese". A null or empty cuisine list leaves the current address text as it was.
            setViewText(R.id.vendorAddress, (CharSequence) Arrays.toString(vendor.cuisines.toArray()).replace("[", "").replace("]", ""));
        }

        setViewText(R.id.vendorName, (CharSequence) vendor.name);

        loadVendorImage();
    }

    /**
     * Keeps at most one request in flight: the loading flag stays set until onVendorLoaded or
     * onError clears it. The shimmer only appears when no menus exist yet, so refreshing a menu
     * already on screen shows no placeholder.
     */
    void loadVendorMenu() {
        if (!loading) {
            loading = true;
            Area area = CommonUtils.getSelectedArea();
            AnalyticsTracker2.setArea(area);
            if (vendor.menus == null || vendor.menus.size() == 0) {
                showShimmer();
            }
            Intent incomingIntent = getIntent();
            // A deep link with no selected area is sent through the splash screen instead of
            // requesting the vendor, and loading stays true.
            if (area == null && incomingIntent.getExtras().containsKey("from_deeplink")) {
                redirectToSplash();
            } else {
                // The listener remembers vendor.id when it is built, so a response for a vendor
                // that has since been replaced is dropped.
                VendorRequest vendorRequest = new VendorRequest(new int[]{}, vendor.id, area, new VendorResponseListener());
                vendorRequest.enqueue();
            }
        }
    }

    private void redirectToSplash() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 12 comes from openAddressSelection, 83 from onBrowseMenuClick and 84 from the cart
        // row in onClick.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                onParamsChanged((HashMap) data.getSerializableExtra("params"));
            } else {
                // Cancelling the address picker closes this screen as well.
                finish();
                applyExitTransition();
            }
        } else if (requestCode == 83) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A filter choice that arrives before menus exist only shows an error snackbar.
                if (vendor.menus == null || vendor.menus.size() == 0) {
                    showSnackbar(findViewById(R.id.coordinatorLayout), R.string.something_went_wrong, fullClassName);
                } else {
                    Fragment multipleMenuFragment = getSupportFragmentManager().findFragmentByTag("single_menu_fragment");
                    if (multipleMenuFragment instanceof CustomizationRules) {
                        int menu_index = data.getIntExtra("menu_index", 0);
                        // The category index is passed unchanged for pure-veg vendors and shifted
                        // by one otherwise. For example, category_index 2 reaches isAllowed as 3
                        // for a vendor that is not pure veg.
                        if (vendor.isPureVeg)
                            ((CustomizationRules) multipleMenuFragment).isAllowed(menu_index, data.getIntExtra("category_index", 0));
                        else
                            ((CustomizationRules) multipleMenuFragment).isAllowed(menu_index, data.getIntExtra("category_index", 0) + 1);
                        StringBuilder stringBuilder = new StringBuilder();
                        String menu_name = vendor.menus.get(menu_index).getName();
                        String category_name = data.getStringExtra("category_name");
                        // The analytics label takes the form "menu name>category name".
                        stringBuilder.append(menu_name).append('>').append(category_name);
                        int menuSize = vendor.menus.size();
                        AnalyticsTracker.trackFilterMenuClicked(vendor.id, vendor.name, (menuSize == 1) ? "single-menu" : "multi-menu", stringBuilder.toString(), "Vendor Menu Screen", "shop_details");
                    }
                    AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.productAppBar);
                    // Collapses the header after any accepted filter choice.
                    appBarLayout.setExpanded(false);
                }
            }
        } else if (requestCode == 84) {
            if (resultCode == Activity.RESULT_OK) {
                switchToCartVendor();
            }
        }
    }

    /**
     * Runs after checkout returns OK and acts only when the cart now belongs to a different
     * vendor. It drops the menu fragment, rewrites the intent and LargeDataExchanger, clears
     * per-vendor state and reloads. Because of the rewrite, a later recreation or retry through
     * readIntentExtras resolves the cart vendor again.
     */
    private void switchToCartVendor() {
        ShoppingCart cart = FoodpandaApplication.getCart();
        if (cart != null) {
            Vendor cartVendor = cart.getVendor();
            if (cartVendor.id != vendor.id) {
                this.vendorParams = cartVendor.getWebParams();
                Fragment fragment = findFragment("menus_fragment");
                // Only one menu fragment is removed; the "menus_fragment" tag is checked before
                // "single_menu_fragment".
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(findFragment("menus_fragment")).commit();
                } else {
                    Fragment singleMenueFragment = findFragment("single_menu_fragment");
                    if (singleMenueFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(findFragment("single_menu_fragment")).commit();
                    }
                }
                Intent intent = getIntent();
                intent.putExtra("hasCart", true);
                LargeDataExchanger.getInstance().setFirstVendor(cartVendor);
                setIntent(intent);
                vendor = cartVendor;
                showShimmer();
                pastSelections = null;
                // Cleared so loadVendorMenu sends the request even if an older one is pending.
                // That older response is then dropped by its vendor id check.
                loading = false;
                bindVendorViews();
                loadVendorMenu();
            }
        }
    }

    /**
     * Applies params returned by the address picker. A "vendorId" entry naming another vendor
     * replaces the current one and reloads: params {"vendorId": "42"} while vendor 17 is shown
     * starts a request for 42. With no entry or the same id, the params are stored on the vendor
     * and the loaded menus are shown again.
     */
    public void onParamsChanged(HashMap<String, String> params) {
        int vendorId = vendor.id;
        // vendorParams takes the new map, even a null one, before the vendor check.
        vendorParams = params;
        if (params != null && params.containsKey("vendorId")) {
            vendorId = Integer.parseInt(params.get("vendorId"));
        }
        if (vendor.id == vendorId) {
            vendor.setWebParams(params);
            onMenusLoaded(vendor.menus);
        } else {
            // The bare Vendor has only its id and no menus, so loadVendorMenu shows the shimmer
            // until the response arrives.
            vendor = new Vendor(vendorId);
            loading = false;
            loadVendorMenu();
        }
    }

    @Override
    public Vendor getVendor() {
        return vendor;
    }

    /**
     * Hands the redirection URL to whichever app handles ACTION_VIEW. The screen closes whether or
     * not such an app exists.
     */
    void openExternalUrl(Vendor vendor) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vendor.redirectionUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
        applyExitTransition();
    }

    void onMenusLoaded(ArrayList<com.bravalia.foodpanda.android.data.models.vendors.Menu> menus) {
        // A null or empty menu list counts as a closed shop: it is tracked, a toast is shown and
        // the screen closes.
        if (menus != null && menus.size() > 0) {
            showSingleMenuFragment();
        } else {
            AnalyticsTracker.trackShopClosed(String.valueOf(vendor.id), "Vendor Menu Screen");
            FoodpandaApplication.showToast(R.string.restaurant_closed);
            finish();
            applyExitTransition();
        }
    }

    /**
     * Opens the locator web view for request code 12. Its OK result carries a "params" map that
     * onActivityResult passes to onParamsChanged.
     */
    void openAddressSelection(String url) {
        Intent intent = new Intent(this, WebViewLocatorActivity.class);
        intent.putExtra("url", url);
        // Add flags: (clear top activity)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 12);
        AnalyticsTracker.trackKamLocatorShown("Chain Address Selection Screen", "shop_details", vendor.id, vendor.name);
    }

    void showSingleMenuFragment() {
        replaceFragment(VendorMenuFragment.newInstance(false), "single_menu_fragment");
    }

    /**
     * Opens FabMenuActivity for request code 83 once menus exist. It passes the current fragment's
     * getCount as "menu_index" and isRequired as "apply_veg_filter", or 0 and false when that
     * fragment is absent. The vendor is also stored in FoodpandaApplication.vendor before
     * launching.
     */
    @OnClick(R.id.fabRectangle)
    void onBrowseMenuClick(View v) {
        if (vendor.menus == null || vendor.menus.size() == 0) {
            showSnackbar(findViewById(R.id.coordinatorLayout), R.string.loading_please_wait, fullClassName);
        } else {
            Bundle bundle = new Bundle();
            FoodpandaApplication.vendor = vendor;

            View v1 = findViewById(R.id.checkoutButton);
            // On Lollipop and later the checkout button's height is passed while the button is
            // visible; in every other case the margin is 0.
            bundle.putInt("bottom_margin",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && v1.getVisibility() == View.VISIBLE ? v1.getHeight() : 0);

            Fragment singleMenuFragment = getSupportFragmentManager().findFragmentByTag("single_menu_fragment");
            if (singleMenuFragment instanceof CustomizationRules) {
                bundle.putInt("menu_index", ((CustomizationRules) singleMenuFragment).getCount());
                bundle.putBoolean("apply_veg_filter", ((CustomizationRules) singleMenuFragment).isRequired());
            } else {
                bundle.putInt("menu_index", 0);
                bundle.putBoolean("apply_veg_filter", false);
            }
            Intent intent = new Intent(VendorProductsActivity.this, FabMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);

            // Scene transitions need Lollipop. Older versions start the same screen without
            // sharing fabRectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, 83,
                        ActivityOptions.makeSceneTransitionAnimation(VendorProductsActivity.this, fabRectangle, getString(R.string.transition_fab_menu)).toBundle());
                overridePendingTransition(0, 0);
            } else {
                startActivityForResult(intent, 83);
                overridePendingTransition(0, 0);
            }
            // The analytics label is "single-menu" for exactly one menu and "multi-menu" for more.
            int menusize = vendor.menus.size();
            AnalyticsTracker.trackFilterMenuClicked(vendor.id, vendor.name, (menusize == 1) ? "single-menu" : "multi-menu", "Filter Menu FAB clicked", "Vendor Menu Screen", "shop_details");
        }
    }

    /**
     * Screens opened from search simply finish. Otherwise a fragment back stack entry is popped
     * first, and HomeActivity is launched only when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        boolean isFromSearch = getIntent().getBooleanExtra("is_from_search", false);
        if (isFromSearch) {
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                Bundle bundle = new Bundle();
                launchActivity(HomeActivity.class, bundle, true);
            }
        }

    }

    private Fragment findFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after state was saved, as when a
     * response arrives while the screen is stopped; the transaction is then not kept in the saved
     * state.
     */
    private void replaceFragment(BaseFragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.contentLayout, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private void bindOfferInfo() {
        final CharSequence discounts = buildDealsText();
        // A null or empty deals text clears and hides the offer line.
        if (discounts == null || discounts.length() == 0) {
            offerInfo.setText("");
            offerInfo.setVisibility(View.GONE);
        } else {
            offerInfo.setVisibility(View.VISIBLE);
            offerInfo.setText(discounts);
        }
    }

    /**
     * Joins the vendor's deals one per line. A deal with a name shows it, followed by "- " and the
     * description when the description is non-empty and differs ignoring case; a nameless deal
     * shows its description alone. "20% off" with "On orders above 300" gives "20% off- On orders
     * above 300", while "Free delivery" with "free delivery" gives just "Free delivery". Returns
     * null when the vendor reports no discounts or the list is null.
     */
    private CharSequence buildDealsText() {
        if (!vendor.hasDiscounts()) {
            return null;
        }
        ArrayList<Deal> discounts = vendor.discounts;
        if (discounts == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int dealCount = discounts.size();
        for (int i = 0; i < dealCount; i++) {
            Deal deal = discounts.get(i);
            if (builder.length() > 0) {
                builder.append("\n");
            }
            String dealName = deal.getName();
            String dealDescription = deal.getDescription();
            boolean needBreak = false;
            if (!TextUtils.isEmpty(dealName)) {
                if (!TextUtils.isEmpty(dealDescription) && !dealName.equalsIgnoreCase(dealDescription)) {
                    needBreak = true;
                }
                builder.append(dealName);
                if (needBreak) {
                    builder.append("- ");
                    builder.append(dealDescription);
                }
            } else if (!TextUtils.isEmpty(dealDescription)) {
                builder.append(dealDescription);
            }
        }
        return builder;
    }

    private void loadVendorImage() {
        // The screen width in pixels fills both format arguments of the logo pattern, so a
        // 1080-pixel screen passes 1080 twice.
        int width = getResources().getDisplayMetrics().widthPixels;

        // When image downloads are off, only the placeholder shape is shown.
        if (FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages()) {
            if (TextUtils.isEmpty(vendor.logo)) {
                vendorImage.setImageResource(R.drawable.shape_vendor_placeholder);
            } else {
                GlideHelper.getRequestManager(this)
                        .load(String.format(Locale.ENGLISH, vendor.logo, width, width))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.shape_vendor_placeholder))
                        .centerCrop()
                        .into(vendorImage);
                if (vendor.disabled) {
                    // A zero-saturation color matrix draws the logo in grayscale for disabled
                    // vendors.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    vendorImage.setColorFilter(filter);
                }
            }
        } else {
            vendorImage.setImageResource(R.drawable.shape_vendor_placeholder);
        }
    }

    /**
     * Negative values select the min_order_rupees_NA string; 0 and above are formatted into
     * min_order_rupees.
     */
    private void setMinOrderText(int minOrder) {
        TextView minOrderView = ((TextView) findViewById(R.id.minOrderValue));
        SpannableStringBuilder minOrderText = new SpannableStringBuilder(minOrder >= 0 ?
                getString(R.string.min_order_rupees, minOrder) : getString(R.string.min_order_rupees_NA));
        minOrderView.setText(minOrderText);
    }

    /**
     * Negative values select delivers_in_mins_NA. The text always ends with a bullet separator so
     * the rating can follow on the same line.
     */
    private void setDeliveryTime(int dtime) {
        TextView dtimeView = ((TextView) findViewById(R.id.deliveryTimeValue));
        SpannableStringBuilder dtimeText = new SpannableStringBuilder(
                dtime >= 0 ? getString(R.string.delivers_in_mins, dtime) : getString(R.string.delivers_in_mins_NA));
        dtimeText.append("  \u2022  ");
        dtimeView.setText(dtimeText);
    }

    /**
     * Proceeds only when menus are loaded and a cart exists; checkMenusLoaded returns true when
     * menus are missing, hence the negation. A total below the vendor minimum, such as 120 against
     * 150, shows the minimum-order toast instead. Otherwise CheckoutActivity opens with slide
     * animations.
     */
    @OnClick(R.id.checkoutButton)
    void onCartButtonClick(View btn) {
        ShoppingCart cart = FoodpandaApplication.getCart();
        boolean menusNotPresent = checkMenusLoaded();
        if (!menusNotPresent && cart != null) {
            AnalyticsTracker.trackCheckoutStep(false, cart.getVendor().id, cart.getTotalPrice(), null, null);
            if (cart.getTotalPrice() < vendor.minimumOrderAmount) {
                // Any toast kept in minOrderToast is cancelled before a new one is shown.
                if (minOrderToast != null) {
                    minOrderToast.cancel();
                }
                AnalyticsTracker.trackMinOrderValueHit(cart.getTotalPrice(), vendor.minimumOrderAmount,
                        vendor.id, vendor.name, "Vendor Menu Screen", "shop_details");
                showMinOrderToast(getApplicationContext(), vendor.minimumOrderAmount);
                FabricLogger.logCheckoutClick(cart, false);
            } else {
                FabricLogger.logCheckoutClick(cart, true);
                CommonUtils.trackCheckoutStep(cart, 1);
                AnalyticsTracker.trackShopCardEvent("restaurant_checkout", "Checkout Screen", CommonUtils.getVendorCode(vendor), CommonUtils
                        .getVendorName(vendor), String.valueOf(vendor.minimumDeliveryTime), AnalyticsTracker2.params.get("shopListName"), CommonUtils
                        .getCurrentAreaCode(), CommonUtils.getCurrentCityName());
                Bundle bundle = new Bundle();
                bundle.putString("screen", "Vendor Menu Screen");
                bundle.putString("restaurantSource", restaurantSource);
                bundle.putInt("enterAnimation", R.anim.slide_right_enter);
                bundle.putInt("exitAnimation", R.anim.slide_right_exit);
                launchActivity(CheckoutActivity.class, bundle, false);
                overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
    }

    /**
     * Opens checkout for request code 84 from the cart row once menus exist. The reorder-to-front
     * flag is added only when the cart belongs to this vendor, so an existing checkout instance is
     * brought forward rather than stacked.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rlCartAction:
                if (!checkMenusLoaded()) {
                    ShoppingCart cart = FoodpandaApplication.getCart();
                    AnalyticsTracker2.trackScreen("Edit Cart Screen", "cart");
                    Intent intent = new Intent(this, CheckoutActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("screen", "Vendor Menu Screen");
                    extras.putString("restaurantSource", restaurantSource);
                    extras.putInt("enterAnimation", R.anim.slide_right_enter);
                    extras.putInt("exitAnimation", R.anim.slide_right_exit);
                    if (cart != null) {
                        AnalyticsTracker.trackEditCartClicked("Vendor Menu Screen", "shop_details", cart.isEmpty());
                        if (cart.getVendor().id == vendor.id) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtras(extras);
                            startActivityForResult(intent, 84);
                        } else {
                            intent.putExtras(extras);
                            startActivityForResult(intent, 84);
                        }
                    } else {
                        intent.putExtras(extras);
                        startActivityForResult(intent, 84);
                    }
                    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
                break;
        }
    }

    /**
     * Shows a loading snackbar and returns true when the vendor has no menus yet; callers proceed
     * only on false.
     */
    private boolean checkMenusLoaded() {
        boolean menusNotPresent = vendor.menus == null || vendor.menus.size() == 0;
        if (menusNotPresent) {
            showSnackbar(findViewById(R.id.coordinatorLayout), R.string.loading_please_wait, fullClassName);
        }
        return menusNotPresent;
    }

    /**
     * EventBus delivers CloseVendorScreenEvent on the main thread, and the screen simply finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVendorScreenEvent event) {
        finish();
    }

    /**
     * The checkout bar and its shadow are shown only for a cart with items that belongs to this
     * vendor and has a positive total; every other case hides both. When cartCountView is present,
     * it shows the quantity for any non-empty cart regardless of vendor.
     */
    @SuppressLint("SetTextI18n")
    public void updateCartBar(ShoppingCart cart) {
        View shadow = findViewById(R.id.shadowTop);
        ViewGroup checkoutParent = (ViewGroup) findViewById(R.id.relativeCheckout);
        if (cart != null) {
            int itemCount = cart.getTotalQuantity();
            if (itemCount > 0) {
                double totalPrice = cart.getTotalPrice();
                if (cart.getVendor().id == vendor.id && totalPrice > 0) {
                    animateCartBar(checkoutParent, shadow, totalPrice, itemCount);
                } else {
                    shadow.setVisibility(View.GONE);
                    checkoutParent.setVisibility(View.GONE);
                }
                if (cartCountView != null) {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText(Integer.toString(itemCount));
                }
            } else {
                if (cartCountView != null) {
                    cartCountView.setVisibility(View.GONE);
                }
                shadow.setVisibility(View.GONE);
                checkoutParent.setVisibility(View.GONE);
            }
        } else {
            if (cartCountView != null) {
                cartCountView.setVisibility(View.GONE);
            }
            shadow.setVisibility(View.GONE);
            checkoutParent.setVisibility(View.GONE);
        }
    }

    /**
     * The switcher's tag holds the last shown total as a Double. If the bar is already visible,
     * the total animates only when it changed; otherwise the text is set without animation and the
     * bar slides up. A visible bar showing 250 that receives 250 again updates only the item
     * label.
     */
    private void animateCartBar(ViewGroup checkoutParent, View shadow, double totalPrice, int itemCount) {
        if (checkoutParent.getVisibility() == View.VISIBLE) {
            Object d = mTotalTextSwitcher.getTag();
            // A missing tag counts as 0, so any first total other than 0 triggers the text change.
            double oldTotal = d == null ? 0 : (double) d;
            if (oldTotal != totalPrice) {
                shadow.setVisibility(View.VISIBLE);
                mTotalTextSwitcher.setText(CommonUtils.formatPrice(totalPrice));
            }
        } else {
            mTotalTextSwitcher.setCurrentText(CommonUtils.formatPrice(totalPrice));
            Animation load = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
            load.setAnimationListener(new CheckoutAnimationListener(shadow));
            checkoutParent.setVisibility(View.VISIBLE);
            checkoutParent.startAnimation(load);
        }
        // Exactly one item is singular: 1 gives "1 item" and 3 gives "3 items".
        if (itemCount > 1) {
            itemNos.setText(itemCount + " items");
        } else {
            itemNos.setText(itemCount + " item");
        }
        mTotalTextSwitcher.setTag(totalPrice);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The vendor is parked in LargeDataExchanger rather than the bundle, and readIntentExtras
        // reads it back on recreation.
        LargeDataExchanger.getInstance().setFirstVendor(vendor);
        outState.putIntArray("past_selections", pastSelections);
        super.onSaveInstanceState(outState);
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows negative as it collapses.
     * With a searchTransitionHeight of 150 pixels, an offset of -100 keeps the header search
     * button. An offset of -200 makes it invisible, keeping its space, and shows the fixed one.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int absVerticalOffset = -verticalOffset;
        if (absVerticalOffset < searchTransitionHeight) {
            searchBtn.setVisibility(View.VISIBLE);
            fixSearchButton.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.INVISIBLE);
            fixSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_product_detail, this.optionsMenu);
        return true;
    }

    @OnClick({R.id.searchBtn, R.id.fixSearchButton})
    @Optional
    void onSearchClicked(View btn) {
        if (!checkMenusLoaded() && !vendor.disabled) {
            Bundle bundle = new Bundle();
            bundle.putInt("enterAnimation", R.anim.no_anim);
            bundle.putInt("exitAnimation", R.anim.fade_out_exit);
            FoodpandaApplication.vendor = vendor;
            launchActivity(SearchProductActivity.class, bundle, false);
            overridePendingTransition(R.anim.fade_in_enter, R.anim.no_anim);
            FabricLogger.logEvent("Vendor Menu Screen", "Vendor Menu Screen",
                    "search_clicked", (JSONObject) null);
        }
    }

    @OnClick(R.id.back)
    void onBackClicked(View btn) {
        FabricLogger.logEvent("Vendor Menu Screen", "Vendor Menu Screen", "back_clicked", (JSONObject) null);
        onBackPressed();
    }

    /**
     * The shimmer and the progress view are started and stopped together.
     */
    private void showShimmer() {
        mShimmerLayout.startShimmerAnimation();
        showView(R.id.progress);
    }

    private void hideShimmer() {
        hideView(R.id.progress);
        mShimmerLayout.stopShimmerAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a successful response: it replaces vendor and rebinds the header, then either leaves
     * for a redirection URL or prepares the menus. Each category receives its own Gson-made copy
     * of every product it lists, so the selection and comment set from its menu's disabled state
     * stay off the same product elsewhere. It then resolves web params, shows the menus and logs
     * the vendor open.
     */
    private void onVendorLoaded(Vendor vendor) {
        // Cleared first so the next onStart or a later switch can send a new request.
        loading = false;
        hideShimmer();
        this.vendor = vendor;
        updateCartVendor(vendor);
        bindVendorViews();

        AnalyticsTracker.trackShopCardEvent("restaurant_detailview", "Vendor Menu Screen", CommonUtils.getVendorCode(this.vendor), CommonUtils
                .getVendorName(this.vendor), String.valueOf(this.vendor.minimumDeliveryTime), AnalyticsTracker2.params.get("shopListName"),
                CommonUtils.getCurrentAreaCode(), CommonUtils.getCurrentCityName());
        // A non-empty redirection URL sends the user away and finishes, and no menu processing
        // happens.
        if (vendor.redirectionUrl != null && !vendor.redirectionUrl.isEmpty()) {
            openExternalUrl(vendor);
        } else {

            // Map the category product ids to products.
            HashMap<String, Product> products = vendor.productsMap;
            if (vendor.menus != null) {
                for (int i = 0; i < vendor.menus.size(); i++) {
                    com.bravalia.foodpanda.android.data.models.vendors.Menu menu = vendor.menus.get(i);

                    for (int j = 0; j < menu.getMenuCategories().size(); j++) {
                        MenuCategory category = (MenuCategory) menu.getMenuCategories().get(j);
                        ArrayList<Product> catProducts = new ArrayList<>();

                        for (int k = 0; k < category.productIds.size(); k++) {
                            Product product = products.get(category.productIds.get(k));

                            // Create a deep copy of the Product.
                            Gson gson = new Gson();
                            String json = gson.toJson(product);
                            product = gson.fromJson(json, Product.class);
                            // Products of a disabled menu are stored unselected, and each copy
                            // carries the menu's disabled call-to-action text as its comment.
                            product.setSelected(!menu.isDisabled());
                            product.setComment(menu.getDisabledCta());
                            catProducts.add(product);
                        }
                        category.addProducts(catProducts);
                    }
                }
            }

            // Address selection comes first only while no params exist. Its OK result later
            // reaches onMenusLoaded through onParamsChanged instead of here.
            if (!TextUtils.isEmpty(vendor.customLocationUrl) && (vendorParams == null || vendorParams.isEmpty())) {
                openAddressSelection(vendor.customLocationUrl);
            } else {
                // if web params were not sent, try getting them from saved cart
                if (vendorParams == null || vendorParams.isEmpty()) {
                    ShoppingCart cart = FoodpandaApplication.getCart();
                    if (cart != null) {
                        Vendor vendorFromCart = cart.getVendor();
                        // Cart params are reused only for the same vendor id.
                        if (vendorFromCart.id == vendor.id) {
                            HashMap<String, String> paramsFromCart = vendorFromCart.getWebParams();
                            if (paramsFromCart != null && !paramsFromCart.isEmpty()) {
                                vendor.setWebParams(paramsFromCart);
                                vendorParams = paramsFromCart;
                            }
                        }
                    }
                } else {
                    vendor.setWebParams(vendorParams);
                }
                onMenusLoaded(vendor.menus);
                // The vendor id is recorded in the shared analytics params under "v" before the
                // open is tracked.
                AnalyticsTracker2.params.put("v", Integer.toString(vendor.id));
                AnalyticsTracker2.trackVendorOpen(vendor);
                FabricLogger.logMenuLoad(restaurantRank, this.vendor, restaurantSource, null);
            }
        }
    }

    /**
     * Inflates each child of the total switcher from the given layout. The switcher supplies
     * layout params, but the view is not attached because the switcher adds it itself.
     */
    private static class TotalTextViewFactory implements ViewSwitcher.ViewFactory {
        TextSwitcher switcher;
        private int layoutResId;

        TotalTextViewFactory(TextSwitcher switcher, int layoutResId) {
            this.switcher = switcher;
            this.layoutResId = layoutResId;
        }

        @Override
        public View makeView() {
            return LayoutInflater.from(switcher.getContext()).inflate(layoutResId, switcher, false);
        }
    }

    /**
     * Retry clears the params and resolves the vendor again from the intent as on a fresh launch,
     * then reloads. loading was already cleared by onError.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            vendorParams = null;
            readIntentExtras(null);
            loadVendorMenu();
        }
    }

    private class VendorResponseListener implements ResponseCallback<Vendor> {
        /**
         * Captured once, when the listener is built together with the request.
         */
        private final int requestedVendorId = vendor.id;

        @Override
        public void onError(VolleyError error) {
            // Errors are ignored once the screen is finishing or another vendor is shown, so a
            // stale failure cannot hide the shimmer of a newer load.
            if (!isFinishing() && requestedVendorId == vendor.id) {
                loading = false;
                hideShimmer();
                String errorId = showRetryError(error, getString(R.string.unable_to_download_menu),
                        getString(R.string.retry), new RetryClickListener());
                if (analyticsPending) {
                    FabricLogger.logMenuLoad(restaurantRank, vendor, restaurantSource, errorId);
                    analyticsPending = false;
                }
            }
        }

        @Override
        public void onSuccess(Vendor response) {
            // Only a non-null response for the vendor still on screen is applied.
            if (!isFinishing() && response != null && requestedVendorId == vendor.id) {
                Log.d(CLASS_TAG, "onResponse: fssai code : " + response.fssaiCode);
                onVendorLoaded(response);
            }
        }
    }

    /**
     * Keeps the shadow hidden while the cart bar slides in. At the end it shows the shadow and
     * places the coordinator layout above the bar with a RelativeLayout ABOVE rule.
     */
    private class CheckoutAnimationListener implements Animation.AnimationListener {
        private final View view;

        private CheckoutAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.coordinatorLayout).getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.relativeCheckout);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
