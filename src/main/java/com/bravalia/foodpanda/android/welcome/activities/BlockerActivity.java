/*
 * Fills a blocking notice from the launching intent. Each text extra that is null or empty hides
 * its view instead of leaving blank space. The image is loaded with Glide only when its extra
 * holds something, and the retry button sends the user back through the splash screen.
 */
package com.bravalia.foodpanda.android.welcome.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.GlideHelper;

/**
 * Full screen notice shown when the service is unavailable (a system-health scenario): extras "title",
 * "subtitle" and "message" (the scenario's image URL). Retrying starts the app again from the splash screen.
 */
public class BlockerActivity extends FoodpandaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocker);

        Bundle extras = getIntent().getExtras();
        // With no extras at all, showText never runs, so both text views keep what the layout
        // gives them rather than being hidden.
        if (extras != null) {
            showText(R.id.blockerTitle, extras.getString("title"));
            showText(R.id.blockerSubtitle, extras.getString("subtitle"));
            String image = extras.getString("message");
            if (!TextUtils.isEmpty(image)) {
                GlideHelper.getRequestManager(this).load(image).into((ImageView) findViewById(R.id.blockerImage));
            }
        }

        // Retry passes no extras on, so nothing from this screen reaches the splash screen.
        findViewById(R.id.blockerRetry).setOnClickListener(v -> launchActivity(SplashScreenActivity.class, null, true));
    }

    private void showText(int id, String text) {
        TextView textView = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
