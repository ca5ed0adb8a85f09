/*
 * Shows the replace-order dialog, whose two buttons are bound through ButterKnife in setupDialog
 * and released in onDestroyView. Cancel only dismisses the dialog. Call-to-replace dismisses it
 * and then posts a fresh OrdersUtil object on the default EventBus, so any subscriber registered
 * for that type handles what follows.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;
import com.bravalia.foodpanda.android.orders.util.OrdersUtil;

import org.greenrobot.eventbus.EventBus;

public class ReplaceOrderDialogFragment extends FoodpandaDialogFragment {

    private Unbinder unbinder;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.dialog_replace_order);
        unbinder = ButterKnife.bind(this, dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.cancel)
    public void onCancelClick(View view){
        getDialog().dismiss();
    }

    @OnClick(R.id.callToReplace)
    public void onCallToReplaceClick(View view){
        getDialog().dismiss();
        // The event carries no data; it reaches only subscribers registered on the default bus for
        // OrdersUtil at the moment of posting.
        EventBus.getDefault().post(new OrdersUtil());
    }
}
