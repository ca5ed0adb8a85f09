/*
 * Builds a CustomizationAdapter from the edited cart product or the new product, shows it in a
 * list, and keeps the add button's label and enabled state in step with it. The adapter's
 * selection callback recomputes the total, which reads the variation from the activity, so the
 * price follows the picked variation. Its validity callback either enables the button or disables
 * and dims it.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.uiUtils.views.QuantityButton;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.CustomizationAdapter;

/**
 * Add product step for a product with several variations and no choices: one variation and the quantity.
 * Picking a variation sets it on the activity (through the adapter).
 */
public class VariationSelectionFragment extends BaseCustomizationFragment implements CustomizationAdapter.SelectionListener {

    private CustomizationAdapter adapter;

    public static VariationSelectionFragment newInstance() {
        VariationSelectionFragment variationSelectionFragment = new VariationSelectionFragment();
        variationSelectionFragment.setArguments(new Bundle());
        return variationSelectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FoodpandaApplication.startTime = System.currentTimeMillis();
        return inflater.inflate(R.layout.fragment_variation_selection, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AddProductActivity activity = (AddProductActivity) getActivity();
        // An edited cart product brings its own quantity; a new product starts at 1.
        if (activity.cartProduct != null) {
            adapter = new CustomizationAdapter(activity.cartProduct, this);
            mQuantityButton.setQuantity(activity.cartProduct.getQuantity());
        } else {
            adapter = new CustomizationAdapter(product, this);
            mQuantityButton.setQuantity(1);
        }
        // Set after setQuantity, so it holds the starting value.
        lastQuantity = mQuantityButton.getQuantity();
        View view = getView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        updateTotal();
    }

    @Override
    public void onQuantityChanged(QuantityButton view, int quantity) {
        super.onQuantityChanged(view, quantity);
        updateTotal();
    }

    @Override
    public void onChoicesChanged() {
        // A new variation pick changes activity.variation, so the label is recomputed from it.
        updateTotal();
    }

    @Override
    public void onValidityChanged(boolean isValid) {
        // a variation must be picked before adding
        if (addToCart != null) {
            // Disabling blocks the click; the 0.5 alpha shows the button as unavailable, and 1
            // restores it.
            addToCart.setEnabled(isValid);
            addToCart.setAlpha(isValid ? 1f : 0.5f);
        }
    }

    private void updateTotal() {
        AddProductActivity activity = (AddProductActivity) getActivity();
        // Returns when the fragment is detached, before a variation is picked, or while the button
        // is missing.
        if (activity == null || activity.variation == null || addToCart == null) {
            return;
        }
        // Add text for a new product, update text when editing. A price of 150 with quantity 2
        // shows 300, and quantity 0 is priced as 1.
        addToCart.setText(getString(activity.cartProduct == null ? R.string.add_item : R.string.update_item) + "  "
                + CommonUtils.formatPrice(activity.variation.price * Math.max(1, mQuantityButton.getQuantity())));
    }
}
