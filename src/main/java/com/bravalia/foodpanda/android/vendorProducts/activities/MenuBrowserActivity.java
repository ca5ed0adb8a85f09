/*
 * Shows the current vendor's menus as pages of a ViewPager overlay, starting at the requested
 * menu. Previous and next buttons are hidden at either end. On Lollipop and newer the content
 * opens and closes with a circular reveal centered on the close button; older versions slide up
 * and down instead. The menus come from the application-wide vendor; if it is absent the activity
 * shows a toast and finishes. The back button and the close button share one exit path, and the
 * menu list is exposed to other classes through getMenus.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.vendorProducts.adapters.MenuPagerAdapter;
import com.bravalia.foodpanda.android.vendorProducts.contracts.MenuProvider;

import java.util.ArrayList;

public class MenuBrowserActivity extends FoodpandaActivity implements MenuProvider {

    /**
     * Menus of the application-wide vendor, or null when no vendor is loaded; returned through
     * getMenus.
     */
    private ArrayList<Menu> menus;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        menus = (FoodpandaApplication.vendor == null) ? null : FoodpandaApplication.vendor.menus;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_browser);
        ButterKnife.bind(this);
        if (menus == null) {
            FoodpandaApplication.showToast(R.string.something_went_wrong);
            finish();
            applyExitTransition();
        } else {
            // The bottom margin is added to the pager's existing margin, to the close button's
            // margin on Lollipop and newer, and is later subtracted from the reveal center's y.
            final int bottomMargin = extras.getInt("bottom_margin");
            final int menuIndex = extras.getInt("menu_index");
            ((RelativeLayout.LayoutParams) mViewPager.getLayoutParams()).bottomMargin += bottomMargin;
            mViewPager.setAdapter(new MenuPagerAdapter(getSupportFragmentManager(), menus, extras.getBoolean("apply_veg_filter")));
            // Keeps one page on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.addOnPageChangeListener(new MenuPageChangeListener());
            mViewPager.setCurrentItem(menuIndex);
            // Both checks are independent: with 3 menus and menu index 2 only next is hidden, and
            // with a single menu both buttons are hidden.
            if (menuIndex == 0) {
                hideView(R.id.previous);
            }
            if (menuIndex == menus.size() - 1) {
                hideView(R.id.next);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((RelativeLayout.LayoutParams) findViewById(R.id.close).getLayoutParams()).bottomMargin += bottomMargin;
            }
            // The opening reveal plays only on a fresh start, not when the activity is recreated
            // from saved state.
            if (savedInstanceState == null) {
                final View v = findViewById(R.id.rootView);
                final ViewTreeObserver observer = v.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new RevealLayoutListener(v, bottomMargin));
                }
            }
        }
    }

    /**
     * Consumes a touch only when it lands on a pixel that is not fully transparent (any non-zero
     * ARGB value), or when no drawing cache is available. Negative coordinates, points outside the
     * bitmap and fully transparent pixels return false, so the touch passes on. For example, a
     * touch at (10, 5) over a pixel of 0 is not consumed.
     */
    @OnTouch
    boolean onTouchContent(final View view, final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        boolean consume = false;
        if (x >= 0 && y >= 0) {
            view.buildDrawingCache();
            final Bitmap bitmap = view.getDrawingCache(false);
            if (bitmap == null || (bitmap.getWidth() > x && bitmap.getHeight() > y && bitmap.getPixel(x, y) != 0)) {
                consume = true;
            }
        }
        return consume;
    }

    @Override
    public ArrayList<Menu> getMenus() {
        return menus;
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.close).performClick();
    }

    @OnClick(R.id.close)
    public void onCloseClick(final View v) {
        // The close button is disabled once the exit starts.
        if ((v != null) && (v.isEnabled())) {
            v.setEnabled(false);
        }
        exitWithAnimation();
    }

    @OnClick(R.id.next)
    void onNextClick(View v) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.previous)
    void onPreviousClick(View v) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    /**
     * Plays the exit animation, and only when it ends hides the content and close button,
     * finishes, and suppresses the activity transition. On Lollipop and newer it is the reveal in
     * reverse: the circle shrinks from twice the content's larger side to half the close button's
     * width, centered on the button's middle. For example, 1080 by 1920 content and a 112 pixel
     * button go from a radius of 3840 to 56.
     */
    private void exitWithAnimation() {
        final View contentView = findViewById(R.id.contentView);
        final View closeButton = findViewById(R.id.close);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Animation animation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.slide_down_exit_medium);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation);
        } else {
            // Doubling the larger side gives a radius that covers the whole content from any
            // center inside it.
            final float finalRadius = Math.max(contentView.getWidth(), contentView.getHeight()) * 2;
            final int size = closeButton.getWidth() / 2;
            Animator animator =
                    ViewAnimationUtils.createCircularReveal(contentView, (int) (closeButton.getX() + size), (int) (closeButton.getY() + (closeButton.getHeight() / 2)), finalRadius, size);
            animator.setDuration(getResources().getInteger(R.integer.mediumTime));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Updates the arrow visibility on each page change, using the same end rules as onCreate.
     */
    private class MenuPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                hideView(R.id.previous);
            } else {
                showView(R.id.previous);
            }
            if (position == MenuBrowserActivity.this.menus.size() - 1) {
                hideView(R.id.next);
            } else {
                showView(R.id.next);
            }
        }
    }

    /**
     * Starts the opening animation after the first layout pass, when view sizes are known, then
     * unregisters itself and drops its view reference so it runs once.
     */
    private static class RevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int yOffset;
        private View v;

        RevealLayoutListener(final View v, final int yOffset) {
            this.v = v;
            this.yOffset = yOffset;
        }

        @Override
        public void onGlobalLayout() {
            // The animation runs before the listener is removed, while v is still set.
            revealAnimation();
            if (v != null) {
                final ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this);
            }
            v = null;
        }

        private void revealAnimation() {
            final View contentView = v.findViewById(R.id.contentView);
            contentView.setDrawingCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final float finalRadius = Math.max(contentView.getWidth(), contentView.getHeight()) * 2;
                final View closeButton = v.findViewById(R.id.close);
                final int size = closeButton.getWidth() / 2;
                final Animator animator =
                        ViewAnimationUtils.createCircularReveal(contentView, (int) (closeButton.getX() + size), (int) (closeButton.getY() + (closeButton.getHeight() / 2)) - yOffset, (float) size,
                                finalRadius);
                animator.setDuration(v.getContext().getResources().getInteger(R.integer.mediumTime));
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            } else {
                final Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_up_enter_medium);
                contentView.startAnimation(animation);
            }
        }
    }
}
