package com.bravalia.foodpanda.android.appRating;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;

/**
 * Shown after a thumbs-down on the app-rating card: the customer may write what went wrong and send it
 * (positive) or skip (negative); the answer goes back to the customer-rules service.
 */
public class AppRatingNegativeActivity extends FoodpandaActivity {

    FrameLayout close;
    Button positiveButton;
    Button negativeButton;
    EditText appFeedbackEditText;
    ConstraintLayout cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_rating_negative);

        positiveButton.setOnClickListener(this::onClick);
        negativeButton.setOnClickListener(this::onClick);
        close.setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                AppRatingHelper.submitAppRating("submit_feedback", appFeedbackEditText.getText().toString().trim());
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
