/*
 * Gives fragments a one-shot hook, onLayoutChanged, that runs after the root view's first layout
 * pass. onViewCreated registers a listener that removes itself before calling the hook. The class
 * also reports onStart and onStop to ApplicationStateMonitor, and holds a Trace set through
 * TraceFieldInterface.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class BaseLayoutFragment extends Fragment implements TraceFieldInterface {

	public Trace _nr_trace;

	// Detaches itself after the first layout pass and notifies subclasses.
	private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Removing the listener first means later relayouts never call the hook again, even if
			// a subclass triggers a new layout inside onLayoutChanged.
			removeLayoutListener(v, layoutListener);
			onLayoutChanged();
		}
	};


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addLayoutListener(view, layoutListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Handles a view destroyed before its first layout pass, when the listener is still
		// attached.
		removeLayoutListener(getView(), layoutListener);
	}

	/**
	 * Runs on the UI thread at most once per created view, and does nothing unless a subclass
	 * overrides it.
	 */
	protected void onLayoutChanged() {
	}


	private void addLayoutListener(View view, View.OnLayoutChangeListener listener) {
		view.addOnLayoutChangeListener(listener);
	}

	private void removeLayoutListener(View view, View.OnLayoutChangeListener listener) {
		view.removeOnLayoutChangeListener(listener);
	}

  @Override
  public void onStart() {
    super.onStart();
    ApplicationStateMonitor.getInstance().activityStarted();
  }

  @Override
  public void onStop() {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped();
  }

  @Override
  public void _nr_setTrace(Trace trace) {
    try {
      this._nr_trace = trace;
    } catch (Exception e) {
    }
  }
}
