/*
 * Sets the starting quantity (the edited cart product's quantity, else 1), aligns lastQuantity
 * with it, and rewrites the add button's label with the price after every quantity change. The
 * price is the activity's current variation price times the quantity, with no choices involved.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.uiUtils.views.QuantityButton;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;

/**
 * Add product step for a product with one variation and no choices: only the quantity is chosen.
 */
public class SelectQuantityFragment extends BaseCustomizationFragment {

    public static SelectQuantityFragment newInstance() {
        SelectQuantityFragment selectQuantityFragment = new SelectQuantityFragment();
        selectQuantityFragment.setArguments(new Bundle());
        return selectQuantityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FoodpandaApplication.startTime = System.currentTimeMillis();
        return inflater.inflate(R.layout.fragment_select_quantity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AddProductActivity activity = (AddProductActivity) getActivity();
        mQuantityButton.setQuantity(activity.cartProduct != null ? activity.cartProduct.getQuantity() : 1);
        // Set after setQuantity, so it holds the starting value shown on the button.
        lastQuantity = mQuantityButton.getQuantity();
        updateTotal();
    }

    @Override
    public void onQuantityChanged(QuantityButton view, int quantity) {
        super.onQuantityChanged(view, quantity);
        updateTotal();
    }

    private void updateTotal() {
        AddProductActivity activity = (AddProductActivity) getActivity();
        // Returns when the fragment is detached or before a variation is known.
        if (activity == null || activity.variation == null) {
            return;
        }
        // At least one unit is priced: with a variation price of 120, quantity 3 shows 360 and
        // quantity 0 shows 120.
        addToCart.setText(getString(R.string.add_item) + "  "
                + CommonUtils.formatPrice(activity.variation.price * Math.max(1, mQuantityButton.getQuantity())));
    }
}
