/*
 * Draws the coach mark page used for the all-restaurants message. It takes only a rectangle, sets
 * the highlight band's top margin and height from it, and has a single got-it button. Unlike
 * CoachMarkFragment, pressing that button both advances the hosting CoachMarkActivity and posts a
 * CoachMarkDismissedEvent.
 */
package com.bravalia.foodpanda.android.coachMarks.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.coachMarks.activities.CoachMarkActivity;
import com.bravalia.foodpanda.android.util.events.CoachMarkDismissedEvent;

import org.greenrobot.eventbus.EventBus;

public class VlpCoachMarkFragment extends BaseFragment {

  public static VlpCoachMarkFragment newInstance(Rect rectangle) {

    VlpCoachMarkFragment fragment = new VlpCoachMarkFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("rectangle", rectangle);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_vlp_coach_mark, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    Rect rectangle = bundle.getParcelable("rectangle");

    ConstraintLayout.LayoutParams highlightLayoutParams =
      (ConstraintLayout.LayoutParams) view.findViewById(R.id.highlight).getLayoutParams();
    // A rectangle from 300 to 500 gives a top margin of 300 and a height of 200.
    highlightLayoutParams.topMargin = rectangle.top;
    highlightLayoutParams.height = rectangle.bottom - rectangle.top;

    super.onViewCreated(view, savedInstanceState);
  }

  @OnClick(R.id.gotIt) public void onclick(View view) {

    FragmentActivity activity = getActivity();
    // The tap advances the page or posts the event only inside a CoachMarkActivity; elsewhere it
    // has no effect.
    if (activity instanceof CoachMarkActivity) {
      ((CoachMarkActivity) activity).showNextPage();
      // Posted after showNextPage, so the event still goes out when that call has just finished
      // the activity on the last page.
      EventBus.getDefault().post(new CoachMarkDismissedEvent());
    }
  }
}
