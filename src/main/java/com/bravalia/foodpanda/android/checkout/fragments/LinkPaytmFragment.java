/*
 * Screen that shows the signed-in customer's mobile number behind a fixed +91 prefix and offers
 * cancel and next actions. Cancel behaves like the back key, and next asks the hosting activity to
 * do the linking, so the fragment keeps no state of its own.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.checkout.activities.PaytmIntegrationActivity;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.util.SessionManager;

public class LinkPaytmFragment extends BaseFragment {
  public static LinkPaytmFragment newInstance() {
    return new LinkPaytmFragment();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_link_paytm, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The number is read from the session once, when the view is built, so a later change shows
    // only after the view is recreated.
    setTextOnView(R.id.phoneNumber, formatPhoneNumber(FoodpandaApplication.getAnalyticsHelper()), view);
  }

  private static String formatPhoneNumber(SessionManager sessionManager) {
    UserData userData = sessionManager.getCustomerData();
    // With no customer data the text becomes just the prefix and a trailing space, "+91 ".
    String phoneNumber = userData != null ? userData.getMobileNumber() : "";
    return "+91 " + phoneNumber;
  }

  /**
   * Both buttons share this handler, and the view id picks the action. The generated view binding
   * does the wiring.
   */
  @OnClick({R.id.cancel, R.id.nextButton})
  void onClick(View v) {
    FragmentActivity activity = getActivity();

    switch (v.getId()) {
      case R.id.cancel:
        // A detached fragment has no activity, so cancel then does nothing.
        if (activity != null) {
          activity.onBackPressed();
        }
        break;

      case R.id.nextButton:
        // instanceof is false for null, so next does nothing when the fragment is detached or
        // hosted by any other activity type.
        if (activity instanceof PaytmIntegrationActivity) {
          ((PaytmIntegrationActivity) activity).linkPaytm();
        }
        break;
    }
  }
}
