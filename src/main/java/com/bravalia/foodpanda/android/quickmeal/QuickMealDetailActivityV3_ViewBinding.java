/*
 * Connects a QuickMealDetailActivityV3 to the views of an inflated layout, and later releases
 * those views. The constructor looks up each view by its resource id inside the given source view.
 * Where a type is named it also checks that type, then writes the view straight into a field of
 * the activity. It finishes by attaching a debounced click handler to the back button that
 * forwards to the activity's onBackClicked. The binding keeps the activity and the back button
 * until unbind runs once: unbind nulls every field the constructor set, then detaches the click
 * listener.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.custom.views.ExpandableTextView;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityOrangeButton;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Implements Butter Knife's Unbinder, so whoever creates this object must keep it and call unbind
 * when the activity stops using this view hierarchy.
 */
public class QuickMealDetailActivityV3_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private QuickMealDetailActivityV3 target;

  /**
   * Kept only so that unbind can remove the click listener, since this binding never stores the
   * back button in the activity.
   */
  private View backButton;

  /**
   * Must run on the main thread. Every lookup here is required: if an id is missing from source,
   * or its view is not of the stated class, Butter Knife throws IllegalStateException. Binding
   * then stops part way, leaving the fields above that point set and the ones below still null.
   */
  @UiThread
  public QuickMealDetailActivityV3_ViewBinding(final QuickMealDetailActivityV3 target, View source) {
    this.target = target;

    // The third argument is only a description used in the exception message, so a failed lookup
    // names the activity field it was meant for.
    target.ratingHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ratingHeaderLayout, "field 'ratingHeaderLayout'", ConstraintLayout.class);
    // Field names and layout ids do not always match: ratingCard is bound to the id
    // ratingCardParent. Renaming either the field or the id means changing this line, and the
    // matching line in unbind if it is the field.
    target.ratingCard = Utils.findRequiredViewAsType(source, R.id.ratingCardParent, "field 'ratingCard'", ConstraintLayout.class);
    target.detailRatingCard = Utils.findRequiredViewAsType(source, R.id.detailRatingCard, "field 'detailRatingCard'", ConstraintLayout.class);
    target.ratingArrow = Utils.findRequiredViewAsType(source, R.id.ratingArrow, "field 'ratingArrow'", AppCompatImageView.class);
    target.restHeaderLayout = Utils.findRequiredViewAsType(source, R.id.restHeaderLayout, "field 'restHeaderLayout'", ConstraintLayout.class);
    target.detailRestaurantCard = Utils.findRequiredViewAsType(source, R.id.detailRestaurantCard, "field 'detailRestaurantCard'", ConstraintLayout.class);
    target.restaurantArrow = Utils.findRequiredViewAsType(source, R.id.restaurantArrow, "field 'restaurantArrow'", AppCompatImageView.class);
    target.restaurantCard = Utils.findRequiredViewAsType(source, R.id.restaurantCard, "field 'restaurantCard'", ConstraintLayout.class);
    target.billHeaderLayout = Utils.findRequiredViewAsType(source, R.id.billHeaderLayout, "field 'billHeaderLayout'", ConstraintLayout.class);
    target.detailBillCard = Utils.findRequiredViewAsType(source, R.id.detailBillCard, "field 'detailBillCard'", ConstraintLayout.class);
    target.billArrow = Utils.findRequiredViewAsType(source, R.id.billArrow, "field 'billArrow'", AppCompatImageView.class);
    target.billCard = Utils.findRequiredViewAsType(source, R.id.billCard, "field 'billCard'", ConstraintLayout.class);
    target.txtCtaTitle = Utils.findRequiredViewAsType(source, R.id.txtCtaTitle, "field 'txtCtaTitle'", TextView.class);
    // The layout must declare MultiStatedQuantityOrangeButton, or a subclass, for quantityButton,
    // or the type check fails at bind time.
    target.mQuantityButton = Utils.findRequiredViewAsType(source, R.id.quantityButton, "field 'mQuantityButton'", MultiStatedQuantityOrangeButton.class);
    // A ConstraintLayout Group only references other widgets, so changing this field's visibility
    // changes the visibility of every widget listed in it within the layout.
    target.groupQuanitity = Utils.findRequiredViewAsType(source, R.id.groupQuanitity, "field 'groupQuanitity'", Group.class);
    target.groupCtaExceptShimmer = Utils.findRequiredViewAsType(source, R.id.groupCtaExceptShimmer, "field 'groupCtaExceptShimmer'", Group.class);
    target.btnCta = Utils.findRequiredViewAsType(source, R.id.btnCta, "field 'btnCta'", TextView.class);
    // Another mismatch between name and id: txtExtraCharges is bound to txtPriceGst and
    // txtPriceNew to txtPrice. Search by the id, not the field name, when editing the layout.
    target.txtExtraCharges = Utils.findRequiredViewAsType(source, R.id.txtPriceGst, "field 'txtExtraCharges'", TextView.class);
    target.txtPriceOld = Utils.findRequiredViewAsType(source, R.id.txtPriceOld, "field 'txtPriceOld'", TextView.class);
    target.txtPriceNew = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPriceNew'", TextView.class);
    target.txtCouponRemove = Utils.findRequiredViewAsType(source, R.id.txtCouponRemove, "field 'txtCouponRemove'", TextView.class);
    target.txtAppliedCoupon = Utils.findRequiredViewAsType(source, R.id.txtAppliedCoupon, "field 'txtAppliedCoupon'", TextView.class);
    target.txtApplyCoupon = Utils.findRequiredViewAsType(source, R.id.txtApplyCoupon, "field 'txtApplyCoupon'", TextView.class);
    // txtAddressChange comes from the id txtChange, and txtDishTitle further down from txtTitle.
    target.txtAddressChange = Utils.findRequiredViewAsType(source, R.id.txtChange, "field 'txtAddressChange'", TextView.class);
    target.imgPlus = Utils.findRequiredViewAsType(source, R.id.imgPlus, "field 'imgPlus'", ImageView.class);
    target.txtAddNewAddress = Utils.findRequiredViewAsType(source, R.id.txtAddNewAddress, "field 'txtAddNewAddress'", TextView.class);
    target.viewBackground = Utils.findRequiredViewAsType(source, R.id.viewBackground, "field 'viewBackground'", LinearLayout.class);
    target.txtMaxCount = Utils.findRequiredViewAsType(source, R.id.txtMaxCount, "field 'txtMaxCount'", TextView.class);
    target.txtDishTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtDishTitle'", TextView.class);
    target.txtAddressDescription = Utils.findRequiredViewAsType(source, R.id.txtAddressDescription, "field 'txtAddressDescription'", TextView.class);
    // The banner ViewPager is bound from the id imgBanner and its dot panel from SliderDots. The
    // capital S matters, because resource ids are case sensitive.
    target.imgBannerViewPager = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBannerViewPager'", ViewPager.class);
    target.sliderDotspanel = Utils.findRequiredViewAsType(source, R.id.SliderDots, "field 'sliderDotspanel'", LinearLayout.class);
    target.txtRestaurantName = Utils.findRequiredViewAsType(source, R.id.txtRestaurantName, "field 'txtRestaurantName'", TextView.class);
    target.txtServeOption = Utils.findRequiredViewAsType(source, R.id.txtServeOption, "field 'txtServeOption'", TextView.class);
    target.spicyType = Utils.findRequiredViewAsType(source, R.id.spicyType, "field 'spicyType'", ImageView.class);
    target.imgSoldOut = Utils.findRequiredViewAsType(source, R.id.imgSoldOut, "field 'imgSoldOut'", ImageView.class);
    target.imgFoodType = Utils.findRequiredViewAsType(source, R.id.imgFoodType, "field 'imgFoodType'", ImageView.class);
    // The layout must use MaxHeightRecyclerView for recyclerAddress; a plain RecyclerView there
    // would fail the type check.
    target.recyclerViewAddress = Utils.findRequiredViewAsType(source, R.id.recyclerAddress, "field 'recyclerViewAddress'", MaxHeightRecyclerView.class);
    target.mLayoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.layoutBottomSheet, "field 'mLayoutBottomSheet'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.shimmerPrice = Utils.findRequiredViewAsType(source, R.id.shimmerPrice, "field 'shimmerPrice'", ShimmerLayout.class);
    target.shimmerCta = Utils.findRequiredViewAsType(source, R.id.shimmerCta, "field 'shimmerCta'", ShimmerLayout.class);
    target.constraintParent = Utils.findRequiredViewAsType(source, R.id.constraintParent, "field 'constraintParent'", ConstraintLayout.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    target.txtWarningMsg = Utils.findRequiredViewAsType(source, R.id.txtWarningMsg, "field 'txtWarningMsg'", TextView.class);
    target.imgCtaType = Utils.findRequiredViewAsType(source, R.id.imgCtaType, "field 'imgCtaType'", ImageView.class);
    // mVoucherCapMessage comes from the id voucherMax. The type check requires an
    // AppCompatTextView or a subclass, so a plain TextView in the layout would throw here.
    target.mVoucherCapMessage = Utils.findRequiredViewAsType(source, R.id.voucherMax, "field 'mVoucherCapMessage'", AppCompatTextView.class);
    target.fssaiIcon = Utils.findRequiredViewAsType(source, R.id.fssaiIcon, "field 'fssaiIcon'", AppCompatImageView.class);
    target.licenseNo = Utils.findRequiredViewAsType(source, R.id.licenseNo, "field 'licenseNo'", TextView.class);
    target.vendorTagsLayout = Utils.findRequiredViewAsType(source, R.id.vendorTagsLayout, "field 'vendorTagsLayout'", ConstraintLayout.class);
    target.hygieneImg = Utils.findRequiredViewAsType(source, R.id.hygieneImg, "field 'hygieneImg'", ImageView.class);
    target.moneybackImg = Utils.findRequiredViewAsType(source, R.id.moneybackImg, "field 'moneybackImg'", ImageView.class);
    target.txtAddon = Utils.findRequiredViewAsType(source, R.id.txtAddon, "field 'txtAddon'", AppCompatTextView.class);
    target.txtCustomize = Utils.findRequiredViewAsType(source, R.id.txtCustomize, "field 'txtCustomize'", AppCompatTextView.class);
    target.lineSeparatorAddon = Utils.findRequiredViewAsType(source, R.id.lineSeparatorAddon, "field 'lineSeparatorAddon'", ImageView.class);
    target.txtGap = Utils.findRequiredViewAsType(source, R.id.txtGap, "field 'txtGap'", TextView.class);
    target.saveCash = Utils.findRequiredViewAsType(source, R.id.saveCash, "field 'saveCash'", AppCompatTextView.class);
    target.billRc = Utils.findRequiredViewAsType(source, R.id.billRc, "field 'billRc'", RecyclerView.class);
    // findRequiredView takes no class, so the only check is that qm_bill exists; any view type in
    // the layout is accepted for it.
    target.qm_bill = Utils.findRequiredView(source, R.id.qm_bill, "field 'qm_bill'");
    // Bound as the project's ExpandableTextView, so the layout must declare that class for
    // txtDishDesc.
    target.txtDishDesc = Utils.findRequiredViewAsType(source, R.id.txtDishDesc, "field 'txtDishDesc'", ExpandableTextView.class);
    target.descGroup = Utils.findRequiredViewAsType(source, R.id.descGroup, "field 'descGroup'", Group.class);
    target.txtIngredients = Utils.findRequiredViewAsType(source, R.id.txtIngredients, "field 'txtIngredients'", AppCompatTextView.class);
    target.ingredientsGroup = Utils.findRequiredViewAsType(source, R.id.ingredientsGroup, "field 'ingredientsGroup'", Group.class);
    target.featureRc = Utils.findRequiredViewAsType(source, R.id.featureRc, "field 'featureRc'", RecyclerView.class);
    target.nutritionImg = Utils.findRequiredViewAsType(source, R.id.nutritionImg, "field 'nutritionImg'", AppCompatImageView.class);
    target.txtCal = Utils.findRequiredViewAsType(source, R.id.txtCal, "field 'txtCal'", AppCompatTextView.class);
    target.seeNutritionInfo = Utils.findRequiredViewAsType(source, R.id.seeNutritionInfo, "field 'seeNutritionInfo'", AppCompatTextView.class);
    target.nutritionGroup = Utils.findRequiredViewAsType(source, R.id.nutritionGroup, "field 'nutritionGroup'", ConstraintLayout.class);
    // Like qm_bill, qm_rating is looked up as a plain View with no type check.
    target.qm_rating = Utils.findRequiredView(source, R.id.qm_rating, "field 'qm_rating'");
    target.ratingGroup = Utils.findRequiredViewAsType(source, R.id.ratingGroup, "field 'ratingGroup'", Group.class);
    target.txtFlavor = Utils.findRequiredViewAsType(source, R.id.txtFlavor, "field 'txtFlavor'", AppCompatTextView.class);
    target.txtExperience = Utils.findRequiredViewAsType(source, R.id.txtExperience, "field 'txtExperience'", AppCompatTextView.class);
    // The rating animation view must be a LottieAnimationView, or a subclass, in the layout.
    target.ratingLottie = Utils.findRequiredViewAsType(source, R.id.ratingLottie, "field 'ratingLottie'", LottieAnimationView.class);
    target.reviewRc = Utils.findRequiredViewAsType(source, R.id.reviewRc, "field 'reviewRc'", RecyclerView.class);
    target.aboutRestaurant = Utils.findRequiredViewAsType(source, R.id.aboutRestaurant, "field 'aboutRestaurant'", AppCompatTextView.class);
    target.txtRestDesc = Utils.findRequiredViewAsType(source, R.id.txtRestDesc, "field 'txtRestDesc'", AppCompatTextView.class);
    target.restRc = Utils.findRequiredViewAsType(source, R.id.restRc, "field 'restRc'", RecyclerView.class);
    target.highlightsGroup = Utils.findRequiredViewAsType(source, R.id.highlightsGroup, "field 'highlightsGroup'", ConstraintLayout.class);
    target.highlightImg = Utils.findRequiredViewAsType(source, R.id.highlightImg, "field 'highlightImg'", AppCompatImageView.class);
    target.txtRegulatory = Utils.findRequiredViewAsType(source, R.id.txtRegulatory, "field 'txtRegulatory'", AppCompatTextView.class);
    target.seeHighlights = Utils.findRequiredViewAsType(source, R.id.seeHighlights, "field 'seeHighlights'", AppCompatTextView.class);
    target.bannerRc = Utils.findRequiredViewAsType(source, R.id.bannerRc, "field 'bannerRc'", RecyclerView.class);
    // qm_dish, qm_restaurant and qm_shimmer are plain View lookups; only their presence under
    // source is checked.
    target.qm_dish = Utils.findRequiredView(source, R.id.qm_dish, "field 'qm_dish'");
    target.qm_restaurant = Utils.findRequiredView(source, R.id.qm_restaurant, "field 'qm_restaurant'");
    target.qm_shimmer = Utils.findRequiredView(source, R.id.qm_shimmer, "field 'qm_shimmer'");
    target.cardShimmerLayout = Utils.findRequiredViewAsType(source, R.id.cardShimmerLayout, "field 'cardShimmerLayout'", ShimmerLayout.class);
    // The snack bar views use the short ids msg, cta and snack_bar. Lookup searches the whole
    // source hierarchy and takes the first match. If another included layout reuses one of these
    // ids, the first view found is the one bound.
    target.snackBarMessage = Utils.findRequiredViewAsType(source, R.id.msg, "field 'snackBarMessage'", AppCompatTextView.class);
    target.snackBarCta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'snackBarCta'", AppCompatTextView.class);
    target.snackBarLayout = Utils.findRequiredView(source, R.id.snack_bar, "field 'snackBarLayout'");
    // scrollView must be a ScrollView or a subclass; shadow, next, is a plain View lookup.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // A single local is reused for each view that receives a click handler.
    View view;
    // The description names the handler method rather than a field, because the back button is
    // bound only to receive clicks.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClicked'");
    // Stored before the listener is attached, so that unbind can later find the same view and
    // clear its listener.
    backButton = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // step posted after the first one. A fast double tap therefore calls onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter, not this.target. The listener keeps the activity
        // reachable through the button for as long as it stays attached, even after this.target is
        // cleared.
        target.onBackClicked(clicked);
      }
    });
  }

  /**
   * CallSuper obliges any overriding subclass to call this method, or the fields and listener
   * below are never released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared two lines down, while the rest of the method
    // still needs the activity.
    QuickMealDetailActivityV3 target = this.target;
    // Calling unbind twice throws here. The check comes before any use of backButton, so a
    // repeated call fails with this message instead of a NullPointerException on the already
    // cleared button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as spent and drops this object's own hold on the activity.
    this.target = null;

    // Nulls exactly the fields set by the constructor, in the same order. A field added to the
    // constructor must also be added here, or the activity keeps a view from a discarded
    // hierarchy. Activity code reading any of these fields after unbind gets null.
    target.ratingHeaderLayout = null;
    target.ratingCard = null;
    target.detailRatingCard = null;
    target.ratingArrow = null;
    target.restHeaderLayout = null;
    target.detailRestaurantCard = null;
    target.restaurantArrow = null;
    target.restaurantCard = null;
    target.billHeaderLayout = null;
    target.detailBillCard = null;
    target.billArrow = null;
    target.billCard = null;
    target.txtCtaTitle = null;
    target.mQuantityButton = null;
    target.groupQuanitity = null;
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
    target.imgBannerViewPager = null;
    target.sliderDotspanel = null;
    target.txtRestaurantName = null;
    target.txtServeOption = null;
    target.spicyType = null;
    target.imgSoldOut = null;
    target.imgFoodType = null;
    target.recyclerViewAddress = null;
    target.mLayoutBottomSheet = null;
    target.rlAddress = null;
    target.shimmerPrice = null;
    target.shimmerCta = null;
    target.constraintParent = null;
    target.txtCancel = null;
    target.txtWarningMsg = null;
    target.imgCtaType = null;
    target.mVoucherCapMessage = null;
    target.fssaiIcon = null;
    target.licenseNo = null;
    target.vendorTagsLayout = null;
    target.hygieneImg = null;
    target.moneybackImg = null;
    target.txtAddon = null;
    target.txtCustomize = null;
    target.lineSeparatorAddon = null;
    target.txtGap = null;
    target.saveCash = null;
    target.billRc = null;
    // qm_bill and the other plain View fields are cleared like the typed ones, because the
    // activity holds each of them the same way.
    target.qm_bill = null;
    target.txtDishDesc = null;
    target.descGroup = null;
    target.txtIngredients = null;
    target.ingredientsGroup = null;
    target.featureRc = null;
    target.nutritionImg = null;
    target.txtCal = null;
    target.seeNutritionInfo = null;
    target.nutritionGroup = null;
    target.qm_rating = null;
    target.ratingGroup = null;
    target.txtFlavor = null;
    target.txtExperience = null;
    target.ratingLottie = null;
    target.reviewRc = null;
    target.aboutRestaurant = null;
    target.txtRestDesc = null;
    target.restRc = null;
    target.highlightsGroup = null;
    target.highlightImg = null;
    target.txtRegulatory = null;
    target.seeHighlights = null;
    target.bannerRc = null;
    target.qm_dish = null;
    target.qm_restaurant = null;
    // The shimmer views are released with the rest; any animation still running on them is not
    // stopped by this method.
    target.qm_shimmer = null;
    target.cardShimmerLayout = null;
    target.snackBarMessage = null;
    target.snackBarCta = null;
    target.snackBarLayout = null;
    target.scrollView = null;
    target.shadow = null;

    // Removing the listener breaks the link from the button view to the anonymous listener. That
    // link matters because the listener still holds the activity through the captured constructor
    // parameter.
    backButton.setOnClickListener(null);
    // Drops the last view reference this binding holds, so after unbind the object keeps neither
    // the activity nor any view.
    backButton = null;
  }
}
