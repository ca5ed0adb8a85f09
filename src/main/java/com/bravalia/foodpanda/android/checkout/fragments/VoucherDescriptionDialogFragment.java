/*
 * Bottom sheet that shows a voucher description passed through arguments. setupDialog inflates the
 * layout, makes it the dialog content, gives the sheet rounded top corners through the parent's
 * background and fills in the description text.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.orders.fragments.BaseBottomSheetFragment;

public class VoucherDescriptionDialogFragment extends BaseBottomSheetFragment {
  public static VoucherDescriptionDialogFragment newInstance(String voucherDescription) {
    VoucherDescriptionDialogFragment f = new VoucherDescriptionDialogFragment();
    Bundle args = new Bundle();
    // The key must match the one read in setupDialog, which calls getArguments without a null
    // check. Instances built here always have arguments.
    args.putString("description", voucherDescription);
    f.setArguments(args);

    return f;
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    View contentView = View.inflate(getContext(), R.layout.fragment_voucher_description, null);

    // The content view gets its parent container here, so the getParent call that follows works
    // only after this call.
    dialog.setContentView(contentView);

    ((View) contentView.getParent()).setBackgroundResource(R.drawable.shape_white_top_corner_extra_large_radius);
    ((TextView) contentView.findViewById(R.id.description)).setText(getArguments().getString("description"));
  }
}
