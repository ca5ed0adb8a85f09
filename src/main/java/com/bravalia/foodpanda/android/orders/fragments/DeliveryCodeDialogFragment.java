/*
 * Shows a non-cancelable dialog with a numeric delivery code. newInstance puts the code in the
 * arguments, onCreate reads it back, and onViewCreated writes it into the code text view. The
 * dismiss button logs a track-order event and then closes the dialog. The order response for that
 * event goes through a static field, not the arguments.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.fabric.FabricLogger;

public class DeliveryCodeDialogFragment extends BaseBottomSheetFragment {

  public static final String TAG = DeliveryCodeDialogFragment.class.getName();
  private static final String DELIVERY_CODE = "DELIVERY_CODE";
  /**
   * Static, so every instance shares it and sees whatever the last newInstance call passed. It is
   * not saved in or restored from the arguments.
   */
  private static TrackOrderResponse trackOrderResponse;
  private int deliveryCode;

  public static DeliveryCodeDialogFragment newInstance(int deliveryCode, TrackOrderResponse trackOrderResponse) {
    DeliveryCodeDialogFragment fragment = new DeliveryCodeDialogFragment();
    fragment.setCancelable(false);
    DeliveryCodeDialogFragment.trackOrderResponse = trackOrderResponse;
    Bundle bundle = new Bundle();
    bundle.putInt(DELIVERY_CODE, deliveryCode);
    fragment.setArguments(bundle);
    return fragment;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      // Without arguments the code stays 0, and the view shows "0".
      deliveryCode = args.getInt(DELIVERY_CODE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    // A transparent window background leaves only the inflated layout's own drawing visible.
    getDialog().getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.dialog_delivery_code, container, false);
    // Marks the code view as sensitive for Appsee session capture.
    Appsee.markViewAsSensitive(view.findViewById(R.id.code));

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((AppCompatTextView) view.findViewById(R.id.code)).setText(String.valueOf(deliveryCode));

    view.findViewById(R.id.dismiss).setOnClickListener(v -> {
      FabricLogger.logTrackOrderEvent(trackOrderResponse,
          "PIN detail",
          "close_bottom_info");

      dismiss();
    });
  }
}
