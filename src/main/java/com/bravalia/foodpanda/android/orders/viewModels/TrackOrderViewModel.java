/*
 * Polls the track-order endpoint for one order and publishes each result on trackOrderResponse.
 * startTracking sends a request and message 1, whose handling schedules refreshRunnable, which
 * calls startTracking again after refreshIntervalMs. This loop runs until stopTracking or
 * onCleared removes the pending runnable. Each successful response can change the interval and
 * updates the rider position and break-up flag sent with the next request, and responses lacking
 * order details are filled in from the last full one.
 */
package com.bravalia.foodpanda.android.orders.viewModels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.data.models.TrackOrder;
import com.bravalia.foodpanda.android.data.models.TrackOrderBreakUp;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetTrackOrderRequest;
import com.bravalia.foodpanda.android.orders.Padding;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class TrackOrderViewModel extends AndroidViewModel {

  public MutableLiveData<TrackOrderResponse> trackOrderResponse = new MutableLiveData<>();
  public MutableLiveData<Padding> padding = new MutableLiveData<>();
  private ResponseListener responseListener = new ResponseListener();
  private Context appContext = null;
  /**
   * Becomes true after the first response that carries both order and break-up, and is then sent
   * with every later request.
   */
  private boolean hasBreakUp = false;
  /**
   * Last rider coordinates seen, sent with the next request; both stay 0.0 until a response
   * includes rider info.
   */
  private double lastLng;
  private double lastLat;
  /**
   * Polling delay, replaced by the server's polling interval converted from seconds, so 15 becomes
   * 15000.
   */
  private int refreshIntervalMs = 5000;
  private String orderId;
  private TrackOrder trackOrder;
  private TrackOrderBreakUp trackOrderBreakUp;

  public TrackOrderViewModel(@NonNull Application application) {
    super(application);

    this.appContext = application.getApplicationContext();
  }

  private void requestTrackOrder(String orderId) {
    this.orderId = orderId;

    GetTrackOrderRequest  request = new GetTrackOrderRequest(orderId,
                                                             lastLat,
                                                             lastLng,
                                                             hasBreakUp,
                                                             responseListener);
    request.enqueue();
  }

  public MutableLiveData<TrackOrderResponse> getTrackOrderResponse() {
    return trackOrderResponse;
  }

  /**
   * Without a network no request is sent, but a retry is still scheduled, so polling resumes once
   * a later attempt finds a connection. The hasMessages check skips the request while message 1
   * from an earlier call is still queued, so back-to-back calls do not send duplicates.
   */
  public void startTracking(String orderId) {
    if (CommonUtils.isNetworkAvailable(appContext)) {
      if (!handler.hasMessages(1)) {
        this.orderId = orderId;
        requestTrackOrder(orderId);
        handler.sendEmptyMessage(1);
      }
    } else {
      scheduleRefresh();
    }
  }

  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      startTracking(orderId);
    }
  };

  /**
   * Removing first keeps at most one refresh pending, so repeated calls restart the delay instead
   * of stacking runnables.
   */
  private void scheduleRefresh() {
    handler.removeCallbacks(refreshRunnable);
    handler.postDelayed(refreshRunnable, refreshIntervalMs);
  }

  public void stopTracking() {
    handler.removeCallbacks(refreshRunnable);
  }

  /**
   * The no-argument constructor ties this handler to the looper of the thread that constructs the
   * view model. Message 1 only turns a sent request into a delayed refresh.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          scheduleRefresh();
          break;
      }
    }
  };

  @Override
  protected void onCleared() {
    super.onCleared();
    stopTracking();
  }

  private class ResponseListener implements ResponseCallback<TrackOrderResponse> {

    @Override
    public void onError(VolleyError error) {
      TrackOrderResponse response = new TrackOrderResponse();
      response.setError(error);
      trackOrderResponse.setValue(response);
    }

    @Override
    public void onSuccess(TrackOrderResponse response) {
      // A null response is ignored: nothing is published and the interval stays unchanged.
      if (response != null) {
        if (response.getPollingInterval() > 0) {
          refreshIntervalMs = response.getPollingInterval() * 1000;
        }

        if (response.getOrder() != null && response.getOrderBreakup() != null) {
          hasBreakUp = true;
          trackOrder = response.getOrder();
          trackOrderBreakUp = response.getOrderBreakup();
        } else {
          // A response without order or break-up reuses the last full ones, which stay null until
          // such a response has arrived.
          response.setOrder(trackOrder);
          response.setOrderBreakup(trackOrderBreakUp);
        }

        if (response.getMapView() != null && response.getMapView().getRiderInfo() != null) {
          lastLat = response.getMapView().getRiderInfo().getLatitude();
          lastLng = response.getMapView().getRiderInfo().getLongitude();
        }

        trackOrderResponse.setValue(response);

      }
    }
  }
}
