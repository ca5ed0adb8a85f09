/*
 * Dialog that lists an order's taxes and charges from a Bundle of doubles. setupDialog inflates
 * the layout, binds the close button with Butter Knife and inserts one row for each positive
 * amount, and onDestroyView releases the binding. A missing key reads as 0.0 and so produces no
 * row.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class TaxesChargesDialogFragment extends FoodpandaDialogFragment {
  /**
   * Set in setupDialog and released in onDestroyView, so setupDialog must have run before the view
   * is destroyed.
   */
  private Unbinder unbinder;

  /**
   * The Bundle must be non-null, since addChargeRows reads from it without a check.
   */
  public static TaxesChargesDialogFragment newInstance(Bundle arguments) {
    TaxesChargesDialogFragment f = new TaxesChargesDialogFragment();
    f.setArguments(arguments);

    return f;
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    dialog.setContentView(R.layout.dialog_taxes_charges);
    unbinder = ButterKnife.bind(this, dialog);

    addChargeRows((ViewGroup) dialog.findViewById(R.id.contentView), getArguments());
  }

  /**
   * Each row is inserted at index 0, so rows appear in reverse order of the checks. With all four
   * amounts positive, the top row is the service fee, followed by service tax and container
   * charge, with the vatTotal row last.
   */
  private static void addChargeRows(ViewGroup container, Bundle arguments) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    double d;

    d = arguments.getDouble("vatTotal");
    if (d > 0) {
      addChargeRow(inflater, container, FoodpandaApplication.instance.getString(R.string.vat_parameter), d);

      // The gst_in_delivery_fee note appears when either tax total is positive and delivery_fee is
      // positive. Both tax blocks may set it, and setting it twice has the same effect.
      if (arguments.getDouble("delivery_fee") > 0) {
        container.findViewById(R.id.gst_in_delivery_fee).setVisibility(View.VISIBLE);
      }
    }

    d = arguments.getDouble("containerCharge");
    if (d > 0) {
      addChargeRow(inflater, container, FoodpandaApplication.instance.getString(R.string.container_charges), d);
    }

    d = arguments.getDouble("serviceTaxTotal");
    if (d > 0) {
      addChargeRow(inflater, container, FoodpandaApplication.instance.getString(R.string.service_tax_parameter), d);

      if (arguments.getDouble("delivery_fee") > 0) {
        container.findViewById(R.id.gst_in_delivery_fee).setVisibility(View.VISIBLE);
      }
    }

    d = arguments.getDouble("serviceFeeTotal");
    if (d > 0) {
      addChargeRow(inflater, container, FoodpandaApplication.instance.getString(R.string.service_fee_parameter), d);
    }
  }

  private static void addChargeRow(LayoutInflater inflater, ViewGroup container, String label, double amount) {
    // The row is inflated with attachToRoot false so it can be added at a chosen index. The amount
    // text comes from CommonUtils.formatPrice.
    View chargesRow = inflater.inflate(R.layout.merge_total, container, false);
    ((AppCompatTextView) chargesRow.findViewById(R.id.itemName)).setText(label);
    ((AppCompatTextView) chargesRow.findViewById(R.id.amount)).setText(CommonUtils.formatPrice(amount));

    container.addView(chargesRow, 0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding removes the close listener, and calling it a second time would throw.
    unbinder.unbind();
  }

  @OnClick(R.id.close)
  public void onCloseClick(View v) {
    dismiss();
  }
}
