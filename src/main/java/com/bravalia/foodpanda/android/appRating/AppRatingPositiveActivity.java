package com.bravalia.foodpanda.android.appRating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;

/**
 * Shown after a thumbs-up on the app-rating card: asks to rate the app on the Play Store (positive) or
 * not now (negative); the answer goes back to the customer-rules service.
 */
public class AppRatingPositiveActivity extends FoodpandaActivity {

    FrameLayout close;
    Button positiveButton;
    Button negativeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_rating_positive);

        positiveButton.setOnClickListener(this::onClick);
        negativeButton.setOnClickListener(this::onClick);
        close.setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                AppRatingHelper.submitAppRating("rate_now", null);
                AppRatingHelper.openPlayStore(this);
                break;
            case R.id.negativeButton:
                AppRatingHelper.submitAppRating("not_now", null);
                break;
            default:
                AppRatingHelper.submitAppRating("close", null);
                break;
        }
        finish();
    }
}
