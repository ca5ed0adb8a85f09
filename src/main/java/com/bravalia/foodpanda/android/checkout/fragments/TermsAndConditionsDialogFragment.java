/*
 * Non-cancelable bottom sheet that renders an HTML terms string, passed in arguments, into a text
 * view, and closes only through its dismiss button. The string is read in onCreate and rendered in
 * onViewCreated. API 24 and up use the compact HTML mode, and lower levels use the single-argument
 * parser.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.orders.fragments.BaseBottomSheetFragment;
import com.bravalia.foodpanda.android.orders.fragments.DeliveryCodeDialogFragment;

public class TermsAndConditionsDialogFragment extends BaseBottomSheetFragment {
  private String termsAndConditions;
  public static final String TAG = DeliveryCodeDialogFragment.class.getName();

  public static TermsAndConditionsDialogFragment newInstance(String termsAndConditions) {
    TermsAndConditionsDialogFragment dialogFragment = new TermsAndConditionsDialogFragment();
    // A non-cancelable dialog ignores the back key and outside taps, so the dismiss button is the
    // only way out.
    dialogFragment.setCancelable(false);
    Bundle bundle = new Bundle();
    bundle.putString("terms_and_conditions", termsAndConditions);
    dialogFragment.setArguments(bundle);

    return dialogFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();

    if (arguments != null) {
      // Stays null when no arguments were set.
      termsAndConditions = arguments.getString("terms_and_conditions");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The dialog window's background is made transparent before the content is inflated. getDialog
    // is non-null only when the fragment is shown as a dialog.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    return inflater.inflate(R.layout.dialog_terms_and_condition, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // FROM_HTML_MODE_COMPACT separates block elements with single line breaks. The one-argument
    // fromHtml is deprecated from API 24, hence the version split.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      ((AppCompatTextView) view.findViewById(R.id.content)).setText(Html.fromHtml(termsAndConditions, Html.FROM_HTML_MODE_COMPACT));
    } else {
      ((AppCompatTextView) view.findViewById(R.id.content)).setText(Html.fromHtml(termsAndConditions));
    }

    view.findViewById(R.id.dismiss).setOnClickListener(v -> dismiss());
  }
}
