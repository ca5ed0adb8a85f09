/*
 * Shows a swipeable sequence of coach marks, one page per highlighted rectangle, reading the
 * rectangles and message string ids from the launching intent. CoachMarkPagerAdapter turns each
 * pair into a fragment, and the fragments' buttons call showNextPage, which either advances the
 * pager or closes the screen on the last page. The skip button posts a CoachMarkDismissedEvent and
 * closes the screen. A new intent that reaches a running instance replaces the adapter's data
 * instead of starting a new screen.
 */
package com.bravalia.foodpanda.android.coachMarks.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.coachMarks.adapters.CoachMarkPagerAdapter;
import com.bravalia.foodpanda.android.util.events.CoachMarkDismissedEvent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CoachMarkActivity extends FoodpandaActivity {

  private CoachMarkPagerAdapter pagerAdapter;

  /**
   * Kept so that showNextPage knows the page count; it is paired by index with the message ids.
   */
  private ArrayList<Rect> rectangles;

  @BindView(R.id.viewPager)
  ViewPager mViewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cochmark);
    ButterKnife.bind(this);

    rectangles = getIntent().getParcelableArrayListExtra("rectangles");
    ArrayList<Integer> messages = getIntent().getIntegerArrayListExtra("messages");

    pagerAdapter = new CoachMarkPagerAdapter(getSupportFragmentManager(), rectangles, messages);
    mViewPager.setAdapter(pagerAdapter);

    CirclePageIndicator mPagerIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
    mPagerIndicator.setViewPager(mViewPager);
  }

  @OnClick(R.id.skip)
  void onClick(View view) {
    // Posted before finishing so that subscribers learn the coach marks were skipped.
    EventBus.getDefault().post(new CoachMarkDismissedEvent());
    finish();
    applyExitTransition();
  }

  public void showNextPage() {
    int nextItem = mViewPager.getCurrentItem() + 1;
    // With three rectangles, a press on page 2 gives nextItem 3, which equals the size, so the
    // screen closes instead of scrolling.
    if (rectangles.size() == nextItem) {
      finish();
    } else {
      mViewPager.setCurrentItem(nextItem, true);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that getIntent returns the new extras read below.
    setIntent(intent);
    rectangles = getIntent().getParcelableArrayListExtra("rectangles");
    ArrayList<Integer> messages = getIntent().getIntegerArrayListExtra("messages");
    pagerAdapter.updateData(rectangles, messages);
  }
}
