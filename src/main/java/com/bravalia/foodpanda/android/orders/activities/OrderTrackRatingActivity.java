/*
 * Shows a rating form for one vendor order, collects a star rating, category toggles and a
 * comment, and posts them as a review. onCreate takes the vendor from LargeDataExchanger's shared
 * instance and the order code and rating source from intent extras. It closes the screen at once
 * when no vendor is present, and later handlers rely on vendorOrder being set. Changing the rating
 * reveals the toggles and swaps the prompt. Submit builds a comma-separated tag string and
 * enqueues a PostReviewRequest, whose ReviewCallback either finishes with a thank-you toast or
 * shows an error. Analytics events are sent at start, load, submit and finish.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.PostReviewRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.util.Locale;
import java.util.TreeMap;

/**
 * Rating screen, capture vendor rating and review here.
 */
public class OrderTrackRatingActivity extends FoodpandaActivity implements
    CompoundButton.OnCheckedChangeListener,
    RatingBar.OnRatingBarChangeListener, TextView.OnEditorActionListener {

  /**
   * Passed to showError as the name of the reporting class.
   */
  public static final String CLASS_NAME = OrderTrackRatingActivity.class.getName();
  private VendorOrderHistory   vendorOrder;
  /**
   * Read from the "ordercode" and "ratingSource" extras; getStringExtra yields null when the
   * caller did not supply them.
   */
  private String               orderCode;
  private String               ratingSource;
  /**
   * Creation time in milliseconds; onResume reports the load time once and then resets this to 0
   * so later resumes skip the report.
   */
  private long                 startTime;

  @BindView(R.id.nestedScrollView)
  NestedScrollView nestedScrollView;

  @BindView(R.id.rating)
  AppCompatRatingBar mRatingBar;

  /**
   * Made visible by onRatingChanged; holds the four category toggles that submit reads.
   */
  @BindView(R.id.toggleLayout)
  ViewGroup               mToggleLayout;
  @BindView(R.id.foodQuality)
  ToggleButton            mFoodQuality;
  @BindView(R.id.packaging)
  ToggleButton            mPackaging;
  @BindView(R.id.other)
  ToggleButton            mOther;
  @BindView(R.id.delivery)
  ToggleButton            mDelivery;
  @BindView(R.id.comment)
  EditText                mComment;
  @BindView(R.id.enjoyMeal)
  AppCompatTextView       mRatingHeader;
  @BindView(R.id.submit)
  AppCompatButton         submit;

  /**
   * Inflates the toast layout with no parent, hence the suppressed InflateParams lint warning. It
   * then puts the vendor name into the stock message id and shows the toast centred for the long
   * duration.
   */
  @SuppressLint("InflateParams")
  private static void showThankYouToast(final Context context, final String vendorName) {
    final View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_thank_you, null);

    final String message = context.getString(R.string.for_rating, vendorName);
    ((TextView) toastLayout.findViewById(android.R.id.message)).setText(message);

    final Toast toast = new Toast(context);
    toast.setView(toastLayout);
    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Taken before the layout is inflated, so the load time reported in onResume includes
    // setContentView and binding.
    startTime = System.currentTimeMillis();
    setContentView(R.layout.activity_vendor_rating);
    setupToolbar(true, true);

    // Binding must follow setContentView, because ButterKnife looks the views up in the inflated
    // layout.
    ButterKnife.bind(this);
    final Intent intent = getIntent();
    // The vendor comes from a process-wide exchanger rather than the intent, so the caller must
    // have stored it there before starting this screen.
    vendorOrder = LargeDataExchanger.getInstance().getSecondVendor();
    orderCode = intent.getStringExtra("ordercode");
    ratingSource = intent.getStringExtra("ratingSource");
    // Without a vendor there is nothing to rate; the screen finishes and the rating and toggle
    // listeners are never attached.
    if (vendorOrder == null) {
      finish();
    } else {
      registerListeners();
      // The string resource is used as a format pattern and filled with the vendor name.
      mRatingHeader.setText(String.format(Locale.ENGLISH, getString(R.string.how_was_your), vendorOrder.name));

      AnalyticsTracker2.trackScreen("Vendor Feedback Screen", "feedback");
      AnalyticsTracker.trackRatingStarted(vendorOrder.id, orderCode, ratingSource, "Order Status Screen");
    }
  }

  private void registerListeners() {
    mRatingBar.setOnRatingBarChangeListener(this);

    mFoodQuality.setOnCheckedChangeListener(this);
    mPackaging.setOnCheckedChangeListener(this);
    mOther.setOnCheckedChangeListener(this);
    mDelivery.setOnCheckedChangeListener(this);
  }

  @Override
  public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
    AnalyticsTracker2.trackScreen("Vendor Feedback Confirmation Screen", "shop_details");
    mToggleLayout.setVisibility(View.VISIBLE);
    // Values below 4 ask what went wrong, 4 and above ask what went well; for example 3.5 still
    // counts as below 4.
    if (rating < 4) {
      setViewText(R.id.whatWent, R.string.what_went_wrong);
    } else {
      setViewText(R.id.whatWent, R.string.what_went_well);
    }

    // Scrolling waits 300 ms so the toggle layout that was just made visible has been laid out
    // before the scroll to the bottom.
    nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(View.FOCUS_DOWN), 300);
  }

  @OnClick(R.id.submit)
  public void onSubmitClick(final View view) {
    // If the session helper, the customer data or its details are missing, the click does nothing:
    // no progress view and no request.
    final SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
    if (analyticsHelper != null) {
      final UserData customerData = analyticsHelper.getCustomerData();
      if ((customerData == null) || (customerData.details == null)) {
        return;
      }

      final TreeMap<String, String> customerDetails = customerData.details;
      final String firstName = customerDetails.get("first_name");
      final String lastName = customerDetails.get("last_name");
      final String consumerId = customerDetails.get("id");

      // Checked toggles are joined in a fixed order (food quality, packaging, delivery, other)
      // using their label text. For example, packaging labelled A and other labelled B give "A,B".
      // With nothing checked, the tag stays an empty string.
      String tag = "";
      if (mFoodQuality.isChecked()) {
        tag = mFoodQuality.getText().toString();
      }
      if (mPackaging.isChecked()) {
        if (tag.isEmpty()) {
          tag = mPackaging.getText().toString();
        } else {
          tag = String.format("%s,%s", tag, mPackaging.getText().toString());
        }
      }
      if (mDelivery.isChecked()) {
        if (tag.isEmpty()) {
          tag = mDelivery.getText().toString();
        } else {
          tag = String.format("%s,%s", tag, mDelivery.getText().toString());
        }
      }
      if (mOther.isChecked()) {
        if (tag.isEmpty()) {
          tag = mOther.getText().toString();
        } else {
          tag = String.format("%s,%s", tag, mOther.getText().toString());
        }
      }

      // Progress is shown before the request; onError hides it again, while success closes the
      // screen instead.
      showView(R.id.progress);
      UiHelper.hideKeyboard(this);
      // The name is sent as "first last", and String.format prints a missing part as "null". The
      // float rating is cast to int, so 4.5 is sent as 4.
      new PostReviewRequest(orderCode, String.format(Locale.ENGLISH, "%s %s", firstName, lastName), consumerId, vendorOrder.id, tag,
          mComment.getText().toString(), (int) mRatingBar.getRating(), new ReviewCallback()).enqueue();

      // Submission is tracked as soon as the request is enqueued, before the server answers.
      AnalyticsTracker.trackRatingSubmitted(vendorOrder.id, orderCode, (int) mRatingBar.getRating(), mComment.getText().toString(), tag,
          ratingSource);
    }
  }

  @Override
  public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
    // Any toggle change scrolls straight to the bottom, keeping the comment field and submit
    // button in view.
    nestedScrollView.fullScroll(View.FOCUS_DOWN);
  }

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Only the Done action is consumed, followed by the same delayed scroll; any other action
    // returns false so default handling still runs.
    if (actionId == EditorInfo.IME_ACTION_DONE) {

      nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(View.FOCUS_DOWN), 300);
      return true;

    }
    return false;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Leaving by back clears the stored last order and cancels pending requests filed under
    // PostReviewRequest's simple class name.
    FoodpandaApplication.getAnalyticsHelper().setLastOrder((LastOrder) null);
    FoodpandaApplication.cancelRequests(PostReviewRequest.class.getSimpleName());

    applyExitTransition();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The 0 check limits the load-time event to the first resume after onCreate.
    if (startTime != 0) {
      AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - startTime, "Vendor Feedback Screen", "feedback");
      startTime = 0;
    }
  }

  /**
   * Shared end path for a successful post and for a review that already exists. It shows the
   * toast, clears the last order, tracks the rating and returns RESULT_OK to the caller.
   */
  private void finishRating() {
    showThankYouToast(this, vendorOrder.name);

    FoodpandaApplication.getAnalyticsHelper().setLastOrder((LastOrder) null);
    AnalyticsTracker2.trackOrder((int) mRatingBar.getRating(), vendorOrder.id, vendorOrder.name, null);
    setResult(RESULT_OK);
    finish();

    applyExitTransition();
  }

  /**
   * Declared as an inner class so it can call the activity's methods. Both handlers check
   * isFinishing, so a reply that arrives after the screen closed changes nothing.
   */
  private class ReviewCallback implements ResponseCallback<Void> {

    @Override
    public void onError(final VolleyError error) {
      if (!isFinishing()) {
        hideView(R.id.progress);
        // An existing review counts as a completed rating
        if (error instanceof ApiError && "ReviewAlreadyExistsException".equalsIgnoreCase(((ApiError) error).getExceptionType())) {
          finishRating();
        } else {
          // Any other failure, including Volley errors that are not ApiError, keeps the screen
          // open with progress hidden so the user can submit again.
          showError(error, R.string.something_went_wrong, CLASS_NAME);
        }
      }
    }

    @Override
    public void onSuccess(final Void response) {
      if (!isFinishing()) {
        finishRating();
      }
    }
  }

}
