/*
 * Shows the onboarding pages held by AppState as a swipeable pager with a dot indicator and a
 * button that moves forward one page at a time, closing the screen after the last page. onCreate
 * loads the page list once and shares it with the adapter, the button handler and updateButton, so
 * the list must be set before any of them runs. A missing or empty list finishes the screen at
 * once. Skip, the last-page button and back all leave through close, which pairs finish with a
 * slide-down exit animation.
 */
package com.bravalia.foodpanda.android.navigation.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.MVPOnboarding;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.AppState;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * The onboarding pages of the home screen (AppState's pages, from the global config), shown over home.
 */
public class OnboardingActivity extends FoodpandaActivity {

    private ViewPager viewPager;
    private TextView nextButton;
    private ArrayList<MVPOnboarding> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // The same list object goes to the adapter below, so the page count and the button labels
        // always agree.
        pages = AppState.getInstance().getOnboardingPages();
        // Returning right after finish keeps the view lookups below from running with no pages;
        // viewPager and nextButton stay null in that case.
        if (pages == null || pages.isEmpty()) {
            finish();
            return;
        }

        viewPager = findViewById(R.id.onboardingPager);
        viewPager.setAdapter(new OnboardingPagerAdapter(GlideHelper.getRequestManager(this), pages));
        CirclePageIndicator indicator = findViewById(R.id.onboardingIndicator);
        indicator.setViewPager(viewPager);
        // A single page needs no dots, so the indicator is hidden when the list has exactly one
        // entry.
        indicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);

        nextButton = findViewById(R.id.onboardingNext);
        nextButton.setOnClickListener(v -> {
            int position = viewPager.getCurrentItem();
            // Example with 3 pages: at positions 0 and 1 the button moves to the next page, and at
            // position 2 it closes the screen.
            if (position < pages.size() - 1) {
                viewPager.setCurrentItem(position + 1);
            } else {
                close();
            }
        });
        findViewById(R.id.onboardingSkip).setOnClickListener(v -> close());
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the label for position 0 is
        // set here. With only one page this is already the closing label.
        updateButton(0);
    }

    private void updateButton(int position) {
        // Uses the same boundary as the click handler: every page except the last reads next, and
        // the last reads got_it.
        nextButton.setText(position < pages.size() - 1 ? R.string.next : R.string.got_it);
    }

    private void close() {
        finish();
        // Called after finish so the exit slides down instead of using the default transition.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_down_exit);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like skip and takes the same slide-down exit.
        close();
    }

    private static class OnboardingPagerAdapter extends PagerAdapter {
        private final GlideRequestManager requestManager;
        private final ArrayList<MVPOnboarding> pages;

        OnboardingPagerAdapter(GlideRequestManager requestManager, ArrayList<MVPOnboarding> pages) {
            this.requestManager = requestManager;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = UiHelper.inflateView(container, R.layout.item_onboarding_page);
            MVPOnboarding onboarding = pages.get(position);
            ((TextView) page.findViewById(R.id.onboardingTitle)).setText(onboarding.getTitle());
            ((TextView) page.findViewById(R.id.onboardingDescription)).setText(onboarding.getDescription());
            ImageView imageView = page.findViewById(R.id.onboardingImage);
            // Pages without an image URL skip loading and leave the ImageView as it was inflated.
            if (!TextUtils.isEmpty(onboarding.getImage())) {
                requestManager.load(onboarding.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
            // The page is added to the container here, and destroyItem removes the same view
            // again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
