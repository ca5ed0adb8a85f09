/*
 * Draws one coach mark page: a highlight band placed over the given rectangle and a message with a
 * button above or below it. newInstance stores the rectangle and message id in the arguments, and
 * onViewCreated reads them back to position the views. Either button asks the hosting
 * CoachMarkActivity to move to the next page.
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
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

public class CoachMarkFragment extends BaseFragment {

  public static CoachMarkFragment newInstance(Rect rectangle, int messageId) {

    CoachMarkFragment fragment = new CoachMarkFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("rectangle", rectangle);
    bundle.putInt("message", messageId);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_coach_mark, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    Rect rectangle = bundle.getParcelable("rectangle");
    int messageId = bundle.getInt("message");

    // Show the message on whichever side of the highlight has more room
    int screenHeight = UiHelper.getScreenHeight();
    // Compares the space above the rectangle with the space below it. On a 1920-pixel screen, a
    // rectangle from 300 to 500 has 300 above and 1420 below, so the lower message is shown.
    if (rectangle.top < screenHeight - rectangle.bottom) {
      view.findViewById(R.id.bottomCoachMark).setVisibility(View.VISIBLE);
      setViewText(R.id.markMessageLower, getString(messageId));
    } else {
      view.findViewById(R.id.topCoachMark).setVisibility(View.VISIBLE);
      setViewText(R.id.markMessageUpper, getString(messageId));
    }

    ConstraintLayout.LayoutParams highlightLayoutParams =
      (ConstraintLayout.LayoutParams) view.findViewById(R.id.highlight).getLayoutParams();
    // Only the vertical placement is set: the margin equals the rectangle's top and the height
    // equals its span, which is 200 in the example above.
    highlightLayoutParams.topMargin = rectangle.top;
    highlightLayoutParams.height = rectangle.bottom - rectangle.top;

    super.onViewCreated(view, savedInstanceState);
  }

  @OnClick({R.id.gotItLower, R.id.gotItUpper}) public void onclick(View view) {
    FragmentActivity activity = getActivity();
    // Outside a CoachMarkActivity, the tap does nothing.
    if (activity instanceof CoachMarkActivity) {
      ((CoachMarkActivity) activity).showNextPage();
    }
  }
}
