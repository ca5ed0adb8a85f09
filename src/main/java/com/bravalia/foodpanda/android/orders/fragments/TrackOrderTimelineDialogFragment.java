/*
 * Shows a non-cancelable dialog that lists timeline statuses in a vertical RecyclerView.
 * newInstance stores the list as a parcelable array list in the arguments, and onCreate reads it
 * back. onViewCreated builds a TrackOrderTimelineAdapter over that list, and the close button logs
 * a track-order event before dismissing. The order response used for that event is kept in a
 * static field, shared by all instances and set only by newInstance.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.TimeLineStatus;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.orders.adapters.TrackOrderTimelineAdapter;

import java.util.ArrayList;

public class TrackOrderTimelineDialogFragment extends BaseBottomSheetFragment {
  private static final String TRACK_ORDER_RESPONSE = "TRACK_ORDER_RESPONSE";
  /**
   * Null when the fragment has no arguments; it is passed to the adapter unchanged.
   */
  private ArrayList<TimeLineStatus> timeLineStatuses;
  private RecyclerView timeLineRecyclerView;
  private static TrackOrderResponse trackOrderResponse;

  public static TrackOrderTimelineDialogFragment newInstance(ArrayList<TimeLineStatus> deliveryCode, TrackOrderResponse trackOrderResponse) {
    TrackOrderTimelineDialogFragment fragment = new TrackOrderTimelineDialogFragment();
    fragment.setCancelable(false);
    TrackOrderTimelineDialogFragment.trackOrderResponse = trackOrderResponse;
    Bundle bundle = new Bundle();
    // Stored under the TRACK_ORDER_RESPONSE key; onCreate reads the list back with that same key.
    bundle.putParcelableArrayList(TRACK_ORDER_RESPONSE, deliveryCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      timeLineStatuses = args.getParcelableArrayList(TRACK_ORDER_RESPONSE);

    }

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // A transparent window background lets the inflated layout's own shape show instead of a
    // filled window.
    getDialog().getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return inflater.inflate(R.layout.dialog_track_order_timeline, container, false);

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.dismiss).setOnClickListener(v -> {
      FabricLogger.logTrackOrderEvent(trackOrderResponse,
          "State timeline",
          "close_bottom_info");

      dismiss();
    });

    timeLineRecyclerView = view.findViewById(R.id.time_line_rv);

    TrackOrderTimelineAdapter trackOrderTimelineAdapter = new TrackOrderTimelineAdapter(getContext(), timeLineStatuses);
    timeLineRecyclerView.setAdapter(trackOrderTimelineAdapter);
    // LinearLayoutManager defaults to vertical orientation, so the statuses stack top to bottom in
    // list order.
    timeLineRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

  }
}
