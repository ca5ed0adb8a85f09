/*
 * Drives the choice-based add-product step. It builds a CustomizationAdapter from either the cart
 * product being edited or the new product, and sets the starting quantity. It then keeps the
 * customize button's label and selected state in step with the adapter's callbacks. Each quantity
 * or choice change recomputes the total from a throwaway cart product made of the current
 * variation, the collected choices and the quantity. A click first asks the adapter for an invalid
 * group and passes the click to the base class only when every group is valid.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.uiUtils.views.QuantityButton;
import com.bravalia.foodpanda.android.util.CartPriceCalculator;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.CustomizationAdapter;

import java.util.ArrayList;

/**
 * Add product step for products with choices (and variations): the choice groups, the quantity and the
 * "customize" button that adds the customised product (or replaces the edited cart product).
 */
public class CustomizationFragment extends BaseCustomizationFragment implements CustomizationAdapter.SelectionListener {

    private CustomizationAdapter adapter;

    private TextView customize;

    public static CustomizationFragment newInstance() {
        CustomizationFragment customizationFragment = new CustomizationFragment();
        customizationFragment.setArguments(new Bundle());
        return customizationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FoodpandaApplication.startTime = System.currentTimeMillis();
        return inflater.inflate(R.layout.fragment_customization, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AddProductActivity activity = (AddProductActivity) getActivity();
        View view = getView();
        // Editing an existing cart product restores its choices and quantity; a new product starts
        // at quantity 1.
        if (activity.cartProduct != null) {
            adapter = new CustomizationAdapter(activity.cartProduct, this);
            mQuantityButton.setQuantity(activity.cartProduct.getQuantity());
        } else {
            adapter = new CustomizationAdapter(product, this);
            mQuantityButton.setQuantity(1);
        }
        // Set after setQuantity, so it holds the same starting value as the button.
        lastQuantity = mQuantityButton.getQuantity();
        // the choices are added by the customize button only
        addToCart.setVisibility(View.GONE);
        // customize is assigned only after the adapter exists. Any adapter callback that arrives
        // before this line finds it null, and onValidityChanged and updateTotal then ignore the
        // callback.
        customize = (TextView) view.findViewById(R.id.customize);
        // The adapter rides on the button as its tag when the click reaches the base class's
        // onClick.
        customize.setTag(adapter);
        customize.setOnClickListener(this::onCustomizeClick);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        updateTotal();
    }

    private void onCustomizeClick(View view) {
        // -1 means no group is invalid. Otherwise the offending group is expanded, a toast asks
        // for the mandatory selections, and the click goes no further.
        if (adapter.findFirstInvalidGroup() != -1) {
            adapter.expandInvalidGroup();
            FoodpandaApplication.showToast(R.string.please_select_mandatory);
        } else {
            onClick(view);
        }
    }

    @Override
    public void onQuantityChanged(QuantityButton view, int quantity) {
        super.onQuantityChanged(view, quantity);
        updateTotal();
    }

    @Override
    public void onChoicesChanged() {
        updateTotal();
    }

    @Override
    public void onValidityChanged(boolean isValid) {
        // setSelected only changes the button's look; the button stays clickable, because an
        // invalid click is caught in onCustomizeClick.
        if (customize != null) {
            customize.setSelected(isValid);
        }
    }

    private void updateTotal() {
        AddProductActivity activity = (AddProductActivity) getActivity();
        // Returns when the fragment is detached, when no variation is set yet, or before
        // onActivityCreated has found customize.
        if (activity == null || activity.variation == null || customize == null) {
            return;
        }
        ArrayList<CartChoice> choices = new ArrayList<>();
        // The choices are collected into a new list on every call, so no earlier selection carries
        // over.
        adapter.collectAllChoices(choices);
        LocalShoppingCartProduct selection = new LocalShoppingCartProduct(product, activity.variation, choices,
                Math.max(1, mQuantityButton.getQuantity()));
        // The label is the add text for a new product or the update text for an edited one, then
        // two spaces, then the total from CartPriceCalculator.
        customize.setText(getString(activity.cartProduct == null ? R.string.add_item : R.string.update_item)
                + "  " + CommonUtils.formatPrice(CartPriceCalculator.calculateProductTotal(selection)));
    }
}
