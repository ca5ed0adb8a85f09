/*
 * Shows one quick-meal dish with its vendor, ratings and bill, and runs checkout for it, all on
 * one screen. onCreate reads a QuickMealVendor from the intent and looks up its Vendor in the
 * shared explore listing. It then subscribes to LiveData from QuickMealViewModel and
 * QuickMealDetailViewModel, and each emission is routed to a private handler that updates views or
 * starts the next step. Checkout moves through cart calculation, address and login checks,
 * verification, configuration and payment, and each step either observes another detail-view-model
 * request or opens a screen whose result returns through onActivityResult by request code. The
 * application-wide pendingCart and the view model's shopping cart, voucher and wallet flag are
 * shared between these steps. Two Handlers matter here: delayed runnables reveal the loading
 * shimmer and animate the cards open or shut, and onStop cancels them.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.bumptech.glide.load.Transformation;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.banners.promotion.BannerPromoActivity;
import com.bravalia.foodpanda.android.banners.promotion.WebViewActivity;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.custom.views.ExpandState;
import com.bravalia.foodpanda.android.custom.views.ExpandableCardView;
import com.bravalia.foodpanda.android.custom.views.ExpandableTextView;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.AddressResult;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.CountedItem;
import com.bravalia.foodpanda.android.data.models.DeliveryAreaInfo;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.HighlightsAudit;
import com.bravalia.foodpanda.android.data.models.IntegerResult;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.LocationSelection;
import com.bravalia.foodpanda.android.data.models.NutritionInfo;
import com.bravalia.foodpanda.android.data.models.NutritionalDetails;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.OrderSummary;
import com.bravalia.foodpanda.android.data.models.ProductDetails;
import com.bravalia.foodpanda.android.data.models.ProductRating;
import com.bravalia.foodpanda.android.data.models.ProductReview;
import com.bravalia.foodpanda.android.data.models.ProductState;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.RainPopup;
import com.bravalia.foodpanda.android.data.models.RectBounds;
import com.bravalia.foodpanda.android.data.models.SalientFeature;
import com.bravalia.foodpanda.android.data.models.VendorDetails;
import com.bravalia.foodpanda.android.data.models.VendorHighlights;
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.banners.ActionMetadata;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Tags;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.login.activities.OtpActivity;
import com.bravalia.foodpanda.android.login.activities.PhoneNumberActivity;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.quickmeal.utils.ListDividerDecoration;
import com.bravalia.foodpanda.android.quickmeal.utils.TermsAndConditionDialog;
import com.bravalia.foodpanda.android.quickmeal.viewmodels.QuickMealDetailViewModel;
import com.bravalia.foodpanda.android.quickmeal.viewmodels.QuickMealViewModel;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.FadeAnimator;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FullScreenDialog;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityOrangeButton;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.contracts.VendorProvider;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;

import in.juspay.godel.PaymentActivity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuickMealDetailActivityV3 extends FoodpandaActivity implements View.OnClickListener, ExpandableTextView.ExpandListener, AddressListAdapter2.AddressSelectListener, VendorProvider {

    /**
     * Used as the tag passed to showError and showSnackbar, so error reports name this screen.
     */
    public static final String className = QuickMealDetailActivityV3.class.getName();

    @BindView(R.id.card_shimmer_layout)
    ShimmerLayout cardShimmerLayout;
    @BindView(R.id.img_qm_restaurant)
    ImageView hygieneImg;
    @BindView(R.id.img_fssai_ico)
    AppCompatImageView fssaiIcon;
    @BindView(R.id.img_refund_gurantee)
    ImageView moneybackImg;
    @BindView(R.id.txt_restaurant_name)
    TextView txtRestaurantName;
    @BindView(R.id.pager_img_banners)
    ViewPager imgBannerViewPager;
    @BindView(R.id.txt_serve_options)
    TextView txtServeOption;
    @BindView(R.id.img_spicy_type)
    ImageView spicyType;
    @BindView(R.id.constraint_parent)
    ConstraintLayout constraintParent;
    @BindView(R.id.img_food_type)
    ImageView imgFoodType;
    @BindView(R.id.imgPlus)
    ImageView imgPlus;
    @BindView(R.id.txt_max_count)
    TextView txtMaxCount;
    @BindView(R.id.txt_dish_title)
    TextView txtDishTitle;
    @BindView(R.id.txt_dish_desc)
    ExpandableTextView txtDishDesc;
    @BindView(R.id.txtCustomize)
    AppCompatTextView txtCustomize;
    @BindView(R.id.group_dish_desc)
    Group descGroup;
    @BindView(R.id.txt_price_new)
    TextView txtPriceNew;
    @BindView(R.id.txt_price_old)
    TextView txtPriceOld;
    @BindView(R.id.view_shadow)
    View shadow;
    @BindView(R.id.group_quantity)
    Group groupQuanitity;
    @BindView(R.id.recycler_view_address)
    MaxHeightRecyclerView recyclerViewAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.txtChange)
    TextView txtAddressChange;
    @BindView(R.id.txt_address_desc)
    TextView txtAddressDescription;
    @BindView(R.id.txtAddNewAddress)
    TextView txtAddNewAddress;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.group_cta_except_shimmer)
    Group groupCtaExceptShimmer;
    @BindView(R.id.view_empty)
    ImageView imgSoldOut;
    @BindView(R.id.group_ratings)
    Group ratingGroup;
    @BindView(R.id.img_provides)
    AppCompatImageView highlightImg;
    @BindView(R.id.img_ingredients)
    AppCompatImageView nutritionImg;
    @BindView(R.id.txt_about_restaurant)
    AppCompatTextView aboutRestaurant;
    @BindView(R.id.txt_rest_desc)
    AppCompatTextView txtRestDesc;
    @BindView(R.id.line_separator_addon)
    ImageView lineSeparatorAddon;
    @BindView(R.id.mQuantityButton)
    MultiStatedQuantityOrangeButton mQuantityButton;
    @BindView(R.id.viewBackground)
    LinearLayout viewBackground;
    @BindView(R.id.txt_coupon_removed)
    TextView txtAppliedCoupon;
    @BindView(R.id.txtCouponRemove)
    TextView txtCouponRemove;
    @BindView(R.id.snack_bar_layout_quick_meal)
    View snackBarLayout;
    @BindView(R.id.txtApplyCoupon)
    TextView txtApplyCoupon;
    @BindView(R.id.bottom_sheet)
    RelativeLayout mLayoutBottomSheet;
    @BindView(R.id.txt_cal)
    AppCompatTextView txtCal;
    @BindView(R.id.txt_regulatory)
    AppCompatTextView txtRegulatory;
    @BindView(R.id.txt_flavor)
    AppCompatTextView txtFlavor;
    @BindView(R.id.txt_exp)
    AppCompatTextView txtExperience;
    @BindView(R.id.txt_ingredients)
    AppCompatTextView txtIngredients;
    @BindView(R.id.txt_addon)
    AppCompatTextView txtAddon;
    @BindView(R.id.txtPriceGst)
    TextView txtExtraCharges;
    @BindView(R.id.seeNutritionInfo)
    AppCompatTextView seeNutritionInfo;
    @BindView(R.id.btnCta)
    TextView btnCta;
    @BindView(R.id.txt_save_cash)
    AppCompatTextView saveCash;
    @BindView(R.id.licence_no)
    TextView licenseNo;
    @BindView(R.id.group_ingredients)
    Group ingredientsGroup;
    @BindView(R.id.highlightsGroup)
    ConstraintLayout highlightsGroup;
    @BindView(R.id.seeHighlights)
    AppCompatTextView seeHighlights;
    @BindView(R.id.nutritionGroup)
    ConstraintLayout nutritionGroup;
    @BindView(R.id.payin_txt_cta)
    TextView txtCtaTitle;
    @BindView(R.id.payin_img_cta_type)
    ImageView imgCtaType;
    @BindView(R.id.txt_cross_off)
    AppCompatTextView mVoucherCapMessage;
    @BindView(R.id.txt_warning_msg)
    TextView txtWarningMsg;

    @BindView(R.id.img_bookmark)
    AppCompatImageView ratingArrow;
    @BindView(R.id.ratingHeaderLayout)
    ConstraintLayout ratingHeaderLayout;
    @BindView(R.id.review_icon)
    LottieAnimationView ratingLottie;
    @BindView(R.id.restHeaderLayout)
    ConstraintLayout restHeaderLayout;
    @BindView(R.id.img_recipe)
    AppCompatImageView restaurantArrow;
    @BindView(R.id.billHeaderLayout)
    ConstraintLayout billHeaderLayout;
    @BindView(R.id.img_bill)
    AppCompatImageView billArrow;
    @BindView(R.id.txt_gap)
    TextView txtGap;
    @BindView(R.id.quick_meal_detail_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.slider_dots)
    LinearLayout sliderDotspanel;

    @BindView(R.id.qm_shimmer)
    View qm_shimmer;
    @BindView(R.id.qm_rating)
    View qm_rating;
    @BindView(R.id.qm_restaurant)
    View qm_restaurant;
    @BindView(R.id.qm_dish)
    View qm_dish;
    @BindView(R.id.qm_bill)
    View qm_bill;

    @BindView(R.id.mBanners)
    RecyclerView bannerRc;
    @BindView(R.id.quick_meal_detail_review_rc)
    RecyclerView reviewRc;
    @BindView(R.id.quick_meal_detail_feature_rc)
    RecyclerView featureRc;
    @BindView(R.id.quick_meal_detail_bill_rc)
    RecyclerView billRc;
    @BindView(R.id.restaurant_rc)
    RecyclerView restRc;
    @BindView(R.id.detail_card_view_bill)
    ConstraintLayout billCard;
    @BindView(R.id.detail_card_view_restaurant)
    ConstraintLayout restaurantCard;
    @BindView(R.id.detail_card_view_rating)
    ConstraintLayout ratingCard;
    @BindView(R.id.detail_expandable_card_view_bill)
    ConstraintLayout detailBillCard;
    @BindView(R.id.detail_expandable_card_view_restaurant)
    ConstraintLayout detailRestaurantCard;
    @BindView(R.id.detail_expandable_card_view_rating)
    ConstraintLayout detailRatingCard;
    @BindView(R.id.payin_snackbarmessage)
    AppCompatTextView snackBarMessage;
    @BindView(R.id.cta)
    AppCompatTextView snackBarCta;
    @BindView(R.id.constraint_vendor_tags)
    ConstraintLayout vendorTagsLayout;
    @BindView(R.id.shimmer_cta)
    ShimmerLayout shimmerCta;
    @BindView(R.id.shimmer_price)
    ShimmerLayout shimmerPrice;

    /**
     * Controls the address-picker sheet. onBackPressed, selectAddress and the Change and Cancel
     * clicks read or set its state, so it must exist before any of them run.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private SalientFeatureAdapter salientFeatureAdapter;
    /**
     * Created lazily by showBillSection and reused on later cart refreshes, so it keeps the
     * pending cart and vendor it was first built with.
     */
    private QMCheckoutAdapter billAdapter;
    private BannerAdapter promoBannerAdapter;
    private RestaurantFeatureAdapter restaurantFeatureAdapter;
    private ReviewAdapter reviewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Filled by showNutritionInfo. showNutritionDialog does nothing while this is null.
     */
    private ArrayList<NutritionalDetails> nutritionalDetails;
    /**
     * Kept so that expandRestaurantCard can rebind the feature list each time the card opens.
     */
    ArrayList<SalientFeature> salientFeatures;
    /**
     * Kept so that expandRatingCard can rebind the review list each time the card opens.
     */
    ArrayList<ProductReview> reviews;

    private ImagePagerAdapter bannerAdapter;
    /**
     * The page count of bannerAdapter at the last setupBannerSlider call. onPageSelected uses it
     * as the loop bound when resetting the dots.
     */
    private int bannerCount;
    /**
     * One dot per banner page. The array is rebuilt only when there is more than one image.
     */
    private ImageView[] sliderDots;

    /**
     * The three card handlers are created lazily and post the delayed expand or collapse
     * runnables. onStop clears their queues and nulls them so a later render builds fresh ones.
     * shimmerHandler is replaced on each scheduleShimmerHide call.
     */
    private Handler ratingHandler, restaurantHandler, billHandler, shimmerHandler;


    /**
     * One second. It is the delay before the loading shimmer is hidden and before each card is
     * expanded or collapsed after its data arrives.
     */
    private final int refreshDelayMillis = 1000;
    /**
     * Copied from the last cart response. txtExtraCharges is shown only when this is non-empty,
     * and updatePriceViews also requires a cart quantity above zero.
     */
    private String extraChargesText;
    /**
     * Taken from the analytics helper's image-download setting. When false, vendor tag images are
     * not loaded, and the value is also passed to the image pager adapter.
     */
    private boolean showImages;
    /**
     * Makes the vertical-scroll analytics event fire at most once per screen instance.
     */
    private boolean scrollTracked = false;
    /**
     * Makes "more_description_clicked" fire only on the first expansion of the description.
     */
    private boolean fullDescriptionClicked = false;
    /**
     * When non-zero, onResume reports the time elapsed since this moment as content-loaded time
     * and then resets it to zero, so the report is sent only once.
     */
    private long screenStartTime;
    /**
     * Confirmed wallet credits from walletObserver, or 0 after an error. It is passed to the bill
     * adapter on each cart refresh.
     */
    private double walletAmount = 0;
    /**
     * Whether each card should be open. The defaults come from the listing flags in
     * readDefaultSettings, and each expand or collapse updates the flag so later refreshes keep
     * the user's last choice.
     */
    private boolean ratingExpanded = false, restaurantExpanded = false, billExpanded = false;
    private AddressListAdapter2 addressAdapter;

    /**
     * A Glide builder that decodes into PictureDrawable through ImageTransformation.
     * showVendorTags uses it for the tag icons, so setupViews must create it before bindVendorInfo
     * runs.
     */
    private com.bumptech.glide.RequestBuilder<PictureDrawable> svgRequestBuilder;

    private QuickMealViewModel quickMealViewModel;
    private QuickMealDetailViewModel detailViewModel;
    private QuickMealVendor quickMealVendor;
    private Vendor vendor;
    private String dishName;
    /**
     * Set by showHighlights. showHighlightsDialog opens only when this and its details are
     * non-null.
     */
    private HighlightsAudit highlightsAudit;
    /**
     * Either parcelled in by a banner or closed-collection click, or looked up by the "title"
     * extra. It supplies the sold-out text, delivery-time template, guest CTA and terms, and each
     * use checks it for null first.
     */
    private ExploreCollection exploreCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in this method. The view models must exist before loadExploreCollection
        // and loadIntentVendor push values into them, and vendor must be known before any view is
        // bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_meal_detail_v3);

        ButterKnife.bind(this);
        // Marks the applied-coupon text as sensitive to the Appsee session-recording library.
        Appsee.markViewAsSensitive(txtAppliedCoupon);
        initViewModels();
        loadExploreCollection();
        loadIntentVendor();
        // vendor stays null when the intent has no "qmProduct" extra, when that product is null,
        // or when the vendor id is missing from the explore listing. Setup stops here because
        // almost every later step reads vendor.
        if (vendor == null) {
            FoodpandaApplication.showToast(R.string.something_went_wrong_refresh);
            finish();
            return;
        }
        showImages = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
        // Observers are attached before the view-model calls below, so the results those calls
        // post already have handlers.
        observeViewModels();
        setupClickListeners();
        // setupViews must run before bindVendorInfo, because showVendorTags loads icons through
        // svgRequestBuilder, which is created there. It also starts the one-second placeholder
        // shimmer.
        setupViews();
        readDefaultSettings();
        quickMealViewModel.updateVariationPrices();
        quickMealViewModel.loadSession();
        quickMealViewModel.refreshMaxQuantity();
        bindVendorInfo();
        // Creates the address adapter, layout manager and divider that setupAddressList needs. It
        // therefore runs before loadCartOrAddress, whose address list comes back through
        // addressListData.
        setupBottomSheet();
        updatePriceViews();
        loadCartOrAddress();
        observeWallet();
        quickMealViewModel.trackScreenEvent("qm-checkout.loaded");
        AnalyticsTracker2.trackScreen("QM Checkout Screen", "qm_checkout");
        CommonUtils.trackQuickMealCheckout(quickMealVendor, vendor.name, quickMealViewModel.getSavedAddressesStatus());
        quickMealViewModel.trackCustomizationScreenLoad();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from login, payment or coupon screens can leave the price and CTA shimmers
        // showing, so they are cleared here and the CTA is re-enabled.
        hideShimmers();
        setCtaEnabled(true);
        quickMealViewModel.updateProductState();
        // Sends the content-loaded timing once, then zeroes the start time so later resumes skip
        // it.
        if (screenStartTime != 0) {
            long millis = System.currentTimeMillis() - screenStartTime;
            AnalyticsTracker.trackContentLoaded(millis, "QM Checkout Screen", "qm_checkout");
            screenStartTime = 0;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the queued runnables stops a delayed shimmer hide or card animation from
        // touching views after the screen is stopped.
        shimmerHandler.removeCallbacksAndMessages(null);
        if (ratingHandler != null) {
            ratingHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes the next showProductDetails create a new one.
            ratingHandler = null;
        }
        if (restaurantHandler != null) {
            restaurantHandler.removeCallbacksAndMessages(null);
            restaurantHandler = null;
        }
        if (billHandler != null) {
            billHandler.removeCallbacksAndMessages(null);
            billHandler = null;
        }
    }

    @OnClick(R.id.back_btn)
    void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an expanded address sheet. Otherwise, a non-empty pending cart asks
        // for confirmation before leaving, because leaving clears the cart session. An empty cart
        // exits straight away.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
                showClearCartDialog();
                return;
            }
            exitScreen();
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void showShimmer() {
        // Shows the placeholder in place of the restaurant, dish and rating cards and the quantity
        // button until details arrive, or until the scheduled hide fires after refreshDelayMillis.
        qm_shimmer.setVisibility(View.VISIBLE);
        qm_restaurant.setVisibility(View.GONE);
        qm_dish.setVisibility(View.GONE);
        qm_rating.setVisibility(View.GONE);
        mQuantityButton.setVisibility(View.GONE);
        FadeAnimator.getInstance().animateVisibility(View.VISIBLE, cardShimmerLayout);
        cardShimmerLayout.startShimmerAnimation();
        scheduleShimmerHide();
    }


    private void hideShimmer() {
        // Only the placeholder and the quantity button are reset here. The dish, rating and
        // restaurant cards become visible through their own show methods.
        cardShimmerLayout.stopShimmerAnimation();
        qm_shimmer.setVisibility(View.GONE);
        mQuantityButton.setVisibility(View.VISIBLE);
    }

    private void scheduleShimmerHide() {
        // Each call replaces shimmerHandler. showProductDetails and showVendorDetails cancel its
        // queue so that their own rendering takes over from the timed hide.
        shimmerHandler = new Handler();
        {
            Runnable r = () -> hideShimmer();
            shimmerHandler.postDelayed(r, refreshDelayMillis);
        }
    }

    private void exitScreen() {
        // The quick-meal cart session is cleared before finishing, so a later visit does not start
        // from this cart.
        QuickMealViewModel.clearCartSession();
        finish();
        overridePendingTransition(R.anim.hold_anim, R.anim.exit_topz_anim);
    }

    private void showClearCartDialog() {
        // Built from four string resources. Only the positive button acts, through
        // ClearCartDialogListener, by exiting the screen.
        FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance(
                R.string.qm_alert_cart_clear_title, R.string.qm_alert_cart_clear_desc,
                R.string.qm_alert_cart_clear_positive, R.string.qm_alert_cart_clear_negative
        );
        alertDialog.setListener(new ClearCartDialogListener());
        showDialogFragment(alertDialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets refreshNewAddress read "new_address" through
        // getIntent().
        setIntent(intent);
        // Only intents carrying "new_address" change state. The view model takes the result first,
        // so getAddresses() already includes the new entry when refreshNewAddress selects it.
        if (intent != null && intent.hasExtra("new_address")) {
            quickMealViewModel.onNewAddressResult(intent);
            refreshNewAddress();
        }
    }

    private void setCtaEnabled(boolean isClickable) {
        // Disabled while a checkout request is in flight, so repeated taps cannot start parallel
        // orders. Each failure path re-enables it.
        btnCta.setEnabled(isClickable);
        btnCta.setClickable(isClickable);
        btnCta.setFocusable(isClickable);
    }

    @Override
    public void onAddressSelected(int position) {
        // Called by the address adapter when a row is tapped. The position indexes
        // quickMealViewModel.getAddresses().
        FabricLogger.trackAddressSelected("qm_address_selection");
        selectAddress(position);
    }

    private void showCartAddons(LocalShoppingCartProduct cartProduct) {
        // Builds one add-on line per choice. For options "Cheese" and "Mayo" the text is "with
        // Cheese", then a newline and bullet, then "Mayo". Each choice that has options rewrites
        // txtAddon, and a later choice without options hides it.
        txtCustomize.setVisibility(View.VISIBLE);
        if (cartProduct.getChoices().size() > 0) {
            for (int i = 0; i < cartProduct.getChoices().size(); i++) {
                if (cartProduct.getChoices().get(i).getOptions().size() > 0) {
                    String aString = "";
                    for (int j = 0; j < cartProduct.getChoices().get(i).getOptions().size(); j++) {
                        if (aString.isEmpty())
                            aString = cartProduct.getChoices().get(i).getOptions().get(j).name;
                        else
                            aString += (" \n" + "\u2022"+" ") + cartProduct.getChoices().get(i).getOptions().get(j).name;
                    }
                    txtAddon.setText("with " + aString);
                    lineSeparatorAddon.setVisibility(View.VISIBLE);
                    txtGap.setVisibility(View.VISIBLE);
                    txtAddon.setVisibility(View.VISIBLE);
                } else
                    txtAddon.setVisibility(View.GONE);
            }
        } else
            txtAddon.setVisibility(View.GONE);

        // Picks the spacing: the separator and gap show when add-ons are visible, and only the gap
        // shows when just the customize link is visible.
        if (txtAddon.getVisibility()==View.VISIBLE){
            lineSeparatorAddon.setVisibility(View.VISIBLE);
            txtGap.setVisibility(View.VISIBLE);
        }else if (txtCustomize.getVisibility()==View.VISIBLE){
            lineSeparatorAddon.setVisibility(View.GONE);
            txtGap.setVisibility(View.VISIBLE);
        }else {
            lineSeparatorAddon.setVisibility(View.GONE);
            txtGap.setVisibility(View.GONE);
        }

    }

    private void setupBannerSlider(ProductVariation productVariation) {
        ArrayList<String> images = new ArrayList<>();
        // A variation without its own images falls back to the product's single filePath, so the
        // pager always has at least one page.
        if (productVariation.images == null || productVariation.images.size() <= 0) {
            images.add(quickMealVendor.product.filePath);
        } else {
            images.addAll(productVariation.images);
        }
        // The adapter and page listener are created once, so repeated calls do not stack
        // listeners. The productVariation captured by the listener is therefore the one from this
        // first call.
        if (bannerAdapter == null) {
            bannerAdapter = new ImagePagerAdapter(this, showImages, FoodpandaApplication.exploreListing.flags != null && FoodpandaApplication.exploreListing.flags.isShowMultipleImages());
            imgBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                    // Every dot is reset to inactive and then only the selected page's dot is set
                    // active.
                    for (int j = 0; j < bannerCount; j++) {
                        sliderDots[j].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                    }
                    sliderDots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                    // Analytics report the page as one-based: selecting page index 2 sends 3. When
                    // a pending cart exists, its first product's variation id is reported instead
                    // of the captured one.
                    if (FoodpandaApplication.pendingCart == null || FoodpandaApplication.pendingCart.isEmpty()) {
                        FabricLogger.trackImageSwipe(quickMealVendor.product.productId,
                                productVariation.variationId, i + 1);
                    } else {
                        LocalShoppingCartProduct val = FoodpandaApplication.pendingCart.getProducts().get(0);
                        FabricLogger.trackImageSwipe(
                                quickMealVendor.product.productId,
                                val.getVariation().variationId,
                                i + 1
                        );
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        bannerAdapter.setImageUrls(images);
        imgBannerViewPager.setAdapter(bannerAdapter);
        bannerCount = bannerAdapter.getCount();
        // Dots are rebuilt on every call. A single image gets no dots, and with three images,
        // three dots are added with 8-pixel side margins and the first marked active.
        sliderDotspanel.removeAllViews();
        if (bannerCount > 1){
            sliderDots = new ImageView[bannerCount];
            for(int i = 0; i < bannerCount; i++){
                sliderDots[i] = new ImageView(this);
                sliderDots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);
                sliderDotspanel.addView(sliderDots[i], params);
            }
            sliderDots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }

    }

    private void refreshQuantityAndCoupon() {
        // showAddressSection also refreshes the CTA label. The apply-coupon link is re-evaluated
        // only when no coupon is currently shown.
        groupQuanitity.setVisibility(View.GONE);
        groupQuanitity.setVisibility(View.VISIBLE);
        showAddressSection();
        if (txtAppliedCoupon.getText().toString().isEmpty()) {
            updateApplyCouponVisibility();
        }
    }

    private void setRestaurantAndDishTitle(ProductVariation productVariation) {
        txtRestaurantName.setText(vendor.name);
        txtDishTitle.setText(productVariation.name);
        // The serving line starts with a newline and bullet. A second tag id that has an image in
        // the listing's tags adds a trailing bullet, and the tag icon follows it: portion "Serves
        // 2" gives the bullet, "Serves 2", then another bullet before the icon.
        if (productVariation.portionSize != null && !productVariation.portionSize.isEmpty()) {
            if (productVariation.tagIds.length > 1) {
                // Tags are keyed by the id's string form, so tag id 12 is looked up as "12". Only
                // the second tag id, index 1, is considered.
                Tags tagsValues = FoodpandaApplication.exploreListing.tags.get(productVariation.tagIds[1] + "");
                if (tagsValues != null && tagsValues.imageUrl != null && !tagsValues.imageUrl.isEmpty()) {
                    txtServeOption.setText(" \n" + "\u2022"+" " + productVariation.portionSize + " \n" + "\u2022"+" ");
                    loadTagImage(tagsValues.imageUrl);
                } else {
                    txtServeOption.setText(" \n" + "\u2022"+" " + productVariation.portionSize);
                    loadTagImage("");
                }
            } else {
                txtServeOption.setText(" \n" + "\u2022"+" " + productVariation.portionSize);
                loadTagImage("");
            }
        } else {
            if (productVariation.tagIds.length > 1) {
                Tags tagsValues = FoodpandaApplication.exploreListing.tags.get(productVariation.tagIds[1] + "");
                if (tagsValues != null && tagsValues.imageUrl != null && !tagsValues.imageUrl.isEmpty()) {
                    txtServeOption.setText(" \n" + "\u2022"+" ");
                    loadTagImage(tagsValues.imageUrl);
                } else {
                    txtServeOption.setText("");
                    loadTagImage("");
                }
            } else {
                txtServeOption.setText("");
                loadTagImage("");
            }
        }
    }


    private void showAddressSection() {
        updateCtaText();
        rlAddress.setVisibility(View.VISIBLE);
    }

    private void loadTagImage(String url) {
        // Center-crops the tag icon, then rounds its corners by 2 pixels. The software layer is
        // set on the target view before loading.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transforms(
                new Transformation[]{
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(2)
                }
        );
        spicyType.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        com.bumptech.glide.Glide.with(this).load(url).apply(options).into(spicyType);
    }

    private void handleCartState(final int screenState) {
        // The view model posts 1 when there is no pending cart to show and 2 when one exists. Any
        // other value leaves the screen unchanged.
        switch (screenState) {
            case 1:
                showRegularCart();
                break;
            case 2:
                showLocalCart();
                break;
            default:
                break;
        }
    }

    private void showLocalCart() {
        // Everything here is based on the first product in the pending cart: its variation chooses
        // the details, title, images and quantity, and verifyAuth then prices the cart.
        LocalShoppingCartProduct val = FoodpandaApplication.pendingCart.getProducts().get(0);
        loadVendorDetails(0);
        loadProductDetails(val.getVariation().getVariationId());
        detailViewModel.loadVendorBanners(vendor).observe(this, bannersObserver);
        setRestaurantAndDishTitle(val.getVariation());
        setupBannerSlider(val.getVariation());
        quickMealViewModel.setCartQuantity(val.getQuantity());
        if (val.hasCustomization()) {
            showCartAddons(val);
        }
        refreshQuantityAndCoupon();
        verifyAuth();
        if (txtAppliedCoupon.getText().toString().isEmpty()) {
            updateApplyCouponVisibility();
        }
        // Kept as the title passed to the nutrition dialog.
        dishName = val.getVariation().name;
    }

    private void showRegularCart() {
        // Resets the screen to the menu's first variation with no coupon, bill, address or add-on
        // lines, and hides the wallet snackbar behind the shadow.
        shadow.setVisibility(View.VISIBLE);
        snackBarLayout.setVisibility(View.GONE);
        loadVendorDetails(0);
        loadProductDetails(quickMealVendor.product.variations.get(0).getVariationId());
        detailViewModel.loadVendorBanners(vendor).observe(this, bannersObserver);
        hideBillAndAddress();
        updatePriceViews();
        txtAppliedCoupon.setText("");
        txtAppliedCoupon.setVisibility(View.GONE);
        txtCouponRemove.setVisibility(View.GONE);
        txtApplyCoupon.setVisibility(View.VISIBLE);
        saveCash.setVisibility(View.GONE);
        txtCustomize.setVisibility(View.GONE);
        lineSeparatorAddon.setVisibility(View.GONE);
        txtGap.setVisibility(View.GONE);
        txtAddon.setVisibility(View.GONE);
        setRestaurantAndDishTitle(quickMealVendor.product.variations.get(0));
        setupBannerSlider(quickMealVendor.product.variations.get(0));
        if (txtAppliedCoupon.getText().toString().isEmpty()) {
            updateApplyCouponVisibility();
        }
        dishName = quickMealVendor.product.variations.get(0).name;
    }

    private void setupQuantityButton(ProductState state) {
        // A disabled vendor only shows an inactive "Add" button with no listener.
        if (vendor.disabled) {
            mQuantityButton.showDisabledInitialState("Add", (Context) this);
        } else {
            // Taps map to action 1 for add and 2 for remove. An available product changes the cart
            // quantity directly, and otherwise the product and quantity go to onProductAction.
            mQuantityButton.setQuantityChangeListener((v, quantity, isAdd) -> {
                        int ACTION = 0;
                        if (isAdd) {
                            ACTION = 1;
                        } else {
                            ACTION = 2;
                        }
                        if (state.isAvailable()) {
                            quickMealViewModel.changeQuantity(ACTION);
                        } else {
                            quickMealViewModel.onProductAction(state.getProduct(),
                                    quantity, this, 0, 0, ACTION
                            );
                        }
                    }
            );
            mQuantityButton.setQuantity(state.getQuantity());
        }
    }

    /**
     * Confirmation for replacing a cart that belongs to another vendor. Static, so it holds no
     * reference to the activity, and it finds the activity again through the dialog's owner.
     */
    public static class ClearOldVendorItemsListener implements DialogInterface.OnClickListener {

        CartClearedCallback callback;
        private int newQuantity;
        private int cartId;
        private int productId;
        private int quantityType;

        ClearOldVendorItemsListener(int newQuantity, int cartId, int productId, int quantityType, CartClearedCallback callback) {
            this.newQuantity = newQuantity;
            this.cartId = cartId;
            this.productId = productId;
            this.quantityType = quantityType;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only the positive button acts. The owner activity must provide a vendor, and its
            // vendor becomes the new pending cart before the callback runs; without one, a generic
            // error toast is shown.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                FoodpandaActivity activity = (FoodpandaActivity) ((FullScreenDialog) dialog).getOwnerActivity();
                if (activity instanceof VendorProvider) {
                    FoodpandaApplication.createPendingCart(((VendorProvider) activity).getVendor());
                    callback.onCartCleared();
                } else {
                    FoodpandaApplication.showToast(R.string.something_went_wrong);
                }
            }
        }
    }

    /**
     * Runs only after the pending cart has been recreated for this screen's vendor.
     */
    interface CartClearedCallback {
        void onCartCleared();
    }

    private void showClearOldVendorItemsDialog(Context context, int newQuantity, int cartId, int productId, int quantityType, CartClearedCallback callback) {
        String dialogTitle = context.getString(R.string.update_cart);
        // The message compares the vendor of the current pending cart with this screen's vendor,
        // so a pending cart must exist when this is called.
        CharSequence dialogMessage = QuickMealViewModel.buildCartConflictMessage(context, FoodpandaApplication.pendingCart.getVendor().name, vendor.name);
        String positiveText = context.getString(R.string.proceed);
        String negativeText = context.getString(R.string.cancel);
        FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance(dialogTitle, dialogMessage, positiveText, negativeText);
        alertDialog.setListener(new ClearOldVendorItemsListener(newQuantity, cartId, productId, quantityType, callback));
        // The context is cast to the base activity type to reach its fragment manager, so callers
        // must pass an activity of that type.
        alertDialog.show(((FoodpandaActivity) context).getSupportFragmentManager(), "clearOldVendorItems");
    }

    private void setupViews() {
        final GlideRequestManager glideRequestManager = GlideHelper.getRequestManager(this);
        svgRequestBuilder = glideRequestManager.as(PictureDrawable.class)
                .listener(new ImageTransformation());
        hideBillAndAddress();
        // Caps the address list height at the qm_address_listheight dimension so a long list
        // scrolls inside the sheet.
        recyclerViewAddress.setMaxHeight((int) getResources().getDimension(R.dimen.qm_address_listheight));
        shimmerPrice.setVisibility(View.INVISIBLE);
        // OR-ing in the strike-through flag keeps the paint flags already set on the old price.
        txtPriceOld.setPaintFlags(txtPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        showShimmer();
    }

    private void readDefaultSettings() {
        // Without listing flags, all three cards keep their false defaults and start collapsed.
        if (FoodpandaApplication.exploreListing.flags != null) {
            ratingExpanded = FoodpandaApplication.exploreListing.flags.isDishReview();
            restaurantExpanded = FoodpandaApplication.exploreListing.flags.isAboutRestaurant();
            billExpanded = FoodpandaApplication.exploreListing.flags.isBillDetails();
        }
    }

    private void setupClickListeners() {
        // All these views share the onClick switch below, keyed by view id.
        ratingHeaderLayout.setOnClickListener(this);
        restHeaderLayout.setOnClickListener(this);
        billHeaderLayout.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        btnCta.setOnClickListener(this);
        txtExtraCharges.setOnClickListener(this);
        txtCouponRemove.setOnClickListener(this);
        txtApplyCoupon.setOnClickListener(this);
        txtAddressChange.setOnClickListener(this);
        txtAddNewAddress.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        viewBackground.setOnClickListener(this);
        txtCustomize.setOnClickListener(this);
        seeNutritionInfo.setOnClickListener(this);
        nutritionGroup.setOnClickListener(this);
        seeHighlights.setOnClickListener(this);
        highlightsGroup.setOnClickListener(this);
        snackBarCta.setOnClickListener(this);
        txtDishDesc.setFullTextListener(this);
    }

    private void initViewModels() {
        // Both view models are scoped to this activity. The general one is also given the activity
        // for calls that need it.
        detailViewModel = ViewModelProviders.of(this).get(QuickMealDetailViewModel.class);
        quickMealViewModel = ViewModelProviders.of(this).get(QuickMealViewModel.class);
        quickMealViewModel.setActivity(this);
    }

    private void loadIntentVendor() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Wraps the product in a menu with one category and one product, and sets it as the
            // vendor's menus. The looked-up vendor object is changed in place, so its menus hold
            // only this dish afterwards.
            quickMealVendor = (QuickMealVendor) intent.getExtras().get("qmProduct");
            if (quickMealVendor != null && quickMealVendor.product != null) {
                vendor = FoodpandaApplication.exploreListing.vendors.get(quickMealVendor.id);
                ArrayList<Menu> menus = new ArrayList<>();
                Menu menu = new Menu();
                MenuCategory menuCategory = new MenuCategory();
                ArrayList<Product> products = new ArrayList<>();
                ArrayList<MenuCategory> menuCategories = new ArrayList<>();
                products.add(quickMealVendor.product);
                menuCategory.setProducts(products);
                menuCategories.add(menuCategory);
                menu.setMenuCategories(menuCategories);
                menus.add(menu);
                if (vendor != null) {
                    vendor.menus = menus;
                }
            }
        }
        // These can pass null when the intent is missing or incomplete. onCreate then ends the
        // screen on the null vendor.
        quickMealViewModel.setQuickMealVendor(quickMealVendor);
        quickMealViewModel.setVendor(vendor);
    }

    private void loadExploreCollection() {
        String collectionName = null;
        boolean viaBannerOrClosedCollectionClick = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            collectionName = bundle.getString("title");
            // The flag defaults to false, so without extras the collection is looked up by a null
            // title.
            viaBannerOrClosedCollectionClick = bundle.getBoolean("via_banner_or_closed_collection_click", false);

        }
        if (viaBannerOrClosedCollectionClick) {
            // This branch runs only when the flag was read from a non-null bundle.
            exploreCollection = bundle.getParcelable("collection");
        } else {
            exploreCollection = CommonUtils.findExploreCollectionByName(collectionName);
        }
        quickMealViewModel.setExploreCollection(exploreCollection);

    }

    private void observeViewModels() {
        // Values on the shared AppState counters trigger a reload: primaryCount reloads product
        // details for that id, and secondaryCount reloads vendor details.
        AppState.primaryCount.observe(this, val -> loadProductDetails(val.intValue()));
        AppState.secondaryCount.observe(this, val -> loadVendorDetails(val.intValue()));
        detailViewModel.textLiveData.observe(this, val -> setDishDescription(val));
        quickMealViewModel.messageData.observe(this, item -> updateQuantityButton(item));
        quickMealViewModel.cartStepData.observe(this, step -> handleAuthState(step));
        // The checkout chain continues through these emissions: a cart goes to placeOrder, a
        // coupon code to applyCoupon, a checkout cart to updateCartAndObserve, an order summary to
        // startPayment, and a payment bundle to openPayment.
        quickMealViewModel.cartLiveData.observe(this, res -> placeOrder(res));
        quickMealViewModel.couponData.observe(this, code -> applyCoupon(code));
        quickMealViewModel.addressAddedData.observe(this, val -> setCtaEnabled(val));
        quickMealViewModel.productDialogData.observe(this, val -> setupQuantityButton(val));
        quickMealViewModel.addToCartData.observe(this, rect -> showCartConflictDialog(rect));
        quickMealViewModel.rainPopupData.observe(this, val -> showRainPopup(val));
        quickMealViewModel.screenStateData.observe(this, val -> handleCartState(val));
        quickMealViewModel.addressIndexData.observe(this, val -> onAddressResult(val));
        // Numeric refresh actions are decoded in handleRefreshAction, and cart steps in
        // handleAuthState.
        quickMealViewModel.errorCodeData.observe(this, error -> handleRefreshAction(error));
        quickMealViewModel.addressListData.observe(this, addresses -> setupAddressList(addresses));
        quickMealViewModel.checkoutCartData.observe(this, response -> updateCartAndObserve(response));
        quickMealViewModel.paymentData.observe(this, response -> startPayment(response));
        quickMealViewModel.addressSavedData.observe(this, action -> refreshCtaText(action));
        quickMealViewModel.locationUpdateData.observe(this, response -> fetchOrderStatus(response));
        quickMealViewModel.deliveryAreaData.observe(this, info -> openBlockerScreen(info));
        quickMealViewModel.failureData.observe(this, failed -> onCheckoutFailed(failed));
        quickMealViewModel.paymentBundleData.observe(this, bundle -> openPayment(bundle));
    }

    private void loadProductDetails(int productId) {
        // A positive id is loaded as given. Zero or a negative id falls back to the cart's
        // variation, or to the first menu variation when the cart is empty; for example 0 with no
        // cart loads variations.get(0).
        if (productId > 0) {
            detailViewModel.loadProductDetails(productId, quickMealVendor).observe(this, productDetailsObserver);
        } else {
            if (FoodpandaApplication.pendingCart == null || FoodpandaApplication.pendingCart.isEmpty()) {
                detailViewModel.loadProductDetails(quickMealVendor.product.variations.get(0).getVariationId(), quickMealVendor)
                        .observe(this, productDetailsObserver);
            } else {
                LocalShoppingCartProduct val = FoodpandaApplication.pendingCart.getProducts().get(0);
                detailViewModel.loadProductDetails(val.getVariation().getVariationId(), quickMealVendor)
                        .observe(this, productDetailsObserver);
            }
        }
    }

    private void loadVendorDetails(int vendorId) {
        // Details are always requested for the product's vendorId and rendered by
        // vendorDetailsObserver.
        detailViewModel.loadVendorDetails(quickMealVendor.product.vendorId).observe(this, vendorDetailsObserver);
    }

    private void onAddressResult(int position) {
        // A position of -1 means no saved address should be selected, so the current area is shown
        // instead.
        if (position == -1) {
            showDefaultAddress();
        } else {
            selectAddress(position);
        }
    }

    private void handleAuthState(int step) {
        // 1 sends the user to add an address and 2 to log in. Other steps are ignored.
        switch (step) {
            case 1:
                openAddAddress();
                break;
            case 2:
                openLogin();
                break;
            default:
                break;
        }
    }

    private void refreshNewAddress() {
        Address newAddress = getIntent().getParcelableExtra("new_address");
        if (newAddress != null) {
            txtAddressChange.setVisibility(View.VISIBLE);
            setupAddressList(quickMealViewModel.getAddresses());
            txtAddressDescription.setText(newAddress.getFormattedAddress());
            // The new address is taken to be the last entry, so with three saved addresses index 2
            // is selected, which also moves it onto the cart.
            selectAddress(quickMealViewModel.getAddresses().size() - 1);
            updateCtaText();
        }
    }

    private void bindVendorInfo() {
        // The licence line appears only for a non-empty code, formatted into the
        // fssai_license_number string.
        if (TextUtils.isEmpty(vendor.fssaiCode)) {
            fssaiIcon.setVisibility(View.GONE);
            licenseNo.setVisibility(View.GONE);
        } else {
            fssaiIcon.setVisibility(View.VISIBLE);
            licenseNo.setVisibility(View.VISIBLE);
            licenseNo.setText(String.format(FoodpandaApplication.instance.getResources()
                    .getString(R.string.fssai_license_number), vendor.fssaiCode));
        }
        // The image pager is first filled with the first variation only when listing flags exist.
        // Cart states fill it again later through setupBannerSlider.
        if (FoodpandaApplication.exploreListing.flags != null) {
            setupBannerSlider(quickMealVendor.product.variations.get(0));
        }
        if (quickMealVendor.product != null) {
            // An unavailable product shows the sold-out overlay and warning. The warning text
            // comes from the collection's soldOutText when present, and is otherwise empty.
            imgSoldOut.setVisibility(quickMealVendor.product.available ? View.GONE : View.VISIBLE);
            txtWarningMsg.setVisibility(quickMealVendor.product.available ? View.GONE : View.VISIBLE);
            txtWarningMsg.setText(!quickMealVendor.product.available && exploreCollection != null && exploreCollection.features != null ? exploreCollection.features.soldOutText : "");
            if (quickMealVendor.product.isVegetarian()) {
                imgFoodType.setImageResource(R.drawable.drawable_veg_layer);
            } else if (quickMealVendor.product.isNonVegetarian()) {
                imgFoodType.setImageResource(R.drawable.drawable_nonveg_layer);
            } else {
                imgFoodType.setVisibility(View.GONE);
            }
        }
        // View.setOnScrollChangeListener exists only from API 23, so older devices send no scroll
        // event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Tracks the first noticeable downward scroll only once
                    if (scrollY - oldScrollY > 150 && !scrollTracked) {
                        scrollTracked = true;
                        quickMealViewModel.trackDishEvent("dish_vertical_scroll");
                    }
                }
            });
        }
        showVendorTags();
        updateApplyCouponVisibility();
        updateMaxCount();
    }

    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(mLayoutBottomSheet);
        // A zero peek height with the hidden state keeps the address sheet off screen until
        // txtChange expands it.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Tapping the sheet itself collapses it.
        mLayoutBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // The dim overlay follows the slide offset as its alpha and is removed once the
                // sheet settles collapsed.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    findViewById(R.id.stubDimView).setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                Log.d("onSlide", "onSlide: slideOffset" + slideOffset);
                findViewById(R.id.stubDimView).setVisibility(View.VISIBLE);
                findViewById(R.id.stubDimView).setAlpha(slideOffset);
            }
        });
        // The adapter reaches the activity through a weak reference as its AddressSelectListener,
        // so it does not keep the activity alive.
        addressAdapter = new AddressListAdapter2(new WeakReference<>(this));
        itemDecoration = new ListDividerDecoration(getResources().getDrawable(R.drawable.line_divider),
                (int) getResources().getDimension(R.dimen.very_high_margin),
                (int) getResources().getDimension(R.dimen.view_large_margin));
        layoutManager = new LinearLayoutManager(this);
    }

    private void updatePriceViews() {
        // Extra charges show only with a positive cart quantity and non-empty text.
        txtExtraCharges.setVisibility(quickMealViewModel.getCartQuantity() > 0 && !TextUtils.isEmpty(extraChargesText) ? View.VISIBLE : View.GONE);
        txtExtraCharges.setText(extraChargesText);
        txtPriceOld.setText(CommonUtils.formatPrice(quickMealViewModel.getVariantDiscount()));
        // The old price is struck through and shown only when it is above the current price: price
        // 150 with discount 200 shows both, and equal values hide the old one.
        txtPriceOld.setVisibility(quickMealViewModel.getVariantPrice() < quickMealViewModel.getVariantDiscount()
                && quickMealViewModel.getVariantDiscount() > 0 ? View.VISIBLE : View.GONE);
        txtPriceNew.setText(CommonUtils.formatPrice(quickMealViewModel.getVariantPrice()));
        // The voucher cap message comes from the last calculated cart and hides when there is no
        // cart or no message.
        if (quickMealViewModel.getShoppingCart() != null && !TextUtils.isEmpty(quickMealViewModel.getShoppingCart().discountCapMessage)) {
            mVoucherCapMessage.setText(quickMealViewModel.getShoppingCart().discountCapMessage);
            mVoucherCapMessage.setVisibility(View.VISIBLE);
        } else {
            mVoucherCapMessage.setVisibility(View.GONE);
        }
    }

    private void loadCartOrAddress() {
        // Logged-in users get their saved addresses through addressListData. Guests see the
        // current area as a default address.
        if (quickMealViewModel.isLoggedIn()) {
            quickMealViewModel.loadAddressList();
        } else {
            showDefaultAddress();
        }
    }

    private void observeWallet() {
        // Wallet credits are requested only for logged-in users. This is called again after
        // coupon, payment and cart events to refresh the balance.
        if (quickMealViewModel.isLoggedIn()) {
            detailViewModel.loadWalletCredits().observe(this, walletObserver);
        }
    }

    private void showVendorTags() {
        // The tag row needs listing tags and at least one vendor tag id. The first id drives
        // moneybackImg, and the second, if present, drives hygieneImg.
        if (FoodpandaApplication.exploreListing.tags != null && vendor.getMetadata().tagIds != null && vendor.getMetadata().tagIds.length > 0) {
            vendorTagsLayout.setVisibility(View.VISIBLE);
            Tags firstTag = FoodpandaApplication.exploreListing.tags.get("" + vendor.getMetadata().tagIds[0]);
            if (firstTag != null) {
                moneybackImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tag with a banner id opens that banner. Otherwise an action of
                        // "HIGHLIGHTS", in any case, opens the highlights dialog. Tags with
                        // neither do nothing on tap.
                        if (firstTag.getBannerId() != null) {
                            openBannerById(firstTag.getBannerId());
                            quickMealViewModel.trackDishEvent("guarantee_tag_clicked");
                        } else if (firstTag.getAction() != null && firstTag.getAction().equalsIgnoreCase("HIGHLIGHTS")) {
                            showHighlightsDialog();
                            quickMealViewModel.trackDishEvent("hygiene_tag_clicked");
                        }
                    }
                });
                // With image downloads off, the first tag's icon is hidden even though its click
                // handler is set.
                if (showImages) {
                    moneybackImg.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(firstTag.getImageUrl());
                    svgRequestBuilder.load(uri).into(moneybackImg);
                } else {
                    moneybackImg.setVisibility(View.GONE);
                }
            }
            if (vendor.getMetadata().tagIds.length > 1) {
                Tags secondTag = FoodpandaApplication.exploreListing.tags.get("" + vendor.getMetadata().tagIds[1]);
                if (secondTag != null) {
                    hygieneImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (secondTag.getBannerId() != null) {
                                openBannerById(secondTag.getBannerId());
                                quickMealViewModel.trackDishEvent("guarantee_tag_clicked");
                            } else if (secondTag.getAction() != null && secondTag.getAction().equalsIgnoreCase("HIGHLIGHTS")) {
                                showHighlightsDialog();
                                quickMealViewModel.trackDishEvent("hygiene_tag_clicked");
                            }
                        }
                    });
                    if (showImages) {
                        hygieneImg.setVisibility(View.VISIBLE);
                        Uri uri = Uri.parse(secondTag.getImageUrl());
                        svgRequestBuilder.load(uri).into(hygieneImg);
                    }
                } else {
                    hygieneImg.setVisibility(View.GONE);
                }
            }
        } else {
            vendorTagsLayout.setVisibility(View.GONE);
        }
    }

    private void openBannerById(String bannerId) {
        // Case-insensitive linear search over the listing banners. When nothing matches,
        // openBanner receives null and only the click event is tracked.
        Banner2 banner = null;
        for (Banner2 candidate : FoodpandaApplication.exploreListing.getBanners()) {
            if (candidate.getId().equalsIgnoreCase(bannerId)) {
                banner = candidate;
                break;
            }
        }
        openBanner(banner);
    }

    private void openBanner(Banner2 banner) {
        quickMealViewModel.trackDishEvent("guarantee_dish_banner_clicked");
        if (banner != null) {
            // Banners without a URL open the promo screen with their action metadata, and banners
            // with one open it in the web view screen.
            ActionMetadata metadata = banner.getCta().getActionMetadata();
            if (TextUtils.isEmpty(metadata.getUrl())) {
                Intent intent = new Intent(this, BannerPromoActivity.class);
                intent.putExtra("promoActionMetadata", metadata);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("urlToLoadInWebView", metadata.getUrl());
                startActivity(intent);
            }
        }
    }

    private void setupBanners(ArrayList<Banner2> banners) {
        // The adapter is created once. The click listener is rebuilt on every call and routes taps
        // to openBanner.
        if (promoBannerAdapter == null) {
            GlideRequestManager requestManager = GlideHelper.getRequestManager(this);
            promoBannerAdapter = new BannerAdapter(requestManager);
        }
        BannerAdapter.OnBannerClickListener listener = (banner, position) -> openBanner(banner);
        promoBannerAdapter.setBanners(banners, listener, 0);
        bannerRc.setAdapter(promoBannerAdapter);
        bannerRc.setVisibility(View.VISIBLE);
    }

    private void hideBillAndAddress() {
        qm_bill.setVisibility(View.GONE);
        rlAddress.setVisibility(View.GONE);
    }

    private void selectAddress(int position) {
        // Shows Change, hides the picker, then stores the chosen address in the view model and
        // updates the cart's address.
        txtAddressChange.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (quickMealViewModel.getAddresses() != null) {
            Appsee.markViewAsSensitive(txtCtaTitle);
            Appsee.markViewAsSensitive(txtAddressDescription);
            Address address = quickMealViewModel.getAddresses().get(position);
            quickMealViewModel.setSelectedAddress(address);
            quickMealViewModel.updateCartAddress();
            txtAddressDescription.setText(quickMealViewModel.getAddresses().get(position).getFormattedAddress());
            String label;
            // Titles "home" and "work", in any case, get fixed labels and icons. Other titles are
            // used as written with the location icon, and a null title gives the label "Address".
            if (address.getTitle() != null) {
                if (address.getTitle().equalsIgnoreCase("home")) {
                    imgCtaType.setImageResource(R.drawable.drawable_ic_home_new);
                    label = "Home";
                } else if (address.getTitle().equalsIgnoreCase("work")) {
                    imgCtaType.setImageResource(R.drawable.ic_work_black);
                    label = "Work";
                } else {
                    label = address.getTitle() == null ? CommonUtils.getCurrentAreaCode() : address.getTitle();
                    imgCtaType.setImageResource(R.drawable.drawable_baloon_location);
                }
            } else {
                label = "Address";
            }
            // Combines the label with the vendor's minimum delivery time, for example "Home" and
            // 30 through the deliver_to_in string.
            txtCtaTitle.setText(getString(R.string.deliver_to_in, label, Integer.valueOf(vendor.minimumDeliveryTime)));
        }
    }

    private void showDefaultAddress() {
        txtAddressChange.setVisibility(View.GONE);
        String locationName = CommonUtils.getCurrentAreaCode();
        txtAddressDescription.setText(TextUtils.isEmpty(locationName) ? "" : locationName);
        // The collection's delivery text replaces "$" with the minimum time, so "Arrives in $
        // mins" with 30 becomes "Arrives in 30 mins". Without that text, the delivery_in_mins
        // string is used.
        if (exploreCollection != null && exploreCollection.features != null && !TextUtils.isEmpty(exploreCollection.features.deliveryTextTime)) {
            txtCtaTitle.setText(exploreCollection.features.deliveryTextTime.replace("$", String.valueOf(vendor.minimumDeliveryTime)));
        } else {
            txtCtaTitle.setText(getString(R.string.delivery_in_mins, Integer.valueOf(vendor.minimumDeliveryTime)));
        }
    }

    private void refreshCtaText(boolean saved) {
        updateCtaText();
    }

    private void setupAddressList(ArrayList<Address> addresses) {
        // Uses the adapter, layout manager and divider built in setupBottomSheet, so that method
        // must have run first.
        addressAdapter.setAddresses(addresses);
        recyclerViewAddress.setHasFixedSize(true);
        recyclerViewAddress.setLayoutManager(layoutManager);
        recyclerViewAddress.addItemDecoration(itemDecoration);
        recyclerViewAddress.setAdapter(addressAdapter);
    }

    private void showPriceShimmer() {
        // The price is hidden with INVISIBLE, not GONE, so the layout keeps its space while the
        // shimmer plays.
        shimmerPrice.setVisibility(View.VISIBLE);
        txtPriceNew.setVisibility(View.INVISIBLE);
        txtExtraCharges.setVisibility(View.INVISIBLE);
        FadeAnimator.getInstance().animateVisibility(View.VISIBLE, shimmerPrice);
        shimmerPrice.startShimmerAnimation();
    }

    private void showCtaShimmer() {
        // Covers the address, CTA, icon and title while a checkout request runs. hideShimmers is
        // the matching reset.
        txtAddressDescription.setVisibility(View.INVISIBLE);
        btnCta.setVisibility(View.INVISIBLE);
        imgCtaType.setVisibility(View.INVISIBLE);
        txtCtaTitle.setVisibility(View.INVISIBLE);
        groupCtaExceptShimmer.setVisibility(View.INVISIBLE);
        FadeAnimator.getInstance().animateVisibility(View.VISIBLE, shimmerCta);
        shimmerCta.startShimmerAnimation();
    }

    private void hideShimmers() {
        txtPriceNew.setVisibility(View.VISIBLE);
        txtAddressDescription.setVisibility(View.VISIBLE);
        btnCta.setVisibility(View.VISIBLE);
        imgCtaType.setVisibility(View.VISIBLE);
        txtCtaTitle.setVisibility(View.VISIBLE);
        groupCtaExceptShimmer.setVisibility(View.VISIBLE);
        shimmerPrice.stopShimmerAnimation();
        FadeAnimator.getInstance().animateVisibility(View.INVISIBLE, shimmerCta, shimmerPrice);
        shimmerCta.stopShimmerAnimation();
        // Extra charges are shown again only when there is text for them.
        if (!TextUtils.isEmpty(extraChargesText)) {
            txtExtraCharges.setVisibility(View.VISIBLE);
        }
    }

    private void updateMaxCount() {
        // The cap shows only when both the maximum and the cart quantity are positive: max 3 with
        // quantity 1 shows "Maximum 3".
        if (quickMealViewModel.getMaxQuantity() > 0 && quickMealViewModel.getCartQuantity() > 0) {
            txtMaxCount.setVisibility(View.VISIBLE);
            txtMaxCount.setText("Maximum " + String.valueOf(quickMealViewModel.getMaxQuantity()));
        } else {
            txtMaxCount.setVisibility(View.GONE);
        }
    }

    private void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    private void showProductDetails(ProductDetails productDetails) {
        // Details have arrived, so the timed shimmer hide is cancelled and the shimmer is hidden
        // now.
        shimmerHandler.removeCallbacksAndMessages(null);
        hideShimmer();
        String cardState;
        if (productDetails != null) {
            qm_dish.setVisibility(View.VISIBLE);
            showIngredients(productDetails);
            showSalientFeatures(productDetails);
            showNutritionInfo(productDetails);
            // The rating card is hidden only when both the rating and the reviews are null.
            // Otherwise it is expanded or collapsed after refreshDelayMillis, following
            // ratingExpanded.
            if (productDetails.getRating() == null && productDetails.getReviews() == null) {
                qm_rating.setVisibility(View.GONE);
                cardState = "off";
            } else {
                showRating(productDetails);
                showReviews(productDetails.getReviews());
                qm_rating.setVisibility(View.VISIBLE);
                // The header card's parent is taken to be an ExpandableCardView. The expand and
                // collapse methods drive that parent.
                ExpandableCardView expandableCard = (ExpandableCardView) ratingCard.getParent();
                if (ratingHandler == null) {
                    ratingHandler = new Handler();
                }
                if (ratingExpanded) {
                    Runnable r1 = () -> expandRatingCard(expandableCard);
                    ratingHandler.postDelayed(r1, refreshDelayMillis);
                    cardState = "on";
                } else {
                    Runnable r1 = () -> collapseRatingCard(expandableCard);
                    ratingHandler.postDelayed(r1, refreshDelayMillis);
                    cardState = "collapsed";
                }
            }
        } else {
            cardState = "off";
            qm_dish.setVisibility(View.GONE);
            qm_rating.setVisibility(View.GONE);
        }
        // The tracked card state is "on" when expanded, "collapsed" when collapsed, and "off" when
        // the card is hidden or details are null.
        quickMealViewModel.trackProductDetails(productDetails, cardState);
    }

    private void showVendorDetails(VendorDetails vendorDetails) {
        shimmerHandler.removeCallbacksAndMessages(null);
        String cardState;
        if (vendorDetails != null) {
            qm_restaurant.setVisibility(View.VISIBLE);
            // The heading uses the vendor name when present, for example "About Spice Hub", and
            // otherwise "About Restaurant".
            if (!TextUtils.isEmpty(vendor.name)) {
                aboutRestaurant.setText("About " + vendor.name);
            } else {
                aboutRestaurant.setText("About Restaurant");
            }
            if (!TextUtils.isEmpty(vendorDetails.getDescription())) {
                txtRestDesc.setText(vendorDetails.getDescription());
                txtRestDesc.setVisibility(View.VISIBLE);
            } else {
                txtRestDesc.setVisibility(View.GONE);
            }
            showRestaurantFeatures(vendorDetails.getSalientFeatures());
            showHighlights(vendorDetails);
            // Like the rating card, the restaurant card is opened or closed after a one-second
            // delay, following restaurantExpanded.
            ExpandableCardView expandableCard = (ExpandableCardView) restaurantCard.getParent();
            if (restaurantHandler == null) {
                restaurantHandler = new Handler();
            }
            if (restaurantExpanded) {
                Runnable r2 = () -> expandRestaurantCard(expandableCard);
                restaurantHandler.postDelayed(r2, refreshDelayMillis);
                cardState = "on";
            } else {
                Runnable r2 = () -> collapseRestaurantCard(expandableCard);
                restaurantHandler.postDelayed(r2, refreshDelayMillis);
                cardState = "collapsed";
            }
        } else {
            cardState = "off";
            qm_restaurant.setVisibility(View.GONE);
        }
        quickMealViewModel.trackVendorDetailsEvent(cardState);
    }

    private void setDishDescription(String description) {
        // An empty description hides the whole dish card, not just the description group.
        if (!TextUtils.isEmpty(description)) {
            txtDishDesc.setText(description);
            qm_dish.setVisibility(View.VISIBLE);
            descGroup.setVisibility(View.VISIBLE);
        } else {
            qm_dish.setVisibility(View.GONE);
            descGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFullTextToggled(boolean collapsed) {
        // Only the first expansion is tracked; collapses and later expansions are ignored.
        if (!fullDescriptionClicked && !collapsed) {
            fullDescriptionClicked = true;
            quickMealViewModel.trackDishEvent("more_description_clicked");
        }
    }

    private void showIngredients(ProductDetails productDetails) {
        ArrayList<String> ingredients = productDetails.getIngredients();
        if (ingredients != null && ingredients.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            // Joins the ingredients with spaced bullets and none at the end, so ["rice", "dal"]
            // becomes "rice • dal".
            for (int i = 0; i < ingredients.size(); i++) {
                buffer.append(String.valueOf(ingredients.get(i)));
                if (i < ingredients.size() - 1) {
                    buffer.append(" \u2022 ");
                }
            }
            txtIngredients.setText(buffer.toString());
            ingredientsGroup.setVisibility(View.VISIBLE);
        } else {
            ingredientsGroup.setVisibility(View.GONE);
        }
    }

    private void showSalientFeatures(ProductDetails productDetails) {
        ArrayList<SalientFeature> features = productDetails.getSalientFeatures();
        // A null or empty feature list leaves the feature list as it was.
        if (features != null && features.size() > 0) {
            if (salientFeatureAdapter == null) {
                salientFeatureAdapter = new SalientFeatureAdapter(this);
            }
            salientFeatureAdapter.setFeatures(features);
            featureRc.setAdapter(salientFeatureAdapter);
            featureRc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private void showNutritionInfo(ProductDetails productDetails) {
        NutritionInfo nutritionInfo = productDetails.getNutritionInfo();
        if (nutritionInfo != null) {
            // The icon key is loaded as a URI with a software layer, and the details are kept for
            // the nutrition dialog.
            Uri uri = Uri.parse(nutritionInfo.getIconKey());
            nutritionImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            com.bumptech.glide.Glide.with(this).load(uri).into(nutritionImg);
            txtCal.setText(nutritionInfo.getValue());
            seeNutritionInfo.setText(nutritionInfo.getLabel());
            nutritionGroup.setVisibility(View.VISIBLE);
            nutritionalDetails = nutritionInfo.getDetails();
        } else {
            nutritionGroup.setVisibility(View.GONE);
        }
    }

    private void showRating(ProductDetails productDetails) {
        ProductRating rating = productDetails.getRating();
        if (rating != null) {
            ratingGroup.setVisibility(View.VISIBLE);
            txtFlavor.setText(rating.getTitle());
            txtExperience.setText(rating.getDescription());
            int ratingValue = rating.getValue();
            // Only values 4 to 7 play an animation, from the asset named by the value, for example
            // 5 plays "5.json". Other values hide the animation but keep its space.
            if (ratingValue >= 4 && ratingValue <= 7) {
                String animationFile = ratingValue + ".json";
                // The animation plays only on API 16 and above. On older devices the view stays as
                // it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ratingLottie.setVisibility(View.VISIBLE);
                    ratingLottie.setAnimation(animationFile);
                    ratingLottie.playAnimation();
                }
            } else {
                ratingLottie.setVisibility(View.INVISIBLE);
            }
        } else {
            ratingGroup.setVisibility(View.GONE);
        }
    }

    private void showReviews(ArrayList<ProductReview> reviews) {
        // The list is stored even when null or empty, so a later expand rebinds exactly what was
        // last received.
        this.reviews = reviews;
        if (reviews != null && reviews.size() > 0) {
            if (reviewAdapter == null) {
                reviewAdapter = new ReviewAdapter(this);
            }
            reviewAdapter.setReviews(reviews);
            reviewRc.setAdapter(reviewAdapter);
            reviewRc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private void showRestaurantFeatures(ArrayList<SalientFeature> features) {
        // The list is stored before the check, so expandRestaurantCard always rebinds the latest
        // value.
        salientFeatures = features;
        if (features != null && features.size() > 0) {
            if (restaurantFeatureAdapter == null) {
                restaurantFeatureAdapter = new RestaurantFeatureAdapter(this);
            }
            restaurantFeatureAdapter.setFeatures(features);
            restRc.setAdapter(restaurantFeatureAdapter);
            restRc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private void showHighlights(VendorDetails vendorDetails) {
        VendorHighlights highlights = vendorDetails.getHighlights();
        // Highlights force the restaurant card visible. Without them, the card is hidden only when
        // the description is empty and there are no features.
        if (highlights != null) {
            qm_restaurant.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(highlights.getIconKey());
            highlightImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            com.bumptech.glide.Glide.with(this).load(uri).into(highlightImg);
            txtRegulatory.setText(highlights.getTitle());
            seeHighlights.setText(highlights.getLabel());
            highlightsAudit = highlights.getAudit();
            highlightsGroup.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(vendorDetails.getDescription()) && (vendorDetails.getSalientFeatures() == null || vendorDetails.getSalientFeatures().isEmpty())) {
                qm_restaurant.setVisibility(View.GONE);
            }
            highlightsGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.billHeaderLayout:
                toggleBillCard();
                break;
            case R.id.btnCta:
                // The CTA is disabled before checkout starts. The view model's answer arrives
                // through the cartStep, errorCode and other LiveData observers, which re-enable it
                // on failure.
                setCtaEnabled(false);
                CommonUtils.trackCheckoutStepWithOption(FoodpandaApplication.pendingCart, 2, vendor.name, quickMealViewModel.getSavedAddressesStatus());
                quickMealViewModel.onCheckoutClicked();
                break;
            case R.id.cta:
                shadow.setVisibility(View.VISIBLE);
                snackBarLayout.setVisibility(View.GONE);
                break;
            case R.id.highlightsGroup:
                showHighlightsDialog();
                break;
            case R.id.imgPlus:
            // The plus icon, the add-address text and the background all lead to the same
            // add-address screen.
            case R.id.txtAddNewAddress:
            case R.id.viewBackground:
                openAddAddress();
                quickMealViewModel.trackScreenEvent("qm-address.addnew");
                break;
            case R.id.nutritionGroup:
                showNutritionDialog();
                break;
            case R.id.ratingHeaderLayout:
                toggleRatingCard();
                break;
            case R.id.restHeaderLayout:
                toggleRestaurantCard();
                break;
            case R.id.seeHighlights:
                showHighlightsDialog();
                break;
            case R.id.seeNutritionInfo:
                showNutritionDialog();
                break;
            case R.id.txtApplyCoupon:
                openApplyCoupon();
                quickMealViewModel.trackScreenEvent("qm-applycoupon.clicked");
                break;
            case R.id.txtCancel:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.txtChange:
                // Expanding the sheet shows the address list. The tracked count assumes the
                // address list is loaded.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                FabricLogger.trackAddressListShown("qm_address_selection", quickMealViewModel.getAddresses().size());
                quickMealViewModel.trackScreenEvent("qm-address.change");
                break;
            case R.id.txtCouponRemove:
                // The coupon is dropped from both the view model and the pending cart before the
                // cart is recalculated without it.
                clearCoupon();
                refreshShoppingCart();
                quickMealViewModel.trackScreenEvent("qm-removecoupon.clicked");
                break;
            case R.id.txtCustomize:
                quickMealViewModel.trackCustomizationScreenLoad();
                if (this instanceof FoodpandaActivity) {
                    FoodpandaActivity activity = (FoodpandaActivity) this;
                    // Opens the customization screen for cart product 0 with no transition
                    // animations, using request code 1010.
                    Intent intent = new Intent(activity, AddProductActivity.class);
                    intent.putExtra("screen", "Checkout Screen");
                    intent.putExtra("cart_product_index", 0);
                    intent.putExtra("enterAnimation", 0);
                    intent.putExtra("exitAnimation", 0);
                    intent.putExtra("flow", "dish_flow");
                    startActivityForResult(intent, 1010);
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                FoodpandaApplication.showToast(R.string.something_went_wrong);
                break;
            case R.id.txtPriceGst: {
                ExpandableCardView expandableCard = (ExpandableCardView) billCard.getParent();
                // The bill card is expanded if needed, and the scroll to the bottom is posted so
                // it runs after the expanded layout is measured.
                if (expandableCard.getState() != ExpandState.EXPANDED) {
                    expandBillCard(expandableCard);
                }
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                quickMealViewModel.trackDishEvent("charges_tooltip_clicked");
                quickMealViewModel.trackScreenEvent("qm-priceinfo.clicked");
                break;
            }
            case R.id.txtTnc:
                // Reads the terms from the collection features.
                new TermsAndConditionDialog(this, exploreCollection.features.termsAndConditions).show();
                quickMealViewModel.trackScreenEvent("qm-tnc.clicked");
                break;
            default:
                break;
        }
    }

    private void showNutritionDialog() {
        if (nutritionalDetails != null) {
            quickMealViewModel.trackDishEvent("nutritional_info_clicked");
            NutritionDetailsDialog.newInstance(quickMealVendor.product.isVegetarian(), quickMealVendor.product.isNonVegetarian(),
                    dishName, nutritionalDetails, this).show(getSupportFragmentManager(), NutritionDetailsDialog.TAG);
        }
    }

    private void showHighlightsDialog() {
        if (highlightsAudit != null && highlightsAudit.getDetails() != null) {
            quickMealViewModel.trackDishEvent("restaurant_highlights_clicked");
            HighlightsDialogFragment.newInstance(vendor.name, highlightsAudit, this)
                    .show(getSupportFragmentManager(), HighlightsDialogFragment.TAG);
        }
    }

    private void toggleRatingCard() {
        ExpandableCardView expandableCard = (ExpandableCardView) ratingCard.getParent();
        // Any state other than EXPANDED expands. Only an expanded card collapses.
        if (expandableCard.getState() != ExpandState.EXPANDED) {
            expandRatingCard(expandableCard);
        } else if (expandableCard.getState() != ExpandState.COLLAPSED) {
            collapseRatingCard(expandableCard);
        }
    }

    private void collapseRatingCard(ExpandableCardView expandableCard) {
        // Collapsing also updates the flag, so later data refreshes keep the card closed.
        expandableCard.collapse(detailRatingCard);
        ratingArrow.setImageResource(R.drawable.drawable_ic_down_arrow_mvp);
        ratingExpanded = false;
    }

    private void expandRatingCard(ExpandableCardView expandableCard) {
        quickMealViewModel.trackDishEvent("dish_rating_open");
        expandableCard.expand(detailRatingCard);
        ratingArrow.setImageResource(R.drawable.drawable_ic_arrow_up_mvp);
        // Reviews are rebound and the rating animation is replayed each time the card opens.
        showReviews(reviews);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ratingLottie.playAnimation();
        }
        ratingExpanded = true;
    }

    private void toggleRestaurantCard() {
        ExpandableCardView expandableCard = (ExpandableCardView) restaurantCard.getParent();
        if (expandableCard.getState() != ExpandState.EXPANDED) {
            expandRestaurantCard(expandableCard);
        } else if (expandableCard.getState() != ExpandState.COLLAPSED) {
            collapseRestaurantCard(expandableCard);
        }
    }

    private void expandRestaurantCard(ExpandableCardView expandableCard) {
        quickMealViewModel.trackDishEvent("about_restaurant_open");
        expandableCard.expand(detailRestaurantCard);
        restaurantArrow.setImageResource(R.drawable.drawable_ic_arrow_up_mvp);
        // Features are rebound from the stored list each time the card opens.
        showRestaurantFeatures(salientFeatures);
        restaurantExpanded = true;
    }

    private void collapseRestaurantCard(ExpandableCardView expandableCard) {
        expandableCard.collapse(detailRestaurantCard);
        restaurantArrow.setImageResource(R.drawable.drawable_ic_down_arrow_mvp);
        restaurantExpanded = false;
    }

    private void toggleBillCard() {
        ExpandableCardView expandableCard = (ExpandableCardView) billCard.getParent();
        if (expandableCard.getState() != ExpandState.EXPANDED) {
            expandBillCard(expandableCard);
        } else if (expandableCard.getState() != ExpandState.COLLAPSED) {
            collapseBillCard(expandableCard);
        }
    }

    private void expandBillCard(ExpandableCardView expandableCard) {
        expandableCard.expand(detailBillCard);
        billArrow.setImageResource(R.drawable.drawable_ic_arrow_up_mvp);
        // The flag is read by showBillSection, so later cart refreshes keep the bill open.
        billExpanded = true;
    }

    private void collapseBillCard(ExpandableCardView expandableCard) {
        expandableCard.collapse(detailBillCard);
        billArrow.setImageResource(R.drawable.drawable_ic_down_arrow_mvp);
        billExpanded = false;
    }

    private void openLogin() {
        FabricLogger.trackLoginClicked();
        // A cart-storage setting chooses between the alternative login screens, which return on
        // request 1009, and the standard LoginActivity, which returns on request 1003.
        // onActivityResult handles both codes the same way.
        if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
            openLoginVariant(SplitTreatments.getTreatment("login_communication"));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("screen", "dish_checkout:login_button");
            startActivityForResult(intent, 1003);
        }
    }

    private void openLoginVariant(String treatment) {
        AppState appState = AppState.getInstance();
        // The treatment for "login_communication" chooses the message: VariationA passes zone and
        // area, VariationB passes address line and postal code, and anything else, including
        // "off", opens the other login screen.
        switch (treatment) {
            case "VariationA":
                openNewOlaLogin(appState.getZone(), appState.getArea());
                break;
            case "VariationB":
                openNewOlaLogin(appState.getAddressLine(), appState.getPostalCode());
                break;
            case "off":
                openOlaFpLogin();
                break;
            default:
                openOlaFpLogin();
                break;
        }
    }

    private void openNewOlaLogin(String primaryText, String secondaryText) {
        Intent intent = new Intent(this, NewOlaLoginActivity.class);
        intent.putExtra("primary_text_message", primaryText);
        intent.putExtra("secondary_text_message", secondaryText);
        intent.putExtra("screen", "dish_checkout:login_button");
        startActivityForResult(intent, 1009);
    }

    private void openOlaFpLogin() {
        Intent intent = new Intent(this, OlaFpLoginActivity.class);
        intent.putExtra("screen", "dish_checkout:login_button");
        startActivityForResult(intent, 1009);
    }

    private void handleVerification(VerificationInfo verificationInfo) {
        // A missing mobile number opens phone entry, and an unconfirmed one opens OTP entry. Only
        // a confirmed number moves on to loading the health configuration.
        if (TextUtils.isEmpty(verificationInfo.getMobileNumber())) {
            Intent intent = new Intent(this, PhoneNumberActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else if (!verificationInfo.isMobileConfirmed()) {
            Intent intent = new Intent(this, OtpActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else {
            observeConfiguration();
        }
    }

    private void handleRefreshAction(int action) {
        // Action codes posted by the view model: 1 opens payment selection, 2 loads addresses for
        // checkout, 3 recalculates the cart, 4 checks login, and 5 loads verification. Other
        // values are ignored.
        switch (action) {
            case 1:
                openSelectPayment();
                break;
            case 2:
                loadCheckout();
                break;
            case 3:
                refreshShoppingCart();
                break;
            case 4:
                verifyAuth();
                break;
            case 5:
                observeVerification();
                break;
            default:
                break;
        }
    }

    private void startPayment(OrderSummary orderSummary) {
        // Loads payment options for the order's vendor, area, city and minimum amount.
        // paymentObserver then passes them to the view model.
        detailViewModel.loadGlobalPayment(orderSummary.getVendorId(), orderSummary.getAreaId(),
                orderSummary.getCityId(), orderSummary.getMinimumAmount())
                .observe(this, paymentObserver);
    }

    private void observeVerification() {
        detailViewModel.loadVerification().observe(this, verificationObserver);
    }

    private void observeConfiguration() {
        detailViewModel.loadHealthConfig().observe(this, configurationObserver);
    }

    private void showRainPopup(final RainPopup rainPopup) {
        // The popup text comes from the view model. Accepting continues to payment options and
        // sets a "no guarantee" comment on the cart.
        FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance(
                rainPopup.title, rainPopup.description, rainPopup.positiveButtonText, rainPopup.negativeButtonText);
        alertDialog.setListener(new NoGuaranteeDialogListener());
        showDialogFragment(alertDialog);
    }

    @Override
    public Vendor getVendor() {
        return vendor;
    }

    private void showCartConflictDialog(final RectBounds rectBounds) {
        // The four RectBounds values are passed as new quantity, cart id, product id and quantity
        // type. After the old vendor's cart is replaced, the same four values go to
        // updateCartItem.
        showClearOldVendorItemsDialog(this, rectBounds.getLeft(), rectBounds.getTop(), rectBounds.getRight(), rectBounds.getBottom(), () -> {
            quickMealViewModel.updateCartItem(QuickMealDetailActivityV3.this, rectBounds.getLeft(),
                    rectBounds.getTop(), rectBounds.getRight(), rectBounds.getBottom()
            );
        });
    }

    private void updateCartAndObserve(ShoppingCartResponse response) {
        // Resumes the session recording paused by paymentObserver, then shows loading while the
        // checkout-with-cart request runs.
        Appsee.resume();
        showPriceShimmer();
        showCtaShimmer();
        {
            detailViewModel.placeOrderWithCheckout(true, response).observe(this, checkoutObserver);
        }
    }

    private void applyCoupon(String code) {
        showCtaShimmer();
        showPriceShimmer();
        {
            // checkout with the given coupon code. couponObserver recalculates the cart on a value
            // of 200 and otherwise checks the payment result.
            detailViewModel.loadOutdateOrder(code).observe(this, couponObserver);
        }
    }

    private void placeOrder(ShoppingCartResponse response) {
        showCtaShimmer();
        showPriceShimmer();
        {
            // The wallet flag goes with the order so redeemed credits are applied. The result goes
            // to placeOrderObserver.
            detailViewModel.placeOrder(quickMealViewModel.walletEnabled, response).observe(this, placeOrderObserver);
        }
    }

    private void openSelectPayment() {
        quickMealViewModel.trackPaymentClicked(null, null, false);
        ShoppingCartResponse orderOfModel = quickMealViewModel.getShoppingCart();
        quickMealViewModel.trackScreenEvent("qm-order-now.clicked");
        // Payment needs a vendor cart. Quantities of all products in the first vendor cart are
        // summed, so quantities 2 and 1 send 3 items. Without a vendor cart, the cart is
        // recalculated and a toast is shown.
        if (orderOfModel.vendorCart != null) {
            int totalItems;

            ArrayList<VendorCartProductResult> products = orderOfModel.vendorCart.get(0).products;
            totalItems = 0;
            for (VendorCartProductResult product : products) {
                totalItems += product.quantity;
            }
            Intent intent = new Intent(this, SelectPaymentActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            intent.putExtra("payment_type_wallet", quickMealViewModel.walletEnabled);
            intent.putExtra("payable_amount", orderOfModel.payableAmount);
            intent.putExtra("total_value", orderOfModel.totalValue);
            intent.putExtra("is_express_delivery_available", orderOfModel.isExpressDeliveryAvailable);
            intent.putExtra("items", totalItems);
            intent.putExtra("qmProduct", true);
            startActivityForResult(intent, 1006);
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            SplitTreatments.trackValue("cart_sent_for_payment", orderOfModel.payableAmount);
        } else {
            refreshShoppingCart();
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
        }
    }

    private void openApplyCoupon() {
        Intent intent = new Intent(this, ApplyCouponActivity.class);
        intent.putExtra("enterAnimation", R.anim.slide_right_enter);
        intent.putExtra("exitAnimation", R.anim.slide_right_exit);
        // A null vendor sends vendor id 0.
        int vendorId = 0;
        if (vendor != null) {
            vendorId = vendor.id;
        }
        intent.putExtra("vendor_id", vendorId);
        intent.putExtra("category_type", "quick_meal");
        intent.putExtra("is_quick_meal", true);
        intent.putExtra("qm_product", quickMealVendor);
        intent.putExtra("price_before_discount", quickMealViewModel.getVariantDiscount());
        intent.putExtra("price_after_discount", quickMealViewModel.getVariantPrice());
        intent.putExtra("quantity", quickMealViewModel.getCartQuantity());
        intent.putExtra("use_wallet", quickMealViewModel.walletEnabled);
        intent.putExtra("screen", "dish_checkout");
        intent.putExtra("source", "dish_page");
        startActivityForResult(intent, 1001);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    private void openAddAddress() {
        int addressCount = 0;
        // The tracked address count stays 0 when the list is null or empty.
        if (quickMealViewModel.getAddresses() != null && quickMealViewModel.getAddresses().size() > 0) {
            addressCount = quickMealViewModel.getAddresses().size();
        }
        FabricLogger.trackAddAddressClicked("dish_checkout", addressCount);
        Area area = quickMealViewModel.getSession().getCountryData().getArea();
        Intent in = new Intent(this, LocateOnMapActivity.class);
        in.putExtra("TASK", LocateOnMapActivity.TASK_USER_LOCATION);
        // Area coordinates and names are passed only when the session's country data has an area.
        // The map is always opened with area changes disallowed.
        if (area != null) {
            in.putExtra("user_lat", area.getExtraLatitude());
            in.putExtra("user_lon", area.getExtraLongitude());
            in.putExtra("locality", area.getName());
            in.putExtra("city_name", area.getCity());
            in.putExtra("city_id", area.getCityId());
            in.putExtra("area_id", area.getId());
        }
        in.putExtra("can_change_area", false);
        in.putExtra("coming_on_map_from", 8);
        in.putExtra("screen", "add_address_checkout");
        startActivityForResult(in, 1008);
        FabricLogger.trackMapOpened();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1001 is the coupon screen. After success, the displayed code is taken from
            // the pending cart's voucher, set after the extra, and the price views are refreshed
            // from the current cart before tracking.
            case 1001:
                if (resultCode == RESULT_OK) {
                    PushVoucher pushVoucher = data.getParcelableExtra("vouchers");
                    quickMealViewModel.setPushVoucher(pushVoucher);
                    String tag = data.getStringExtra("method");
                    quickMealViewModel.setSelectedCategory(tag);
                    quickMealViewModel.setPushVoucher(FoodpandaApplication.pendingCart.getVoucher());
                    txtAppliedCoupon.setText(quickMealViewModel.getPushVoucher().getVoucher());
                    txtAppliedCoupon.setVisibility(View.VISIBLE);
                    txtCouponRemove.setVisibility(View.VISIBLE);
                    txtApplyCoupon.setVisibility(View.GONE);
                    observeWallet();
                    applyCartResponse(quickMealViewModel.getShoppingCart());
                    updateCtaText();
                    double voucherTotalValue = 0;
                    voucherTotalValue = quickMealViewModel.getShoppingCart() != null ? quickMealViewModel.getShoppingCart().voucherTotal : 0;
                    FabricLogger.trackCouponApplied(quickMealViewModel.getCartQuantity(), true, null,
                            quickMealViewModel.getShoppingCart() != null ? quickMealViewModel.getShoppingCart().payableAmount : 0, quickMealVendor, quickMealViewModel.getVariantDiscount(),
                            quickMealViewModel.getVariantPrice(), quickMealViewModel.getPushVoucher().getVoucher(),
                            quickMealViewModel.getSelectedCategory(), quickMealViewModel.getShoppingCart() != null ? quickMealViewModel.getShoppingCart().creditsRedeemed : 0,
                            null, voucherTotalValue);
                    quickMealViewModel.trackScreenEvent("qm-selectcoupon.clicked");
                }
                break;
            case 1003:
            case 1009:
                // After a login, the session and addresses are reloaded and customizing is set, so
                // checkoutModelObserver can open the add-address screen when the user has no
                // address. The cart is then recalculated.
                if (resultCode == RESULT_OK) {
                    quickMealViewModel.loadSession();
                    quickMealViewModel.loadAddressList();
                    quickMealViewModel.setCustomizing(true);
                    setCtaEnabled(true);
                    updateApplyCouponVisibility();
                    updateCtaText();
                    refreshShoppingCart();
                }
                break;
            // Request 1005 is the payment library screen. The JSON "payload" carries a "status":
            // with RESULT_OK, "other_payments" clears the coupon and reloads the coupon code and
            // any other status checks the payment result; without it, "failure" checks the payment
            // result and anything else is logged as a user cancel.
            case 1005:
                Appsee.resume();
                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                if (data != null && data.hasExtra("payload")) {
                    final String result = NetworkUtils.parseJson(data.getStringExtra("payload")).get("status").getAsString();
                    if (resultCode == RESULT_OK) {
                        if ("other_payments".equalsIgnoreCase(result)) {
                            clearCoupon();
                            quickMealViewModel.loadCouponCode();
                        } else {
                            handleCheckoutError();
                        }
                    } else if ("failure".equalsIgnoreCase(result)) {
                        handleCheckoutError();
                    } else {
                        FabricLogger.logOrderEvent(FoodpandaApplication.pendingCart, "place_order_user_cancelled");
                        quickMealViewModel.loadCouponCode();
                    }
                }
                break;
            case 1006:
                Appsee.resume();
                // Request 1006 is payment selection. Success opens order tracking with the
                // returned order code and clears the cart session. Any other result only refreshes
                // the wallet.
                if (resultCode == RESULT_OK) {
                    CheckoutResponse response = data.getParcelableExtra("checkout_response");
                    String orderCode = data.getStringExtra("order_code");
                    CheckoutFragment.navigateToOrderTracking(this, FoodpandaApplication.pendingCart, orderCode);

                    quickMealViewModel.trackPurchase(response);
                    QuickMealViewModel.clearCartSession();
                    setCtaEnabled(true);
                    updateCtaText();
                } else {
                    observeWallet();
                }
                break;
            default:
                break;
        }
    }

    private void openBlockerScreen(DeliveryAreaInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("title", info.getTitle());
        bundle.putString("subtitle", info.getSubtitle());
        bundle.putString("message", info.getMessage());
        // The delivery-area title, subtitle and message are handed to the blocker screen.
        launchActivity(BlockerActivity.class, bundle, true);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    private void onCheckoutFailed(boolean loadData) {
        showSnackbar(findViewById(R.id.rootView), R.string.something_went_wrong, className);
        // Clears loading and re-enables the CTA so the user can retry after the snackbar.
        hideShimmers();
        setCtaEnabled(true);
    }

    private void openPayment(Bundle bundle) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1005);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        // Shimmers are cleared and the CTA re-enabled as soon as the payment screen starts, so the
        // screen is usable again when the user comes back.
        hideShimmers();
        setCtaEnabled(true);
    }

    private void updateQuantityButton(CountedItem item) {
        // Codes from the view model: 1 sets the initial label, 2 shows an error label, 4 sets the
        // quantity, and 5 sets the maximum from the count.
        switch (item.getCode()) {
            case 1:
                // A "Customize" label, in any case, adds one unit through the view model directly
                // instead of the button's own plus handling.
                if(item.getLabel().equalsIgnoreCase("Customize")) {
                    mQuantityButton.showInitialState(item.getLabel(),
                            v -> quickMealViewModel.changeQuantity(1));
                    break;
                }
                mQuantityButton.showInitialState(item.getLabel(),
                        v -> mQuantityButton.onPlusClick(v));
                break;
            case 2:
                mQuantityButton.setErrorState(item.getLabel());
                break;
            case 3:
                mQuantityButton.showDisabledInitialState(item.getLabel(), (Context) this);
            case 5:
                mQuantityButton.setMaxQuantity(item.getCount());
                break;
            case 4:
                mQuantityButton.setQuantity(item.getCount());
                break;
            default:
                break;
        }
    }

    private void fetchOrderStatus(LocationSelection locationSelection) {
        // Sends the selected address id and coordinates. orderStatusObserver then continues with
        // verification.
        detailViewModel.updatePreOrderAddress(
                locationSelection.getAddress().getId(), locationSelection.getLatitude(),
                locationSelection.getLongitude()
        ).observe(this, orderStatusObserver);
    }

    /**
     * Each observer below forwards onChanged to a handle method. Handlers that check isFinishing
     * ignore results arriving while the activity is closing.
     */
    final Observer<ProductDetails> productDetailsObserver = new Observer<ProductDetails>() {
        @Override
        public void onChanged(@Nullable ProductDetails productDetails) {
            handle(productDetails);
        }

        public void handle(@Nullable ProductDetails productDetails) {
            showProductDetails(productDetails);
        }
    };
    final Observer<VendorDetails> vendorDetailsObserver = new Observer<VendorDetails>() {
        @Override
        public void onChanged(@Nullable VendorDetails vendorDetails) {
            handle(vendorDetails);
        }

        public void handle(@Nullable VendorDetails vendorDetails) {
            showVendorDetails(vendorDetails);
        }
    };
    final Observer<VerificationInfo> verificationObserver = new Observer<VerificationInfo>() {
        @Override
        public void onChanged(@Nullable VerificationInfo verificationInfo) {
            handle(verificationInfo);
        }

        public void handle(@Nullable VerificationInfo verificationInfo) {
            if (!isFinishing()) {
                // A verification error re-enables the CTA and reports the error, using the
                // no-connection text as the fallback message.
                if (verificationInfo.getError() == null) {
                    handleVerification(verificationInfo);
                } else {
                    setCtaEnabled(true);
                    showError(verificationInfo.getError(), R.string.no_internet_connection, className);
                }
            }
        }
    };

    final Observer<ArrayList<Banner2>> bannersObserver = new Observer<ArrayList<Banner2>>() {
        @Override
        public void onChanged(@Nullable ArrayList<Banner2> banners) {
            handle(banners);
        }

        public void handle(@Nullable ArrayList<Banner2> banners) {
            if (banners != null && banners.size() > 0) {
                setupBanners(banners);
            }
        }
    };
    final Observer<LocationResult2> orderStatusObserver = new Observer<LocationResult2>() {
        @Override
        public void onChanged(@Nullable LocationResult2 locationResult) {
            handle(locationResult);
        }

        public void handle(@Nullable LocationResult2 locationResult) {
            if (!isFinishing()) {
                // Verification is loaded on both success and error. Only success also updates the
                // stored area coordinates.
                if (locationResult.getError() == null) {
                    detailViewModel.loadVerification().observe(QuickMealDetailActivityV3.this, verificationObserver);
                    if (locationResult != null) {
                        CommonUtils.updateAreaCoordinates(locationResult.getLatitude(), locationResult.getLongitude());
                    }
                } else {
                    detailViewModel.loadVerification().observe(QuickMealDetailActivityV3.this, verificationObserver);
                }
            }
        }
    };
    final Observer<FpWalletCredits> walletObserver = new Observer<FpWalletCredits>() {
        @Override
        public void onChanged(@Nullable FpWalletCredits fpWalletCredits) {
            handle(fpWalletCredits);
        }

        public void handle(@Nullable FpWalletCredits fpWalletCredits) {
            // On error, wallet use is switched off and the amount set to 0, so later cart requests
            // do not use the wallet.
            if (fpWalletCredits.getError() == null) {
                if (!isFinishing()) {
                    double confirmedCredits = fpWalletCredits.getConfirmedCredits();
                    setWalletAmount(confirmedCredits);
                }
            } else {
                quickMealViewModel.walletEnabled = false;
                setWalletAmount(0);
            }
        }
    };

    final Observer<HealthAndConfiguration> configurationObserver = new Observer<HealthAndConfiguration>() {
        @Override
        public void onChanged(@Nullable HealthAndConfiguration healthAndConfiguration) {
            handle(healthAndConfiguration);
        }

        public void handle(@Nullable HealthAndConfiguration healthAndConfiguration) {
            if (!isFinishing()) {
                // The CTA is re-enabled first, then the configuration is passed to the view model
                // or the error is shown.
                setCtaEnabled(true);
                if (healthAndConfiguration.getError() == null) {
                    quickMealViewModel.applyConfiguration(healthAndConfiguration);
                } else {
                    showError(healthAndConfiguration.getError(), getString(R.string.something_went_wrong), className);
                }
            }
        }
    };

    final Observer<AddressResult> checkoutModelObserver = new Observer<AddressResult>() {
        @Override
        public void onChanged(@Nullable AddressResult result) {
            handle(result);
        }

        public void handle(@Nullable AddressResult result) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                hideShimmers();
                // Shimmers are cleared before the error check. On success, a user who is
                // customizing and has no saved address is sent straight to add one.
                if (result.getError() == null) {
                    quickMealViewModel.setAddresses(result.getAddresses());
                    if (quickMealViewModel.isCustomizing() && quickMealViewModel.isAddressListEmpty())
                        openAddAddress();
                }
            }
        }
    };

    final Observer<CheckoutResponse> placeOrderObserver = new Observer<CheckoutResponse>() {
        @Override
        public void onChanged(@Nullable CheckoutResponse response) {
            handle(response);
        }

        public void handle(@Nullable CheckoutResponse response) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                if (response.getError() == null) {

                    // Success hands the response to the view model to continue. Failure clears
                    // loading, re-enables the CTA and tracks the failure.
                    quickMealViewModel.onCheckoutCompleted(response);
                } else {
                    hideShimmers();
                    setCtaEnabled(true);
                    quickMealViewModel.trackPaymentClicked("failure", response.getError().getMessage(), true);
                    // With a network connection, the API error itself is shown. Without one, a
                    // no-connection message is shown.
                    if (CommonUtils.isNetworkAvailable(QuickMealDetailActivityV3.this)) {
                        if (response.getError() instanceof ApiError) {
                            ApiError apiError = (ApiError) response.getError();
                            // A vendor-closed API error shows the closed-restaurant dialog and
                            // skips the generic error.
                            if ("ApiVendorClosedException".equalsIgnoreCase(apiError.getExceptionType())) {
                                CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivityV3.this, apiError);
                                return;
                            }
                        }
                        showError(response.getError(), R.string.no_internet_connection, className);
                    } else {
                        showError((VolleyError) null, R.string.no_internet_connection, className);
                    }
                }
            }
        }
    };
    final Observer<CheckoutResponse> checkoutObserver = new Observer<CheckoutResponse>() {
        @Override
        public void onChanged(@Nullable CheckoutResponse response) {
            handle(response);
        }

        public void handle(@Nullable CheckoutResponse response) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                if (response.getError() == null) {
                    if (response == null) {
                        onCheckoutFailed(true);
                    } else if (response.payableTotal != 0) {
                        hideShimmers();
                        setCtaEnabled(true);
                        showError((VolleyError) null, R.string.something_went_wrong, className);
                    } else {
                        quickMealViewModel.trackPaymentClicked("success", null, false);
                        CheckoutFragment.launchOrderTracking(QuickMealDetailActivityV3.this,
                                FoodpandaApplication.pendingCart, response.code,"no_payment", true);

                        quickMealViewModel.trackPurchase(response);
                        QuickMealViewModel.clearCartSession();
                    }
                } else {
                    hideShimmers();
                    setCtaEnabled(true);
                    quickMealViewModel.trackPaymentClicked("failure",
                            response.getError().getMessage(), false
                    );
                    if (CommonUtils.isNetworkAvailable(QuickMealDetailActivityV3.this)) {
                        if (response.getError() instanceof ApiError) {
                            ApiError apiError = (ApiError) response.getError();
                            if ("ApiVendorClosedException".equalsIgnoreCase(apiError.getExceptionType())) {
                                CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivityV3.this, apiError);
                                return;
                            }
                        }
                        showError(response.getError(), R.string.no_internet_connection, className);
                    } else {
                        showError((VolleyError) null, R.string.no_internet_connection, className);
                    }
                }
            }
        }
    };

    final Observer<GlobalPaymentResponse> paymentObserver = new Observer<GlobalPaymentResponse>() {
        @Override
        public void onChanged(@Nullable GlobalPaymentResponse response) {
            handle(response);
        }

        public void handle(@Nullable GlobalPaymentResponse response) {
            if (!isFinishing()) {
                if (response.getError() == null) {
                    // Session recording is paused before payment. The view model stores the
                    // options and checks the vendor minimum before going on.
                    Appsee.pause();
                    quickMealViewModel.setPaymentResponse(response);
                    quickMealViewModel.checkVendorMinimum();
                } else {
                    Toast.makeText(QuickMealDetailActivityV3.this, getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }
    };

    final Observer<IntegerResult> couponObserver = new Observer<IntegerResult>() {
        @Override
        public void onChanged(@Nullable IntegerResult response) {
            handle(response);
        }

        public void handle(@Nullable IntegerResult response) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                if (response.getError() == null) {
                    // Only a value of 200 recalculates the cart. Other values and errors check the
                    // payment result through handleCheckoutError.
                    if (response.getValue().intValue() == 200) {
                        refreshShoppingCart();
                    } else {
                        handleCheckoutError();
                    }
                } else {
                    handleCheckoutError();
                }
            }
        }
    };

    final Observer<PayResponse> payResultObserver = new Observer<PayResponse>() {
        @Override
        public void onChanged(@Nullable PayResponse response) {
            handle(response);
        }

        public void handle(@Nullable PayResponse response) {
            if (!isFinishing()) {
                hideShimmers();
                if (response.getError() == null) {
                    // Any status other than "error" or "canceled", in any case, counts as paid. An
                    // empty payment code opens order tracking directly, and a non-empty one is
                    // passed to launchOrderTracking as the extra step.
                    if (response != null && !"error".equalsIgnoreCase(response.getStatus()) &&
                            !"canceled".equalsIgnoreCase(response.getStatus())
                    ) {
                        String securityCheckForm = response.getPaymentCode();

                        if (TextUtils.isEmpty(securityCheckForm)) {
                            CheckoutFragment.navigateToOrderTracking(QuickMealDetailActivityV3.this,
                                    FoodpandaApplication.pendingCart, FoodpandaApplication.pendingCart.getOrderCode()
                            );
                        } else {
                            CheckoutFragment.launchOrderTracking(QuickMealDetailActivityV3.this,
                                    FoodpandaApplication.pendingCart, FoodpandaApplication.pendingCart.getOrderCode(),
                                    securityCheckForm, false
                            );
                        }
                        quickMealViewModel.trackPurchase(quickMealViewModel.getCheckoutResponse());
                        QuickMealViewModel.clearCartSession();
                    } else {
                        // "NA" is logged when there is no response, and otherwise the returned
                        // status is logged.
                        String errorCode = "NA";
                        if (response != null) {
                            errorCode = response.getStatus();
                        }
                        FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart, false,
                                "failure", errorCode,
                                "place_order_failed"
                        );
                        observeWallet();
                        showError(null, R.string.payment_failed, className);
                    }
                } else {
                    String errorCode = response.getError().getMessage();
                    FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart, false,
                            "failure", errorCode,
                            "place_order_failed"
                    );
                    showError(null, R.string.payment_failed, className);
                    observeWallet();
                }

            }
        }
    };

    final Observer<OAuthData> authObserver = new Observer<OAuthData>() {
        @Override
        public void onChanged(@Nullable OAuthData response) {
            handle(response);
        }

        public void handle(@Nullable OAuthData response) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                // A token load without error recalculates the cart. An OAuth-failed API error
                // clears the stored auth data and retries. Other errors are ignored.
                if (response.getError() == null) {
                    refreshShoppingCart();
                } else {
                    if (response.getError() instanceof ApiError) {
                        final ApiError apiError = (ApiError) response.getError();
                        if ("ApiOAuthFailedException".equalsIgnoreCase(
                                apiError.getExceptionType())) {
                            FoodpandaApplication.getAnalyticsHelper().setOAuthData((OAuthData) null);
                            refreshShoppingCart();
                        }
                    }
                }
            }

        }
    };
    final Observer<ShoppingCartResponse> cartObserver = new Observer<ShoppingCartResponse>() {
        @Override
        public void onChanged(@Nullable ShoppingCartResponse response) {
            handle(response);
        }

        public void handle(@Nullable ShoppingCartResponse response) {
            if (!QuickMealDetailActivityV3.this.isFinishing()) {
                // On success the cart is stored in the view model and the pending cart, the max
                // count, prices, CTA and bill are refreshed, and the last action is reset.
                if (response.getError() == null) {
                    quickMealViewModel.setShoppingCart(response);
                    refreshMaxCount();
                    hideShimmers();
                    FoodpandaApplication.pendingCart.setCartResponse(response);
                    applyCartResponse(response);
                    quickMealViewModel.resetLastAction();
                    updateCtaText();
                    showBillSection(response);
                    // Redeemed wallet credits appear in a snackbar in place of the shadow, for
                    // example the fp_wallet_used text followed by " 50". Without credits, the
                    // shadow is shown again.
                    if (response.creditsRedeemed > 0) {
                        snackBarMessage.setText(getResources().getString(R.string.fp_wallet_used)
                                + " " + response.creditsRedeemed);
                        shadow.setVisibility(View.GONE);
                        snackBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        shadow.setVisibility(View.VISIBLE);
                        snackBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    shadow.setVisibility(View.VISIBLE);
                    snackBarLayout.setVisibility(View.GONE);
                    quickMealViewModel.trackItemAdded(response.getError().getMessage(), null);
                    hideShimmers();
                    quickMealViewModel.resetLastAction();
                    if (response.getError() instanceof ApiError) {
                        final ApiError apiError = (ApiError) response.getError();

                        String exceptionType = apiError.getExceptionType();
                        // Voucher errors are the API exception types starting with "ApiVoucher".
                        // They drop the voucher everywhere and show the server message, or
                        // invalid_voucher when it is empty. The failure is reported to analytics
                        // only when a voucher was set.
                        if (!TextUtils.isEmpty(exceptionType) && exceptionType.startsWith("ApiVoucher")) {
                            String errorMessage = response.getError().getMessage();
                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = getString(R.string.invalid_voucher);
                            }

                            if (quickMealViewModel.getPushVoucher() != null) {
                                AnalyticsTracker.trackOrderCouponFailed(FoodpandaApplication.pendingCart.getVendor().id,
                                        FoodpandaApplication.pendingCart.getTotalPrice(), quickMealViewModel.getPushVoucher().getVoucher(), errorMessage);
                                AnalyticsTracker2.trackCustomEvent("ApiVoucher", errorMessage, quickMealViewModel.getPushVoucher().getVoucher());
                            }
                            FoodpandaApplication.pendingCart.setVoucher((PushVoucher) null);
                            clearCoupon();
                            showError(response.getError(), errorMessage, className);
                            return;
                        }
                    }
                    showError(response.getError(), R.string.something_went_wrong, className);
                }
            }

        }
    };

    public void refreshShoppingCart() {
        // Settings and the comment are applied to the pending cart first. The request includes the
        // voucher only when its code is non-empty, and it always passes the wallet flag.
        quickMealViewModel.applyCollectionSettings();
        showPriceShimmer();
        FoodpandaApplication.pendingCart.setCustomerComment(quickMealViewModel.getComment());
        if (quickMealViewModel.getPushVoucher() != null && !TextUtils.isEmpty(quickMealViewModel.getPushVoucher().getVoucher())) {
            detailViewModel.calculateCart(FoodpandaApplication.pendingCart.buildCartRequestWithVoucher(quickMealViewModel.walletEnabled, quickMealViewModel.getPushVoucher().getVoucher())).observe(this, cartObserver);
        } else {
            detailViewModel.calculateCart(FoodpandaApplication.pendingCart.buildCartRequest(quickMealViewModel.walletEnabled)).observe(this, cartObserver);
        }
        observeWallet();
    }

    private void handleCheckoutError() {
        // Shows loading and checks the payment result. payResultObserver then decides between
        // order tracking and a failure message.
        showPriceShimmer();
        showCtaShimmer();
        observePayment();
    }

    private void loadCheckout() {
        showCtaShimmer();
        // Without a vendor, addresses are requested with vendor id 0.
        if (vendor != null) {
            detailViewModel.loadCustomerAddresses(vendor.id).observe(this, checkoutModelObserver);
        } else {
            detailViewModel.loadCustomerAddresses(0).observe(this, checkoutModelObserver);
        }
    }

    private void observePayment() {
        detailViewModel.loadAdyenPayment().observe(this, payResultObserver);
    }

    private void verifyAuth() {
        // Logged-in users recalculate the cart directly. Guests first get a token through
        // authObserver, which then recalculates.
        if (quickMealViewModel.isLoggedIn()) {
            refreshShoppingCart();

        } else {
            detailViewModel.loadOAuthToken().observe(this, authObserver);
        }
    }

    private void updateCtaText() {
        // With a usable address and a calculated cart, a positive payable amount shows the
        // confirm-and-pay label, for example 250 formatted into qm_confirm_and_pay, and 0 shows
        // "place order". All other cases use getCtaText.
        if (quickMealViewModel.hasUsableAddress()) {
            if (quickMealViewModel.getShoppingCart() == null) {
                btnCta.setText(getCtaText());
            } else {
                double amount = quickMealViewModel.getShoppingCart().payableAmount;
                if (amount > 0) {
                    btnCta.setText(getString(R.string.qm_confirm_and_pay,
                            CommonUtils.formatPrice(amount))
                    );
                } else {
                    btnCta.setText(R.string.place_order);
                }
            }
        } else {
            btnCta.setText(getCtaText());
        }
    }

    private String getCtaText() {
        String ctaText = getString(R.string.qm_order_now);
        // Guests see the collection's guest CTA when it is configured, and qm_order_now otherwise.
        if (!quickMealViewModel.isLoggedIn() && exploreCollection != null && exploreCollection.features != null && exploreCollection.features.guestUserCta != null) {
            ctaText = exploreCollection.features.guestUserCta;
        }
        return ctaText;
    }

    private void refreshMaxCount() {
        updateMaxCount();
    }

    private void showBillSection(ShoppingCartResponse cartResponse) {
        if (billAdapter == null) {
            // The bill adapter is created once with the pending cart and vendor. Each refresh
            // gives it the new cart response and the latest wallet amount before redrawing.
            billAdapter = new QMCheckoutAdapter(this, FoodpandaApplication.pendingCart, quickMealVendor);
        }
        billAdapter.setCartResponse(cartResponse);
        billAdapter.setWalletAmount(walletAmount);
        billAdapter.notifyDataSetChanged();
        billRc.setAdapter(billAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        billRc.setLayoutManager(linearLayoutManager2);
        qm_bill.setVisibility(View.VISIBLE);
        ExpandableCardView expandableCard3 = (ExpandableCardView) billCard.getParent();
        if (billHandler == null)
            billHandler = new Handler();
        // After one second the bill card opens or closes, following billExpanded.
        if (billExpanded) {
            {
                Runnable r3 = () -> expandBillCard(expandableCard3);
                billHandler.postDelayed(r3, refreshDelayMillis);
            }
        } else {
            {
                Runnable r3 = () -> collapseBillCard(expandableCard3);
                billHandler.postDelayed(r3, refreshDelayMillis);
            }
        }
    }

    private void applyCartResponse(ShoppingCartResponse cartResponse) {
        if (cartResponse != null) {
            // The variant prices shown on screen are taken from the calculated cart: the old price
            // from the subtotal before discount, and the new price from the subtotal after
            // discount and voucher.
            quickMealViewModel.setVariantDiscount(cartResponse.subtotalBeforeDiscount);
            quickMealViewModel.setVariantPrice(cartResponse.subtotalAfterDiscountIncludingVoucherTotal);
            extraChargesText = cartResponse.extraChargesString;
            // A non-empty voucher in the view model is copied onto the pending cart, so the next
            // request keeps it.
            if (quickMealViewModel.getPushVoucher() != null && !TextUtils.isEmpty(quickMealViewModel.getPushVoucher().getVoucher())) {
                FoodpandaApplication.pendingCart.setVoucher(quickMealViewModel.getPushVoucher());
            }
            updatePriceViews();
            // Savings add the discount and the voucher: 20 plus 30 shows "Save" followed by the
            // formatted 50. A total of zero hides the line.
            if (cartResponse.discountTotal + cartResponse.voucherTotal > 0) {
                saveCash.setVisibility(View.VISIBLE);
                saveCash.setText(String.format("Save %s",
                        CommonUtils.formatPrice(cartResponse.discountTotal + cartResponse.voucherTotal)
                ));
            } else {
                saveCash.setVisibility(View.GONE);
            }
            // Item-added success is tracked only when an action other than "NONE" is pending.
            if (!quickMealViewModel.getLastAction().equalsIgnoreCase("NONE")) {
                quickMealViewModel.trackItemAdded("SUCCESS", cartResponse);
            }

        }


    }

    private class ClearCartDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only the positive button clears the cart session, leaves the screen and tracks the
            // clear.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                exitScreen();
                quickMealViewModel.trackScreenEvent("qm-cart.cleared");
            }
        }
    }

    private class NoGuaranteeDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
            // Accepting continues to payment options, then sets the qm_no_guarantee comment on the
            // pending cart when there is one.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                quickMealViewModel.proceedToPaymentOptions();
                if (FoodpandaApplication.pendingCart != null) {
                    FoodpandaApplication.pendingCart.setCustomerComment(getString(R.string.qm_no_guarantee));
                }
            }
        }
    }

    private void clearCoupon() {
        txtAppliedCoupon.setText("");
        txtAppliedCoupon.setVisibility(View.GONE);
        txtCouponRemove.setVisibility(View.GONE);
        // The voucher is cleared in both the view model and the pending cart, so the next cart
        // calculation sends no voucher.
        quickMealViewModel.setPushVoucher((PushVoucher) null);
        FoodpandaApplication.pendingCart.setVoucher((PushVoucher) null);
        updateApplyCouponVisibility();
    }

    private void updateApplyCouponVisibility() {
        // The apply link shows only for a logged-in user with a positive cart quantity. A guest,
        // or a quantity of 0, hides it.
        int visibility = quickMealViewModel.getCartQuantity() > 0 && quickMealViewModel.isLoggedIn() ?
                View.VISIBLE :
                View.GONE;
        txtApplyCoupon.setVisibility(visibility);
    }
}
