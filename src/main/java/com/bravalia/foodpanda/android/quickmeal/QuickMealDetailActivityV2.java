/*
 * Shows one quick-meal dish from one vendor and lets the user set the quantity or customize it,
 * pick a delivery address, apply a voucher or wallet credit, and pay, all through the app-wide
 * pending cart. onCreate takes the dish from the intent and hangs it as a one-dish menu on the
 * vendor from the cached explore listing, then binds views and starts the address and wallet
 * loads. onResume calls refreshCartState, which rebuilds the layout from the pending cart and,
 * when it holds the dish, starts a cart calculation whose CartCallback stores cartResponse and
 * rebinds prices and the CTA. The CTA runs a chain of network steps: address, payment options,
 * minimum order, phone verification, health check, optional rain popup, then an order request that
 * completes without payment or hands over to a payment screen. Login, coupon, payment selection
 * and payment screens report back through onActivityResult, keyed by request code.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.banners.promotion.BannerPromoActivity;
import com.bravalia.foodpanda.android.banners.promotion.WebViewActivity;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.custom.views.ExpandableTextView;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.MapPosition;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.RainPopup;
import com.bravalia.foodpanda.android.data.models.ScalarHolder;
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.banners.ActionMetadata;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariationDetails;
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
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.uiUtils.FadeAnimator;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FullScreenDialog;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityOrangeButton;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.FinishScreenEvent;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.contracts.VendorProvider;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;

import in.juspay.godel.PaymentActivity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMealDetailActivityV2 extends FoodpandaActivity implements View.OnClickListener, AddressListAdapter2.AddressSelectListener {

  /**
   * Passed as the tag to showError and showSnackbar, so messages and logs from this screen carry
   * the class name.
   */
  public static final String TAG = QuickMealDetailActivityV2.class.getName();
  /**
   * Address card on the CTA layout; bottomSheetCallback reads its visibility to choose the scroll
   * sheet's peek height while it slides.
   */
  @BindView(R.id.layout_addAddress)
  ConstraintLayout addressCardView;
  @BindView(R.id.btnCta)
  TextView btnCta;
  @BindView(R.id.txtGap)
  TextView txtGap;
  @BindView(R.id.cardViewDetail)
  CardView cardViewDetail;
  @BindView(R.id.groupPrice)
  Group groupPrice;
  /**
   * Quantity views; refreshQuantityGroup switches this group to GONE and then to VISIBLE before
   * moving to the CTA layout.
   */
  @BindView(R.id.groupQuanitity)
  Group groupQuanitity;
  @BindView(R.id.constraintParent)
  ConstraintLayout constraintParent;
  @BindView(R.id.blankView2)
  View blankView2;
  @BindView(R.id.blankView1)
  View blankView1;
  @BindView(R.id.vendorTagsLayout)
  ConstraintLayout vendorTagsLayout;
  /**
   * Everything in the CTA block except its shimmer; showCtaShimmer hides it while an address or
   * order request runs, and hideShimmers shows it again.
   */
  @BindView(R.id.groupCtaExceptShimmer)
  Group groupCtaExceptShimmer;
  @BindView(R.id.viewBackground)
  LinearLayout viewBackground;
  @BindView(R.id.mDishTag)
  AppCompatTextView mDishTag;
  @BindView(R.id.txtCtaTitle)
  TextView txtCtaTitle;
  /**
   * Text of the applied voucher code; refreshCartState and refreshQuantityGroup take empty text to
   * mean no voucher is applied before updating the Apply Coupon link.
   */
  @BindView(R.id.txtAppliedCoupon)
  TextView txtAppliedCoupon;

  @BindView(R.id.txtAddressDescription)
  TextView txtAddressDescription;
  @BindView(R.id.txtAddon)
  AppCompatTextView txtAddon;
  @BindView(R.id.txtServeOption)
  TextView txtServeOption;
  @BindView(R.id.txtChange)
  TextView txtAddressChange;
  @BindView(R.id.txtCancel)
  TextView txtCancel;
  /**
   * Address list in the bottom sheet; setupClickListeners caps its height at the
   * qm_address_listheight dimension.
   */
  @BindView(R.id.recyclerviewAddress)
  MaxHeightRecyclerView recyclerViewAddress;
  @BindView(R.id.txtAddNewAddress)
  TextView txtAddNewAddress;
  @BindView(R.id.txtWarningMsg)
  TextView txtWarningMsg;
  @BindView(R.id.txtApplyCoupon)
  TextView txtApplyCoupon;
  /**
   * Address picker sheet, managed by bottomSheetBehavior; it starts hidden with zero peek and
   * opens fully only from the Change link.
   */
  @BindView(R.id.mLayoutBottomSheet)
  RelativeLayout mLayoutBottomSheet;
  @BindView(R.id.txtCouponRemove)
  TextView txtCouponRemove;
  @BindView(R.id.imgCtaType)
  ImageView imgCtaType;
  @BindView(R.id.img_full_screen_view_pager)
  ViewPager imgBannerViewPager;
  /**
   * Add, Customize and plus/minus control; setupQuantityButton routes its changes either straight
   * into the cart or to the customization screen.
   */
  @BindView(R.id.btnQuantity)
  MultiStatedQuantityOrangeButton mQuantityButton;
  @BindView(R.id.txtDishTile)
  TextView txtDishTitle;
  @BindView(R.id.txtDescription)
  ExpandableTextView txtDescription;
  @BindView(R.id.txtMaxCount)
  TextView txtMaxCount;
  @BindView(R.id.shimmerPrice)
  ShimmerLayout shimmerPrice;
  @BindView(R.id.shimmerCta)
  ShimmerLayout shimmerCta;
  @BindView(R.id.txtPriceNew)
  TextView txtPriceNew;
  /**
   * Extra-charges line; tapping it opens GstSplitDialog with the current cartResponse.
   */
  @BindView(R.id.txtPriceGst)
  TextView txtExtraCharges;
  @BindView(R.id.txtPriceOld)
  TextView txtPriceOld;
  @BindView(R.id.dotsPanel)
  LinearLayout sliderDotspanel;
  @BindView(R.id.edtToolbar)
  Toolbar toolbar;
  @BindView(R.id.txtCustomize)
  AppCompatTextView txtCustomize;
  @BindView(R.id.txtRestoName)
  TextView txtRestaurantName;
  @BindView(R.id.moneybackImg)
  ImageView moneybackImg;
  @BindView(R.id.hygiene_img)
  ImageView hygieneImg;
  @BindView(R.id.walletCheckBox)
  AppCompatCheckBox walletCheckBox;
  @BindView(R.id.save_cash)
  AppCompatTextView saveCash;
  @BindView(R.id.imgQmFoodtype)
  ImageView imgFoodType;
  @BindView(R.id.imgSpicy)
  ImageView spicyType;
  @BindView(R.id.imgPlus)
  ImageView imgPlus;
  @BindView(R.id.imgSoldout)
  ImageView imgSoldOut;
  @BindView(R.id.txtTnc)
  TextView txtTag;
  /**
   * Bound to the txt_price_gst view but used only for the voucher cap message from cartResponse.
   */
  @BindView(R.id.txt_price_gst)
  AppCompatTextView mVoucherCapMessage;
  @BindView(R.id.view_line_separator_discription)
  ImageView lineSeparatorDiscription;
  @BindView(R.id.view_line_separator_addon)
  ImageView lineSeparatorAddon;
  @BindView(R.id.layou_license)
  LinearLayout licenseLayout;
  @BindView(R.id.txt_license)
  TextView licenseNo;
  @BindView(R.id.nutrition_info_card)
  CardView nutritionalInfoCard;
  @BindView(R.id.rv_nutrition_info)
  RecyclerView nutritionInfoRc;
  /**
   * One dot per banner image; built by setupBanner only when there is more than one image, and
   * indexed by page position in onPageSelected.
   */
  private ImageView[] sliderDots;
  /**
   * Page count of bannerAdapter after the latest setImageUrls; onPageSelected resets this many
   * dots.
   */
  private int bannerCount;
  /**
   * Whether cart and order requests should use wallet credit; loadWalletState sets it to the login
   * state, onWalletClick flips it, and a failed balance fetch turns it off.
   */
  boolean useWallet;
  /**
   * Glide builder that loads vector images as PictureDrawable through ImageTransformation; used
   * for the vendor badge images.
   */
  private RequestBuilder<PictureDrawable> imageRequestBuilder;

  private final static String SCREEN_NAME = "QM Checkout Screen";

  private QuickMealVendor quickMealVendor;
  private Vendor vendor;
  private ExploreListingResponse listingResponse;
  private BottomSheetBehavior bottomSheetBehavior;
  /**
   * One CartCallback instance shared by every CalculateCartRequest this screen sends.
   */
  private CartCallback cartCallback;
  /**
   * One AddressListCallback instance shared by every address fetch.
   */
  private AddressListCallback addressCallback;
  private NutritionInfoAdapter nutritionAdapter;
  private ArrayList<Address> addresses;
  private Address selectedAddress;
  private ShoppingCartResponse cartResponse;
  private CheckoutResponse checkoutResponse;
  private SessionManager session;
  /**
   * isLoggedIn is read from the session in loadWalletState; returnedFromLogin is set after a
   * successful login result so that an empty address list opens the map at once.
   */
  private boolean isLoggedIn, returnedFromLogin;
  /**
   * Per-product order limit from product.maxOrderQuantity; an increment is refused when
   * cartQuantity + 1 would be above it.
   */
  private int maxQuantity;
  /**
   * Last wallet balance shown; updateWalletRow sets it, and it is also reported in dish_item_added
   * events.
   */
  private double walletBalance = 0;
  /**
   * extraCharges holds the server text for the charges line; voucherErrorMessage is cleared before
   * each cart calculation and set when the server rejects a voucher.
   */
  private String extraCharges, paymentMethod, voucherErrorMessage;
  /**
   * From session.shouldDownloadImages(); when false, badge and tag images are hidden or replaced
   * by a bundled drawable.
   */
  private boolean hasImageSupport;
  private ImagePagerAdapter bannerAdapter;
  /**
   * Set in onCreate and zeroed by the first onResume, so the content load time is reported once
   * per screen instance.
   */
  private long screenStartTime;
  /**
   * Prices shown and sent with coupon and analytics data; they start from the first variation and
   * are replaced by the server's values after each cart calculation.
   */
  private double priceAfterDiscount;
  private double priceBeforeDiscount;
  private ExploreCollection exploreCollection;
  private Toast toast;
  /**
   * Quantity of the dish in the cart's first product, or 0 when the cart is empty; it gates the
   * coupon link, the max-count label and the charges line.
   */
  private int cartQuantity = 0;
  /**
   * Filled by GlobalPaymentCallback just before handleCartResult runs; startPayment reads the
   * first payment option from it.
   */
  private GlobalPaymentResponse globalPaymentResponse = null;
  /**
   * Voucher chosen in the coupon screen; sent with every cart calculation while set, and dropped
   * when the quantity reaches zero or the server rejects it.
   */
  private PushVoucher appliedVoucher;
  private RecyclerView.ItemDecoration itemDecoration;
  private RecyclerView.ItemDecoration addressItemDecoration;
  private AddressListAdapter2 addressAdapter;
  private RecyclerView.LayoutManager addressLayoutManager;
  private Drawable placeholderDrawable;
  /**
   * One of "NONE", "ADD", "PLUS" or "MINUS"; set before a cart change, read when the next cart
   * result is tracked, then reset to "NONE".
   */
  private String lastCartAction = "NONE";

  /**
   * Builds a custom bottom-centred toast with the shortfall amount, shows it at once, and returns
   * it so the caller can cancel it before showing the next one.
   */
  @SuppressLint("InflateParams")
  private static Toast makeMinAmountToast(Context context, double amount) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.toast_tool_tip, null);

    TextView textView = (TextView) view.findViewById(android.R.id.message);
    textView.setText(context.getString(R.string.under_min_amount, CommonUtils.formatPrice(amount)));
    Toast toast = new Toast(context);
    toast.setView(view);
    // Sits above the bottom edge by the tool_tip_margin dimension, converted to pixels.
    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
        0, context.getResources().getDimensionPixelSize(R.dimen.tool_tip_margin));
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();

    return toast;
  }

  /**
   * Leaves the screen with a toast when the dish or its vendor cannot be resolved; otherwise binds
   * the screen in a fixed order of setup steps.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quick_meal_detail_v2);
    screenStartTime = System.currentTimeMillis();
    ButterKnife.bind(this);
    // Masks the applied coupon text in Appsee recordings.
    Appsee.markViewAsSensitive(txtAppliedCoupon);

    // Cached explore listing; readQuickMealIntent looks up the vendor in it, so it has to be
    // assigned before that call.
    listingResponse = FoodpandaApplication.exploreListing;
    addressCallback = new AddressListCallback();
    cartCallback = new CartCallback();

    // The title extra names the collection the dish came from; a banner or closed-collection entry
    // sends the collection itself as a parcelable instead.
    Bundle bundle = getIntent().getExtras();
    String collectionName = null;
    boolean viaBanner = false;
    if (bundle != null) {
      collectionName = bundle.getString("title");
      viaBanner = bundle.getBoolean("via_banner_or_closed_collection_click", false);
    }
    // With no extras, viaBanner stays false and the lookup runs with a null name.
    if (viaBanner) {
      exploreCollection = bundle.getParcelable("collection");
    } else {
      exploreCollection = CommonUtils.findExploreCollectionByName(collectionName);
    }

    imageRequestBuilder = GlideHelper.getRequestManager(this)
        .as(PictureDrawable.class)
        .listener(new ImageTransformation());

    // Sets quickMealVendor and vendor; a vendor id missing from the listing leaves vendor null and
    // ends the screen below.
    readQuickMealIntent();

    if (vendor == null) {
      FoodpandaApplication.showToast(R.string.something_went_wrong_refresh);
      finish();
    } else {
      // Order matters: loadWalletState sets session, which initQuantity reads; initQuantity sets
      // hasImageSupport, which bindVendorInfo uses; setupBottomSheet creates the address adapter
      // that loadAddressOrLocation fills.
      applyVendor(vendor);
      loadSelectedVariation();
      loadWalletState();
      initQuantity();
      setupClickListeners();
      bindVendorInfo();
      setupBottomSheet();
      bindPriceViews();
      loadAddressOrLocation();
      loadWalletBalance();
      // The first checkout event goes out before any cart exists, so its cart id and voucher
      // fields are "na".
      trackCheckoutEvent("qm-checkout.loaded");

      AnalyticsTracker2.trackScreen(SCREEN_NAME, "qm_checkout");
      CommonUtils.trackQuickMealCheckout(quickMealVendor, vendor.name, getSavedAddressFlag());
      trackDishViewed();
    }
  }

  /**
   * Wallet credit only exists for a logged-in user, so no request is sent for guests and the
   * wallet row keeps its layout state.
   */
  private void loadWalletBalance() {
    if (isLoggedIn) {
      new FpWalletBalanceRequest(new WalletCreditsCallback()).enqueue();
    }
  }

  /**
   * On error the wallet row is hidden and wallet use turned off; on success the row shows the
   * confirmed credits, unless the screen is finishing.
   */
  private class WalletCreditsCallback implements ResponseCallback<FpWalletCredits> {

    @Override
    public void onError(VolleyError error) {
      useWallet = false;
      updateWalletRow(0);
    }

    @Override
    public void onSuccess(FpWalletCredits credits) {
      if (!isFinishing()) {
        double confirmedCredits = credits.getConfirmedCredits();
        updateWalletRow(confirmedCredits);
      }
    }
  }

  /**
   * "na" for guests; for logged-in users "Yes" only when at least one address is loaded, so "No"
   * is also returned before the address fetch completes.
   */
  private String getSavedAddressFlag() {
    return isLoggedIn ? addresses != null && addresses.size() > 0 ? "Yes" : "No" : "na";
  }

  /**
   * Takes prices from the first variation; for example originalPrice 200 and price 150 show 200
   * struck through next to 150.
   */
  private void loadSelectedVariation() {
    ProductVariation variation = quickMealVendor.product.variations.get(0);
    priceBeforeDiscount = variation.originalPrice;
    priceAfterDiscount = variation.price;
  }

  /**
   * The reported cart id is cartResponse.totalValue as text, and the voucher fields come from the
   * first voucher in the response; any missing part stays "na".
   */
  private void trackCheckoutEvent(String label) {
    String cartId = "na";
    if (cartResponse != null) {
      cartId = String.valueOf(cartResponse.totalValue);
    }

    String voucherCode = "na";
    String discountValue = "na";
    if (cartResponse != null && cartResponse.vouchers != null && cartResponse
        .vouchers.size() > 0) {
      voucherCode = cartResponse.vouchers.get(0).code;
      discountValue = cartResponse.vouchers.get(0).value;
    }

    AnalyticsTracker.trackQmCheckout(label, String.valueOf(vendor.id), cartId, "qm_checkout", voucherCode, discountValue);
  }

  /**
   * Reads the parcelable dish under "qmProduct" and finds its vendor by vendorId in the listing's
   * vendor map.
   */
  private void readQuickMealIntent() {
    Intent intent = getIntent();
    if (intent != null && intent.getExtras() != null) {
      quickMealVendor = (QuickMealVendor) intent.getExtras().get("qmProduct");
      if (quickMealVendor != null && quickMealVendor.product != null) {
        vendor = listingResponse.vendors.get(quickMealVendor.vendorId);
        if (vendor == null) {
          return;
        }
        // Replaces the vendor's menus with one menu holding one category holding only this dish.
        // The vendor object is the one in the cached listing, so that object changes too;
        // openAddProduct then always passes category and menu index 0.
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
        vendor.menus = menus;
      }
    }
  }

  private void applyVendor(Vendor vendor) {
  }

  /**
   * Sets the image-download flag and the quantity limit; session must already be set by
   * loadWalletState.
   */
  private void initQuantity() {
    hasImageSupport = session.shouldDownloadImages();
    if (vendor == null ||
        quickMealVendor.product == null) {
      return;
    }
    Product product = quickMealVendor.product;

    maxQuantity = product.maxOrderQuantity;
    mQuantityButton.setMaxQuantity(maxQuantity);
  }

  /**
   * Starts in the default layout, wires this activity as click handler for the listed views, and
   * prepares the placeholder and the strike-through on the old price.
   */
  private void setupClickListeners() {
    animateToDefaultLayout();

    recyclerViewAddress.setMaxHeight((int) getResources()
        .getDimension(R.dimen.qm_address_listheight));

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
    shimmerPrice.setVisibility(View.INVISIBLE);

    placeholderDrawable = getResources()
        .getDrawable(R.drawable.ic_qm_placeholder);
    // ORs the strike-through flag into the existing paint flags so other flags stay set.
    txtPriceOld.setPaintFlags(txtPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  /**
   * Rebuilds the screen from the shared pending cart; called from onResume and after every
   * in-place quantity change. The first matching branch sets up the quantity button: a selected
   * product shows its comment as an error, an inactive one shows Sold out, and a product with
   * several variations or with choices gets Customize, which goes through changeQuantity and the
   * customization screen. A plain product gets Add, which changes the cart directly.
   */
  private void refreshCartState() {
    Product product = quickMealVendor.product;
    if (product.getSelected()) {
      mQuantityButton.setErrorState(product.getComment());
    } else if (!product.active) {
      mQuantityButton.setErrorState("Sold out");
    } else if (product.hasMultipleVariations()) {
      mQuantityButton.showInitialState("Customize", v -> changeQuantity(1));
      setupQuantityButton(true, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
    } else if (product.variations.get(0).hasChoices()) {
      mQuantityButton.showInitialState("Customize", v -> changeQuantity(1));
      setupQuantityButton(true, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
    } else {
      mQuantityButton.showInitialState("Add", v -> mQuantityButton.onPlusClick(v));
      setupQuantityButton(false, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
    }

    // The cart holds at most this one dish, so its first product drives the binding: variation,
    // nutrition, banner, add-ons, quantity, then the CTA layout and a cart calculation.
    if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
      LocalShoppingCartProduct cartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
      bindVariation(cartProduct.getVariation());

      setupNutrition(cartProduct.getVariation());
      setupBanner(cartProduct.getVariation());

      cartQuantity = cartProduct.getQuantity();
      if (cartProduct.hasChoices()) {
        showAddons(cartProduct);
      }
      refreshQuantityGroup();
      ensureLoggedInThenCalc();

    } else {
      cartQuantity = 0;

      animateToDefaultLayout();
      loadSelectedVariation();
      bindPriceViews();
      txtAppliedCoupon.setText("");
      txtAppliedCoupon.setVisibility(View.GONE);
      txtCouponRemove.setVisibility(View.GONE);
      txtApplyCoupon.setVisibility(View.VISIBLE);
      saveCash.setVisibility(View.GONE);
      lineSeparatorDiscription.setVisibility(View.GONE);
      txtCustomize.setVisibility(View.GONE);
      lineSeparatorAddon.setVisibility(View.GONE);
      txtGap.setVisibility(View.GONE);

      txtAddon.setVisibility(View.GONE);
      bindVariation(quickMealVendor.product.variations.get(0));
      setupNutrition(quickMealVendor.product.variations.get(0));
      setupBanner(quickMealVendor.product.variations.get(0));
      // Taking the last item out empties the cart, so no calculation runs and the removal is
      // reported here with the previous cartResponse.
      if (lastCartAction.equalsIgnoreCase("MINUS")) {
        resetCartAction();
        trackDishItemAdded("SUCCESS", cartResponse);
      }
    }

    // Only updates the coupon link when no voucher text is shown, so an applied voucher keeps the
    // link hidden.
    if (txtAppliedCoupon.getText().toString().isEmpty()) {
      updateApplyCouponVisibility();
    }
  }

  /**
   * Lists chosen add-on names as "with A \n• B"; for example options Raita and Coke give "with
   * Raita \n• Coke". Each choice rewrites the label, so the last choice with options decides the
   * text, and a later choice with no options hides the label.
   */
  private void showAddons(LocalShoppingCartProduct product) {
    txtCustomize.setVisibility(View.VISIBLE);
    if (product.getChoices().size() > 0) {
      for (int i = 0; i < product.getChoices().size(); i++) {
        if (((CartChoice) product.getChoices().get(i)).getOptions().size() > 0) {
          String choicesNamesList = "";
          for (int j = 0; j < ((CartChoice) product.getChoices().get(i)).getOptions().size(); j++) {
            choicesNamesList = choicesNamesList.isEmpty() ? ((CartOption) ((CartChoice) product.getChoices().get(i)).getOptions().get(j)).name : choicesNamesList + " \n\u2022 " + ((CartOption) ((CartChoice) product.getChoices().get(i)).getOptions().get(j)).name;
          }
          txtAddon.setText("with " + choicesNamesList);

          lineSeparatorAddon.setVisibility(View.VISIBLE);
          txtGap.setVisibility(View.VISIBLE);
          txtAddon.setVisibility(View.VISIBLE);
        } else {
          txtAddon.setVisibility(View.GONE);
        }
      }
    } else {
      txtAddon.setVisibility(View.GONE);
    }
    // The separator under the description appears only when the cart variation has a description.
    if (product.getVariation().description == null || product.getVariation().description.isEmpty()) {
      lineSeparatorDiscription.setVisibility(View.GONE);
    } else {
      lineSeparatorDiscription.setVisibility(View.VISIBLE);
    }

    // Gap and separator follow the label state: add-ons shown gives both, only Customize shown
    // gives the gap alone, otherwise neither.
    if (txtAddon.getVisibility() == View.VISIBLE) {
      lineSeparatorAddon.setVisibility(View.VISIBLE);
      txtGap.setVisibility(View.VISIBLE);
    } else if (txtCustomize.getVisibility() == View.VISIBLE) {
      lineSeparatorAddon.setVisibility(View.GONE);
      txtGap.setVisibility(View.VISIBLE);
    } else {
      lineSeparatorAddon.setVisibility(View.GONE);
      txtGap.setVisibility(View.GONE);
    }
  }

  /**
   * Binds title, description and tags; the first tag id is the serve tag and the second the spicy
   * tag, looked up in the listing's tag map.
   */
  private void bindVariation(ProductVariation variation) {
    txtRestaurantName.setText(vendor.name);
    txtDishTitle.setText(variation.title);
    if (variation.description != null && !variation.description.isEmpty()) {
      txtDescription.setVisibility(View.VISIBLE);
      txtDescription.setText(variation.description);
    } else {
      txtDescription.setVisibility(View.GONE);
    }

    // load the serve tags
    if (variation.tagIds.length > 0) {
      // The tag map is keyed by the id as a string, hence the concatenation with an empty string.
      Tags serveTag = FoodpandaApplication.exploreListing.tags.get(variation.tagIds[0] + "");
      if (serveTag != null && serveTag.text != null && !serveTag.text.isEmpty()) {

        // With a second tag a trailing bullet is left for the spicy icon; for example serve tag
        // "Serves 2" gives " \n• Serves 2 \n• ".
        if (variation.tagIds.length > 1) {
          txtServeOption.setText(" \n\u2022 " + serveTag.text + " \n\u2022 ");
        } else {
          txtServeOption.setText(" \n\u2022 " + serveTag.text);
        }
        loadSpicyIcon(variation, true);
      } else {
        loadSpicyIcon(variation, false);
      }
    } else {
      txtServeOption.setText("");
      RequestOptions requestOptions = new RequestOptions()
          .transforms(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(2)});
      Glide.with(this)
          .load("")
          .apply(requestOptions)
          .into(spicyType);
    }
  }

  /**
   * Only acts when the variation has at least two tag ids. transitionTextView is false when the
   * serve tag had no text, so the label is reduced to a bullet in front of the icon.
   */
  private void loadSpicyIcon(ProductVariation variation, boolean transitionTextView) {
    if (variation.tagIds.length > 1) {
      Tags spicyTag = FoodpandaApplication.exploreListing.tags.get(variation.tagIds[1] + "");
      if (spicyTag != null && spicyTag.imageUrl != null && !spicyTag.imageUrl.isEmpty()) {
        if (transitionTextView == false) {
          txtServeOption.setText(" \n\u2022 ");
        }
        // Centre-cropped with 2-pixel rounded corners, the same transforms used for the other
        // spicy icon loads.
        RequestOptions requestOptions = new RequestOptions()
            .transforms(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(2)});
        spicyType.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Glide.with(this)
            .load(spicyTag.imageUrl)
            .apply(requestOptions)
            .into(spicyType);
      } else {
        if (transitionTextView == false) {
          txtServeOption.setText(" \n\u2022 ");
        }
        RequestOptions requestOptions = new RequestOptions()
            .transforms(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(2)});
        Glide.with(this)
            .load("")
            .apply(requestOptions)
            .into(spicyType);
      }
    }
  }

  /**
   * A closed vendor gets a disabled Add button and no listener. Otherwise button changes become
   * click state 1 for plus and 2 for minus, routed to changeQuantity when the product needs
   * customization, or straight to addToCart.
   */
  private void setupQuantityButton(boolean isChoiceError, int quantity, Product product) {
    if (vendor.closed) {
      mQuantityButton.showDisabledInitialState("Add", (Context) this);
    } else {
      mQuantityButton.setQuantityChangeListener((view, newQuantity, increase) -> {
        // 1 = increment, 2 = decrement
        int clickState = increase ? 1 : 2;
        if (isChoiceError) {
          changeQuantity(clickState);
        } else {
          addToCart(product, newQuantity, this, 0, 0, clickState);
        }
      });
      mQuantityButton.setQuantity(quantity);
    }

  }

  /**
   * Customization path for plus and minus. For example maxQuantity 3 and cartQuantity 3 give 3 <
   * 4, so another increment is refused, while a decrement always goes through.
   */
  private void changeQuantity(int clickState) {
    Product product = quickMealVendor.product;
    if (!product.hasVariations()) {
      FoodpandaApplication.showToast("Product details missing");
      return;
    }
    if (maxQuantity < cartQuantity + 1 && clickState == 1) {
      FoodpandaApplication.showToast(R.string.max_quantity_reached);
      return;
    }

    AnalyticsTracker2.trackAddToCartClicked();
    int productId = product.productId;

    // Creates the cart for this vendor when there is none; a non-empty cart from another vendor
    // needs the user's consent first, and an empty one is simply replaced.
    if (FoodpandaApplication.pendingCart == null) {
      FoodpandaApplication.createPendingCart(vendor);
    } else if (FoodpandaApplication.pendingCart.getVendor().id != vendor.id) {
      if (!FoodpandaApplication.pendingCart.isEmpty()) {
        showClearCartDialog(this, productId, 0, 0, clickState, () -> QuickMealDetailActivityV2.this.openAddProduct(QuickMealDetailActivityV2.this, productId, 0, 0, clickState));
        return;
      }
      FoodpandaApplication.createPendingCart(vendor);
    }
    openAddProduct(this, productId, 0, 0, clickState);
  }

  /**
   * Direct path for products without choices; the same vendor check as changeQuantity, but on
   * consent the cart is cleared before the product is written.
   */
  private void addToCart(Product product, int quantity, Context context, int mainIndex, int subIndex, int cartAction) {
    if (context instanceof FoodpandaActivity) {
      if (FoodpandaApplication.pendingCart == null) {
        FoodpandaApplication.createPendingCart(vendor);
      } else if (FoodpandaApplication.pendingCart.getVendor().id != vendor.id) {
        if (!FoodpandaApplication.pendingCart.isEmpty()) {
          showClearCartDialog(context, product.getProductId(), mainIndex, subIndex, cartAction, () -> {
            FoodpandaApplication.clearPendingCart();
            QuickMealDetailActivityV2.this.updateCartProduct(product, quantity, (QuickMealDetailActivityV2) context, cartAction, subIndex, mainIndex);
          });
          return;
        }
        FoodpandaApplication.createPendingCart(vendor);
      }
    }
    // Casts context back to this activity; every caller passes this.
    updateCartProduct(product, quantity, (QuickMealDetailActivityV2) context, cartAction, subIndex, mainIndex);
  }

  /**
   * Writes the new quantity for the first variation into the pending cart, then rebuilds the
   * screen. lastCartAction becomes ADD for a product not yet in the cart or at zero, MINUS for a
   * decrement, and PLUS for an increment of a product already there.
   */
  private void updateCartProduct(Product product, int quantity, QuickMealDetailActivityV2 context, int cartAction, int subIndex, int mainIndex) {
    if (maxQuantity < cartQuantity + 1 && cartAction == 1) {
      FoodpandaApplication.showToast(R.string.max_quantity_reached);
      return;
    }
    LocalShoppingCartProduct cartProduct = FoodpandaApplication.pendingCart.findProduct(product, product.variations.get(0));
    if (cartProduct == null || cartProduct.getQuantity() == 0) {
      lastCartAction = "ADD";
    } else if (cartAction == 2) {
      // A decrement to zero empties the cart, so the voucher is dropped both here and on the cart.
      if (quantity == 0) {
        appliedVoucher = null;
        FoodpandaApplication.pendingCart.setVoucher(null);
      }

      lastCartAction = "MINUS";
    } else if (cartProduct.getQuantity() > 0) {
      lastCartAction = "PLUS";
    }

    // A first add creates a cart product for variation 0 with no choices; later changes only set
    // its quantity.
    if (cartProduct == null) {
      LocalShoppingCartProduct productToAdd = new LocalShoppingCartProduct(product, product.variations.get(0), null, quantity);
      FoodpandaApplication.pendingCart.addProduct(productToAdd);
    } else {
      FoodpandaApplication.pendingCart.setQuantity(cartProduct, quantity);
    }
    refreshCartState();
  }

  /**
   * When exactly one cart entry exists for the product, plus and minus change its quantity in
   * place and rebuild the screen; a decrement from 1 also drops the voucher. With no entry, or
   * several entries with different customizations, the customization screen opens instead.
   */
  private void openAddProduct(FoodpandaActivity activity, int productId, int categoryIndex, int menuIndex, int incDecState) {
    ArrayList<LocalShoppingCartProduct> cart = FoodpandaApplication.pendingCart.getProductsById(productId);

    if (incDecState == 2) {
      if (cart.size() == 1) {
        int quantity = cart.get(0).getQuantity();
        if (quantity == 1) {
          appliedVoucher = null;
          FoodpandaApplication.pendingCart.setVoucher(null);
        }

        FoodpandaApplication.pendingCart.setQuantity(cart.get(0), quantity - 1);
        lastCartAction = "MINUS";
        refreshCartState();
        return;
      }
    } else if (incDecState == 1 && FoodpandaApplication.pendingCart != null && cart != null) {
      if (cart.size() == 1) {
        int quantity = cart.get(0).getQuantity();
        FoodpandaApplication.pendingCart.setQuantity(cart.get(0), quantity + 1);
        lastCartAction = "PLUS";
        refreshCartState();
        return;
      }
    }
    // The customization screen adds the product itself, so the action is recorded as ADD before
    // the launch.
    lastCartAction = "ADD";
    trackCustomizationLoad();

    // The customization screen finds the dish by product id and by category and menu index 0 in
    // the one-dish menu built in readQuickMealIntent.
    Bundle bundle = new Bundle();
    bundle.putInt("product_id", productId);
    bundle.putInt("category_index", categoryIndex);
    bundle.putInt("menu_index", menuIndex);
    bundle.putString("screen", "Vendor Menu Screen");
    bundle.putInt("click_state", incDecState);
    bundle.putInt("enterAnimation", 0);
    bundle.putInt("exitAnimation", 0);
    bundle.putString("flow", "dish_flow");

    activity.launchActivity(AddProductActivity.class, bundle, false);
    activity.overridePendingTransition(0, 0);
  }

  /**
   * Asks whether to drop the other vendor's items; VendorSwitchDialogListener runs the action only
   * on the positive button.
   */
  private void showClearCartDialog(Context context, int productId, int categoryIndex, int menuIndex, int clickState, ProceedAction action) {
    FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(
        context.getString(R.string.update_cart),
        buildCartConflictMessage(context, FoodpandaApplication.pendingCart.getVendor().name, vendor.name),
        context.getString(R.string.proceed),
        context.getString(R.string.cancel));
    dialog.setListener(new VendorSwitchDialogListener(productId, categoryIndex, menuIndex, clickState, action));
    dialog.show(((FoodpandaActivity) context).getSupportFragmentManager(), "clearOldVendorItems");
  }

  /**
   * Deferred cart change run after the user agrees to replace the other vendor's cart.
   */
  interface ProceedAction {
    void proceed();
  }

  /**
   * Dialog listener that stays outside the activity and reads the vendor from the dialog's owner
   * activity when the positive button is pressed.
   */
  public static class VendorSwitchDialogListener implements DialogInterface.OnClickListener {

    private int productId, categoryIndex, menuIndex, clickState;
    ProceedAction action;

    VendorSwitchDialogListener(int productId, int categoryIndex, int menuIndex, int clickState, ProceedAction action) {
      this.productId = productId;
      this.categoryIndex = categoryIndex;
      this.menuIndex = menuIndex;
      this.clickState = clickState;
      this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        FoodpandaActivity activity = (FoodpandaActivity) ((FullScreenDialog) dialog).getOwnerActivity();
        if (activity instanceof VendorProvider) {
          Vendor vendor = ((VendorProvider) activity).getVendor();
          FoodpandaApplication.createPendingCart(vendor);
          action.proceed();
        } else {
          FoodpandaApplication.showToast(R.string.something_went_wrong);
        }
      }
    }
  }

  /**
   * Builds "Your cart has item(s) from A. Do you want to discard it and add item(s) from B?" with
   * both vendor names in Roboto Medium; each span covers exactly the appended name.
   */
  static CharSequence buildCartConflictMessage(Context context, String oldVendorName, String newVendorName) {
    Typeface typeface = ResourcesCompat.getFont(context, R.font.roboto_medium);
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("Your cart has item(s) from ");
    int start = builder.length();
    builder.append(oldVendorName);
    int end = builder.length();
    builder.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    builder.append(". Do you want to discard it and add item(s) from ");
    start = builder.length();
    builder.append(newVendorName);
    end = builder.length();
    builder.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    builder.append("?");
    return builder;
  }

  /**
   * Binds vendor and dish details that do not depend on the cart: licence, banner and nutrition,
   * sold-out state, veg marker, tags, coupon link and max-count label.
   */
  private void bindVendorInfo() {
    if (exploreCollection != null && exploreCollection.features != null && exploreCollection.features.termsUrl == null) {

    }
    // The licence row appears only when the vendor has a licence number, formatted into the
    // fssai_license_number string.
    if (TextUtils.isEmpty(vendor.licenseNumber)) {
      licenseLayout.setVisibility(View.GONE);
    } else {
      licenseLayout.setVisibility(View.VISIBLE);
      licenseNo.setText(String.format(FoodpandaApplication.instance
          .getResources()
          .getString(R.string.fssai_license_number), vendor.licenseNumber));
    }

    // Banner and nutrition are bound here only when the listing carries flags; refreshCartState
    // binds them again on every resume.
    if (listingResponse.flags != null) {
      ProductVariation pv = quickMealVendor.product.variations.get(0);
      setupBanner(pv);
      setupNutrition(pv);
    }

    if (exploreCollection != null && exploreCollection.features != null && !TextUtils.isEmpty(exploreCollection.features.subtitle)) {
    }

    if (quickMealVendor.product != null) {
      imgSoldOut.setVisibility(quickMealVendor.product.active ? View.GONE : View.VISIBLE);
      txtWarningMsg.setVisibility(quickMealVendor.product.active ? View.GONE : View.VISIBLE);
      // Warning text comes from the collection's unavailableMessage only for an inactive dish with
      // collection features; otherwise it is empty.
      txtWarningMsg.setText(quickMealVendor.product.active || exploreCollection == null || exploreCollection.features == null
          ? "" : exploreCollection.features.unavailableMessage);

      // Veg or non-veg marker from the product; a product that is neither hides the marker.
      if (quickMealVendor.product.isVegetarian()) {
        imgFoodType.setImageResource(R.drawable.drawable_veg_layer);
      } else if (quickMealVendor.product.isNonVegetarian()) {
        imgFoodType.setImageResource(R.drawable.drawable_nonveg_layer);
      } else {
        imgFoodType.setVisibility(View.GONE);
      }
    }

    loadVendorTags();
    // Dish tags show only when the dish_tags split treatment is on.
    if (SplitTreatments.isTreatmentOn("dish_tags")) {
      loadDishTags();
    } else {
      mDishTag.setVisibility(View.GONE);
    }
    updateApplyCouponVisibility();
    updateMaxCountLabel();
  }

  /**
   * Shows the variation's images in the pager, falling back to the product's single file path. The
   * adapter and its page listener are created on the first call only, while the dots are rebuilt
   * on every call.
   */
  private void setupBanner(ProductVariation pv) {
    ArrayList<String> items = new ArrayList<>();
    if (pv.images != null && pv.images.size() > 0) {
      items.addAll(pv.images);
    } else {
      items.add(quickMealVendor.product.filePath);
    }
    if (bannerAdapter == null) {
      bannerAdapter = new ImagePagerAdapter(this, hasImageSupport, FoodpandaApplication.exploreListing.flags != null && FoodpandaApplication.exploreListing.flags.isImageZoomEnabled());
      imgBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Marks the selected dot and logs the swipe with a 1-based page number, taking the
        // variation from the cart when it has items, or else from the variation passed to the call
        // that created the listener.
        @Override
        public void onPageSelected(int i) {
          for (int j = 0; j < bannerCount; j++) {
            sliderDots[j].setImageDrawable(ContextCompat.getDrawable(QuickMealDetailActivityV2.this.getApplicationContext(), R.drawable.non_active_dot));
          }

          sliderDots[i].setImageDrawable(ContextCompat.getDrawable(QuickMealDetailActivityV2.this.getApplicationContext(), R.drawable.active_dot));
          if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
            LocalShoppingCartProduct cartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
            FabricLogger.trackImageSwipe(quickMealVendor.product.productId,
                cartProduct.getVariation().variationId, i + 1);
          } else {
            FabricLogger.trackImageSwipe(quickMealVendor.product.productId,
                pv.variationId, i + 1);
          }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      });
    }
    bannerAdapter.setImageUrls(items);
    imgBannerViewPager.setAdapter(bannerAdapter);
    bannerCount = bannerAdapter.getCount();

    sliderDotspanel.removeAllViews();

    // A single image gets no dots, so sliderDots may keep the array from an earlier call.
    if (bannerCount > 1) {
      sliderDots = new ImageView[bannerCount];

      for (int i = 0; i < sliderDots.length; i++) {
        sliderDots[i] = new ImageView(this);
        sliderDots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 8 on each side between dots.
        params.setMargins(8, 0, 8, 0);
        sliderDotspanel.addView(sliderDots[i], params);
      }
      sliderDots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
    }
  }

  /**
   * Shows the nutrition card only when the listing's nutrition flag is on and the variation has
   * detail rows, with a new adapter for that variation each time.
   */
  public void setupNutrition(ProductVariation pv) {
    ArrayList<ProductVariationDetails> productDetails = pv.details;
    if (listingResponse.flags != null && listingResponse.flags.isNutritionInfoEnabled() && productDetails != null && productDetails.size() > 0) {
      itemDecoration = new ListDividerDecoration(getResources()
          .getDrawable(R.drawable.line_divider),
          (int) getResources().getDimension(R.dimen.view_large_margin),
          (int) getResources().getDimension(R.dimen.view_large_margin));
      nutritionInfoRc.setLayoutManager(new LinearLayoutManager(this));
      nutritionInfoRc.addItemDecoration(itemDecoration);
      nutritionAdapter = new NutritionInfoAdapter(pv);
      nutritionInfoRc.setAdapter(nutritionAdapter);
      nutritionalInfoCard.setVisibility(View.VISIBLE);
    } else {
      nutritionalInfoCard.setVisibility(View.GONE);
    }
    // With neither nutrition nor licence shown, one spacer fills the gap: blankView1 under a
    // visible description, otherwise blankView2.
    if ((nutritionalInfoCard.getVisibility() == View.GONE) && (licenseLayout.getVisibility() == View.GONE)) {
      if (txtDescription.getVisibility() == View.VISIBLE) {
        blankView1.setVisibility(View.VISIBLE);
        blankView2.setVisibility(View.GONE);
      } else {
        blankView2.setVisibility(View.VISIBLE);
        blankView1.setVisibility(View.GONE);
      }
    } else {
      blankView1.setVisibility(View.GONE);
      blankView2.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the dish's tag text on a background tinted with the tag colour; Color.parseColor throws
   * IllegalArgumentException for a colour string it cannot parse.
   */
  private void loadDishTags() {
    if (listingResponse.tags == null || quickMealVendor.product.tagId == null) {
      mDishTag.setVisibility(View.GONE);
      return;
    }
    Tags tag = listingResponse.tags.get(quickMealVendor.product.tagId.toString());
    if (tag == null) {
      mDishTag.setVisibility(View.GONE);
      return;
    }
    mDishTag.setVisibility(View.VISIBLE);
    mDishTag.setText(tag.getText());
    int bgColor = Color.parseColor(tag.getColor());
    mDishTag.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);

    // With images allowed the tag icon is loaded into a SimpleTarget and set as the left compound
    // drawable; otherwise a bundled icon is used.
    if (hasImageSupport) {
      GlideHelper.getRequestManager(this).asDrawable()
          .load(CommonUtils.buildImageUrl(tag.getImageUrl()))
          .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
              mDishTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
          });
    } else {
      mDishTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_new, 0, 0, 0);
    }
  }


  /**
   * The vendor's first two tag ids feed the two badge images; each badge opens its tag's banner
   * action when tapped, and the whole row is hidden when the listing has no tags or the vendor has
   * no tag ids.
   */
  private void loadVendorTags() {
    if (listingResponse.tags == null ||
        vendor.getMetadata().tagIds == null || vendor.getMetadata().tagIds.length <= 0) {
      vendorTagsLayout.setVisibility(View.GONE);
      return;
    }
    vendorTagsLayout.setVisibility(View.VISIBLE);

    Tags tag = listingResponse.tags.get(vendor.getMetadata().tagIds[0] + "");
    if (tag != null) {
      moneybackImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (tag.getAction() != null) {
            openBannerAction(tag.getAction());
          }
        }
      });
      // The badge image needs image support; without it the badge is hidden while the click
      // listener stays set.
      if (hasImageSupport) {
        moneybackImg.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(tag.getImageUrl());
        imageRequestBuilder.load(uri).into(moneybackImg);
      } else {
        moneybackImg.setVisibility(View.GONE);
      }
    }

    if (vendor.getMetadata().tagIds.length > 1) {
      Tags tag1 = listingResponse.tags.get(vendor.getMetadata().tagIds[1] + "");
      if (tag1 != null) {
        hygieneImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (tag1.getAction() != null) {
              openBannerAction(tag1.getAction());
            }
          }
        });
        if (hasImageSupport) {
          hygieneImg.setVisibility(View.VISIBLE);
          Uri uri = Uri.parse(tag1.getImageUrl());
          imageRequestBuilder.load(uri).into(hygieneImg);
        }
      } else {
        hygieneImg.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Finds the listing banner whose id matches the tag action, ignoring case; a banner CTA with a
   * URL opens the web view, otherwise the promo screen gets the action metadata.
   */
  private void openBannerAction(String actionId) {
    Banner2 banner = null;
    for (Banner2 banner2 : listingResponse.getBanners()) {
      if (banner2.getId().equalsIgnoreCase(actionId)) {
        banner = banner2;
        break;
      }
    }
    if (banner != null) {
      ActionMetadata metadata = banner.getCta().getActionMetadata();

      if (!TextUtils.isEmpty(metadata.getUrl())) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("urlToLoadInWebView", metadata.getUrl());
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, BannerPromoActivity.class);
        intent.putExtra("promoActionMetadata", metadata);
        startActivity(intent);
      }
    }
  }

  /**
   * Shows "Maximum N" only when there is a limit and the dish is in the cart; for example
   * maxQuantity 3 and cartQuantity 1 give "Maximum 3".
   */
  private void updateMaxCountLabel() {
    if (maxQuantity > 0 && cartQuantity > 0) {
      txtMaxCount.setVisibility(View.VISIBLE);
      txtMaxCount.setText("Maximum " + String.valueOf(maxQuantity));
    } else {
      txtMaxCount.setVisibility(View.GONE);
    }
  }

  /**
   * Coupons need a logged-in user and at least one item in the cart.
   */
  private void updateApplyCouponVisibility() {
    txtApplyCoupon.setVisibility(cartQuantity > 0 && isLoggedIn ? View.VISIBLE : View.GONE);
  }

  /**
   * Sets up the hidden address picker: zero peek, a tap on the sheet collapses it, and the dim
   * overlay follows the slide offset. It also creates the adapter, divider and layout manager used
   * by showAddressList.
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
      public void onSlide(@NonNull View view, float slideOffset) {
        Log.d("onSlide", "onSlide: slideOffset" + slideOffset);
        // The dim view's alpha follows the sheet's position from 0 to 1; reaching the collapsed
        // state hides it.
        findViewById(R.id.stubDimView).setVisibility(View.VISIBLE);
        findViewById(R.id.stubDimView).setAlpha(slideOffset);
      }
    });

    addressAdapter = new AddressListAdapter2(new WeakReference<>(this));
    addressItemDecoration = new ListDividerDecoration(getResources().getDrawable(R.drawable.line_divider),
        (int) getResources().getDimension(R.dimen.very_high_margin), (int) getResources().getDimension(R.dimen.view_large_margin));
    addressLayoutManager = new LinearLayoutManager(this);
  }

  /**
   * Hands the list to the adapter and attaches adapter, layout manager and divider to the address
   * list.
   */
  private void showAddressList(ArrayList<Address> addresses) {
    addressAdapter.setAddresses(addresses);
    recyclerViewAddress.setHasFixedSize(true);
    recyclerViewAddress.setLayoutManager(addressLayoutManager);
    recyclerViewAddress.addItemDecoration(addressItemDecoration);
    recyclerViewAddress.setAdapter(addressAdapter);
  }

  /**
   * Hides the price and charges text behind a fading, animated shimmer while a request runs.
   */
  private void showPriceShimmer() {
    shimmerPrice.setVisibility(View.VISIBLE);
    txtPriceNew.setVisibility(View.INVISIBLE);
    txtExtraCharges.setVisibility(View.INVISIBLE);
    FadeAnimator.getInstance().animateVisibility(View.VISIBLE, new View[]{shimmerPrice});
    shimmerPrice.startShimmerAnimation();
  }

  private void showCtaShimmer() {
    shimmerCta.setVisibility(View.VISIBLE);
    groupCtaExceptShimmer.setVisibility(View.GONE);
    groupCtaExceptShimmer.setVisibility(View.INVISIBLE);
    FadeAnimator.getInstance().animateVisibility(View.VISIBLE, new View[]{shimmerCta});
    shimmerCta.startShimmerAnimation();
  }

  /**
   * Restores the CTA block and the price; the charges line returns only when there is charges
   * text.
   */
  private void hideShimmers() {
    groupCtaExceptShimmer.setVisibility(View.GONE);
    txtPriceNew.setVisibility(View.VISIBLE);
    groupCtaExceptShimmer.setVisibility(View.VISIBLE);
    shimmerPrice.stopShimmerAnimation();
    shimmerCta.stopShimmerAnimation();
    if (!TextUtils.isEmpty(extraCharges)) {
      txtExtraCharges.setVisibility(View.VISIBLE);
    }
    FadeAnimator.getInstance().animateVisibility(View.INVISIBLE, new View[]{shimmerCta, shimmerPrice});
  }

  /**
   * Stores the balance and shows the divider, the "wallet balance" text and the checkbox only for
   * a positive amount, checked to match useWallet.
   */
  private void updateWalletRow(double wallet) {
    this.walletBalance = wallet;
    if (wallet > 0) {
      findViewById(R.id.walletDivider).setVisibility(View.VISIBLE);
      setViewText(R.id.fpWalletText, getString(R.string.wallet_balance, CommonUtils.formatPrice(walletBalance))).setVisibility(View.VISIBLE);
      walletCheckBox.setVisibility(View.VISIBLE);
      walletCheckBox.setChecked(useWallet);
    } else {
      findViewById(R.id.walletDivider).setVisibility(View.GONE);
      findViewById(R.id.fpWalletText).setVisibility(View.GONE);
      walletCheckBox.setVisibility(View.GONE);
    }
  }

  /**
   * Bound to both the wallet text and the checkbox. With an empty cart only the flag and checkbox
   * change; otherwise the cart is recalculated with the new flag and the toggle is logged for the
   * cart's variation.
   */
  @OnClick({R.id.fpWalletText, R.id.walletCheckBox})
  void onWalletClick(View view) {
    useWallet = !useWallet;
    if (FoodpandaApplication.pendingCart == null || FoodpandaApplication.pendingCart.isEmpty()) {
      walletCheckBox.setChecked(useWallet);
      return;
    }
    recalculateCart();
    walletCheckBox.setChecked(useWallet);
    LocalShoppingCartProduct cartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
    FabricLogger.trackWalletToggle(quickMealVendor.product.productId,
        cartProduct.getVariation().variationId, useWallet);
  }

  @OnClick(R.id.img_here)
  void onBackClicked(View view) {
    onBackPressed();
  }

  /**
   * Moves to the CTA layout by applying the constraints of another layout file with a 500 ms
   * ChangeBounds transition, then gives the scroll sheet the expanded peek height and a slide
   * callback.
   */
  private void animateToCtaLayout() {
    updateCtaText();

    ConstraintSet constraintSet2 = new ConstraintSet();
    constraintSet2.clone(this, R.layout.layout_quick_meal_detail_with_cta_v2);

    ChangeBounds transition = new ChangeBounds();
    transition.setInterpolator(new FastOutSlowInInterpolator());
    transition.setDuration(500);
    TransitionManager.beginDelayedTransition(constraintParent, transition);

    constraintSet2.applyTo(constraintParent);

    BottomSheetBehavior bsb1 = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.scrollView));
    bsb1.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.qm_bottom_height_expanded));
    bsb1.setState(BottomSheetBehavior.STATE_COLLAPSED);
    bsb1.setBottomSheetCallback(bottomSheetCallback);
    blankView1.setVisibility(View.GONE);
    blankView2.setVisibility(View.GONE);
  }

  /**
   * Animates back to the dish-only constraints and the smaller peek height; used on first setup
   * and whenever the cart empties.
   */
  private void animateToDefaultLayout() {
    ConstraintSet constraintSet1 = new ConstraintSet();
    constraintSet1.clone(this, R.layout.layout_quick_meal_detail_v2);

    ChangeBounds transition = new ChangeBounds();
    transition.setInterpolator(new FastOutSlowInInterpolator());
    transition.setDuration(500);
    TransitionManager.beginDelayedTransition(constraintParent, transition);

    constraintSet1.applyTo(constraintParent);
    BottomSheetBehavior bsb2 = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.scrollView));
    bsb2.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.qm_bottom_height));
  }

  /**
   * While the scroll sheet slides, its peek height follows whether the address card is visible.
   */
  private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onStateChanged(@NonNull View view, int state) {
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {
      BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
      if (addressCardView.getVisibility() == View.VISIBLE) {
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.qm_bottom_collapsed));
      } else {
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.qm_bottom_height));
      }
    }
  };

  /**
   * Reads the session; a logged-in user starts with wallet use on. Also called again after a
   * successful login.
   */
  private void loadWalletState() {
    session = FoodpandaApplication.getAnalyticsHelper();
    if (session != null) {
      isLoggedIn = session.isLoggedIn();
      useWallet = isLoggedIn;
    }
  }

  /**
   * Binds prices from the two price fields. The old price appears only for a real discount, for
   * example 200 before and 150 after; equal prices or a zero original price hide it.
   */
  private void bindPriceViews() {
    txtExtraCharges.setVisibility(cartQuantity > 0 && !TextUtils.isEmpty(extraCharges) ? View.VISIBLE : View.GONE);
    txtExtraCharges.setText(extraCharges);

    txtPriceOld.setText(CommonUtils.formatPrice(priceBeforeDiscount));
    txtPriceOld.setVisibility(priceAfterDiscount < priceBeforeDiscount && priceBeforeDiscount > 0 ?
        View.VISIBLE : View.GONE);
    txtPriceNew.setText(CommonUtils.formatPrice(priceAfterDiscount));

    // The voucher cap message appears only when the latest cart result carries one.
    if (cartResponse != null && !TextUtils.isEmpty(cartResponse.voucherCapMessage)) {
      mVoucherCapMessage.setText(cartResponse.voucherCapMessage);
      mVoucherCapMessage.setVisibility(View.VISIBLE);
    } else {
      mVoucherCapMessage.setVisibility(View.GONE);
    }

  }

  /**
   * Guests get the area code and delivery time; logged-in users get their saved addresses, fetched
   * if not yet loaded.
   */
  private void loadAddressOrLocation() {

    if (isLoggedIn) {
      loadSavedAddresses();
    } else {
      showDefaultAddress();
    }
  }

  /**
   * Clears the CTA shimmer either way; on success binds the list and, after a login with no saved
   * address, opens the map at once.
   */
  private class AddressListCallback implements ResponseCallback<ArrayList<Address>> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        hideShimmers();
      }
    }

    @Override
    public void onSuccess(ArrayList<Address> customerAddresses) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        hideShimmers();
        onAddressesLoaded(customerAddresses);
        if (returnedFromLogin && hasNoAddresses()) {
          openLocateMap();
        }
      }
    }
  }

  /**
   * Hides the picker and makes the address at position current, also on the cart. Titles home and
   * work get their own icon and label, other titles use the formatted address or the area code,
   * and a missing title gives "Address"; the CTA title then reads "deliver to" with the label and
   * delivery time.
   */
  private void selectAddress(int position) {
    txtAddressChange.setVisibility(View.VISIBLE);
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    if (addresses != null) {
      selectedAddress = addresses.get(position);
      saveSelectedAddressToCart();
      Appsee.markViewAsSensitive(txtCtaTitle);
      Appsee.markViewAsSensitive(txtAddressDescription);
      txtAddressDescription.setText(addresses.get(position).getFormattedCustomerAddress());

      String tag;
      if (selectedAddress.getTitle() != null) {
        if (selectedAddress.getTitle().equalsIgnoreCase("home")) {
          imgCtaType.setImageResource(R.drawable.drawable_ic_home_new);
          tag = "Home";
        } else if (selectedAddress.getTitle().equalsIgnoreCase("work")) {
          imgCtaType.setImageResource(R.drawable.ic_work_black);
          tag = "Work";
        } else {
          tag = (selectedAddress.getFormattedAddress() == null) ?
              CommonUtils.getCurrentAreaCode() : selectedAddress.getFormattedAddress();
          imgCtaType.setImageResource(R.drawable.drawable_baloon_location);
        }
      } else {
        tag = "Address";
      }

      txtCtaTitle.setText(getString(R.string.deliver_to_in, tag, vendor.deliveryTime));
    }
  }

  /**
   * Index of the last selected address id in the list; a zero id, an unloaded list or an id not
   * found all give 0. For example stored id 42 at index 2 gives 2.
   */
  private int findSelectedAddressIndex() {
    int lastAddressId = CommonUtils.getSelectedAddressId();
    if (lastAddressId == 0 || addresses == null) {
      return 0;
    }
    int c = addresses.size();
    for (int i = 0; i < c; i++) {
      if (addresses.get(i).getId() == lastAddressId) {
        return i;
      }
    }

    return 0;
  }

  /**
   * Guest view: area code as the address, and the collection's delivery text with "$" replaced by
   * the delivery time, for example "Delivery in $ mins" with 30 becomes "Delivery in 30 mins".
   */
  private void showDefaultAddress() {
    txtAddressChange.setVisibility(View.GONE);
    String code = CommonUtils.getCurrentAreaCode();
    txtAddressDescription.setText(TextUtils.isEmpty(code) ? "" : code);
    if (exploreCollection != null && exploreCollection.features != null && !TextUtils.isEmpty(exploreCollection.features.deliveryTimeText)) {
      txtCtaTitle.setText(exploreCollection.features.deliveryTimeText.replace("$", String.valueOf(vendor.deliveryTime)));
    } else {
      txtCtaTitle.setText(getString(R.string.delivery_in_mins, vendor.deliveryTime));
    }
  }

  /**
   * A non-empty cached list is reused without a request; otherwise the addresses are fetched.
   */
  private void loadSavedAddresses() {
    if (addresses != null && addresses.size() > 0) {
      int lastSelectedAddressIndex = findSelectedAddressIndex();
      selectAddress(lastSelectedAddressIndex);
      showAddressList(addresses);
      trackCheckoutEvent("qm-addresslist.loaded");
    } else {
      fetchAddresses();
    }
  }

  /**
   * Shows the CTA shimmer until AddressListCallback answers; sends vendor id 0 when no vendor is
   * set.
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
   * Keeps the existing list object when there is one and replaces its contents.
   */
  private void onAddressesLoaded(ArrayList<Address> addressList) {
    if (addresses == null) {
      addresses = addressList;
    } else {
      addresses.clear();
      addresses.addAll(addressList);
    }

    // No addresses gives the guest-style view; otherwise the previously selected one, or the
    // first, becomes current.
    if (hasNoAddresses()) {
      showDefaultAddress();
    } else {
      int lastSelectedAddressIndex = findSelectedAddressIndex();
      selectAddress(lastSelectedAddressIndex);
    }

    showAddressList(addresses);
    trackCheckoutEvent("qm-addresslist.loaded");
    saveSelectedAddressToCart();
    updateCtaText();
  }

  /**
   * Copies the current address onto the pending cart, if one exists, so requests built from the
   * cart carry it.
   */
  private void saveSelectedAddressToCart() {
    if (FoodpandaApplication.pendingCart != null) {
      FoodpandaApplication.pendingCart.setAddress(selectedAddress);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Re-enables the CTA and rebuilds from the shared pending cart, so changes made on the
   * customization or other screens appear on return.
   */
  @Override
  protected void onResume() {
    super.onResume();
    setViewEnabled(btnCta, true);
    refreshCartState();

    if (screenStartTime != 0) {
      AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - screenStartTime, SCREEN_NAME, "qm_checkout");
      screenStartTime = 0;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * An expanded address sheet is hidden first; otherwise a cart with items asks before leaving,
   * and an empty cart leaves at once.
   */
  @Override
  public void onBackPressed() {
    if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
      if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
        showExitCartDialog();
      } else {
        exitScreen();
      }
    } else {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
  }

  /**
   * Leaving always discards the pending cart.
   */
  private void exitScreen() {
    FoodpandaApplication.clearPendingCart();
    finish();
    overridePendingTransition(R.anim.hold_anim, R.anim.exit_topz_anim);
  }

  private void showExitCartDialog() {
    FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstanceFromRes(R.string.qm_alert_cart_clear_title, R.string.qm_alert_cart_clear_desc, R.string.qm_alert_cart_clear_positive, R.string.qm_alert_cart_clear_negative);
    dialog.setListener(new ClearCartDialogListener());
    showDialogFragment(dialog);
  }

  /**
   * Clears the cart and leaves only when the user confirms.
   */
  private class ClearCartDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        exitScreen();
        trackCheckoutEvent("qm-cart.cleared");
      }
    }
  }

  private void showRainPopup(RainPopup rainPopup) {
    FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(rainPopup.title, rainPopup.message, rainPopup.positiveButton, rainPopup.negativeButton);
    dialog.setListener(new RainPopupDialogListener());
    showDialogFragment(dialog);
  }

  /**
   * Proceeding starts payment, then sets the no-guarantee note on the pending cart.
   */
  private class RainPopupDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        startPayment();
        if (FoodpandaApplication.pendingCart != null) {
          FoodpandaApplication.pendingCart.setNote(getString(R.string.qm_no_guarantee));
        }
      }
    }
  }

  /**
   * CTA entry: guests go to login; logged-in users without an address go to the map; otherwise
   * payment options are fetched, which leads into handleCartResult.
   */
  private void onCtaClicked() {
    if (isLoggedIn) {
      if (hasNoAddresses()) {
        openLocateMap();
      } else {
        fetchGlobalPayment();
      }
    } else {
      openLogin();
      trackCheckoutEvent("qm-login.clicked");
    }
  }

  private boolean canPlaceOrder() {
    return isLoggedIn && !hasNoAddresses();
  }

  /**
   * Without a cart result the cart is recalculated. A minimum-order shortfall, for example 50,
   * replaces any showing toast with a new one and re-enables the CTA; otherwise the address check
   * continues.
   */
  private void handleCartResult() {
    if (cartResponse == null ||
        cartResponse.vendorResults == null || cartResponse.vendorResults.isEmpty()) {
      ensureLoggedInThenCalc();
    } else {
      VendorCartResult vendor = cartResponse.vendorResults.get(0);
      if (vendor.minimumOrderShortfall > 0) {
        if (toast != null) {
          toast.cancel();
        }
        toast = makeMinAmountToast(getApplicationContext(), vendor.minimumOrderShortfall);
        setViewEnabled(btnCta, true);
      } else {
        checkDeliveryAddress();
      }
    }
  }

  /**
   * A logged-in user with no address is sent to the map, and verification still runs.
   */
  private void checkDeliveryAddress() {
    Address address;
    if (hasNoAddresses()) {
      openLocateMap();
      address = null;
    } else {
      address = selectedAddress;
    }

    Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea();
    double areaLatitude = area.getExtraLatitude();
    double areaLongitude = area.getExtraLongitude();
    // The address gets the area's coordinates first only when it lies in the resolved area, has no
    // user coordinates of its own, and the area has both coordinates; every other case goes
    // straight to verification.
    if (address == null || !TextUtils.equals(address.getAreaId(), area.getId())
        || (address.getUserLatitude() != 0 && address.getUserLongitude() != 0)
        || areaLatitude == 0 || areaLongitude == 0) {
      new CustomerVerificationRequest(new VerificationCallback()).enqueue();
    } else {
      updateAddressLocation(address, areaLatitude, areaLongitude);
    }
  }

  private void updateAddressLocation(Address address, double areaLatitude, double areaLongitude) {
    new PreOrderAddressUpdateRequest(address.getId(), areaLatitude, areaLongitude, new PreOrderUpdateCallback()).enqueue();
  }

  /**
   * Both outcomes continue to phone verification; a success also stores the returned coordinates
   * as the area's.
   */
  private class PreOrderUpdateCallback implements ResponseCallback<LocationResult2> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        new CustomerVerificationRequest(new VerificationCallback()).enqueue();
      }
    }

    @Override
    public void onSuccess(LocationResult2 result) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        new CustomerVerificationRequest(new VerificationCallback()).enqueue();
        if (result != null) {
          CommonUtils.updateAreaCoordinates(result.getLatitude(), result.getLongitude());
        }
      }
    }
  }

  /**
   * Errors re-enable the CTA and show an error; successes decide the next step from the
   * verification result.
   */
  private class VerificationCallback implements ResponseCallback<VerificationInfo> {
    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        setViewEnabled(btnCta, true);
        showError(error, R.string.no_internet_connection, TAG);
      }
    }

    @Override
    public void onSuccess(VerificationInfo verificationInfo) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        handleVerification(verificationInfo);
      }
    }
  }

  /**
   * A missing phone number opens phone entry, an unconfirmed one opens OTP, and a confirmed one
   * continues to the health and config check.
   */
  private void handleVerification(VerificationInfo verificationInfo) {
    if (TextUtils.isEmpty(verificationInfo.getMobileNumber())) {
      Intent loginIntent = new Intent(this, PhoneNumberActivity.class);
      loginIntent.putExtra("enterAnimation", R.anim.slide_right_enter);
      loginIntent.putExtra("exitAnimation", R.anim.slide_right_exit);
      startActivityForResult(loginIntent, 1007);
      overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    } else if (!verificationInfo.isMobileConfirmed()) {
      Intent loginIntent = new Intent(this, OtpActivity.class);
      loginIntent.putExtra("enterAnimation", R.anim.slide_right_enter);
      loginIntent.putExtra("exitAnimation", R.anim.slide_right_exit);
      startActivityForResult(loginIntent, 1007);
      overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    } else {
      checkHealthConfig();
    }
  }

  /**
   * Sends the current time in milliseconds with the request.
   */
  private void checkHealthConfig() {
    new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), new HealthConfigCallback()).enqueue();
  }

  /**
   * Always re-enables the CTA. A null result only shows a toast; no availability data goes
   * straight on. A disabled "default" scenario, or disabled availability, opens the blocker screen
   * with its texts.
   */
  private class HealthConfigCallback implements ResponseCallback<HealthAndConfiguration> {
    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        setViewEnabled(btnCta, true);
        showError(error, getString(R.string.something_went_wrong), TAG);
      }
    }

    @Override
    public void onSuccess(HealthAndConfiguration result) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        setViewEnabled(btnCta, true);
        if (result == null) {
          FoodpandaApplication.showToast(getString(R.string.something_went_wrong));
          return;
        }
        if (result.availability == null) {
          checkRainPopupThenPay();
          return;
        }
        // Any exception while reading the scenarios, such as a missing "default" entry, is
        // swallowed and payment continues.
        try {
          Scenario scenario = (Scenario) result.availability.getScenarios().get("default");
          if (scenario.getDisabled()) {
            openBlockerScreen(scenario.getTitle(), scenario.getSubtitle(), scenario.getMessage());
            return;
          } else if (result.availability.isDisabled()) {
            openBlockerScreen(result.availability.getTitle(), result.availability.getSubtitle(), result.availability.getMessage());
            return;
          }
        } catch (Exception e) {
          // ignore
        }
        checkRainPopupThenPay();
      }
    }
  }

  /**
   * A rain popup appears only when it is enabled both globally and for this collection and the
   * collection supplies one; otherwise payment starts at once.
   */
  private void checkRainPopupThenPay() {
    if (CommonUtils.isRainPopupEnabled() && exploreCollection != null
        && exploreCollection.features != null && exploreCollection.features.rainPopupEnabled) {
      RainPopup rainPopup = exploreCollection.features.rainPopup;
      if (rainPopup != null) {
        showRainPopup(rainPopup);
        return;
      }
    }
    startPayment();
  }

  /**
   * A missing cart result triggers a recalculation and a toast. A payable amount of zero or less
   * with wallet use on places the order without payment.
   */
  private void startPayment() {
    if (cartResponse == null) {
      recalculateCart();
      FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
      return;
    }
    if (cartResponse.payableAmount <= 0 && useWallet) {
      placeOrderWithoutPayment(cartResponse);
      return;
    }
    // The first payment option from the global payment response is used when the vendor accepts
    // it, and, with wallet use on, only when that option allows wallet use; any other case opens
    // the payment list.
    GlobalPayment[] payments = globalPaymentResponse.getJuspayPayment();
    if (payments == null || payments.length == 0) {
      openPaymentSelect();
    } else {
      GlobalPayment payment = payments[0];
      if (CheckoutFragment.vendorAcceptsPayment(FoodpandaApplication.pendingCart.getVendor(), payment)) {
        if (useWallet) {
          if (payment.isEnabledForWallet()) {
            placeOrderWithPayment(payment);
          } else {
            openPaymentSelect();
          }
        } else {
          placeOrderWithPayment(payment);
        }
      } else {
        openPaymentSelect();
      }
    }
  }

  /**
   * Puts the chosen payment type on the cart and sends the order with the cart's amounts;
   * CheckoutResponseCallback then opens the payment screen.
   */
  private void placeOrderWithPayment(GlobalPayment payment) {
    ShoppingCartResponse cart = cartResponse;
    PaymentType paymentType = new PaymentType(payment.getPaymentId(), payment.getPaymentName(), true);
    FoodpandaApplication.pendingCart.setPaymentType(paymentType);
    showCtaShimmer();
    showPriceShimmer();
    new OrderRequest(
        FoodpandaApplication.pendingCart.buildOrderRequest(useWallet, cart.payableAmount, cart.totalValue, cart.expressDeliveryAvailable, null, false),
        new CheckoutResponseCallback()
    ).enqueue();
  }

  /**
   * Sums the product quantities of the first vendor result, for example 2 + 1 gives 3, and opens
   * payment selection with the amounts and wallet flag under request code 1006. A cart with no
   * vendor results is recalculated instead.
   */
  private void openPaymentSelect() {
    trackPaymentClicked(null, null, false);
    trackCheckoutEvent("qm-order-now.clicked");
    ShoppingCartResponse cart = cartResponse;
    if (cart.vendorResults != null) {
      ArrayList<VendorCartProductResult> productResults = cart.vendorResults.get(0).products;
      int size = productResults.size();
      int quantity = 0;
      for (int i = 0; i < size; i++) {
        quantity += productResults.get(i).quantity;
      }
      Intent intent = new Intent(this, SelectPaymentActivity.class);
      intent.putExtra("enterAnimation", R.anim.slide_right_enter);
      intent.putExtra("exitAnimation", R.anim.slide_right_exit);
      intent.putExtra("payment_type_wallet", useWallet);
      intent.putExtra("payable_amount", cart.payableAmount);
      intent.putExtra("total_value", cart.totalValue);
      intent.putExtra("is_express_delivery_available", cart.expressDeliveryAvailable);
      intent.putExtra("items", quantity);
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
   * Payable amount 0 with wallet use forced on; CheckoutCallback expects a zero total in reply.
   */
  private void placeOrderWithoutPayment(ShoppingCartResponse cart) {
    showPriceShimmer();
    showCtaShimmer();
    new OrderRequest(
        FoodpandaApplication.pendingCart.buildOrderRequest(true, 0, cart.totalValue, cart.expressDeliveryAvailable, null, false),
        new CheckoutCallback()
    ).enqueue();
  }

  /**
   * Sends the availability title, subtitle and message to the blocker screen.
   */
  private void openBlockerScreen(String title, String subtitle, String message) {
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("subtitle", subtitle);
    bundle.putString("message", message);
    launchActivity(BlockerActivity.class, bundle, true);
    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
  }

  private void updateCartSummary() {
    updateMaxCountLabel();
  }

  /**
   * Sets the quantity group to GONE and then to VISIBLE, moves to the CTA layout, and updates the
   * coupon link when no voucher text is shown.
   */
  private void refreshQuantityGroup() {
    groupQuanitity.setVisibility(View.GONE);
    groupQuanitity.setVisibility(View.VISIBLE);
    animateToCtaLayout();
    if (txtAppliedCoupon.getText().toString().isEmpty()) {
      updateApplyCouponVisibility();
    }
  }

  /**
   * Removing a coupon clears it locally and recalculates; the other entries open the address
   * sheet, the map, coupons, customization or dialogs.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.txtChange:
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        FabricLogger.trackAddressListShown("qm_address_selection", addresses.size());
        trackCheckoutEvent("qm-address.change");
        break;
      case R.id.viewBackground:
      case R.id.txtAddNewAddress:
      case R.id.imgPlus:
        openLocateMap();
        trackCheckoutEvent("qm-address.addnew");
        break;
      case R.id.txtCouponRemove:
        clearAppliedVoucher();
        recalculateCart();
        trackCheckoutEvent("qm-removecoupon.clicked");
        break;
      case R.id.txtApplyCoupon: {
        openCoupons();
        trackCheckoutEvent("qm-applycoupon.clicked");
      }
      break;
      // Disabled at once so repeated taps do not start the chain twice; the error paths, onResume
      // and several results re-enable it.
      case R.id.btnCta: {
        setViewEnabled(btnCta, false);
        CommonUtils.trackCheckoutStepWithOption(FoodpandaApplication.pendingCart, 2, vendor.name, getSavedAddressFlag());
        onCtaClicked();
      }
      break;
      case R.id.txtCancel: {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
      }
      break;
      // Opens customization for cart product 0 with request code 1010; onResume rebuilds the
      // screen from the cart afterwards.
      case R.id.txtCustomize: {
        trackCustomizationLoad();
        if (this instanceof FoodpandaActivity) {
          FoodpandaActivity activity = (FoodpandaActivity) QuickMealDetailActivityV2.this;
          Intent intent = new Intent(activity, AddProductActivity.class);
          intent.putExtra("screen", "Checkout Screen");
          intent.putExtra("cart_product_index", 0);
          intent.putExtra("enterAnimation", 0);
          intent.putExtra("exitAnimation", 0);
          intent.putExtra("flow", "dish_flow");
          startActivityForResult(intent, 1010);
          activity.overridePendingTransition(0, 0);
        } else {
          FoodpandaApplication.showToast(R.string.something_went_wrong);
        }
      }
      break;
      case R.id.txtTnc: {
        new TermsAndConditionDialog(this, exploreCollection.features.termsUrl).show();
        trackCheckoutEvent("qm-tnc.clicked");
      }
      break;
      case R.id.txtPriceGst: {
        new GstSplitDialog(this, cartResponse, quickMealVendor.product != null ? quickMealVendor.product.name : "").show();
        trackCheckoutEvent("qm-priceinfo.clicked");
      }
      break;
      default:
        break;
    }
  }

  /**
   * Requests the vendor's payment options for the resolved area and city, with the cart's payable
   * amount as the amount, or 0 before any cart result.
   */
  private void fetchGlobalPayment() {
    int vendorId = FoodpandaApplication.pendingCart.getVendor().id;
    CountryLocalData data = FoodpandaApplication.getAnalyticsHelper().getCountryData();
    String areaId = data.getResolvedArea().getId();
    int cityId = data.getCity().getCityId();
    double minAmount = 0;
    if (FoodpandaApplication.pendingCart.getCartResponse() != null) {
      minAmount = FoodpandaApplication.pendingCart.getCartResponse().payableAmount;
    }
    new GlobalPaymentRequest(true, vendorId, areaId, cityId, minAmount, "SMALL",
        null, null, new GlobalPaymentCallback()).enqueue();
  }

  /**
   * On success stores the response, pauses Appsee and continues the checkout; on error re-enables
   * the CTA and shows a toast.
   */
  private class GlobalPaymentCallback implements ResponseCallback<GlobalPaymentResponse> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        setViewEnabled(btnCta, true);
        Toast.makeText(QuickMealDetailActivityV2.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
            .show();
      }
    }

    @Override
    public void onSuccess(GlobalPaymentResponse result) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        globalPaymentResponse = result;
        Appsee.pause();
        handleCartResult();
      }
    }
  }

  /**
   * Drops the voucher from the views, the field and the pending cart, which must exist; the coupon
   * link follows the login and quantity rule again.
   */
  private void clearAppliedVoucher() {
    txtAppliedCoupon.setText("");
    txtAppliedCoupon.setVisibility(View.GONE);
    txtCouponRemove.setVisibility(View.GONE);

    appliedVoucher = null;
    FoodpandaApplication.pendingCart.setVoucher(null);
    updateApplyCouponVisibility();
  }

  /**
   * A list that is null or not yet loaded counts as having no addresses.
   */
  private boolean hasNoAddresses() {
    return addresses == null || addresses.size() < 1;
  }

  /**
   * When the cart storage enables the SDK login, the login_communication treatment picks the
   * screen under request code 1009; otherwise the standard login screen opens under 1003.
   */
  private void openLogin() {
    FabricLogger.trackLoginClicked();
    if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
      String value = SplitTreatments.getTreatment("login_communication");
      startLoginVariant(value);
    } else {
      Intent loginIntent = new Intent(this, LoginActivity.class);
      loginIntent.putExtra("screen", "dish_checkout:login_button");
      startActivityForResult(loginIntent, 1003);
    }
  }

  /**
   * VariationA passes zone and area, VariationB passes address line and postal code as the two
   * message texts; "off" and any other value open the plain login screen.
   */
  private void startLoginVariant(String value) {
    AppState appState = AppState.getInstance();
    switch (value) {
      case "off":
        openOlaFpLogin();
        break;
      case "VariationA":
        openOlaLogin(appState.getZone(), appState.getArea());
        break;
      case "VariationB":
        openOlaLogin(appState.getAddressLine(), appState.getPostalCode());
        break;
      default:
        openOlaFpLogin();
    }
  }

  private void openOlaLogin(String zone, String area) {
    Intent intent = new Intent(this, NewOlaLoginActivity.class);
    intent.putExtra("primary_text_message", zone);
    intent.putExtra("secondary_text_message", area);
    intent.putExtra("screen", "dish_checkout:login_button");
    startActivityForResult(intent, 1009);
  }

  private void openOlaFpLogin() {
    Intent loginIntent = new Intent(this, OlaFpLoginActivity.class);
    loginIntent.putExtra("screen", "dish_checkout:login_button");
    startActivityForResult(loginIntent, 1009);
  }

  /**
   * Opens coupons with the dish, prices, quantity and wallet flag; the result comes back under
   * 1001.
   */
  private void openCoupons() {
    Intent intent = new Intent(this, ApplyCouponActivity.class);
    intent.putExtra("enterAnimation", R.anim.slide_right_enter);
    intent.putExtra("exitAnimation", R.anim.slide_right_exit);
    intent.putExtra("vendor_id", vendor != null ? vendor.id : 0);
    intent.putExtra("category_type", "quick_meal");
    intent.putExtra("is_quick_meal", true);
    intent.putExtra("qm_product", quickMealVendor);
    intent.putExtra("price_before_discount", priceBeforeDiscount);
    intent.putExtra("price_after_discount", priceAfterDiscount);
    intent.putExtra("quantity", cartQuantity);
    intent.putExtra("use_wallet", useWallet);
    intent.putExtra("screen", "dish_checkout");
    intent.putExtra("source", "dish_page");
    startActivityForResult(intent, 1001);
    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
  }

  /**
   * Opens the map at the resolved area's coordinates and details when one exists; the area cannot
   * be changed there, and the result code is 1008.
   */
  private void openLocateMap() {
    FabricLogger.trackAddAddressClicked("dish_checkout", (addresses != null && addresses.size() > 0) ? addresses.size() : 0);
    Area area = session.getCountryData().getResolvedArea();
    Intent intent = new Intent(this, LocateOnMapActivity.class);
    intent.putExtra("TASK", LocateOnMapActivity.TASK_USER_LOCATION);
    if (area != null) {
      double areaLatitude = area.getExtraLatitude();
      double areaLongitude = area.getExtraLongitude();

      intent.putExtra("user_lat", areaLatitude);
      intent.putExtra("user_lon", areaLongitude);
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
   * 1009 and 1003 share the login handling; 1001 applies a voucher; 1006 and 1005 handle payment
   * selection and payment results.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    switch (requestCode) {

      case 1009: {
        // After login: reload session state and addresses, then recalculate so prices and the
        // wallet reflect the user.
        if (resultCode == RESULT_OK) {
          loadWalletState();
          loadSavedAddresses();
          returnedFromLogin = true;
          setViewEnabled(btnCta, true);
          updateApplyCouponVisibility();
          updateCtaText();
          recalculateCart();
        }
      }
      break;
      case 1001: {
        // The coupon screen has already run the calculation, so the voucher and the cart's stored
        // response are bound here without a new request.
        if (resultCode == RESULT_OK) {
          appliedVoucher = intent.getParcelableExtra("vouchers");
          paymentMethod = intent.getStringExtra("method");
          cartResponse = FoodpandaApplication.pendingCart.getCartResponse();
          txtAppliedCoupon.setText(appliedVoucher.getVoucher());
          txtAppliedCoupon.setVisibility(View.VISIBLE);
          txtCouponRemove.setVisibility(View.VISIBLE);
          txtApplyCoupon.setVisibility(View.GONE);
          loadWalletBalance();
          handleCartResponse(cartResponse);
          updateCtaText();

          double value = 0;
          if (cartResponse != null) {
            value = cartResponse.voucherDiscount;
          }
          double amount = 0;
          if (cartResponse != null) {
            amount = cartResponse.payableAmount;
          }

          double offerAmount = 0;
          if (cartResponse != null) {
            offerAmount = cartResponse.offerAmount;
          }

          FabricLogger.trackCouponApplied(cartQuantity, true, null, amount, quickMealVendor, priceBeforeDiscount, priceAfterDiscount, appliedVoucher.getVoucher(),
              paymentMethod, offerAmount, null, value);
          trackCheckoutEvent("qm-selectcoupon.clicked");
        }
      }
      break;
      case 1006: {
        Appsee.resume();
        // A placed order opens tracking, records the purchase and discards the cart; any other
        // result refreshes the wallet balance.
        if (resultCode == RESULT_OK) {
          CheckoutResponse checkoutResponse = intent.getParcelableExtra("checkout_response");
          CheckoutFragment.navigateToOrderTracking(this, FoodpandaApplication.pendingCart, intent.getStringExtra("order_code"));
          trackPurchase(checkoutResponse);
          FoodpandaApplication.clearPendingCart();
          setViewEnabled(btnCta, true);
          updateCtaText();
        } else {
          loadWalletBalance();
        }
      }
      break;
      case 1005: {
        Appsee.resume();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
        // The payment screen reports a JSON payload whose "status" decides the next step.
        if (intent != null && intent.hasExtra("payload")) {
          String payload = NetworkUtils.parseJsonObject(intent.getStringExtra("payload"))
              .get("status").getAsString();
          // OK with "other_payments" drops the voucher and outdates the order; any other OK status
          // verifies the payment; "failure" also verifies; anything else counts as a user cancel
          // and outdates the order.
          if (resultCode == RESULT_OK) {
            if ("other_payments".equalsIgnoreCase(payload)) {
              clearAppliedVoucher();
              handleOutdatedOrder();
            } else {
              handleAdyenPayment();
            }
          } else if ("failure".equalsIgnoreCase(payload)) {
            handleAdyenPayment();
          } else {
            FabricLogger.logOrderEvent(FoodpandaApplication.pendingCart, "place_order_user_cancelled");
            handleOutdatedOrder();
          }
        }
      }
      break;

      case 1003: {
        if (resultCode == RESULT_OK) {
          loadWalletState();
          loadSavedAddresses();
          returnedFromLogin = true;
          setViewEnabled(btnCta, true);
          updateApplyCouponVisibility();
          updateCtaText();
          recalculateCart();
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * Does nothing without an order code on the cart.
   */
  private void handleOutdatedOrder() {
    String orderId = FoodpandaApplication.pendingCart.getOrderCode();
    if (!TextUtils.isEmpty(orderId)) {
      showCtaShimmer();
      showPriceShimmer();
      new OutdateOrderRequest(orderId, new OutdatedOrderCallback()).enqueue();
    }
  }

  private void handleAdyenPayment() {
    showPriceShimmer();
    showCtaShimmer();
    new AdyenSecureRequest(FoodpandaApplication.pendingCart.getOrderCode(), new PayResponseCallback()).enqueue();
  }

  /**
   * Status 200 recalculates the cart for a new attempt; any other status or an error checks the
   * payment of the existing order instead.
   */
  private class OutdatedOrderCallback implements ResponseCallback<Integer> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        handleAdyenPayment();
      }
    }

    @Override
    public void onSuccess(Integer status) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        if (status == 200) {
          recalculateCart();
        } else {
          handleAdyenPayment();
        }
      }
    }
  }

  /**
   * Success is any status other than error or canceled. A payment code opens tracking through the
   * launch path; without one the order code alone is used, and the cart is then cleared.
   */
  private class PayResponseCallback implements ResponseCallback<PayResponse> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart, false, "failure",
            error.getMessage(), "place_order_failed");
        hideShimmers();
        showError(null, R.string.payment_failed, TAG);
        loadWalletBalance();
      }
    }

    @Override
    public void onSuccess(PayResponse response) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        hideShimmers();
        if (response != null && !"error".equalsIgnoreCase(response.getStatus()) && !"canceled".equalsIgnoreCase(response.getStatus())) {
          String payEndSegmentId = response.getPaymentCode();
          if (TextUtils.isEmpty(payEndSegmentId)) {
            CheckoutFragment.navigateToOrderTracking(QuickMealDetailActivityV2.this, FoodpandaApplication.pendingCart,
                FoodpandaApplication.pendingCart.getOrderCode());
          } else {
            CheckoutFragment.launchOrderTracking(QuickMealDetailActivityV2.this, FoodpandaApplication.pendingCart,
                FoodpandaApplication.pendingCart.getOrderCode(), payEndSegmentId, false);
          }
          trackPurchase(checkoutResponse);
          FoodpandaApplication.clearPendingCart();
        } else {
          FabricLogger.logOrderFailed(FoodpandaApplication.pendingCart, false, "failure",
              response != null ? response.getStatus() : "NA", "place_order_failed");
          loadWalletBalance();
          showError(null, R.string.payment_failed, TAG);
        }
      }
    }
  }

  /**
   * Sends order analytics only when the cart result has vendor results and a checkout response
   * exists.
   */
  private void trackPurchase(CheckoutResponse checkoutResponse) {
    if (cartResponse != null && cartResponse.vendorResults.size() > 0 && checkoutResponse != null) {
      AnalyticsTracker2.trackOrderPlaced(checkoutResponse.orderCode, FoodpandaApplication.pendingCart.getVendor());
      AnalyticsTracker2.setBasketValue(checkoutResponse.basketId, checkoutResponse.totalAmount);
      AnalyticsTracker2.trackVendorView(FoodpandaApplication.pendingCart.getVendor());
      AnalyticsTracker2.trackTransaction(checkoutResponse.orderCount, FoodpandaApplication.pendingCart, checkoutResponse.orderCode, checkoutResponse.totalAmount,
          CommonUtils.isCpStateActive());
      AnalyticsTracker2.trackCheckout(cartResponse.vendorResults.get(0), checkoutResponse.orderCode, checkoutResponse.totalAmount, checkoutResponse.orderCount);
      trackEcommerce(checkoutResponse);
    }
  }

  /**
   * Builds the ecommerce event; tax is service tax plus VAT, for example 10 + 5 gives 15, and
   * order_type is "Acquisition" for an order count of 1, otherwise "Repeat".
   */
  private void trackEcommerce(CheckoutResponse checkoutResponse) {
    Map<String, Object> eventValue = new HashMap<>(1);
    Map<String, Object> ecommerce = new HashMap<>(1);
    Map<String, Object> purchase = new HashMap<>(1);
    Map<String, Object> actionField = new HashMap<>(9);

    double tax = cartResponse.serviceTax + cartResponse.vatAmount;
    actionField.put("id", checkoutResponse.orderCode);
    actionField.put("revenue", Double.toString(checkoutResponse.totalAmount));
    actionField.put("tax", Double.toString(tax));
    actionField.put("shipping", Double.toString(cartResponse.deliveryFee));
    actionField.put("affiliation", "mealshop");

    PushVoucher voucher = FoodpandaApplication.pendingCart.getVoucher();
    if (voucher != null) {
      String couponCode = voucher.getVoucher();
      if (!TextUtils.isEmpty(couponCode)) {
        actionField.put("coupon", couponCode);
      }
    }

    ArrayList<Object> products = CommonUtils.buildCartProducts(FoodpandaApplication.pendingCart);
    purchase.put("actionField", actionField);
    purchase.put("products", products);
    ecommerce.put("currencyCode", "INR");
    ecommerce.put("purchase", purchase);
    ecommerce.put("payment_method", FoodpandaApplication.pendingCart != null ? CommonUtils
        .paymentTypeName(FoodpandaApplication.pendingCart.getPaymentType()) : "na");
    AnalyticsTracker.putLocationInfo(ecommerce);
    Vendor store = FoodpandaApplication.pendingCart.getVendor();
    ecommerce.put("shopId", Integer.toString(store.id));
    ecommerce.put("shopName", FoodpandaApplication.getCartStorage().getString("selected_country_code", "") + " | " + store.name);
    ecommerce.put("orderPickup", "false");
    ecommerce.put("order_type", checkoutResponse.orderCount == 1 ? "Acquisition"
        : "Repeat");

    // The shipping city is added only when session, country data, city and city name are all
    // present.
    SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
    if (sessionManager != null) {
      CountryLocalData countryData = sessionManager.getCountryData();
      if (countryData != null) {
        City c = countryData.getCity();
        if (c != null) {
          String cityName = c.getName();
          if (!TextUtils.isEmpty(cityName)) {
            ecommerce.put("shipping_city", cityName);
          }
        }
      }
    }

    eventValue.put("ecommerce", ecommerce);
    AnalyticsTracker.trackCheckoutComplete(eventValue);
  }

  /**
   * Order without payment: a zero total opens tracking and clears the cart; a null response or a
   * non-zero total shows an error and re-enables the CTA.
   */
  private class CheckoutCallback implements ResponseCallback<CheckoutResponse> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        hideShimmers();
        setViewEnabled(btnCta, true);
        trackPaymentClicked("failure", error.getMessage(), false);
        if (CommonUtils.isNetworkAvailable(QuickMealDetailActivityV2.this)) {
          // A vendor-closed error shows the closed-restaurant dialog instead of a generic message.
          if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            if ("ApiVendorClosedException".equalsIgnoreCase
                (apiError.getExceptionType())) {
              CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivityV2.this, apiError);
              return;
            }
          }
          showError(error, R.string.no_internet_connection, TAG);
        } else {
          showError(null, R.string.no_internet_connection, TAG);
        }
      }
    }

    @Override
    public void onSuccess(CheckoutResponse response) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        if (response == null) {
          showSnackbar(findViewById(R.id.rootView), R.string.something_went_wrong, TAG);
          hideShimmers();
          setViewEnabled(btnCta, true);
        } else if (response.totalAmount == 0) {
          trackPaymentClicked("success", null, false);
          CheckoutFragment.launchOrderTracking(QuickMealDetailActivityV2.this, FoodpandaApplication.pendingCart,
              response.orderCode, "no_payment", true);
          trackPurchase(response);
          FoodpandaApplication.clearPendingCart();
        } else {
          hideShimmers();
          setViewEnabled(btnCta, true);
          showError(null, R.string.something_went_wrong, TAG);
        }
      }
    }
  }

  /**
   * Order with payment: stores the response, then builds the extras for the payment screen from
   * customer data, item count, SDK payload and SDK params, and opens it under request code 1005.
   */
  private class CheckoutResponseCallback implements ResponseCallback<CheckoutResponse> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        hideShimmers();
        setViewEnabled(btnCta, true);
        trackPaymentClicked("failure", error.getMessage(), true);
        if (CommonUtils.isNetworkAvailable(QuickMealDetailActivityV2.this)) {
          if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            if ("ApiVendorClosedException".equalsIgnoreCase(apiError.getExceptionType())) {
              CheckoutFragment.showClosedRestaurantDialog(QuickMealDetailActivityV2.this, apiError);
              return;
            }
          }
          showError(error, R.string.no_internet_connection, TAG);
        } else {
          showError(null, R.string.no_internet_connection, TAG);
        }
      }
    }

    @Override
    public void onSuccess(CheckoutResponse response) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        checkoutResponse = response;
        if (response == null || response.paymentData == null) {
          showSnackbar(findViewById(R.id.rootView), R.string.something_went_wrong, TAG);
          hideShimmers();
          setViewEnabled(btnCta, true);
        } else {
          trackPaymentClicked("success", null, true);
          HashMap<String, String> payload = response.paymentData.getSdkPayload();
          HashMap<String, Object> resultOject = checkoutResponse.paymentData.getSdkParams();
          Bundle extras = new Bundle();
          UserData customerData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
          if (customerData != null) {
            extras.putString("customer_email", customerData.getEmail());
            extras.putString("customer_phone_number", customerData.getMobileNumber());
            extras.putString("customer_id", customerData.code);
          }
          ShoppingCartResponse totalCartResponse = cartResponse;
          // The item count is the sum of the quantities of the first vendor result's products.
          if (totalCartResponse != null && totalCartResponse.vendorResults != null) {
            ArrayList<VendorCartProductResult> products = totalCartResponse.vendorResults.get(0).products;
            int total = 0;
            for (int i = 0; i < products.size(); i++) {
              total += products.get(i).quantity;
            }
            extras.putString("udf_itemCount", Integer.toString(total));
          }

          Vendor vendor = FoodpandaApplication.pendingCart.getVendor();
          if (payload != null) {
            extras.putString("sessionToken", payload.get("token"));
            extras.putString("merchant_id", payload.get("key"));
            extras.putString("order_id", payload.get("order_id"));
            extras.putString("amount", payload.get("amount"));
            extras.putString("client_id", "YOUR_CLIENT_ID");
          }
          // SDK params are copied by type: strings, lists, booleans and doubles; other types are
          // skipped, and any failure is logged without stopping the launch.
          if (resultOject != null) {
            try {
              for (Map.Entry<String, Object> entry : resultOject.entrySet()) {
                if (entry.getValue() instanceof String) {
                  extras.putString(entry.getKey(), entry.getValue().toString());
                } else if (entry.getValue() instanceof List) {
                  extras.putCharSequenceArrayList(entry.getKey(), (ArrayList<CharSequence>) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                  extras.putBoolean(entry.getKey(), Boolean.parseBoolean(entry.getValue().toString()));
                } else if (entry.getValue() instanceof Double) {
                  extras.putDouble(entry.getKey(), (Double) entry.getValue());
                }
              }
            } catch (Exception e) {
              Crashlytics.logException(e);
            }
          }
          // Cash flag: with a voucher it comes from the cart's voucher, or true when the cart has
          // none; without one it is true when the vendor has no payment options; any offer amount
          // forces it to true.
          if (totalCartResponse.vouchers != null && !totalCartResponse.vouchers.isEmpty()) {
            Voucher deal = totalCartResponse.vouchers.get(0);
            extras.putBoolean("offerApplied", true);
            extras.putString("offerCode", deal.code);
            PushVoucher voucher = FoodpandaApplication.pendingCart.getVoucher();
            extras.putString("udf_cashDisabled", voucher != null ? String.valueOf(voucher.isCodDisabled()) : Boolean.TRUE.toString());
          } else {
            extras.putBoolean("offerApplied", false);
            extras.putString("udf_cashDisabled", Boolean.toString(CheckoutFragment.hasNoPaymentOptions(vendor)));
          }
          if (totalCartResponse.offerAmount > 0) {
            extras.putString("udf_cashDisabled", Boolean.TRUE.toString());
          }
          extras.putString("service", "in.hyper.pay");
          extras.putString("environment", "live".equalsIgnoreCase
              ("live") ? "prod" : "sandbox");

          Intent juspayIntent = new Intent(QuickMealDetailActivityV2.this, PaymentActivity.class);
          juspayIntent.putExtras(extras);
          startActivityForResult(juspayIntent, 1005);
          overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
          hideShimmers();
          setViewEnabled(btnCta, true);
          SplitTreatments.trackValue("cart_sent_for_payment", totalCartResponse.payableAmount);
        }
      }
    }
  }

  /**
   * Called by the address adapter; logs the pick, then selects it.
   */
  @Override
  public void onAddressSelected(int position) {
    FabricLogger.trackAddressSelected("qm_address_selection");
    selectAddress(position);
  }

  /**
   * After a guest token is obtained the cart is recalculated; an OAuth failure clears the stored
   * token data and recalculates, and other errors are ignored.
   */
  private class OAuthCallback implements ResponseCallback<OAuthData> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing() && error instanceof ApiError
          && "ApiOAuthFailedException".equalsIgnoreCase(((ApiError) error).getExceptionType())) {
        FoodpandaApplication.getAnalyticsHelper().setOAuthData(null);
        recalculateCart();
      }
    }

    @Override
    public void onSuccess(OAuthData result) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        recalculateCart();
      }
    }
  }

  /**
   * Copies server prices and charges, puts the applied voucher back on the cart, and shows savings
   * as discount plus voucher discount, for example 20 + 30 gives "Save 50".
   */
  private void handleCartResponse(ShoppingCartResponse cartResponse) {
    if (cartResponse != null) {
      priceBeforeDiscount = cartResponse.priceBeforeDiscount;
      priceAfterDiscount = cartResponse.priceAfterDiscount;
      extraCharges = cartResponse.extraChargesText;
      if (appliedVoucher != null && !TextUtils.isEmpty(appliedVoucher.getVoucher())) {
        FoodpandaApplication.pendingCart.setVoucher(appliedVoucher);
      }
      bindPriceViews();
      double d = 0;
      if (cartResponse != null) {
        d = cartResponse.discount;
      }
      if (cartResponse != null) {
        d += cartResponse.voucherDiscount;
      }

      if (d > 0) {
        saveCash.setVisibility(View.VISIBLE);
        saveCash.setText(String.format("Save %s", CommonUtils.formatPrice(d)));
      } else {
        saveCash.setVisibility(View.GONE);
      }

      // Every cart change sets lastCartAction before its calculation, so the result is tracked
      // here.
      if (!lastCartAction.equalsIgnoreCase("NONE")) {
        trackDishItemAdded("SUCCESS", cartResponse);
      }
    }
  }

  /**
   * Guests get a token first; OAuthCallback then runs the calculation.
   */
  private void ensureLoggedInThenCalc() {
    if (isLoggedIn) {
      recalculateCart();
    } else {
      new TokenRequest(new OAuthCallback()).enqueue();
    }
  }

  /**
   * Needs a pending cart. Clears the voucher error, sets the collection category and current
   * address on the cart, sends the request with or without the voucher code, and refreshes the
   * wallet balance.
   */
  private void recalculateCart() {
    voucherErrorMessage = null;
    syncVendorFromCollectionName();
    showPriceShimmer();
    FoodpandaApplication.pendingCart.setAddress(selectedAddress);
    CalculateCartRequest ccr = null;
    if (appliedVoucher != null && !TextUtils.isEmpty(appliedVoucher.getVoucher())) {
      ccr = new CalculateCartRequest(FoodpandaApplication.pendingCart.buildCartRequestWithVoucher(useWallet, appliedVoucher.getVoucher()), cartCallback);
    } else {
      ccr = new CalculateCartRequest(FoodpandaApplication.pendingCart.buildCartRequest(useWallet), cartCallback);
    }
    ccr.enqueue();
    loadWalletBalance();
  }

  /**
   * Copies the collection's category id onto the cart only when the collection defines one.
   */
  private void syncVendorFromCollectionName() {
    if (exploreCollection != null && exploreCollection.features != null && exploreCollection.features.categoryId != null) {
      FoodpandaApplication.pendingCart.categoryId = exploreCollection.features.categoryId;
    }
  }

  /**
   * With an address and a logged-in user, a positive payable amount reads as confirm-and-pay with
   * the amount, for example 250; zero or less reads as place order. Otherwise the default label is
   * used.
   */
  private void updateCtaText() {
    if (canPlaceOrder()) {
      if (cartResponse == null) {
        btnCta.setText(getCtaLabel());
      } else {
        double payableAmount = cartResponse.payableAmount;
        if (payableAmount > 0) {
          btnCta.setText(getString(R.string.qm_confirm_and_pay, CommonUtils.formatPrice(payableAmount)));
        } else {
          btnCta.setText(R.string.place_order);
        }
      }
    } else {
      btnCta.setText(getCtaLabel());
    }
  }

  /**
   * Guests see the collection's CTA text when it has one; everyone else sees "order now".
   */
  private String getCtaLabel() {
    return !isLoggedIn && exploreCollection != null
        && exploreCollection.features != null && exploreCollection.features.ctaText != null
        ? exploreCollection.features.ctaText
        : getString(R.string.qm_order_now);
  }

  private void resetCartAction(){
    lastCartAction = "NONE";
  }

  /**
   * Voucher errors, those whose type starts with "ApiVoucher", drop the voucher and show the
   * server message or a default invalid-voucher text; other errors show a generic message. Success
   * stores the response on this screen and the cart before binding it.
   */
  private class CartCallback implements ResponseCallback<ShoppingCartResponse> {

    @Override
    public void onError(VolleyError error) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        trackDishItemAdded(error.getMessage(), null);
        hideShimmers();
        resetCartAction();
        if (error instanceof ApiError) {
          ApiError apiError = (ApiError) error;
          String exceptionType = apiError.getExceptionType();
          if (!TextUtils.isEmpty(exceptionType) && exceptionType.startsWith("ApiVoucher")) {
            String message = error.getMessage();
            if (TextUtils.isEmpty(message)) {
              message = getString(R.string.invalid_voucher);
            }
            voucherErrorMessage = message;
            if (appliedVoucher != null) {
              AnalyticsTracker.trackChangeAddressClicked(FoodpandaApplication.pendingCart.getVendor().id, FoodpandaApplication.pendingCart.getSubtotal(),
                  appliedVoucher.getVoucher(), message);
              AnalyticsTracker2.trackCustomEvent("ApiVoucher", message, appliedVoucher.getVoucher());
            }
            FoodpandaApplication.pendingCart.setVoucher(null);
            clearAppliedVoucher();
            showError(error, message, TAG);
            return;
          }
        }
        showError(error, R.string.something_went_wrong, TAG);
      }
    }

    @Override
    public void onSuccess(ShoppingCartResponse response) {
      if (!QuickMealDetailActivityV2.this.isFinishing()) {
        cartResponse = response;
        updateCartSummary();
        hideShimmers();
        FoodpandaApplication.pendingCart.setCartResponse(response);
        handleCartResponse(response);
        resetCartAction();
        updateCtaText();
      }
    }
  }

  /**
   * A new address from the intent is appended and made current as the last entry in the list.
   */
  @Override
  protected void onNewIntent(Intent intent) {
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
        showAddressList(addresses);
        txtAddressDescription.setText(address.getFormattedCustomerAddress());
        setViewEnabled(btnCta, true);
        trackCheckoutEvent("qm-addresslist.loaded");
        selectAddress(addresses.size() - 1);
        updateCtaText();
      }
    }
  }

  /**
   * Toggles enabled, clickable and focusable together so the CTA neither responds nor takes focus
   * while disabled.
   */
  private void setViewEnabled(TextView view, boolean enabled) {
    view.setEnabled(enabled);
    view.setClickable(enabled);
    view.setFocusable(enabled);
  }

  /**
   * Closes this screen when a FinishScreenEvent arrives on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FinishScreenEvent event) {
    finish();
  }

  /**
   * Records the cart change with status, action, wallet balance, cart value, variation and add-on
   * details; the matched variation is the last dish variation whose id equals the cart's. Any
   * exception, such as a null response on a success, is logged to Crashlytics.
   */
  public void trackDishItemAdded(String status, ShoppingCartResponse response) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status", status);

      if (status.equalsIgnoreCase("SUCCESS")) {
        jsonObject.put("method", lastCartAction);
        jsonObject.put("fp_wallet_balance", walletBalance);
        jsonObject.put("cart_value", response.totalValue);
        boolean addons = false;
        ProductVariation pv = null;
        ProductVariation matchedVariation = null;
        if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
          LocalShoppingCartProduct cartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
          pv = cartProduct.getVariation();
          for (int i = 0; i < quickMealVendor.product.variations.size(); i++) {
            matchedVariation = quickMealVendor.product.variations.get(i).variationId == pv.variationId ? quickMealVendor.product.variations.get(i) : matchedVariation;
          }
          if (cartProduct.getChoices() != null && cartProduct.getChoices().size() > 0) {
            addons = true;
            ArrayList<Integer> addonIds = new ArrayList<Integer>();
            int count = 0;
            for (int i = 0; i < cartProduct.getChoices().size(); i++) {
              if (((CartChoice) cartProduct.getChoices().get(i)).getOptions().size() > 0) {
                // only the last choice with options is reported
                count = 0;
                addonIds.clear();
                for (int j = 0; j < ((CartChoice) cartProduct.getChoices().get(i)).getOptions().size(); j++) {
                  addonIds.add(((CartOption) ((CartChoice) cartProduct.getChoices().get(i)).getOptions().get(j)).id);
                  count++;
                }
              }
            }
            jsonObject.put("addon_count", count);
            Gson gson = new Gson();
            jsonObject.put("addon_ids", gson.toJson(addonIds));
          } else {
            jsonObject.put("addon_count", 0);
            Gson gson = new Gson();
            ArrayList<Integer> addonIds = new ArrayList<>();
            jsonObject.put("addon_ids", gson.toJson(addonIds));
          }
        } else {
          matchedVariation = null;
        }
        ProductVariation selectedVariation = pv == null ? quickMealVendor.product.variations.get(0) : pv;
        FabricLogger.addDishDetails(jsonObject, quickMealVendor, priceBeforeDiscount, priceAfterDiscount, addons, vendor.deliveryTime, quickMealVendor.product.isVegetarian(), quickMealVendor.product.variations.size(),
            selectedVariation, FabricLogger.getDishCategory(quickMealVendor), matchedVariation);
      }
      // Collection, restaurant and dish ids are added for both successes and failures.
      jsonObject.put("collection_id", exploreCollection.id);
      jsonObject.put("restaurant_id", String.valueOf(vendor.id));
      jsonObject.put("dish_id", String.valueOf(quickMealVendor.product.productId));
      if (cartResponse != null) {
        FabricLogger.putCartProperties(jsonObject, FoodpandaApplication.pendingCart.getVoucher() != null, cartQuantity, cartResponse.payableAmount, cartResponse.offerAmount, cartResponse.discount);
      }
      FabricLogger.logEvent(SCREEN_NAME, "qm_checkout", "dish_item_added", jsonObject);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Logs the customization screen load. Each variation is packed into a MapPosition, with zoom as
   * id, latitude as original price and longitude as price; only the options of the selected
   * variation's first choice are listed as add-ons, with size as id and ratio as price.
   */
  public void trackCustomizationLoad() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("dish_id", String.valueOf(quickMealVendor.product.productId));
      int variantId;
      if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
        LocalShoppingCartProduct cartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
        variantId = cartProduct.getVariation().variationId;
      } else {
        variantId = quickMealVendor.product.variations.get(0).variationId;
      }
      jsonObject.put("variant_id", String.valueOf(variantId));
      ArrayList<MapPosition> variantsPresent = new ArrayList<>();
      ArrayList<ScalarHolder> addOnsPresent = new ArrayList<>();
      for (int i = 0; i < quickMealVendor.product.variations.size(); i++) {
        MapPosition mapPosition = new MapPosition();
        mapPosition.setZoom(quickMealVendor.product.variations.get(i).variationId);
        mapPosition.setLatitude(quickMealVendor.product.variations.get(i).originalPrice);
        mapPosition.setLongitude(quickMealVendor.product.variations.get(i).price);
        variantsPresent.add(mapPosition);

        if (quickMealVendor.product.variations.get(i).variationId == variantId) {
          if (quickMealVendor.product.variations.get(i).choices.size() > 0 && quickMealVendor.product.variations.get(i).choices.get(0).getOptions().size() > 0) {
            for (int j = 0; j < quickMealVendor.product.variations.get(i).choices.get(0).getOptions().size(); j++) {
              ScalarHolder sh = new ScalarHolder();
              sh.setSize(((Option) quickMealVendor.product.variations.get(i).choices.get(0).getOptions().get(j)).id);
              sh.setRatio(((Option) quickMealVendor.product.variations.get(i).choices.get(0).getOptions().get(j)).price);
              addOnsPresent.add(sh);
            }
          }
        }
      }
      Gson gson = new Gson();
      jsonObject.put("variants_present", new JSONArray(gson.toJson(variantsPresent)));
      if (addOnsPresent.size() > 0) {
        Gson addOnGson = new Gson();
        jsonObject.put("add_ons_present", new JSONArray(addOnGson.toJson(addOnsPresent)));
      } else {
        jsonObject.put("add_ons_present", "[]");
      }

      FabricLogger.logEvent(SCREEN_NAME, "qm_checkout", "customization_screen_load", jsonObject);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }


  /**
   * Logs the dish view; the collection id is left out when no collection was resolved.
   */
  private void trackDishViewed() {
    try {
      JSONObject jsonObject = new JSONObject();
      if (exploreCollection != null) {
        jsonObject.put("collection_id", exploreCollection.id);
      }
      jsonObject.put("restaurant_id", String.valueOf(vendor.id));
      FabricLogger.putDishProperties(jsonObject, quickMealVendor, priceBeforeDiscount, priceAfterDiscount);
      FabricLogger.logEvent(SCREEN_NAME, "qm_checkout", "dish_viewed", jsonObject);
    } catch (JSONException e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Logs a pay-now tap with status and failure reason, "NA" when absent, plus the saved address
   * count and dish and cart details.
   */
  private void trackPaymentClicked(String status, String failureReason, boolean isJuspayPayment) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("is_juspay", FabricLogger.formatBoolean(isJuspayPayment));
      jsonObject.put("status", status == null ? "NA" : status);
      jsonObject.put("failure_reason", failureReason == null ? "NA" : failureReason);
      jsonObject.put("saved_addresses_count", String.valueOf(addresses.size()));
      FabricLogger.putDishProperties(jsonObject, quickMealVendor, priceBeforeDiscount, priceAfterDiscount);
      if (cartResponse != null) {
        double d = cartResponse.voucherDiscount;
        FabricLogger.putCartProperties(jsonObject, FoodpandaApplication.pendingCart.getVoucher() != null, cartQuantity, cartResponse.payableAmount, cartResponse.offerAmount, cartResponse.discount);

      }

      FabricLogger.logEvent(SCREEN_NAME, "qm_checkout", "dish_pay_now_clicked", jsonObject);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }
}
