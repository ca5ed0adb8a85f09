/*
 * Dialog that lists suggested add-ons and offers a positive button that closes it and opens the
 * cart. setupDialog sets the content view, binds the click handler with ButterKnife, and attaches
 * the add-on adapter. The binding is released in onDestroyView.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;
import com.bravalia.foodpanda.android.checkout.activities.CartActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.SuggestedAddOnAdapter;

public class SuggestedAddOnFragment extends FoodpandaDialogFragment {
    private Unbinder unbinder;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.dialog_fragment_add_on);
        // Must follow setContentView, because binding looks up the button inside the dialog's
        // content.
        unbinder = ButterKnife.bind(this, dialog);
        RecyclerView recyclerView = dialog.findViewById(R.id.addOnRecyclerView);
        recyclerView.setAdapter(new SuggestedAddOnAdapter());
    }

    @OnClick(R.id.positiveButton)
    public void onPositiveButtonClick(View positiveButton) {
        // The dialog is dismissed before the cart screen starts, so it is not left showing when
        // the user comes back.
        dismiss();
        startActivity(new Intent(getContext(), CartActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
