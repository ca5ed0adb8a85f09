/*
 * Connects QuickMealDetailActivity to its inflated layout. The constructor looks up each view by
 * resource id in source, checks its class and stores it in the matching activity field. It also
 * attaches a debounced click handler to the wallet text view that calls the activity's
 * onWalletClick. unbind reverses this: it clears every field it set, removes the wallet listener
 * and forgets the activity. The constructor must run once the layout holds all the ids, and unbind
 * works only once per instance; a second call throws.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class QuickMealDetailActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields are filled. unbind sets it to null, and that null is how a second
	 * unbind is detected.
	 */
	private QuickMealDetailActivity target;
	/**
	 * Kept only so unbind can remove the click listener attached in the constructor; no activity
	 * field holds this view.
	 */
	private View walletTextView;
	
	@UiThread
	public QuickMealDetailActivity_ViewBinding(final QuickMealDetailActivity target, View source) {
		this.target = target;
		
		View view;
		// Each findRequiredViewAsType call throws if the id is absent from source or the view is
		// not of the given class. The quoted string names the field in that error message.
		target.walletCheckBox = Utils.findRequiredViewAsType(source, R.id.walletCheckBox,
				"field 'walletCheckBox'", AppCompatCheckBox.class);
		target.txtCtaTitle = Utils.findRequiredViewAsType(source, R.id.txtCtaTitle, "field 'txtCtaTitle'",
				TextView.class);
		target.cardViewDetail = Utils.findRequiredViewAsType(source, R.id.cardViewDetail, "field 'cardViewDetail'",
				CardView.class);
		target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
		target.groupQuanitity = Utils.findRequiredViewAsType(source, R.id.groupQuanitity, "field 'groupQuanitity'",
				Group.class);
		target.groupPrice = Utils
				.findRequiredViewAsType(source, R.id.groupPrice, "field 'groupPrice'", Group.class);
		target.groupCtaExceptShimmer = Utils.findRequiredViewAsType(source, R.id.groupCtaExceptShimmer,
				"field 'groupCtaExceptShimmer'", Group.class);
		// From here several field names differ from their ids: txtPlus, txtMinus and txtQuantity
		// use plus, minus and quantity. Also txtExtraCharges uses txtPriceGst, txtPriceNew uses
		// txtPrice, txtAddressChange uses txtChange, txtDishTitle uses txtTitle, txtTag uses
		// txtHotSeller, recyclerViewAddress uses recyclerAddress, addressCardView uses
		// quick_meal_address_card and mVoucherCapMessage uses voucherMax. Renaming either side
		// must keep these pairs.
		target.txtPlus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'txtPlus'", TextView.class);
		target.txtMinus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'txtMinus'", TextView.class);
		target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'txtQuantity'",
				TextView.class);
		target.btnCta = Utils.findRequiredViewAsType(source, R.id.btnCta, "field 'btnCta'", Button.class);
		target.txtExtraCharges = Utils.findRequiredViewAsType(source, R.id.txtPriceGst, "field 'txtExtraCharges'",
				TextView.class);
		target.txtPriceOld = Utils.findRequiredViewAsType(source, R.id.txtPriceOld, "field 'txtPriceOld'",
				TextView.class);
		target.txtPriceNew = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPriceNew'",
				TextView.class);
		target.txtTnc = Utils.findRequiredViewAsType(source, R.id.txtTnc, "field 'txtTnc'", TextView.class);
		target.txtCouponRemove = Utils.findRequiredViewAsType(source, R.id.txtCouponRemove,
				"field 'txtCouponRemove'", TextView.class);
		target.txtAppliedCoupon = Utils.findRequiredViewAsType(source, R.id.txtAppliedCoupon,
				"field 'txtAppliedCoupon'", TextView.class);
		target.txtApplyCoupon = Utils.findRequiredViewAsType(source, R.id.txtApplyCoupon, "field 'txtApplyCoupon'",
				TextView.class);
		target.txtAddressChange = Utils.findRequiredViewAsType(source, R.id.txtChange, "field 'txtAddressChange'",
				TextView.class);
		target.imgPlus = Utils.findRequiredViewAsType(source, R.id.imgPlus, "field 'imgPlus'", ImageView.class);
		target.txtAddNewAddress = Utils.findRequiredViewAsType(source, R.id.txtAddNewAddress,
				"field 'txtAddNewAddress'", TextView.class);
		target.viewBackground = Utils.findRequiredViewAsType(source, R.id.viewBackground, "field 'viewBackground'",
				LinearLayout.class);
		target.txtMaxCount = Utils.findRequiredViewAsType(source, R.id.txtMaxCount, "field 'txtMaxCount'",
				TextView.class);
		target.txtDishTitle = Utils
				.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtDishTitle'", TextView.class);
		target.txtAddressDescription = Utils.findRequiredViewAsType(source, R.id.txtAddressDescription,
				"field 'txtAddressDescription'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.txtTag = Utils.findRequiredViewAsType(source, R.id.txtHotSeller, "field 'txtTag'", TextView.class);
		target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'",
				TextView.class);
		target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'",
				ImageView.class);
		target.txtRestaurantName = Utils.findRequiredViewAsType(source, R.id.txtRestaurantName,
				"field 'txtRestaurantName'", TextView.class);
		target.txtDeliveryTime = Utils.findRequiredViewAsType(source, R.id.txtDeliveryTime, "field 'txtDeliveryTime'",
				TextView.class);
		target.imgSoldOut = Utils
				.findRequiredViewAsType(source, R.id.imgSoldOut, "field 'imgSoldOut'", ImageView.class);
		target.imgFoodType = Utils.findRequiredViewAsType(source, R.id.imgFoodType, "field 'imgFoodType'",
				ImageView.class);
		target.recyclerViewAddress = Utils.findRequiredViewAsType(source, R.id.recyclerAddress, "field 'recyclerViewAddress'",
				MaxHeightRecyclerView.class);
		target.mLayoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.layoutBottomSheet,
				"field 'mLayoutBottomSheet'", RelativeLayout.class);
		target.addressCardView = Utils
				.findRequiredViewAsType(source, R.id.quick_meal_address_card, "field 'addressCardView'",
						CardView.class);
		target.shimmerPrice = Utils.findRequiredViewAsType(source, R.id.shimmerPrice, "field 'shimmerPrice'",
				ShimmerLayout.class);
		target.shimmerCta = Utils
				.findRequiredViewAsType(source, R.id.shimmerCta, "field 'shimmerCta'", ShimmerLayout.class);
		target.constraintParent = Utils.findRequiredViewAsType(source, R.id.constraintParent,
				"field 'constraintParent'", ConstraintLayout.class);
		target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'",
				TextView.class);
		target.txtWarningMsg = Utils.findRequiredViewAsType(source, R.id.txtWarningMsg, "field 'txtWarningMsg'",
				TextView.class);
		target.imgCtaType = Utils
				.findRequiredViewAsType(source, R.id.imgCtaType, "field 'imgCtaType'", ImageView.class);
		target.mVoucherCapMessage = Utils.findRequiredViewAsType(source, R.id.voucherMax,
				"field 'mVoucherCapMessage'", AppCompatTextView.class);
		target.mDishTag = Utils
				.findRequiredViewAsType(source, R.id.dishTag, "field 'mDishTag'", AppCompatTextView.class);
		// The wallet text is not stored on the activity; only its click is bound. The quoted
		// string names the handler method in the missing-view error.
		view = Utils.findRequiredView(source, R.id.fpWalletText, "method 'onWalletClick'");
		walletTextView = view;
		// DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a
		// posted message, so a fast double tap reaches onWalletClick once. The anonymous class
		// captures target, which is why unbind must clear this listener.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onWalletClick(view);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// Nulling this.target before the fields are cleared makes a repeated unbind fail fast with
		// the exception instead of running again.
		QuickMealDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Clearing every bound field lets the activity drop its view references; any use of them
		// after unbind sees null.
		target.walletCheckBox = null;
		target.txtCtaTitle = null;
		target.cardViewDetail = null;
		target.btnAdd = null;
		target.groupQuanitity = null;
		target.groupPrice = null;
		target.groupCtaExceptShimmer = null;
		target.txtPlus = null;
		target.txtMinus = null;
		target.txtQuantity = null;
		target.btnCta = null;
		target.txtExtraCharges = null;
		target.txtPriceOld = null;
		target.txtPriceNew = null;
		target.txtTnc = null;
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
		target.imgBanner = null;
		target.txtRestaurantName = null;
		target.txtDeliveryTime = null;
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
		
		// Removing the listener cuts the path from the view back to the captured target.
		// walletTextView is always set here, because the constructor either assigns it or throws.
		walletTextView.setOnClickListener(null);
		walletTextView = null;
	}
}
