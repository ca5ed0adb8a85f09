/*
 * Shows one quick-meal dish and lets the user add it to a single-item cart, pick a delivery
 * address, apply a coupon or wallet credit, and pay without leaving the screen. Each quantity
 * change rebuilds the application-wide pending cart and asks the server to recalculate it; the
 * pendingAction string lets only one such request run at a time, and quantity changes only when
 * that request succeeds. Tapping the CTA starts a chain of requests: global payments,
 * minimum-order check, optional address coordinate update, phone verification, health check,
 * optional rain popup, then payment. Other screens return through onActivityResult request codes:
 * 1001 coupon, 1003/1009 login, 1005 hosted payment, 1006 payment selection.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.RainPopup;
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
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
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.requests.AdyenSecureRequest;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.network.requests.CustomerVerificationRequest;
import com.bravalia.foodpanda.android.network.requests.FpWalletBalanceRequest;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;
import com.bravalia.foodpanda.android.network.requests.OrderRequest;
import com.bravalia.foodpanda.android.network.requests.OutdateOrderRequest;
import com.bravalia.foodpanda.android.network.requests.PreOrderAddressUpdateRequest;
import com.bravalia.foodpanda.android.network.requests.TokenRequest;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.quickmeal.utils.GstSplitDialog;
import com.bravalia.foodpanda.android.quickmeal.utils.ListDividerDecoration;
import com.bravalia.foodpanda.android.quickmeal.utils.TermsAndConditionDialog;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.FadeAnimator;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.FinishActivityEvent;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;

import in.juspay.godel.PaymentActivity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that receives its own view clicks through the single onClick switch, and address picks
 * from the bottom-sheet adapter through onAddressSelected. Most of its work runs in private
 * ResponseCallback inner classes. Each of those first checks isFinishing so that late network
 * replies do not touch a closing screen, except WalletCreditsCallback.onError.
 */
public class QuickMealDetailActivity extends FoodpandaActivity implements View.OnClickListener, AddressListAdapter2.AddressSelectListener {

  /**
   * Passed as the log tag to every showError and showSnackbar call in this class.
   */
  public static final String TAG = QuickMealDetailActivity.class.getName();

  @BindView(R.id.txtExtraCharges)
  TextView txtExtraCharges;

  @BindView(R.id.txtDishTitle)
  TextView txtDishTitle;

  @BindView(R.id.txtTnc)
  TextView txtTnc;

  @BindView(R.id.imgBanner)
  ImageView imgBanner;

  @BindView(R.id.txtDeliveryTime)
  TextView txtDeliveryTime;

  @BindView(R.id.txtDescription)
  TextView txtDescription;

  @BindView(R.id.txtWarningMsg)
  TextView txtWarningMsg;

  @BindView(R.id.imgSoldOut)
  ImageView imgSoldOut;

  @BindView(R.id.txtPriceOld)
  TextView txtPriceOld;

  @BindView(R.id.txtPriceNew)
  TextView txtPriceNew;

  @BindView(R.id.txtRestaurantName)
  TextView txtRestaurantName;

  @BindView(R.id.btnAdd)
  Button btnAdd;

  @BindView(R.id.imgPlus)
  ImageView imgPlus;

  @BindView(R.id.viewBackground)
  LinearLayout viewBackground;

  @BindView(R.id.btnCta)
  Button btnCta;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.shimmerPrice)
  ShimmerLayout shimmerPrice;

  @BindView(R.id.shimmerCta)
  ShimmerLayout shimmerCta;

  @BindView(R.id.constraintParent)
  ConstraintLayout constraintParent;

  /**
   * Constraint Group for the plus/minus stepper and quantity text. Hidden until the first
   * successful add, and hidden again when the minus button drops the quantity to zero.
   */
  @BindView(R.id.groupQuanitity)
  Group groupQuanitity;

  @BindView(R.id.groupPrice)
  Group groupPrice;

  @BindView(R.id.groupCtaExceptShimmer)
  Group groupCtaExceptShimmer;

  @BindView(R.id.txtTag)
  TextView txtTag;

  @BindView(R.id.dishTag)
  AppCompatTextView mDishTag;

  @BindView(R.id.recyclerViewAddress)
  MaxHeightRecyclerView recyclerViewAddress;

  @BindView(R.id.txtAddressChange)
  TextView txtAddressChange;

  @BindView(R.id.txtAddressDescription)
  TextView txtAddressDescription;

  @BindView(R.id.txtCtaTitle)
  TextView txtCtaTitle;

  @BindView(R.id.txtPlus)
  TextView txtPlus;

  @BindView(R.id.txtMinus)
  TextView txtMinus;

  @BindView(R.id.txtQuantity)
  TextView txtQuantity;

  @BindView(R.id.txtMaxCount)
  TextView txtMaxCount;

  @BindView(R.id.imgCtaType)
  ImageView imgCtaType;

  @BindView(R.id.addressCardView)
  CardView addressCardView;

  @BindView(R.id.txtAddNewAddress)
  TextView txtAddNewAddress;

  @BindView(R.id.cardViewDetail)
  CardView cardViewDetail;

  /**
   * Root view of the address bottom sheet that setupBottomSheet wires. Its state also decides what
   * the back button does.
   */
  @BindView(R.id.layout_bottom_sheet)
  RelativeLayout mLayoutBottomSheet;

  @BindView(R.id.txtCancel)
  TextView txtCancel;

  @BindView(R.id.txtAppliedCoupon)
  TextView txtAppliedCoupon;

  @BindView(R.id.txtCouponRemove)
  TextView txtCouponRemove;

  @BindView(R.id.imgFoodType)
  ImageView imgFoodType;

  @BindView(R.id.txtApplyCoupon)
  TextView txtApplyCoupon;

  /**
   * Mirrors the useWallet flag; onWalletClick and showWalletBalance keep it in step.
   */
  @BindView(R.id.walletCheckBox)
  AppCompatCheckBox walletCheckBox;

  /**
   * Shows the server's discount cap message when the last cart response carries one; hidden
   * otherwise.
   */
  @BindView(R.id.tvVoucherCapMessage)
  AppCompatTextView mVoucherCapMessage;

  /**
   * Saved addresses of the logged-in user. Stays null until the first load or the first new
   * address. Later loads refill this same list, so the adapter keeps seeing the current contents.
   */
  private ArrayList<Address> addresses;
  /**
   * Address put into the pending cart. It is set only through selectAddress or onNewIntent, so it
   * stays null for guests and for users with no saved address.
   */
  private Address selectedAddress;
  /**
   * Collection the dish was opened from. It can be null, so most reads of its features are
   * guarded. It supplies texts, terms, the rain popup and the category type.
   */
  private ExploreCollection exploreCollection;
  /**
   * Shared listing whose vendors map resolves the vendor for the dish and whose tags map resolves
   * the dish tag.
   */
  private ExploreListingResponse exploreListing;
  private QuickMealVendor quickMealVendor;
  private Vendor vendor;
  /**
   * Last cart the server returned. Null means nothing is in the cart yet, or the minus button
   * cleared it locally.
   */
  private ShoppingCartResponse cartResponse;
  private SessionManager sessionData;
  private Drawable placeholderDrawable;
  private boolean isLoggedIn, loadImages;
  /**
   * Prices start from the first product variation and are then replaced by cart subtotals in
   * applyCartResponse after each successful recalculation.
   */
  private double originalPrice, discountedPrice;
  /**
   * Fee or charges line from the last cart response. The label shows only when the text is
   * non-empty and at least one item is in the cart.
   */
  private String extraChargesText;
  /**
   * Click currently waiting for a server answer: "NONE", "ADD_CLICK", "PLUS_CLICK" or
   * "MINUS_CLICK". The add, plus and minus handlers do nothing unless it is "NONE". Callbacks put
   * it back to "NONE" when they finish.
   */
  private String pendingAction;
  private AddressListAdapter2 addressAdapter;
  private RecyclerView.ItemDecoration addressItemDecoration;
  private RecyclerView.LayoutManager addressLayoutManager;
  /**
   * Both callbacks are created once in onCreate and reused for every cart and address request.
   */
  private CartCallback cartCallback;
  private AddressListCallback addressCallback;
  /**
   * Voucher chosen on the coupon screen. recalculateCart sends its code with each cart request,
   * and applyCartResponse re-attaches it to the rebuilt pending cart.
   */
  private PushVoucher appliedVoucher;
  /**
   * Set after a login result so that an empty address list opens the map screen right away.
   */
  private boolean hasLoggedIn;
  private int maxQuantity;
  /**
   * Quantity confirmed by the server. It only changes in CartCallback.onSuccess, or directly to
   * zero when minus is pressed at one item.
   */
  private int quantity = 0;
  /**
   * Last minimum-amount toast, kept so that a new one can cancel it first.
   */
  private Toast toast;
  /**
   * Time onCreate ran. onResume reports the load time once and then sets this to 0 so the report
   * is not repeated.
   */
  private long startTime;
  private BottomSheetBehavior bottomSheetBehavior;
  /**
   * Filled by GlobalPaymentCallback just before handleCartResult runs. proceedToPayment later
   * reads its first hosted-payment option.
   */
  private GlobalPaymentResponse globalPaymentResponse = null;
  /**
   * Order created by PaymentInitCallback. PayResponseCallback passes it to onOrderPlaced once the
   * payment is confirmed.
   */
  private CheckoutResponse checkoutResponse;

  /**
   * Starts with no click pending, so the first add tap passes the gate in onClick.
   */
  public QuickMealDetailActivity() {
    pendingAction = "NONE";
  }

  /**
   * Sets up the screen from intent extras. If no vendor can be resolved, it shows a toast and
   * finishes before any view binding or tracking runs.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quick_meal_detail);
    startTime = System.currentTimeMillis();
    ButterKnife.bind(this);

    Appsee.markViewAsSensitive(txtAppliedCoupon);

    exploreListing = FoodpandaApplication.exploreListing;
    addressCallback = new AddressListCallback();
    cartCallback = new CartCallback();

    // The flag is read only when extras exist, so a null bundle leaves it false and the bundle is
    // never touched on the parcelable branch.
    boolean viaBannerOrClosedCollectionClick = false;
    String collectionName = null;

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      collectionName = bundle.getString("title");
      viaBannerOrClosedCollectionClick = bundle.getBoolean("via_banner_or_closed_collection_click", false);
    }

    // Banner or closed-collection entries carry the whole collection as a parcelable. Other
    // entries carry only a title, which is looked up by name and may return null.
    if (viaBannerOrClosedCollectionClick) {
      exploreCollection = bundle.getParcelable("collection");
    } else {
      exploreCollection = CommonUtils.findExploreCollectionByName(collectionName);
    }

    readVendorFromIntent();

    if (vendor == null) {
      FoodpandaApplication.showToast(R.string.something_went_wrong_refresh);
      finish();
    } else {
      // Order matters. loadSession sets sessionData before loadProductLimits reads it.
      // loadProductLimits sets loadImages and maxQuantity before bindProductDetails uses them.
      // setupBottomSheet creates the adapter and sheet behavior that updateAddressState needs
      // through selectAddress and showAddresses.
      applyVendor(vendor);
      loadVariationPrices();
      loadSession();
      loadProductLimits();
      setupViews();
      bindProductDetails();
      setupToolbar();
      setupBottomSheet();
      updatePriceViews();
      updateAddressState();
      fetchWalletBalance();

      trackCheckoutEvent("qm-checkout.loaded");
      AnalyticsTracker2.trackScreen("QM Checkout Screen", "qm_checkout");
      CommonUtils.trackQuickMealCheckout(quickMealVendor, vendor.name, getAddressStatus());
      trackDishViewed();
    }
  }

  /**
   * Asks for wallet credits only for logged-in users; WalletCreditsCallback shows or hides the
   * wallet row from the answer.
   */
  private void fetchWalletBalance() {
    if (isLoggedIn) {
      new FpWalletBalanceRequest(new WalletCreditsCallback()).enqueue();
    }
  }

  /**
   * Returns "na" for guests. For logged-in users it returns "Yes" or "No" depending on whether any
   * address is loaded, so the value can be "No" before the address request returns.
   */
  private String getAddressStatus() {
    String addressStatus = "na";
    if (isLoggedIn) {
      addressStatus = (addresses != null && addresses.size() > 0) ? "Yes" : "No";
    }
    return addressStatus;
  }

  /**
   * Reads only the first variation of the product; recalculateCart also always orders that same
   * variation.
   */
  private void loadVariationPrices() {
    ProductVariation variation = quickMealVendor.product.variations.get(0);
    originalPrice = variation.priceBeforeDiscountWithoutDeliveryCharge;
    discountedPrice = variation.priceWithoutDeliveryCharge;
  }

  /**
   * Fills analytics fields with "na" until a cart exists. It reports only the first voucher of the
   * cart, e.g. code and value of voucher[0] when two are present.
   */
  private void trackCheckoutEvent(String action) {
    String totalValue = "na";
    if (cartResponse != null) {
      totalValue = String.valueOf(cartResponse.totalValue);
    }
    String voucherCode = "na";
    String value = "na";
    if (cartResponse != null && cartResponse.voucher != null && cartResponse.voucher.size() > 0) {
      Voucher voucherObj = cartResponse.voucher.get(0);
      voucherCode = voucherObj.code;
      value = voucherObj.value;
    }
    AnalyticsTracker.trackQmCheckout(action, String.valueOf(vendor.id),
        totalValue, "qm_checkout", voucherCode, value);
  }

  /**
   * The dish comes from the "qmProduct" extra and its vendor from the listing map keyed by the
   * dish's id. If the extra or its product is missing, vendor stays null and onCreate finishes the
   * screen.
   */
  private void readVendorFromIntent() {
    Intent i = getIntent();
    if (i != null && i.getExtras() != null) {
      quickMealVendor = (QuickMealVendor) i.getExtras().get("qmProduct");
      if (quickMealVendor != null && quickMealVendor.product != null) {
        vendor = exploreListing.vendors.get(quickMealVendor.id);
      }
    }
  }

  private void applyVendor(Vendor vendor) {
  }

  /**
   * Image downloading follows the session setting. The per-order limit comes from the product and
   * later caps the plus button.
   */
  private void loadProductLimits() {
    loadImages = sessionData.shouldDownloadImages();
    if (vendor != null && quickMealVendor.product != null) {
      maxQuantity = quickMealVendor.product.maxQuantityInSingleOrder;
    }
  }

  /**
   * Starts in the default constraint layout without the CTA area, and routes every tappable view
   * to onClick.
   */
  private void setupViews() {
    switchToDefaultLayout();

    recyclerViewAddress.setMaxHeight((int) getResources().getDimension(R.dimen.qm_address_listheight));

    txtCancel.setOnClickListener(this);
    btnAdd.setOnClickListener(this);
    txtPlus.setOnClickListener(this);
    txtMinus.setOnClickListener(this);
    btnCta.setOnClickListener(this);
    txtExtraCharges.setOnClickListener(this);
    txtTnc.setOnClickListener(this);
    txtCouponRemove.setOnClickListener(this);
    txtApplyCoupon.setOnClickListener(this);
    txtAddressChange.setOnClickListener(this);
    txtAddNewAddress.setOnClickListener(this);
    imgPlus.setOnClickListener(this);
    viewBackground.setOnClickListener(this);

    // The price shimmer stays invisible until a cart request starts in showPriceShimmer.
    shimmerPrice.setVisibility(View.INVISIBLE);

    placeholderDrawable = getResources().getDrawable(R.drawable.ic_qm_placeholder);
    // Adds strike-through to the flags the view already has, so the original price is drawn
    // crossed out.
    txtPriceOld.setPaintFlags(txtPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  /**
   * Fills the dish card. The terms link is hidden when the collection has no terms, which keeps
   * the txtTnc click from reading a missing value.
   */
  private void bindProductDetails() {
    if (exploreCollection == null
        || exploreCollection.features == null
        || exploreCollection.features.termsAndConditions == null) {
      txtTnc.setVisibility(View.GONE);
    }

    int size;
    txtDishTitle.setText(quickMealVendor.product.name);
    txtDescription.setText(quickMealVendor.product.description);
    // The file path is used as a format pattern and receives the same pixel size twice, as width
    // and height. DiskCacheStrategy.ALL caches both source and resized images on disk.
    if (loadImages && quickMealVendor != null && quickMealVendor.product != null) {
      size = UiHelper.dpToPixels(UiHelper.getScreenWidth());
      GlideHelper.getRequestManager(this)
          .load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(quickMealVendor.product.filePath), size, size))
          .placeholder(placeholderDrawable)
          .transition(DrawableTransitionOptions.withCrossFade(500))
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .centerCrop()
          .into(imgBanner);
    }

    txtRestaurantName.setText(vendor.name);
    if (exploreCollection != null
        && exploreCollection.features != null
        && !TextUtils.isEmpty(exploreCollection.features.deliveryTextTime)) {
      txtDeliveryTime.setVisibility(View.VISIBLE);
      // "$" in the configured text is replaced by the vendor's minimum delivery time, e.g. "$
      // mins" with 30 gives "| 30 mins".
      txtDeliveryTime.setText("| " + exploreCollection.features.deliveryTextTime.replace("$", String.valueOf(vendor.minimumDeliveryTime)));
    } else {
      txtDeliveryTime.setVisibility(View.GONE);
    }

    if (quickMealVendor.product != null) {
      // An unavailable dish shows the sold-out badge and warning and hides the add button, so it
      // can never enter the cart from here.
      imgSoldOut.setVisibility(quickMealVendor.product.available ? View.GONE : View.VISIBLE);
      txtWarningMsg.setVisibility(quickMealVendor.product.available ? View.GONE : View.VISIBLE);
      // The warning text is empty when the dish is available or the collection has no features;
      // otherwise it is the collection's sold-out text.
      txtWarningMsg.setText(quickMealVendor.product.available || exploreCollection == null
          || exploreCollection.features == null ? "" : exploreCollection.features.soldOutText);
      btnAdd.setVisibility(quickMealVendor.product.available ? View.VISIBLE : View.GONE);

      // Veg and non-veg each get their icon; any other type hides the icon.
      if (quickMealVendor.product.isVegetarian()) {
        imgFoodType.setImageResource(R.drawable.drawable_ic_qm_veg);
      } else if (quickMealVendor.product.isNonVegetarian()) {
        imgFoodType.setImageResource(R.drawable.drawable_ic_qm_non_veg);
      } else {
        imgFoodType.setVisibility(View.GONE);
      }
    }

    // Dish tags appear only when the "dish_tags" split treatment is on.
    if (SplitTreatments.isTreatmentOn("dish_tags")) {
      bindDishTags();
    } else {
      mDishTag.setVisibility(View.GONE);
    }

    updateCouponVisibility();
    updateQuantityViews();
  }

  /**
   * Shows the dish tag when both the tag map and the product's tag id exist. The map is keyed by
   * the id's string form, e.g. tag id 4 looks up "4".
   */
  private void bindDishTags() {
    if (exploreListing.tags != null && quickMealVendor.product.tagId != null) {
      Tags tag = exploreListing.tags.get(String.valueOf(quickMealVendor.product.tagId));
      if (tag != null) {
        mDishTag.setVisibility(View.VISIBLE);
        mDishTag.setText(tag.getText());

        // The tag color tints the tag background. Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        int color = Color.parseColor(tag.getColor());
        mDishTag.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // With image loading on, the tag icon comes from its URL through Glide; otherwise a
        // bundled "new" icon is shown.
        if (loadImages) {
          GlideHelper.getRequestManager(this)
              .asDrawable()
              .load(CommonUtils.trimOrEmpty(tag.getImageUrl()))
              .into(new SimpleTarget<Drawable>() {
                @Override public void onResourceReady(Drawable resource,
                    com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                  mDishTag.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                }
              });
        } else {
          mDishTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_new, 0, 0, 0);
        }
      } else {
        mDishTag.setVisibility(View.GONE);
      }
    } else {
      mDishTag.setVisibility(View.GONE);
    }
  }

  /**
   * The "Maximum N" hint shows only once an item is in the cart and a limit exists. The plus
   * button shows its disabled background when quantity equals the limit, e.g. 3 of 3.
   */
  private void updateQuantityViews() {
    if (maxQuantity > 0 && quantity > 0) {
      txtMaxCount.setVisibility(View.VISIBLE);
      txtMaxCount.setText("Maximum " + String.valueOf(maxQuantity));
    } else {
      txtMaxCount.setVisibility(View.GONE);
    }

    if (quantity == maxQuantity) {
      txtPlus.setBackgroundResource(R.drawable.drawable_plus_disabled);
    } else {
      txtPlus.setBackgroundResource(R.drawable.selector_product_increment_button);
    }
  }

  /**
   * Coupons can be applied only by a logged-in user with at least one item in the cart.
   */
  private void updateCouponVisibility() {
    txtApplyCoupon.setVisibility((quantity > 0
        && isLoggedIn) ? View.VISIBLE : View.GONE);
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  /**
   * The address sheet starts hidden with zero peek height. A dim overlay follows the slide offset
   * as alpha and is hidden again when the sheet settles collapsed.
   */
  private void setupBottomSheet() {
    bottomSheetBehavior = BottomSheetBehavior.from(mLayoutBottomSheet);
    bottomSheetBehavior.setPeekHeight(0);
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    mLayoutBottomSheet.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
    });

    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View view, int state) {
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
          findViewById(R.id.stubDimView).setVisibility(View.GONE);
        }
      }

      @Override
      public void onSlide(@NonNull View view, float v) {
        Log.d("onSlide", "onSlide: slideOffset" + v);
        findViewById(R.id.stubDimView).setVisibility(View.VISIBLE);
        findViewById(R.id.stubDimView).setAlpha(v);
      }
    });

    // The adapter holds the activity only through a WeakReference and reports picks back through
    // onAddressSelected.
    addressAdapter = new AddressListAdapter2(new WeakReference<>(this));
    addressItemDecoration = new ListDividerDecoration(
        getResources().getDrawable(R.drawable.line_divider),
        (int) (getResources().getDimension(R.dimen.very_high_margin)),
        (int) getResources().getDimension(R.dimen.view_large_margin));
    addressLayoutManager = new LinearLayoutManager(this);
  }

  /**
   * Attaches the list, layout manager, divider and adapter. It is called after each address load
   * and after each new address.
   */
  private void showAddresses(ArrayList<Address> addresses) {
    addressAdapter.setAddresses(addresses);
    recyclerViewAddress.setHasFixedSize(true);
    recyclerViewAddress.setLayoutManager(addressLayoutManager);
    recyclerViewAddress.addItemDecoration(addressItemDecoration);
    recyclerViewAddress.setAdapter(addressAdapter);
  }


  /**
   * Swaps the price block for a running shimmer while a request is in flight. The group is set
   * GONE before INVISIBLE so its visibility actually changes even if it was already INVISIBLE.
   */
  private void showPriceShimmer() {
    shimmerPrice.setVisibility(View.VISIBLE);
    groupPrice.setVisibility(View.GONE);
    groupPrice.setVisibility(View.INVISIBLE);
    txtExtraCharges.setVisibility(View.INVISIBLE);

    FadeAnimator.getInstance().animateVisibility(View.VISIBLE,
        new View[]{shimmerPrice});
    shimmerPrice.startShimmerAnimation();
  }

  /**
   * Same swap for the CTA area, used while addresses load or an order is placed.
   */
  private void showCtaShimmer() {
    shimmerCta.setVisibility(View.VISIBLE);
    groupCtaExceptShimmer.setVisibility(View.GONE);
    groupCtaExceptShimmer.setVisibility(View.INVISIBLE);

    FadeAnimator.getInstance().animateVisibility(View.VISIBLE,
        new View[]{shimmerCta});
    shimmerCta.startShimmerAnimation();
  }

  /**
   * Brings back both groups and stops both shimmers. The extra-charges label is restored only when
   * there is text to show.
   */
  private void hideShimmers() {
    groupPrice.setVisibility(View.GONE);
    groupCtaExceptShimmer.setVisibility(View.GONE);

    groupPrice.setVisibility(View.VISIBLE);
    groupCtaExceptShimmer.setVisibility(View.VISIBLE);

    shimmerPrice.stopShimmerAnimation();
    shimmerCta.stopShimmerAnimation();

    if (!TextUtils.isEmpty(extraChargesText)) {
      txtExtraCharges.setVisibility(View.VISIBLE);
    }
    FadeAnimator.getInstance().animateVisibility(View.INVISIBLE,
        new View[]{shimmerCta,
        shimmerPrice});
  }

  /**
   * Whether wallet credit goes into cart and order requests. It starts equal to isLoggedIn, is
   * flipped by the wallet text, and is forced false when the wallet request fails.
   */
  boolean useWallet;

  /**
   * Shows the divider, balance text and checkbox only for a positive balance; zero or negative
   * hides all three.
   */
  private void showWalletBalance(double amount) {

    if( amount>0) {
      findViewById(R.id.walletDivider).setVisibility(View.VISIBLE);
      setViewText(R.id.fpWalletText, (CharSequence) getString(R.string.wallet_balance, CommonUtils.formatPrice(amount))).setVisibility(View.VISIBLE);
      walletCheckBox.setVisibility(View.VISIBLE);
      walletCheckBox.setChecked(useWallet);
    }
    else
    {
      findViewById(R.id.walletDivider).setVisibility(View.GONE);
      findViewById(R.id.fpWalletText).setVisibility(View.GONE);
      walletCheckBox.setVisibility(View.GONE);
    }

  }

  /**
   * Flips wallet use and recalculates the cart so the payable amount reflects it. The checkbox is
   * then set to match the new flag.
   */
  @OnClick(R.id.fpWalletText) void onWalletClick(View v){
    useWallet= !useWallet;
    recalculateCart();
    walletCheckBox.setChecked(useWallet);
  }

  /**
   * Updates the CTA label first, then animates the constraint layout into the variant that shows
   * the CTA, using a 500 ms ChangeBounds transition.
   */
  private void switchToCtaLayout() {
    updateCtaButton();
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(this, R.layout.layout_quick_meal_detail_with_cta);

    Transition transition = new ChangeBounds();
    transition.setInterpolator(new FastOutSlowInInterpolator());
    transition.setDuration(500);
    TransitionManager.beginDelayedTransition(constraintParent, transition);

    constraintSet.applyTo(constraintParent);
  }

  /**
   * Animates back to the layout without the CTA, used at start and when the cart drops to zero.
   */
  private void switchToDefaultLayout() {
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(this, R.layout.layout_quick_meal_detail);

    Transition transition = new ChangeBounds();
    transition.setInterpolator(new FastOutSlowInInterpolator());
    transition.setDuration(500);
    TransitionManager.beginDelayedTransition(constraintParent, transition);

    constraintSet.applyTo(constraintParent);
  }

  /**
   * Reads login state from the session object. A logged-in user starts with wallet use on. If the
   * session object is null, both stay at their defaults.
   */
  private void loadSession() {
    sessionData = FoodpandaApplication.getAnalyticsHelper();

    if (sessionData != null) {
      isLoggedIn = sessionData.isLoggedIn();
      useWallet=isLoggedIn;
    }
  }

  /**
   * Refreshes price texts from the fields. The struck-out price shows only when it is higher and
   * positive, e.g. 200 with 150 shows it, but 150 with 150 hides it.
   */
  private void updatePriceViews() {
    txtExtraCharges.setVisibility(quantity > 0
        && !TextUtils.isEmpty(extraChargesText) ? View.VISIBLE : View.GONE);
    txtExtraCharges.setText(extraChargesText);
    txtPriceOld.setText(CommonUtils.formatPrice(originalPrice));
    txtPriceOld.setVisibility((discountedPrice < originalPrice
        && originalPrice > 0D) ? View.VISIBLE : View.GONE);
    txtPriceNew.setText(CommonUtils.formatPrice(discountedPrice));

    if (cartResponse != null && !TextUtils.isEmpty(cartResponse.discountCapMessage)) {
      mVoucherCapMessage.setText(cartResponse.discountCapMessage);
      mVoucherCapMessage.setVisibility(View.VISIBLE);
    } else {
      mVoucherCapMessage.setVisibility(View.GONE);
    }
  }

  /**
   * Guests see the default delivery text; logged-in users get their saved addresses.
   */
  private void updateAddressState() {
    if (isLoggedIn) {
      loadSavedAddresses();
    } else {
      showDefaultDeliveryText();
    }
  }

  /**
   * Custom toast at the bottom center, lifted by the tool-tip margin, that shows how much more is
   * needed to reach the minimum order. It is returned so the caller can cancel it later.
   */
  @SuppressLint("InflateParams")
  private static Toast showMinAmountToast(Context context, double amount) {
    View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_tool_tip, null);
    TextView tvMessage = (TextView) toastLayout.findViewById(android.R.id.message);
    tvMessage.setText(context.getString(R.string.under_min_amount, CommonUtils.formatPrice(amount)));

    Toast toast = new Toast(context);
    toast.setView(toastLayout);
    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
        0,
        context.getResources().getDimensionPixelSize(R.dimen.tool_tip_margin));
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
    return toast;
  }

  /**
   * Closes the sheet and, when addresses exist, makes the given position the cart address. The CTA
   * title uses "Home", "Work" or the address title, plus the delivery time. A null title keeps the
   * icon and uses "Address".
   */
  private void selectAddress(int addressPosition) {
    txtAddressChange.setVisibility(View.VISIBLE);
    String addressType = "Address";
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    if (addresses != null) {
      selectedAddress = addresses.get(addressPosition);
      syncSelectedAddress();

      Appsee.markViewAsSensitive(txtCtaTitle);
      Appsee.markViewAsSensitive(txtAddressDescription);

      txtAddressDescription.setText(addresses.get(addressPosition).getFormattedAddress());
      if (selectedAddress.getTitle() != null) {
        if (selectedAddress.getTitle().equalsIgnoreCase("home")) {
          imgCtaType.setImageResource(R.drawable.drawable_ic_home_new);
          addressType = "Home";
        } else if (selectedAddress.getTitle().equalsIgnoreCase("work")) {
          imgCtaType.setImageResource(R.drawable.ic_work_black);
          addressType = "Work";
        } else {
          addressType = selectedAddress.getTitle() == null ? CommonUtils.getCurrentAreaCode() : selectedAddress.getTitle();
          imgCtaType.setImageResource(R.drawable.drawable_baloon_location);
        }
      }
      txtCtaTitle.setText(getString(R.string.deliver_to_in, addressType, vendor.minimumDeliveryTime));

    }
  }

  /**
   * Finds the address whose id matches the stored selection. It falls back to 0 when no id is
   * stored, the list is null or nothing matches, e.g. stored id 42 with ids [7, 42] gives 1.
   */
  private int findSelectedAddressIndex() {
    int index = 0;
    int selectedAddressId = CommonUtils.getSelectedAddressId();
    if( selectedAddressId != 0 && addresses!=null) {
      for( int i=0; i<addresses.size(); i++) {
        if( addresses.get(i).getId() == selectedAddressId) {
          return i;
        }
      }
    }
    return index;
  }

  /**
   * Used for guests and users without addresses. It hides the change link, shows the current area
   * and uses the collection's delivery label with "$" replaced, or a default string.
   */
  private void showDefaultDeliveryText() {
    txtAddressChange.setVisibility(View.GONE);
    String currentPlaceName = CommonUtils.getCurrentAreaCode();
    txtAddressDescription.setText(TextUtils.isEmpty(currentPlaceName) ? "" : currentPlaceName);

    if (exploreCollection != null
        && exploreCollection.features != null
        && !TextUtils.isEmpty(exploreCollection.features.deliveryTimeLabel)) {
      txtCtaTitle.setText(exploreCollection.features.deliveryTimeLabel.replace("$", String.valueOf(vendor.minimumDeliveryTime)));
    } else {
      txtCtaTitle.setText(getString(R.string.delivery_in_mins, vendor.minimumDeliveryTime));
    }
  }

  /**
   * Reuses a list already in memory; otherwise starts a fetch, whose callback selects and shows
   * addresses.
   */
  private void loadSavedAddresses() {
    if (addresses != null && addresses.size() > 0) {
      selectAddress(findSelectedAddressIndex());
      showAddresses(addresses);
      trackCheckoutEvent("qm-addresslist.loaded");
    } else {
      fetchAddresses();
    }
  }

  /**
   * Shows the CTA shimmer until AddressListCallback hides it. The vendor id is sent when known and
   * 0 otherwise.
   */
  private void fetchAddresses() {
    showCtaShimmer();
    if (vendor != null) {
      new GetCustomerAllAddressesRequest(vendor.id, addressCallback).enqueue();
    } else {
      new GetCustomerAllAddressesRequest(0, addressCallback).enqueue();
    }
  }

  /**
   * Keeps the first list instance and refills it later. An empty list falls back to the default
   * delivery text; otherwise the stored selection or the first address is selected.
   */
  private void onAddressesLoaded(ArrayList<Address> addresses) {
    if (this.addresses == null) {
      this.addresses = addresses;
    } else {
      this.addresses.clear();
      this.addresses.addAll(addresses);
    }

    boolean noAddresses = hasNoAddresses();
    if (noAddresses) {
      showDefaultDeliveryText();
    } else {
      int index= findSelectedAddressIndex();
      selectAddress(index);
    }
    showAddresses(this.addresses);
    trackCheckoutEvent("qm-addresslist.loaded");
    syncSelectedAddress();
    updateCtaButton();
  }

  /**
   * Copies the current selection into the pending cart when one exists; a later recalculateCart
   * sets it again on the new cart.
   */
  private void syncSelectedAddress() {
    if (FoodpandaApplication.pendingCart != null) {
      FoodpandaApplication.pendingCart.setAddress(selectedAddress);
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  /**
   * Re-enables the CTA each time the screen returns, because payment and verification steps
   * disable it before opening other screens.
   */
  @Override protected void onResume() {
    super.onResume();

    setButtonEnabled(btnCta, true);
    if (startTime != 0) {
      long time = System.currentTimeMillis() - startTime;
      AnalyticsTracker.trackContentLoaded(time, "QM Checkout Screen", "qm_checkout");
      startTime = 0;
    }
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Leaving with a non-empty server cart asks for confirmation first, since exiting clears the
   * pending cart.
   */
  @Override public void onBackPressed() {
    if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
      if (cartResponse != null && cartResponse.vendorCart != null && !cartResponse.vendorCart.isEmpty()) {
        confirmClearCart();
      } else {
        exitScreen();
      }
    } else {
      // The address bottom sheet is open, so hide it instead of leaving.
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
  }

  /**
   * Clears the shared pending cart before finishing so that the dish does not remain in it.
   */
  private void exitScreen() {
    FoodpandaApplication.clearPendingCart();
    finish();
    overridePendingTransition(R.anim.hold_anim, R.anim.exit_topz_anim);
  }

  /**
   * Only the positive button of this dialog, handled in ClearCartClickListener, actually leaves
   * the screen.
   */
  private void confirmClearCart() {
    FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(
        R.string.qm_alert_cart_clear_title,
        R.string.qm_alert_cart_clear_desc,
        R.string.qm_alert_cart_clear_positive,
        R.string.qm_alert_cart_clear_negative);
    dialog.setListener(new ClearCartClickListener());
    showDialogFragment(dialog);
  }

  /**
   * Uses the title, description and button texts the collection supplies; RainPopupClickListener
   * continues to payment only on the positive button.
   */
  private void showRainPopupDialog(RainPopup rainPopup) {
    FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(rainPopup.title,
        rainPopup.description,
        rainPopup.positiveButtonText,
        rainPopup.negativeButtonText);

    dialog.setListener(new RainPopupClickListener());
    showDialogFragment(dialog);
  }

  /**
   * Guests are sent to login. Logged-in users without an address go to the map. Others start the
   * payment chain by loading global payment options first.
   */
  private void onCtaClick() {
    if (isLoggedIn) {
      if (hasNoAddresses()) {
        openLocateOnMap();
      } else {
        requestGlobalPayment();
      }
    } else {
      openLogin();
      trackCheckoutEvent("qm-login.clicked");
    }
  }

  private boolean isLoggedInWithAddress() {
    return isLoggedIn && !hasNoAddresses();
  }

  /**
   * Runs after global payments load. With no server cart it triggers a recalculation and stops.
   * Below the minimum order, e.g. 50 short, it shows the shortfall toast and re-enables the CTA;
   * otherwise it goes on to address and verification.
   */
  private void handleCartResult() {
    boolean success = true;
    if (cartResponse == null || cartResponse.vendorCart == null || cartResponse.vendorCart.isEmpty()) {
      success = false;
      ensureAuthenticated();
    }

    if (success) {
      VendorCartResult vendorCart = cartResponse.vendorCart.get(0);
      if (vendorCart.minimumOrderAmountDifference > 0D) {
        if (toast != null) {
          toast.cancel();
        }
        toast = showMinAmountToast(getApplicationContext(), vendorCart.minimumOrderAmountDifference);
        setButtonEnabled(btnCta, true);
      } else {
        resolveAddressAndVerify();
      }
    }
  }

  /**
   * With no addresses this opens the map but still continues with a null address, which falls
   * through to verification. The address gets coordinates from the resolved area only when it
   * belongs to that area, lacks a latitude or longitude, and the area has both.
   */
  private void resolveAddressAndVerify() {
    Address selectedAddress = null;
    if (hasNoAddresses()) {
      openLocateOnMap();
    } else {
      selectedAddress = this.selectedAddress;
    }

    CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
    Area resolvedArea = countryData.getResolvedArea();
    double lat = resolvedArea.getLatitude();
    double lng = resolvedArea.getLongitude();

    if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getAreaId())
        && selectedAddress.getAreaId().equalsIgnoreCase(resolvedArea.getId())
        && (selectedAddress.getLatitude() == 0D || selectedAddress.getLongitude() == 0D)
        && lat != 0.0D
        && lng != 0.0D) {
      updateAddressCoordinates(selectedAddress, lat, lng);
    } else {
      new CustomerVerificationRequest(new VerificationCallback()).enqueue();
    }
  }

  /**
   * Sends the coordinates for the address. PreOrderAddressCallback moves on to verification
   * whether this succeeds or fails.
   */
  private void updateAddressCoordinates(Address address, double lat, double lng) {
    new PreOrderAddressUpdateRequest(address.getId(),
        lat,
        lng,
        new PreOrderAddressCallback()).enqueue();
  }

  /**
   * No phone number opens phone entry, and an unconfirmed one opens OTP, both with code 1007,
   * which onActivityResult has no branch for. On return, onResume re-enables the CTA so the user
   * taps again. A confirmed number continues to the health check.
   */
  private void handleVerification(VerificationInfo verificationInfo) {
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
      fetchHealthConfig();
    }
  }

  /**
   * Sends the current time with the request; HealthConfigCallback decides whether payment may go
   * on.
   */
  private void fetchHealthConfig() {
    new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(),
        new HealthConfigCallback()).enqueue();
  }

  /**
   * With no cart it recalculates and asks the user to retry. When the wallet covers everything,
   * payable at zero or below, it places the order without payment. Otherwise it tries the first
   * hosted payment, and falls back to the payment selection screen.
   */
  private void proceedToPayment() {
    if (cartResponse == null) {
      recalculateCart();
      FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
    } else {

      if( cartResponse.payableAmount<=0 && useWallet){
        placeOrderWithoutPayment(cartResponse);
        return;
      }

      // Pay directly with the first global payment if the vendor accepts it.
      GlobalPayment[] juspayPayments = globalPaymentResponse.getJuspayPayment();
      if (juspayPayments != null && juspayPayments.length != 0) {
        GlobalPayment globalPayment = juspayPayments[0];
        if (CheckoutFragment.vendorAcceptsPayment(FoodpandaApplication.pendingCart.getVendor(), globalPayment)) {
          if( useWallet) {
            // When the wallet is in use, the direct payment is allowed only if that method
            // supports wallet top-ups; otherwise the selection screen decides.
            if (globalPayment.isEnabledForWallet()) {
              placeOrder(globalPayment);
              return;
            } else {
              openPaymentSelection();
              return;
            }
          }
          else {
            placeOrder(globalPayment);
            return;
          }
        }
      }
      openPaymentSelection();
    }
  }

  /**
   * Marks the pending cart with the chosen non-cash method and creates the order.
   * PaymentInitCallback then opens the hosted payment page with the returned redirect data.
   */
  private void placeOrder(@NonNull GlobalPayment globalPayment) {
    ShoppingCartResponse cart = cartResponse;
    PaymentType nonCashPayment = new PaymentType(
        globalPayment.getPaymentId(),
        globalPayment.getPaymentName(),
        true);

    FoodpandaApplication.pendingCart.setPaymentType(nonCashPayment);
    showCtaShimmer();
    showPriceShimmer();
    new OrderRequest(FoodpandaApplication.pendingCart.buildOrderRequest(useWallet, cart.payableAmount, cart.totalValue,
        cart.isExpressDeliveryAvailable, null,
        false), new PaymentInitCallback()).enqueue();
  }

  /**
   * The rain popup shows only when it is globally enabled, the collection enables it and a popup
   * is configured. In every other case payment goes ahead directly.
   */
  private void checkRainPopupThenPay() {
    if (CommonUtils.isRainPopupEnabled()
        && exploreCollection != null
        && exploreCollection.features != null
        && exploreCollection.features.enableRainPopup) {
      RainPopup rainPopup = exploreCollection.features.rainPopup;
      if (rainPopup != null) {
        showRainPopupDialog(rainPopup);
      } else {
        proceedToPayment();
      }
    } else {
      proceedToPayment();
    }
  }

  /**
   * Sums item quantities across the first vendor cart, e.g. 2 + 1 gives 3. It then opens payment
   * selection with code 1006, passing the wallet flag and totals. Without a vendor cart it
   * recalculates and asks the user to retry.
   */
  private void openPaymentSelection() {
    trackPayNowClicked(null, null, false);
    int numberOfItems;
    ShoppingCartResponse cart = cartResponse;
    trackCheckoutEvent("qm-order-now.clicked");
    if (cart.vendorCart != null) {
      ArrayList<VendorCartProductResult> products = cart.vendorCart.get(0).products;
      numberOfItems = 0;
      for (int i = 0, l = products.size(); i < l; i++) {
        numberOfItems += products.get(i).quantity;
      }

      Intent intent;
      intent = new Intent(this, SelectPaymentActivity.class);
      intent.putExtra("enterAnimation", R.anim.slide_right_enter);
      intent.putExtra("exitAnimation", R.anim.slide_right_exit);
      intent.putExtra("payment_type_wallet", useWallet);
      intent.putExtra("payable_amount", cart.payableAmount);
      intent.putExtra("total_value", cart.totalValue);
      intent.putExtra("is_express_delivery_available", cart.isExpressDeliveryAvailable);
      intent.putExtra("items", numberOfItems);
      intent.putExtra("qmProduct", true);
      startActivityForResult(intent, 1006);
      overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
      SplitTreatments.trackValue("cart_sent_for_payment", cart.payableAmount);
    } else {
      recalculateCart();
      FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
    }
  }

  /**
   * Wallet-only order: wallet use is forced on and the payable amount sent as 0.00.
   * CheckoutCallback treats only a zero payable total as success.
   */
  private void placeOrderWithoutPayment(ShoppingCartResponse cart) {
    showPriceShimmer();
    showCtaShimmer();
    new OrderRequest(FoodpandaApplication.pendingCart.buildOrderRequest(true, 0.00, cart.totalValue,
        cart.isExpressDeliveryAvailable, null,
        false), new CheckoutCallback()).enqueue();
  }

  /**
   * Replaces this screen with the blocker screen, passing the title, subtitle and message from the
   * availability data.
   */
  private void openBlockerScreen(String title, String subTitle, String message) {
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("subtitle", subTitle);
    bundle.putString("message", message);
    launchActivity(BlockerActivity.class, bundle, true);
    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
  }

  /**
   * Shows the confirmed quantity and refreshes the limit hint and plus-button state.
   */
  private void updateQuantityText() {
    txtQuantity.setText(String.valueOf(quantity));
    updateQuantityViews();
  }

  /**
   * After the first successful add, hides the add button and shows the stepper. It then switches
   * to the CTA layout and re-checks the coupon link, which needs quantity above zero.
   */
  private void showAddedState() {
    btnAdd.setVisibility(View.INVISIBLE);

    groupQuanitity.setVisibility(View.GONE);
    groupQuanitity.setVisibility(View.VISIBLE);

    switchToCtaLayout();
    updateCouponVisibility();
  }

  /**
   * Single dispatcher for the click listeners set in setupViews. Cart-changing taps only record
   * the pending action and start a request. The quantity itself moves when CartCallback succeeds.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.minus:
        if (pendingAction.equalsIgnoreCase("NONE")) {
          // Above one item, minus asks the server for one less. At one item the cart is cleared
          // locally with no request, and the screen returns to its no-item state.
          if (quantity > 1) {
            pendingAction = "MINUS_CLICK";
            ensureAuthenticated();
          } else {
            resetPendingAction();
            btnAdd.setEnabled(true);
            FoodpandaApplication.clearPendingCart();
            cartResponse = null;
            quantity = 0;
            clearAppliedCoupon();
            updateQuantityViews();
            txtPriceOld.setVisibility(View.GONE);
            txtExtraCharges.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            groupQuanitity.setVisibility(View.GONE);
            groupQuanitity.setVisibility(View.INVISIBLE);
            switchToDefaultLayout();
            updatePriceViews();
            // The pending action was reset above, so this logs with method "NONE".
            trackDishAdded(pendingAction);
          }
        }
        break;
      case R.id.plus:
        if (pendingAction.equalsIgnoreCase("NONE")) {
          // Plus is requested only below the per-order limit; at the limit a toast explains it,
          // e.g. quantity 3 with limit 3.
          if (quantity < maxQuantity) {
            pendingAction = "PLUS_CLICK";
            ensureAuthenticated();
          } else {
            resetPendingAction();
            Toast.makeText(this, getString(R.string.qm_max_cart_addition), Toast.LENGTH_SHORT).show();
            trackCheckoutEvent("qm-cart.maxlimit");
          }
          trackCheckoutEvent("qm-add-to-cart.clicked");
        }
        break;

      case R.id.viewBackground:
      case R.id.txtAddNewAddress:
      case R.id.imgPlus:
        openLocateOnMap();
        trackCheckoutEvent("qm-address.addnew");
        break;
      case R.id.txtChange:
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        FabricLogger.trackAddressListShown("qm_address_selection", addresses.size());
        trackCheckoutEvent("qm-address.change");
        break;
      case R.id.btnAdd:
        if (pendingAction.equalsIgnoreCase("NONE")) {
          pendingAction = "ADD_CLICK";
          // The add button stays disabled until the request answers; the error paths re-enable it
          // when the pending action is still ADD_CLICK.
          btnAdd.setEnabled(false);
          ensureAuthenticated();
          trackCheckoutEvent("qm-add-to-cart.clicked");
          // Reports the quantity the add would reach, e.g. 0 becomes 1, because the pending action
          // is already ADD_CLICK.
          CommonUtils.trackAddToCart(quickMealVendor.product, computeNextQuantity(), vendor.name);
        }
        break;
      case R.id.btnCta:
        // Disabled at once so repeated taps do not start the payment chain twice. Each error path
        // of the chain, and onResume, turn it back on.
        setButtonEnabled(btnCta, false);
        CommonUtils.trackCheckoutStepWithOption(FoodpandaApplication.pendingCart, 2, vendor.name, getAddressStatus());
        onCtaClick();
        break;
      case R.id.txtApplyCoupon:
        openApplyCoupon();
        trackCheckoutEvent("qm-applycoupon.clicked");
        break;
      case R.id.txtCancel:
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        break;
      case R.id.txtCouponRemove:
        clearAppliedCoupon();
        // Removing a coupon only clears local state, so the cart is recalculated to drop the
        // voucher from server totals.
        recalculateCart();
        trackCheckoutEvent("qm-removecoupon.clicked");
        break;
      case R.id.txtTnc:
        // Reads the terms from the collection; bindProductDetails hides this link when they are
        // missing.
        new TermsAndConditionDialog(this, exploreCollection.features.termsAndConditions).show();
        trackCheckoutEvent("qm-tnc.clicked");
        break;
      case R.id.txtPriceGst:
        GstSplitDialog dialog = new GstSplitDialog(this,
            cartResponse,
            quickMealVendor.product != null ? quickMealVendor.product.name : "");
        dialog.show();
        trackCheckoutEvent("qm-priceinfo.clicked");
        break;
    }
  }

  /**
   * Loads payment options for the pending cart's vendor, the resolved area and the city, using the
   * current payable amount, or 0.0 when the pending cart has no response yet.
   */
  private void requestGlobalPayment() {
    int vendorId = FoodpandaApplication.pendingCart.getVendor().id;
    CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
    String areaId = countryData.getResolvedArea().getId();
    int cityId = countryData.getCity().getCityId();

    double price = FoodpandaApplication.pendingCart.getCartResponse() != null ?
        FoodpandaApplication.pendingCart.getCartResponse().payableAmount : 0.0;

    new GlobalPaymentRequest(true,
        vendorId,
        areaId,
        cityId,
        price,
        "SMALL",
        null,
        null,
        new GlobalPaymentCallback()).enqueue();
  }

  /**
   * Clears only the coupon UI and field. Callers that also need the server or pending cart to
   * forget the voucher recalculate or clear it themselves.
   */
  private void clearAppliedCoupon() {
    txtAppliedCoupon.setText("");
    txtAppliedCoupon.setVisibility(View.GONE);
    txtCouponRemove.setVisibility(View.GONE);
    appliedVoucher = null;
    updateCouponVisibility();
  }

  /**
   * True for both a null list and an empty list.
   */
  private boolean hasNoAddresses() {
    return addresses == null || addresses.size() < 1;
  }

  /**
   * When the cart storage enables the SDK login, the split treatment picks the login screen, using
   * request code 1009. Otherwise the standard login opens with code 1003. Both codes are handled
   * the same way on return.
   */
  private void openLogin() {
    FabricLogger.trackLoginClicked();
    if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
      String loginSplit = SplitTreatments.getTreatment("login_communication");
      routeLoginVariant(loginSplit);
    } else {
      Intent i = new Intent(this, LoginActivity.class);
      i.putExtra("screen", "dish_checkout:login_button");
      startActivityForResult(i, 1003);
    }
  }

  /**
   * VariationA shows zone and area, VariationB shows address line and postal code, and "off" or
   * any other value opens the plain SDK login.
   */
  private void routeLoginVariant(String variant) {
    AppState state = AppState.getInstance();
    String primaryText;
    String secondaryText;

    switch (variant) {

      case "VariationA":
        primaryText = state.getZone();
        secondaryText = state.getArea();
        openOlaLogin(primaryText, secondaryText);
        break;

      case "VariationB":
        primaryText = state.getAddressLine();
        secondaryText = state.getPostalCode();
        openOlaLogin(primaryText, secondaryText);
        break;

      case "off":
        openOlaFpLogin();
        break;

      default:
        openOlaFpLogin();
        break;
    }
  }

  private void openOlaLogin(String primaryText, String secondaryText) {
    Intent olaIntent = new Intent(this, NewOlaLoginActivity.class);
    olaIntent.putExtra("primary_text_message", primaryText);
    olaIntent.putExtra("secondary_text_message", secondaryText);
    olaIntent.putExtra("screen", "dish_checkout:login_button");
    startActivityForResult(olaIntent, 1009);
  }

  private void openOlaFpLogin() {
    Intent i = new Intent(this, OlaFpLoginActivity.class);
    i.putExtra("screen", "dish_checkout:login_button");
    startActivityForResult(i, 1009);
  }

  /**
   * Opens the coupon screen with code 1001, passing the dish, both prices, quantity and wallet
   * flag so it can price the voucher.
   */
  private void openApplyCoupon() {
    Intent intent = new Intent(this, ApplyCouponActivity.class);
    intent.putExtra("enterAnimation", R.anim.slide_right_enter);
    intent.putExtra("exitAnimation", R.anim.slide_right_exit);
    intent.putExtra("vendor_id", vendor != null ? vendor.id : 0);
    intent.putExtra("category_type", "quick_meal");
    intent.putExtra("is_quick_meal", true);
    intent.putExtra("qm_product", quickMealVendor);
    intent.putExtra("price_before_discount", originalPrice);
    intent.putExtra("price_after_discount", discountedPrice);
    intent.putExtra("quantity", quantity);
    intent.putExtra("use_wallet", useWallet);
    intent.putExtra("screen", "dish_checkout");
    intent.putExtra("source", "dish_page");
    startActivityForResult(intent, 1001);
    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
  }

  /**
   * Opens the map to add an address near the resolved area, without allowing an area change.
   * onActivityResult has no branch for 1008; onNewIntent accepts an address sent under
   * "new_address".
   */
  private void openLocateOnMap() {
    FabricLogger.trackAddAddressClicked("dish_checkout", addresses != null && addresses.size() > 0 ? addresses.size() : 0);
    Area area = sessionData.getCountryData().getResolvedArea();

    Intent intent = new Intent(this, LocateOnMapActivity.class);
    intent.putExtra("TASK", LocateOnMapActivity.TASK_USER_LOCATION);
    if (area != null) {
      intent.putExtra("user_lat", area.getLatitude());
      intent.putExtra("user_lon", area.getLongitude());
      intent.putExtra("locality", area.getName());
      intent.putExtra("city_name", area.getCity());
      intent.putExtra("city_id", area.getCityId());
      intent.putExtra("area_id", area.getId());
    }
    intent.putExtra("can_change_area", false);
    intent.putExtra("coming_on_map_from", 8);
    intent.putExtra("screen", "add_address_checkout");
    startActivityForResult(intent, 1008);
    FabricLogger.trackMapOpened();
  }

  /**
   * Routes results by request code; codes without a branch are ignored here.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1001:
        if (resultCode == Activity.RESULT_OK) {
          // A chosen coupon is read from the result, and the cart is taken from the shared pending
          // cart rather than recalculated here. The cart totals fall back to 0 for tracking when
          // it is null.
          appliedVoucher = data.getParcelableExtra("vouchers");
          voucherMethod = data.getStringExtra("method");
          cartResponse = FoodpandaApplication.pendingCart.getCartResponse();
          txtAppliedCoupon.setText(appliedVoucher.getVoucher());
          txtAppliedCoupon.setVisibility(View.VISIBLE);
          txtCouponRemove.setVisibility(View.VISIBLE);
          txtApplyCoupon.setVisibility(View.INVISIBLE);

          fetchWalletBalance();
          applyCartResponse(cartResponse);
          updateCtaButton();

          double totalVoucherValue = cartResponse != null ? cartResponse.voucherTotal : 0.00;
          double totalPayable = cartResponse != null ? cartResponse.payableAmount : 0.00d;
          double creditsRedeemed = cartResponse != null ? cartResponse.creditsRedeemed : 0.00d;

          FabricLogger.trackCouponApplied(quantity,
              true,
              null,
              totalPayable,
              quickMealVendor,
              originalPrice,
              discountedPrice,
              appliedVoucher.getVoucher(),
              voucherMethod,
              creditsRedeemed,
              null,
              totalVoucherValue);
          trackCheckoutEvent("qm-selectcoupon.clicked");
        }
        break;

      case 1003:
      case 1009:
        if (resultCode == Activity.RESULT_OK) {
          // After login, the session is reloaded, which sets isLoggedIn and turns wallet use on.
          // Addresses load, and an empty result then opens the map because hasLoggedIn is set. The
          // cart is recalculated under the new account.
          loadSession();
          loadSavedAddresses();
          hasLoggedIn = true;
          setButtonEnabled(btnCta, true);
          updateCouponVisibility();
          updateCtaButton();
          recalculateCart();
        }
        break;

      case 1005:
        // Resumes screen recording paused in GlobalPaymentCallback before handling the payment
        // page result.
        Appsee.resume();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
        if (data != null && data.hasExtra("payload")) {
          String payload = data.getStringExtra("payload");
          // Reads "status" from the returned JSON payload. OK with "other_payments" drops the
          // coupon and retires the order. Any other OK status and a non-OK "failure" both run the
          // secure payment check. Any other non-OK result is logged as a user cancel and the order
          // is retired.
          String status = NetworkUtils.parseJson(payload).get("status").getAsString();
          if (resultCode == Activity.RESULT_OK) {
            if ("other_payments".equalsIgnoreCase(status)) {
              clearAppliedCoupon();
              retryOutdatedOrder();
            } else {
              retryAdyenPayment();
            }
          } else if ("failure".equalsIgnoreCase(status)) {
            retryAdyenPayment();
          } else {
            FabricLogger.logOrderEvent(FoodpandaApplication.pendingCart, "place_order_user_cancelled");
            retryOutdatedOrder();
          }
        }
        break;

      case 1006:
        Appsee.resume();
        if (resultCode == Activity.RESULT_OK) {
          // On success, tracking opens with the returned order code, analytics are sent and the
          // pending cart is cleared. On cancel, only the wallet balance is refreshed.
          CheckoutResponse checkoutResponse = data.getParcelableExtra("checkout_response");
          String orderCode = data.getStringExtra("order_code");
          CheckoutFragment.navigateToOrderTracking(this,
              FoodpandaApplication.pendingCart,
              orderCode);
          onOrderPlaced(checkoutResponse);
          FoodpandaApplication.clearPendingCart();
          setButtonEnabled(btnCta, true);
          updateCtaButton();
        } else {
          fetchWalletBalance();
        }
        break;
    }
  }

  /**
   * Retires the pending order by its code. With no code there is nothing to retire, so only the
   * wallet is refreshed.
   */
  private void retryOutdatedOrder() {
    String paymentId = FoodpandaApplication.pendingCart.getOrderCode();
    if (!TextUtils.isEmpty(paymentId)) {
      showCtaShimmer();
      showPriceShimmer();
      new OutdateOrderRequest(paymentId, new OutdateOrderCallback()).enqueue();
    } else {
      fetchWalletBalance();
    }
  }

  /**
   * Asks the server for the payment result of the pending order; PayResponseCallback handles it
   * with shimmers shown meanwhile.
   */
  private void retryAdyenPayment() {
    showPriceShimmer();
    showCtaShimmer();
    new AdyenSecureRequest(FoodpandaApplication.pendingCart.getOrderCode(), new PayResponseCallback()).enqueue();
  }

  /**
   * Sends order analytics only when a cart with a vendor cart and the checkout response both
   * exist.
   */
  private void onOrderPlaced(CheckoutResponse checkoutResponse) {
    if (cartResponse != null && cartResponse.vendorCart.size() > 0 && checkoutResponse != null) {
      AnalyticsTracker2.trackVendorEvent(checkoutResponse.code, FoodpandaApplication.pendingCart.getVendor());
      AnalyticsTracker2.setBasketValue(checkoutResponse.expectedDeliveryDuration, checkoutResponse.payableTotal);
      AnalyticsTracker2.trackVendorView(FoodpandaApplication.pendingCart.getVendor());
      AnalyticsTracker2.trackCartUpdate(checkoutResponse.numberOfOrders, FoodpandaApplication.pendingCart, checkoutResponse.code, checkoutResponse.payableTotal, CommonUtils.isCpStateActive());
      AnalyticsTracker2.trackCheckout(cartResponse.vendorCart.get(0), checkoutResponse.code, checkoutResponse.payableTotal, checkoutResponse.numberOfOrders);

      trackPurchase(checkoutResponse);
    }
  }

  /**
   * Builds the nested ecommerce map: ecommerce, then purchase, then actionField and products. Tax
   * is service tax plus VAT, e.g. 10 + 5 gives "15.0" through Double.toString. The order type is
   * "Acquisition" for the first order and "Repeat" otherwise.
   */
  private void trackPurchase(CheckoutResponse checkoutResponse) {
    Map<String, Object> map = new HashMap<>(1);
    Map<String, Object> eventMap = new HashMap<>(1);
    Map<String, Object> actionMap = new HashMap<>(1);
    Map<String, String> purchaseMap = new HashMap<>(9);

    // Various total of purchase
    double taxAmount = cartResponse.serviceTaxTotal + cartResponse.vatTotal;
    purchaseMap.put("id", checkoutResponse.code);
    purchaseMap.put("revenue", Double.toString(checkoutResponse.payableTotal));
    purchaseMap.put("tax", Double.toString(taxAmount));
    purchaseMap.put("shipping", Double.toString(cartResponse.deliveryFee));
    purchaseMap.put("affiliation", "foodpanda");

    // Code of the coupon presented in a purchase
    PushVoucher voucher = FoodpandaApplication.pendingCart.getVoucher();

    // The coupon key is added only for a voucher with a non-empty code.
    if (voucher != null) {
      String couponValue = (voucher.getVoucher());
      if (!TextUtils.isEmpty(couponValue)) {
        purchaseMap.put("coupon", couponValue);
      }
    }

    // Restaurant Product details
    ArrayList<Object> cartProductList = CommonUtils.buildCartProducts(FoodpandaApplication.pendingCart);

    actionMap.put("actionField", purchaseMap);
    actionMap.put("products", cartProductList);

    eventMap.put("currencyCode", "INR");
    eventMap.put("purchase", actionMap);
    eventMap.put("payment_method", FoodpandaApplication.pendingCart != null
        ? CommonUtils.paymentTypeName(FoodpandaApplication.pendingCart.getPaymentType()) : "na");

    AnalyticsTracker.putLocationInfo(eventMap);

    Vendor vendor = FoodpandaApplication.pendingCart.getVendor();
    eventMap.put("shopId", Integer.toString(vendor.id));
    eventMap.put("shopName", FoodpandaApplication.getCartStorage().getString("selected_country_code", "") + " | " + vendor.name);
    eventMap.put("orderPickup", "false");
    eventMap.put("order_type", checkoutResponse.numberOfOrders == 1 ? "Acquisition" : "Repeat");

    SessionManager sessionData = FoodpandaApplication.getAnalyticsHelper();
    // The shipping city is added only when session, country data, city and a non-empty city name
    // all exist.
    if (sessionData != null) {
      CountryLocalData data = sessionData.getCountryData();
      if (data != null) {
        City city = data.getCity();
        if (city != null) {
          String currentCity = city.getName();
          if (!TextUtils.isEmpty(currentCity)) {
            eventMap.put("shipping_city", currentCity);
          }
        }
      }
    }
    map.put("ecommerce", eventMap);

    AnalyticsTracker.trackCheckoutComplete(map);
  }

  /**
   * Handles the guest token request started by ensureAuthenticated; success lets the cart
   * recalculation run.
   */
  private class OAuthCallback implements ResponseCallback<OAuthData> {

    @Override
    public void onSuccess(OAuthData response) {
      if (!isFinishing()) {
          recalculateCart();
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        if (error instanceof ApiError) {
          ApiError apiError = (ApiError) error;
          // An OAuth failure drops the stored OAuth data and recalculates again instead of showing
          // an error.
          if ("ApiOAuthFailedException".equalsIgnoreCase(apiError.getExceptionType())) {
            FoodpandaApplication.getAnalyticsHelper().setOAuthData((OAuthData) null);
            recalculateCart();
            return;
          }
        }
        // Any other error re-enables the add button if that was the pending action, clears the
        // pending action and shows a generic error.
        if (pendingAction.equalsIgnoreCase("ADD_CLICK")) {
          btnAdd.setEnabled(true);
        }
        resetPendingAction();
        showError(error, R.string.something_went_wrong, TAG);
      }
    }
  }

  /**
   * Applies a successful cart recalculation. The pending action decides how quantity moves by one.
   * The new cart is stored on this screen and on the pending cart, prices are refreshed, and only
   * then is the pending action reset.
   */
  private class CartCallback implements ResponseCallback<ShoppingCartResponse> {

    @Override
    public void onSuccess(ShoppingCartResponse response) {
      if (!isFinishing()) {
        switch (pendingAction) {
          case "PLUS_CLICK":
            quantity++;
            CommonUtils.trackAddToCart(quickMealVendor.product, computeNextQuantity(), vendor.name);
            break;
          case "ADD_CLICK":
            quantity++;
            // The first add also switches the screen to the stepper and CTA layout.
            showAddedState();
            CommonUtils.trackAddToCart(quickMealVendor.product, computeNextQuantity(), vendor.name);
            break;
          case "MINUS_CLICK":
            quantity--;
            CommonUtils.trackRemoveFromCart(quickMealVendor.product, computeNextQuantity(), vendor.name);
            break;
          case "NONE":
            break;
        }
        cartResponse = response;

        updateQuantityText();
        hideShimmers();

        if (FoodpandaApplication.pendingCart != null) {
          FoodpandaApplication.pendingCart.setCartResponse(cartResponse);
        }

        // Must run before resetPendingAction, because applyCartResponse logs the dish event only
        // while an action is still pending.
        applyCartResponse(response);
        resetPendingAction();
        updateCtaButton();
      }
    }

    /**
     * Quantity and cartResponse are left as they were, so the screen keeps the last confirmed
     * cart.
     */
    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        hideShimmers();
        if (pendingAction.equalsIgnoreCase("ADD_CLICK")) {
          btnAdd.setEnabled(true);
        }
        resetPendingAction();
        if (error instanceof ApiError) {
          ApiError apiError = (ApiError) error;
          // Voucher errors, whose type starts with "ApiVoucher", show the server message or a
          // default invalid-voucher text. They are tracked when a voucher was applied, and the
          // voucher is removed from both the pending cart and the UI.
          if (!TextUtils.isEmpty(apiError.getExceptionType()) && apiError.getExceptionType().startsWith("ApiVoucher")) {
            String errorMessage = error.getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
              errorMessage = getString(R.string.invalid_voucher);
            }
            voucherErrorMessage = errorMessage;
            if (appliedVoucher != null) {
              AnalyticsTracker.trackOrderCouponFailed(FoodpandaApplication.pendingCart.getVendor().id,
                  FoodpandaApplication.pendingCart.getTotalPrice(),
                  appliedVoucher.getVoucher(),
                  errorMessage);
              AnalyticsTracker2.trackCustomEvent("ApiVoucher", errorMessage, appliedVoucher.getVoucher());
            }
            FoodpandaApplication.pendingCart.setVoucher((PushVoucher) null);
            clearAppliedCoupon();
            showError(error, errorMessage, TAG);
            return;
          }
        }

        showError(error, R.string.something_went_wrong, TAG);
      }
    }
  }

  /**
   * Decides after the health check whether the order may go on. A disabled default scenario or a
   * global disable opens the blocker screen. Any exception while reading the scenarios is ignored,
   * and payment continues.
   */
  private class HealthConfigCallback implements ResponseCallback<HealthAndConfiguration> {

    @Override
    public void onSuccess(HealthAndConfiguration response) {
      if (!isFinishing()) {
        setButtonEnabled(btnCta, true);
        // If health check success, configuration should not be null.
        if (response == null) {
          FoodpandaApplication.showToast(getString(R.string.something_went_wrong));
        } else if (response.availability == null) {
          checkRainPopupThenPay();
        } else {
          try {
            // The "default" scenario is cast directly. A missing entry or a different type throws,
            // and the catch lets payment continue.
            Scenario defaultScenario = (Scenario) response.availability.getScenarios().get("default");
            if (defaultScenario.getDisabled()) {
              String title = defaultScenario.getTitle();
              String subTitle = defaultScenario.getSubtitle();
              String message = defaultScenario.getMessage();
              openBlockerScreen(title, subTitle, message);
              return;
            }
            if (response.availability.getAllDisable()) {
              String title = response.availability.getAllTitle();
              String subTitle = response.availability.getAllSubtitle();
              String message = response.availability.getAllMessage();
              openBlockerScreen(title, subTitle, message);
              return;
            }
          } catch (Exception ignored) {
          }
          checkRainPopupThenPay();
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        setButtonEnabled(btnCta, true);
        showError(error, getString(R.string.something_went_wrong), TAG);
      }
    }
  }

  /**
   * Passes verification data on; a failure re-enables the CTA and shows a connection error.
   */
  private class VerificationCallback implements ResponseCallback<VerificationInfo> {

    @Override
    public void onSuccess(VerificationInfo response) {
      if (!isFinishing()) {
        handleVerification(response);
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        setButtonEnabled(btnCta, true);
        showError(error, R.string.no_internet_connection, TAG);
      }
    }
  }

  /**
   * Verification continues after the coordinate update whether it succeeded or not. Success also
   * stores the returned coordinates for the current area.
   */
  private class PreOrderAddressCallback implements ResponseCallback<LocationResult2> {
    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        new CustomerVerificationRequest(new VerificationCallback()).enqueue();
      }
    }

    @Override
    public void onSuccess(LocationResult2 locationResult) {
      if (!isFinishing()) {
        new CustomerVerificationRequest(new VerificationCallback()).enqueue();
        if (locationResult != null) {
          CommonUtils.updateAreaCoordinates(locationResult.getLatitude(), locationResult.getLongitude());
        }
      }
    }
  }

  /**
   * A 200 answer means the old order was retired, so the cart is recalculated for a new attempt.
   * Any other answer, or an error, falls back to checking the payment.
   */
  private class OutdateOrderCallback implements ResponseCallback<Integer> {

    @Override
    public void onSuccess(Integer response) {
      if (!isFinishing()) {
        if (response == 200) {
          recalculateCart();
        } else {
          retryAdyenPayment();
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        retryAdyenPayment();
      }
    }
  }

  /**
   * A response that is neither "error" nor "canceled" counts as paid. With no payment code
   * tracking opens with the order code; with one it launches tracking with that code. Failures are
   * logged, the wallet refreshed and a payment error shown.
   */
  private class PayResponseCallback implements ResponseCallback<PayResponse> {

    @Override
    public void onSuccess(PayResponse response) {
      if (!isFinishing()) {
        hideShimmers();
        if (response != null && !"error".equalsIgnoreCase(response.getStatus()) && !"canceled".equalsIgnoreCase(response.getStatus())) {
          if (TextUtils.isEmpty(response.getPaymentCode())) {
            CheckoutFragment.navigateToOrderTracking(QuickMealDetailActivity.this,
                FoodpandaApplication.pendingCart,
                FoodpandaApplication.pendingCart.getOrderCode());
          } else {
            CheckoutFragment.launchOrderTracking(QuickMealDetailActivity.this,
                FoodpandaApplication.pendingCart,
                FoodpandaApplication.pendingCart.getOrderCode(),
                response.getPaymentCode(),
                false);
          }
          onOrderPlaced(checkoutResponse);
          FoodpandaApplication.clearPendingCart();
        } else {
          FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart,
              false, "failure",
              response != null ? response.getStatus() : "NA", "place_order_failed");
          fetchWalletBalance();
          showError(null, R.string.payment_failed, TAG);
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart, false, "failure", error.getMessage(), "place_order_failed");
        hideShimmers();
        showError(null, R.string.payment_failed, TAG);
        fetchWalletBalance();
      }
    }
  }

  /**
   * Result of the wallet-only order. Only a zero payable total counts as success and opens
   * tracking with "no_payment". A null or non-zero response re-enables the CTA with an error.
   */
  private class CheckoutCallback implements ResponseCallback<CheckoutResponse> {

    @Override
    public void onSuccess(CheckoutResponse response) {
      if (!isFinishing()) {
        if (response == null) {
          showSnackbar(findViewById(R.id.rootView), R.string.something_went_wrong, TAG);
          hideShimmers();
          setButtonEnabled(btnCta, true);
        } else if (response.payableTotal == 0.0d) {
          trackPayNowClicked("success", null, false);
          CheckoutFragment.launchOrderTracking(QuickMealDetailActivity.this,
              FoodpandaApplication.pendingCart,
              response.code,
              "no_payment",
              true);
          onOrderPlaced(response);
          FoodpandaApplication.clearPendingCart();
        } else {
          hideShimmers();
          setButtonEnabled(btnCta, true);
          showError((VolleyError) null, R.string.something_went_wrong, TAG);
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        hideShimmers();
        setButtonEnabled(btnCta, true);
        trackPayNowClicked("failure", error.getMessage(), false);
        // A closed-vendor error shows the closed-restaurant dialog only while the network is
        // available; otherwise a connection error is shown without the server error.
        if (CommonUtils.isNetworkAvailable(QuickMealDetailActivity.this)) {
          if (error instanceof ApiError) {
            ApiError ae = (ApiError) error;
            if ("ApiVendorClosedException".equalsIgnoreCase(ae.getExceptionType())) {
              CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivity.this, ae);
              return;
            }
          }
          showError(error, R.string.no_internet_connection, TAG);
        } else {
          showError((VolleyError) null, R.string.no_internet_connection, TAG);
        }
      }
    }
  }

  /**
   * Shows the confirmed wallet credits. Any error turns wallet use off and hides the wallet row.
   */
  private class WalletCreditsCallback implements ResponseCallback<FpWalletCredits> {
    @Override
    public void onSuccess(FpWalletCredits walletCredits) {
      if (!isFinishing()) {
        double amount = walletCredits.getConfirmedCredits();
        showWalletBalance(amount);
      }
    }

    @Override
    public void onError(VolleyError error) {
      useWallet=false;
      showWalletBalance(0);
    }
  }

  /**
   * After the order is created, this builds the hosted payment page bundle from customer data,
   * item count, redirect parameters and gateway params. It then opens PaymentActivity with code
   * 1005. A response without redirect data shows an error instead.
   */
  private class PaymentInitCallback implements ResponseCallback<CheckoutResponse> {

    @Override
    public void onSuccess(CheckoutResponse response) {
      if (!isFinishing()) {
        checkoutResponse = response;
        if (response != null && response.hostedPaymentPageRedirect != null) {
          trackPayNowClicked("success", null, true);
          HashMap<String, String> data = checkoutResponse.hostedPaymentPageRedirect.getParameters();
          HashMap<String, Object> payload = checkoutResponse.hostedPaymentPageRedirect.getPgParams();
          Bundle bundle = new Bundle();

          UserData customerData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
          if (customerData != null) {
            bundle.putString("customer_email", customerData.getEmail());
            bundle.putString("customer_phone_number", customerData.getMobileNumber());
            bundle.putString("customer_id", customerData.code);
          }

          // The item count is the sum of product quantities in the first vendor cart, e.g. 2 and 1
          // give "3".
          int itemCount = 0;
          ShoppingCartResponse cart = cartResponse;
          if (cart != null && cart.vendorCart != null) {
            ArrayList<VendorCartProductResult> products = cart.vendorCart.get(0).products;
            for (int i = 0; i < products.size(); i++) {
              itemCount = itemCount + products.get(i).quantity;
            }
            bundle.putString("udf_itemCount", Integer.toString(itemCount));
          }

          Vendor vendor = FoodpandaApplication.pendingCart.getVendor();
          if (data != null) {
            bundle.putString("sessionToken", data.get("token"));
            bundle.putString("merchant_id", data.get("key"));
            bundle.putString("order_id", data.get("order_id"));
            bundle.putString("amount", data.get("amount"));
            bundle.putString("client_id", "foodpanda_android");
          }

          // Gateway params are copied by type: String, List as a CharSequence list, Boolean and
          // Double. Other types are skipped, and any failure is logged without stopping the
          // launch.
          if (payload != null) {
            try {
              for (Map.Entry<String, Object> entry : payload.entrySet()) {
                if (entry.getValue() instanceof String) {
                  bundle.putString(entry.getKey(), entry.getValue().toString());
                } else if (entry.getValue() instanceof List) {
                  bundle.putCharSequenceArrayList(entry.getKey(), ((ArrayList) entry.getValue()));
                } else if (entry.getValue() instanceof Boolean) {
                  bundle.putBoolean(entry.getKey(), Boolean.parseBoolean(entry.getValue().toString()));
                } else if (entry.getValue() instanceof Double) {
                  bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                }
              }
            } catch (Exception e) {
              Crashlytics.logException(e);
            }
          }

          // With a voucher, cash is disabled per the pending cart voucher's flag, or "true" when
          // the pending cart holds none. Without one it follows whether the vendor has no payment
          // options. Any redeemed credit, e.g. 20.0, forces "true".
          if (cart.voucher != null && !cart.voucher.isEmpty()) {
            Voucher voucher = cart.voucher.get(0);
            bundle.putBoolean("offerApplied", true);
            bundle.putString("offerCode", voucher.code);
            PushVoucher pushVoucher = FoodpandaApplication.pendingCart.getVoucher();
            String disabled = pushVoucher != null ? String.valueOf(pushVoucher.isCodDisabled()) : Boolean.TRUE.toString();
            bundle.putString("udf_cashDisabled", disabled);
          } else {
            bundle.putBoolean("offerApplied", false);
            bundle.putString("udf_cashDisabled", Boolean.toString(CheckoutFragment.hasNoPaymentOptions(vendor)));
          }

          if (cart.creditsRedeemed > 0.00d) {
            bundle.putString("udf_cashDisabled", Boolean.TRUE.toString());
          }

          bundle.putString("service", "in.hyper.pay");

          bundle.putString("environment", "live".equalsIgnoreCase("live") ? "prod" : "sandbox");

          Intent intent = new Intent(QuickMealDetailActivity.this, PaymentActivity.class);
          intent.putExtras(bundle);
          startActivityForResult(intent, 1005);
          overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
          hideShimmers();
          setButtonEnabled(btnCta, true);
          SplitTreatments.trackValue("cart_sent_for_payment", cart.payableAmount);
        } else {
          showSnackbar(findViewById(R.id.rootView), R.string.something_went_wrong, TAG);
          hideShimmers();
          setButtonEnabled(btnCta, true);
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        hideShimmers();
        setButtonEnabled(btnCta, true);
        trackPayNowClicked("failure", error.getMessage(), true);
        if (CommonUtils.isNetworkAvailable(QuickMealDetailActivity.this)) {
          if (error instanceof ApiError) {
            ApiError ae = (ApiError) error;
            if ("ApiVendorClosedException".equalsIgnoreCase(ae.getExceptionType())) {
              CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivity.this, ae);
              return;
            }
          }
          showError(error, R.string.no_internet_connection, TAG);
        } else {
          showError((VolleyError) null, R.string.no_internet_connection, TAG);
        }
      }
    }
  }

  /**
   * A successful load refreshes the list and selection. Right after login, an empty list sends the
   * user to add an address. Errors only stop the shimmer.
   */
  private class AddressListCallback implements ResponseCallback<ArrayList<Address>> {

    @Override
    public void onSuccess(ArrayList<Address> response) {
      if (!isFinishing()) {
        hideShimmers();
        onAddressesLoaded(response);

        if (hasLoggedIn && hasNoAddresses()) {
          openLocateOnMap();
        }
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        hideShimmers();
      }
    }
  }


  /**
   * Sends the voucher code along only when a non-empty one is applied; both paths carry the wallet
   * flag and answer to the shared cartCallback.
   */
  private void requestCalculateCart() {
    if (appliedVoucher != null && !TextUtils.isEmpty(appliedVoucher.getVoucher())) {
      new CalculateCartRequest(FoodpandaApplication
          .pendingCart
          .buildCartRequestWithVoucher( useWallet, appliedVoucher.getVoucher()), cartCallback).enqueue();
    } else {
      new CalculateCartRequest(FoodpandaApplication.pendingCart.buildCartRequest(useWallet), cartCallback).enqueue();
    }
  }

  /**
   * Logged-in users recalculate at once. Guests first get a token, and OAuthCallback then
   * recalculates.
   */
  private void ensureAuthenticated() {
    if (isLoggedIn) {
      recalculateCart();
    } else {
      new TokenRequest(new OAuthCallback()).enqueue();
    }
  }

  /**
   * Target quantity for the pending action, e.g. quantity 2 gives 3 for add or plus, 1 for minus
   * and 2 for "NONE"; any other value also keeps it unchanged.
   */
  private int computeNextQuantity() {
    int quantityToBeSet = quantity;
    switch (pendingAction) {
      case "ADD_CLICK":
      case "PLUS_CLICK":
        quantityToBeSet = quantity + 1;
        break;

      case "MINUS_CLICK":
        quantityToBeSet = quantity - 1;
        break;

      case "NONE":
        quantityToBeSet = quantity;
        break;

    }
    return quantityToBeSet;
  }

  /**
   * Rebuilds the pending cart from scratch each time: it clears it, creates it for the vendor,
   * sets the category and address, and adds one line with the first variation at the target
   * quantity. It then asks the server to price it. The voucher error is cleared first and the
   * wallet balance refreshed after.
   */
  private void recalculateCart() {
    voucherErrorMessage = null;
    FoodpandaApplication.clearPendingCart();
    FoodpandaApplication.createPendingCart(vendor);
    syncVendorCollection();
    showPriceShimmer();

    int quantityToBeSet = computeNextQuantity();

    LocalShoppingCartProduct cartProduct = new LocalShoppingCartProduct(quickMealVendor.product, quickMealVendor.product.variations.get(0), null, quantityToBeSet);
    FoodpandaApplication.pendingCart.setAddress(selectedAddress);
    FoodpandaApplication.pendingCart.addProduct(cartProduct);
    requestCalculateCart();

    fetchWalletBalance();//fetch user wallet balance
  }

  /**
   * Copies the collection's category type onto the new pending cart when the collection defines
   * one.
   */
  private void syncVendorCollection() {
    if (exploreCollection != null
        && exploreCollection.features != null
        && exploreCollection.features.categoryType != null) {
      FoodpandaApplication.pendingCart.categoryType = exploreCollection.features.categoryType;
    }
  }

  /**
   * Logged-in users with an address get the green button, showing the payable amount when above
   * zero or "place order" when it is zero or below. Before any cart, and for everyone else, the
   * default label is used.
   */
  private void updateCtaButton() {
    if (isLoggedInWithAddress()) {
      btnCta.setBackgroundResource(R.drawable.selector_tealish_green_small_radius);
      if (cartResponse == null) {
        btnCta.setText(getCtaLabel());
      } else {
        double price = cartResponse.payableAmount;
        if (price > 0D) {
          btnCta.setText(getString(R.string.qm_confirm_and_pay, CommonUtils.formatPrice(price)));
        } else {
          btnCta.setText(R.string.place_order);
        }
      }
    } else {
      btnCta.setBackgroundResource(R.drawable.selector_accent_small_radius);
      btnCta.setText(getCtaLabel());
    }
  }

  /**
   * Guests see the collection's guest CTA text when set; everyone else sees the default order-now
   * text.
   */
  private String getCtaLabel() {
    return !isLoggedIn
        && exploreCollection != null
        && exploreCollection.features != null
        && exploreCollection.features.guestUserCta != null ? exploreCollection.features.guestUserCta : getString(R.string.qm_order_now);
  }

  private void resetPendingAction() {
    pendingAction = "NONE";
  }

  /**
   * Called by the address adapter when the user picks a row.
   */
  @Override public void onAddressSelected(int position) {
    FabricLogger.trackAddressSelected("qm_address_selection");
    selectAddress(position);
  }

  /**
   * Receives an address created elsewhere under "new_address". It is appended, creating the list
   * if needed, and selected as the last entry, which also closes the sheet and updates the CTA
   * title.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);

    if (intent != null && intent.hasExtra("new_address")) {
      Address address = intent.getParcelableExtra("new_address");
      if (address != null) {
        if (addresses == null) {
          addresses = new ArrayList<>(3);
        }
        addresses.add(address);
        txtAddressChange.setVisibility(View.VISIBLE);
        selectedAddress = address;
        showAddresses(addresses);
        txtAddressDescription.setText(address.getFormattedAddress());
        setButtonEnabled(btnCta, true);
        trackCheckoutEvent("qm-addresslist.loaded");
        selectAddress(addresses.size() - 1);

        updateCtaButton();
      }
    }
  }

  /**
   * Changes enabled, clickable and focusable together so the button neither reacts nor takes focus
   * while a request runs.
   */
  private void setButtonEnabled(Button button, boolean enabled) {
    button.setEnabled(enabled);
    button.setClickable(enabled);
    button.setFocusable(enabled);
  }

  /**
   * Closes this screen when a FinishActivityEvent is posted; EventBus delivers it on the main
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(FinishActivityEvent event) {
    finish();
  }

  /**
   * Takes prices and extra charges from the server cart. It re-attaches the applied voucher
   * because recalculateCart builds a new pending cart each time, and logs the dish event while an
   * action is pending.
   */
  private void applyCartResponse(ShoppingCartResponse response) {
    if (response != null) {
      originalPrice = response.subtotalBeforeDiscount;
      discountedPrice = response.subtotalAfterDiscountIncludingVoucherTotal;
      extraChargesText = response.extraChargesString;

      if (appliedVoucher != null && !TextUtils.isEmpty(appliedVoucher.getVoucher())) {
        FoodpandaApplication.pendingCart.setVoucher(appliedVoucher);
      }

      updatePriceViews();

      if (!pendingAction.equalsIgnoreCase("NONE")) {
        trackDishAdded(pendingAction);
      }
    }
  }

  /**
   * Method reported by the coupon screen, kept for coupon tracking.
   */
  private String voucherMethod;
  /**
   * Last voucher error message; recalculateCart clears it before each request.
   */
  private String voucherErrorMessage;

  /**
   * Logs the dish-added event with collection, vendor, dish and, when a cart exists, coupon,
   * quantity, payable, credits and discount. Any exception, including one from a null collection,
   * is logged instead of thrown.
   */
  public void trackDishAdded(String action) {
    try {
      JSONObject ob = new JSONObject();
      ob.put("method", action);
      ob.put("collection_id", exploreCollection.collectionId);
      ob.put("restaurant_id", String.valueOf(vendor.id));
      ob.put("dish_id", String.valueOf(quickMealVendor.product.productId));
      FabricLogger.putDishProperties(ob, quickMealVendor, originalPrice, discountedPrice);
      if (cartResponse != null) {
        boolean couponApplied = FoodpandaApplication.pendingCart.getVoucher() != null;
        double creditsApplied = cartResponse.creditsRedeemed;
        double discount = cartResponse.discountTotal;
        FabricLogger.putCartProperties(ob, couponApplied, quantity, cartResponse.payableAmount, creditsApplied, discount);
      }
      FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_item_added", ob);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Logs the dish view; the collection id is added only when a collection exists. JSON errors are
   * logged.
   */
  private void trackDishViewed() {
    try {
      JSONObject ob = new JSONObject();
      if (exploreCollection != null) {
        ob.put("collection_id", exploreCollection.collectionId);
      }
      ob.put("restaurant_id", String.valueOf(vendor.id));
      FabricLogger.putDishProperties(ob, quickMealVendor, originalPrice, discountedPrice);
      FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_viewed", ob);
    } catch (JSONException e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Logs a pay-now attempt with status and failure reason defaulting to "NA", saved address count,
   * dish data and cart data when present. Any exception is logged instead of thrown.
   */
  private void trackPayNowClicked(String status, String failureMessage, boolean isJuspay) {
    try {
      JSONObject ob = new JSONObject();
      ob.put("is_juspay", FabricLogger.formatBoolean(isJuspay));
      ob.put("status", status == null ? "NA" : status);
      ob.put("failure_reason", failureMessage == null ? "NA" : failureMessage);
      ob.put("saved_addresses_count", String.valueOf(addresses.size()));
      FabricLogger.putDishProperties(ob, quickMealVendor, originalPrice, discountedPrice);
      if (cartResponse != null) {
        double totalVoucherAmount = cartResponse.voucherTotal;
        boolean couponApplied = FoodpandaApplication.pendingCart.getVoucher() != null;
        double creditsApplied = cartResponse.creditsRedeemed;
        double discount = cartResponse.discountTotal;

        FabricLogger.putCartProperties(ob, couponApplied, quantity, cartResponse.payableAmount, creditsApplied, discount);
      }

      FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_pay_now_clicked", ob);

    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Positive button clears the pending cart and leaves; any other button only closes the dialog
   * and keeps the screen.
   */
  private class ClearCartClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        exitScreen();
        trackCheckoutEvent("qm-cart.cleared");
      }
    }
  }

  /**
   * Positive button goes on to payment and then marks the pending cart with the no-guarantee
   * comment. Any other button only closes the dialog, with the CTA already re-enabled by the
   * health callback.
   */
  private class RainPopupClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        proceedToPayment();
        if (FoodpandaApplication.pendingCart != null) {
          FoodpandaApplication.pendingCart.setCustomerComment(getString(R.string.qm_no_guarantee));
        }
      }
    }
  }

  /**
   * Stores the payment options and pauses screen recording, which the payment results resume,
   * before the cart checks. Errors re-enable the CTA and show a short toast.
   */
  private class GlobalPaymentCallback implements ResponseCallback<GlobalPaymentResponse> {

    @Override
    public void onSuccess(GlobalPaymentResponse response) {
      if (!isFinishing()) {
        globalPaymentResponse = response;
        Appsee.pause();
        handleCartResult();
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (!isFinishing()) {
        setButtonEnabled(btnCta, true);
        Toast.makeText(QuickMealDetailActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
