/*
 * Connects a QuickMealDetailActivityV2 to the views of its inflated layout and clears that link
 * again. The constructor looks up each required view by id under the given root, casts it to the
 * declared type and stores it in a field of the activity. It also attaches debounced click
 * listeners that call the activity's onWalletClick and onBackClicked methods. unbind is the
 * matching teardown: it nulls every view field the constructor set and detaches both listeners. It
 * may run only once per binding, and any field added to or removed from one method has to be
 * mirrored in the other.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.custom.views.ExpandableTextView;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityOrangeButton;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Implements ButterKnife's Unbinder so the activity can keep one handle and release every view
 * reference through it when its views are no longer needed.
 */
public class QuickMealDetailActivityV2_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; unbind uses null here to detect a second
     * call.
     */
    private QuickMealDetailActivityV2 target;
    /**
     * Kept only so unbind can remove the wallet listener, which captures the activity through the
     * final target parameter; the back button view below is kept for the same reason.
     */
    private View walletTextView;
    private View backButtonView;

    /**
     * Must run on the main thread, after the layout containing every id below has been inflated
     * under view. If any id is missing, or resolves to a view of another class, the lookup throws
     * and binding stops partway.
     */
    @UiThread
    public QuickMealDetailActivityV2_ViewBinding(final QuickMealDetailActivityV2 target, View view) {
        this.target = target;

        // Each findRequiredViewAsType call finds the id under view and casts it to the given
        // class. The quoted string names the field and appears in the exception message if the
        // lookup fails, so it must keep matching the field name.
        target.walletCheckBox = Utils.findRequiredViewAsType(view,
                R.id.walletCheckBox, "field 'walletCheckBox'", AppCompatCheckBox.class);
        target.txtCtaTitle = Utils.findRequiredViewAsType(view,
                R.id.txtCtaTitle, "field 'txtCtaTitle'", TextView.class);
        target.cardViewDetail = Utils.findRequiredViewAsType(view,
                R.id.cardViewDetail, "field 'cardViewDetail'", CardView.class);
        target.mQuantityButton = Utils.findRequiredViewAsType(view,
                R.id.quantityButton, "field 'mQuantityButton'", MultiStatedQuantityOrangeButton.class);
        target.groupQuanitity = Utils.findRequiredViewAsType(view,
                R.id.groupQuanitity, "field 'groupQuanitity'", Group.class);
        target.groupPrice = Utils.findRequiredViewAsType(view,
                R.id.groupPrice, "field 'groupPrice'", Group.class);
        target.groupCtaExceptShimmer = Utils.findRequiredViewAsType(view,
                R.id.groupCtaExceptShimmer, "field 'groupCtaExceptShimmer'", Group.class);
        target.btnCta = Utils.findRequiredViewAsType(view,
                R.id.btnCta, "field 'btnCta'", TextView.class);
        // The field name and the id differ here: txtExtraCharges is bound to txtPriceGst. Renaming
        // either the field or the layout id means editing only the matching half of this call.
        target.txtExtraCharges = Utils.findRequiredViewAsType(view,
                R.id.txtPriceGst, "field 'txtExtraCharges'", TextView.class);
        target.txtPriceOld = Utils.findRequiredViewAsType(view,
                R.id.txtPriceOld, "field 'txtPriceOld'", TextView.class);
        // Another mismatch between field and id, txtPriceNew bound to txtPrice. The same holds for
        // txtAddressChange to txtChange, txtDishTitle to txtTitle and mQuantityButton to
        // quantityButton.
        target.txtPriceNew = Utils.findRequiredViewAsType(view,
                R.id.txtPrice, "field 'txtPriceNew'", TextView.class);
        target.txtCouponRemove = Utils.findRequiredViewAsType(view,
                R.id.txtCouponRemove, "field 'txtCouponRemove'", TextView.class);
        target.txtAppliedCoupon = Utils.findRequiredViewAsType(view,
                R.id.txtAppliedCoupon, "field 'txtAppliedCoupon'", TextView.class);
        target.txtApplyCoupon = Utils.findRequiredViewAsType(view,
                R.id.txtApplyCoupon, "field 'txtApplyCoupon'", TextView.class);
        target.txtAddressChange = Utils.findRequiredViewAsType(view,
                R.id.txtChange, "field 'txtAddressChange'", TextView.class);
        target.imgPlus = Utils.findRequiredViewAsType(view,
                R.id.imgPlus, "field 'imgPlus'", ImageView.class);
        target.txtAddNewAddress = Utils.findRequiredViewAsType(view,
                R.id.txtAddNewAddress, "field 'txtAddNewAddress'", TextView.class);
        target.viewBackground = Utils.findRequiredViewAsType(view,
                R.id.viewBackground, "field 'viewBackground'", LinearLayout.class);
        target.txtMaxCount = Utils.findRequiredViewAsType(view,
                R.id.txtMaxCount, "field 'txtMaxCount'", TextView.class);
        target.txtDishTitle = Utils.findRequiredViewAsType(view,
                R.id.txtTitle, "field 'txtDishTitle'", TextView.class);
        target.txtAddressDescription = Utils.findRequiredViewAsType(view,
                R.id.txtAddressDescription, "field 'txtAddressDescription'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view,
                R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // txtTag reads from the txtHotSeller view, and the two lines that follow bind
        // imgBannerViewPager to imgBanner and sliderDotspanel to SliderDots, so searching the
        // layout by field name will not find these views.
        target.txtTag = Utils.findRequiredViewAsType(view,
                R.id.txtHotSeller, "field 'txtTag'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(view,
                R.id.txtDescription, "field 'txtDescription'", ExpandableTextView.class);
        target.imgBannerViewPager = Utils.findRequiredViewAsType(view,
                R.id.imgBanner, "field 'imgBannerViewPager'", ViewPager.class);
        target.sliderDotspanel = Utils.findRequiredViewAsType(view,
                R.id.SliderDots, "field 'sliderDotspanel'", LinearLayout.class);
        target.txtRestaurantName = Utils.findRequiredViewAsType(view,
                R.id.txtRestaurantName, "field 'txtRestaurantName'", TextView.class);
        target.txtServeOption = Utils.findRequiredViewAsType(view,
                R.id.txtServeOption, "field 'txtServeOption'", TextView.class);
        target.spicyType = Utils.findRequiredViewAsType(view,
                R.id.spicyType, "field 'spicyType'", ImageView.class);
        target.imgSoldOut = Utils.findRequiredViewAsType(view,
                R.id.imgSoldOut, "field 'imgSoldOut'", ImageView.class);
        target.imgFoodType = Utils.findRequiredViewAsType(view,
                R.id.imgFoodType, "field 'imgFoodType'", ImageView.class);
        // The requested class is MaxHeightRecyclerView, so the layout must declare that custom
        // view at recyclerAddress and not a plain RecyclerView, or the cast check fails.
        target.recyclerViewAddress = Utils.findRequiredViewAsType(view, R.id.recyclerAddress,
                "field 'recyclerViewAddress'", MaxHeightRecyclerView.class);
        target.mLayoutBottomSheet = Utils.findRequiredViewAsType(view, R.id.layoutBottomSheet,
                "field 'mLayoutBottomSheet'", RelativeLayout.class);
        // Bound by the layout id quick_meal_address_card and cast to ConstraintLayout, so the
        // card's root in the layout has to remain a ConstraintLayout.
        target.addressCardView = Utils.findRequiredViewAsType(view, R.id.quick_meal_address_card,
                "field 'addressCardView'", ConstraintLayout.class);
        target.shimmerPrice = Utils.findRequiredViewAsType(view,
                R.id.shimmerPrice, "field 'shimmerPrice'", ShimmerLayout.class);
        target.shimmerCta = Utils.findRequiredViewAsType(view,
                R.id.shimmerCta, "field 'shimmerCta'", ShimmerLayout.class);
        target.constraintParent = Utils.findRequiredViewAsType(view,
                R.id.constraintParent, "field 'constraintParent'", ConstraintLayout.class);
        target.txtCancel = Utils.findRequiredViewAsType(view,
                R.id.txtCancel, "field 'txtCancel'", TextView.class);
        target.txtWarningMsg = Utils.findRequiredViewAsType(view,
                R.id.txtWarningMsg, "field 'txtWarningMsg'", TextView.class);
        target.imgCtaType = Utils.findRequiredViewAsType(view,
                R.id.imgCtaType, "field 'imgCtaType'", ImageView.class);
        target.mVoucherCapMessage = Utils.findRequiredViewAsType(view,
                R.id.voucherMax, "field 'mVoucherCapMessage'", AppCompatTextView.class);
        target.mDishTag = Utils.findRequiredViewAsType(view,
                R.id.dishTag, "field 'mDishTag'", AppCompatTextView.class);

        // The nutrition, license, vendor tag and add-on views below are required just like the
        // ones above. A layout variant that leaves any of them out makes construction throw.
        target.nutritionInfoRc = Utils.findRequiredViewAsType(view,
                R.id.nutritionInfoRc, "field 'nutritionInfoRc'", RecyclerView.class);
        target.nutritionalInfoCard = Utils.findRequiredViewAsType(view,
                R.id.nutritionalInfoCard, "field 'nutritionalInfoCard'", CardView.class);
        target.licenseNo = Utils.findRequiredViewAsType(view,
                R.id.licenseNo, "field 'licenseNo'", TextView.class);
        target.licenseLayout = Utils.findRequiredViewAsType(view,
                R.id.licenseLayout, "field 'licenseLayout'", LinearLayout.class);
        target.vendorTagsLayout = Utils.findRequiredViewAsType(view,
                R.id.vendorTagsLayout, "field 'vendorTagsLayout'", ConstraintLayout.class);
        target.hygieneImg = Utils.findRequiredViewAsType(view,
                R.id.hygieneImg, "field 'hygieneImg'", ImageView.class);
        target.moneybackImg = Utils.findRequiredViewAsType(view,
                R.id.moneybackImg, "field 'moneybackImg'", ImageView.class);
        target.txtAddon = Utils.findRequiredViewAsType(view,
                R.id.txtAddon, "field 'txtAddon'", AppCompatTextView.class);
        target.txtCustomize = Utils.findRequiredViewAsType(view,
                R.id.txtCustomize, "field 'txtCustomize'", AppCompatTextView.class);
        target.lineSeparatorDiscription = Utils.findRequiredViewAsType(view,
                R.id.lineSeparatorDiscription, "field 'lineSeparatorDiscription'", ImageView.class);
        target.lineSeparatorAddon = Utils.findRequiredViewAsType(view,
                R.id.lineSeparatorAddon, "field 'lineSeparatorAddon'", ImageView.class);
        target.txtGap = Utils.findRequiredViewAsType(view,
                R.id.txtGap, "field 'txtGap'", TextView.class);
        target.saveCash = Utils.findRequiredViewAsType(view,
                R.id.saveCash, "field 'saveCash'", AppCompatTextView.class);
        // findRequiredView does no cast, so these two fields only need to be of type View. The
        // lookup still throws if the id is absent.
        target.blankView1 = Utils.findRequiredView(view,
                R.id.blankView1, "field 'blankView1'");
        target.blankView2 = Utils.findRequiredView(view,
                R.id.blankView2, "field 'blankView2'");
        // A local handle reused for both click targets. Only the views stored in the binding's
        // fields stay reachable for unbind.
        View view2;
        // Here the description names the handler method rather than a field, so a missing
        // fpWalletText view is reported against onWalletClick.
        view2 = Utils.findRequiredView(view, R.id.fpWalletText, "method 'onWalletClick'");
        walletTextView = view2;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. A fast double
        // tap therefore reaches onWalletClick at most once per debounce window.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWalletClick(clickedView);
            }
        });
        // Same pattern for the back button. Debouncing keeps onBackClicked from running twice on a
        // double tap.
        view2 = Utils.findRequiredView(view, R.id.backButton, "method 'onBackClicked'");
        backButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so it can be checked and then cleared before any view field
        // is touched.
        QuickMealDetailActivityV2 target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing,
        // which exposes a double teardown.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding itself no longer holds the activity even if a later step
        // throws.
        this.target = null;

        // Every field the constructor assigned is set back to null in the same order, so the
        // activity holds no views after unbinding. A field added to the constructor without a line
        // here keeps its view alive.
        target.walletCheckBox = null;
        target.txtCtaTitle = null;
        target.cardViewDetail = null;
        target.mQuantityButton = null;
        target.groupQuanitity = null;
        target.groupPrice = null;
        target.groupCtaExceptShimmer = null;
        target.btnCta = null;
        target.txtExtraCharges = null;
        target.txtPriceOld = null;
        target.txtPriceNew = null;
        target.txtCouponRemove = null;
        target.txtAppliedCoupon = null;
        target.txtApplyCoupon = null;
        target.txtAddressChange = null;
        target.imgPlus = null;
        target.txtAddNewAddress = null;
        target.viewBackground = null;
        target.txtMaxCount = null;
        target.txtDishTitle = null;
        target.txtAddressDescription = null;
        target.toolbar = null;
        target.txtTag = null;
        target.txtDescription = null;
        target.imgBannerViewPager = null;
        target.sliderDotspanel = null;
        target.txtRestaurantName = null;
        target.txtServeOption = null;
        target.spicyType = null;
        target.imgSoldOut = null;
        target.imgFoodType = null;
        target.recyclerViewAddress = null;
        target.mLayoutBottomSheet = null;
        target.addressCardView = null;
        target.shimmerPrice = null;
        target.shimmerCta = null;
        target.constraintParent = null;
        target.txtCancel = null;
        target.txtWarningMsg = null;
        target.imgCtaType = null;
        target.mVoucherCapMessage = null;
        target.mDishTag = null;

        target.nutritionInfoRc = null;
        target.nutritionalInfoCard = null;
        target.licenseNo = null;
        target.licenseLayout = null;
        target.vendorTagsLayout = null;
        target.hygieneImg = null;
        target.moneybackImg = null;
        target.txtAddon = null;
        target.txtCustomize = null;
        target.lineSeparatorDiscription = null;
        target.lineSeparatorAddon = null;
        target.txtGap = null;
        target.saveCash = null;
        target.blankView1 = null;
        target.blankView2 = null;

        // Removing the listeners breaks the path from each view back to the activity through the
        // anonymous listener. Nulling the two fields afterwards drops the binding's own view
        // references.
        walletTextView.setOnClickListener(null);
        walletTextView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
