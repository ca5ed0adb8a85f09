/*
 * Holds the state of one tracked order and turns network replies and pushed updates into LiveData
 * for the screen. requestOrderStatus fetches status details unless the stored reply already
 * matches one of the listed states, and OrderStatusCallback writes the outcome into a
 * ResultHolder. The update methods accept pushed order info, rider location, rider info and status
 * changes. Each one drops updates whose order code differs from orderId and reposts the changed
 * LiveOrderInfo. requestRoute asks for a path from the rider's GPS position to the second
 * location's address and publishes the resulting points to routePoints.
 */
package com.bravalia.foodpanda.android.orders.viewModels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.ResultHolder;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.Address;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.Gps;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.LiveOrderInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.Location;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.LocationInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatus;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.RiderInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.OrderStatusRequest;
import com.bravalia.foodpanda.android.network.requests.RouteRequest;

import java.util.List;

public class LiveTrackingViewModel extends ViewModel {
	private String orderId;
	private String trackingId;
	/**
	 * Starts at Long.MAX_VALUE until setLastUpdateTime is called. This class only stores the
	 * value.
	 */
	private long lastUpdateTime = Long.MAX_VALUE;
	private boolean refreshing;

	private RiderInfo riderInfo;
	private VendorOrderHistory vendorOrderHistory;
	/**
	 * The update methods change the held LiveOrderInfo in place and post that same instance again,
	 * so observers always receive one shared object.
	 */
	private MutableLiveData<LiveOrderInfo> liveOrderInfo = new MutableLiveData<>();
	private MutableLiveData<ResultHolder<OrderStatusDetailsResponse>> orderStatusDetails = new MutableLiveData<>();

	private MutableLiveData<List<LatLng>> routePoints = new MutableLiveData<>();

	public VendorOrderHistory getVendorOrderHistory() {
		return vendorOrderHistory;
	}

	public void setVendorOrderHistory(VendorOrderHistory vendorOrderHistory) {
		this.vendorOrderHistory = vendorOrderHistory;
	}

	public String getVendorName() {
		return vendorOrderHistory != null ? vendorOrderHistory.name : "";
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Must be set before any update method runs, because each of them calls equals on orderId.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public MutableLiveData<ResultHolder<OrderStatusDetailsResponse>> getOrderStatusDetailsLiveData() {
		return orderStatusDetails;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * With no stored reply, a request is always sent. If the stored reply matches any listed
	 * status check, or its first status-history entry is terminal, nothing is sent. For example,
	 * once a reply with isStatus64() true is stored, later calls send nothing.
	 */
	public void requestOrderStatus() {
		OrderStatusDetailsResponse orderStatusResponse = getOrderStatusDetailsResponse();

		if (orderStatusResponse == null ||
				(!orderStatusResponse.isStatus621Or622() && !orderStatusResponse.isStatus631()
						&& !orderStatusResponse.isStatus64() && !orderStatusResponse.isStatus67() && !orderStatusResponse.isStatus65()
						&& !orderStatusResponse.isStatus68() && !orderStatusResponse.isStatus52() &&
						!orderStatusResponse.statusHistory.get(0).isTerminal())) {
			new OrderStatusRequest(new OrderStatusCallback(), orderId).enqueue();
		}

	}

	/**
	 * True only when a reply is stored and its isStatus614Code() is true. No value, or an
	 * error-only holder, gives false.
	 */
	public boolean isOrderCompleted() {
		ResultHolder<OrderStatusDetailsResponse> resultHolder = orderStatusDetails.getValue();
		if (resultHolder != null) {
			OrderStatusDetailsResponse rsp = resultHolder.getData();
			if (rsp != null) {
				return rsp.isStatus614Code();
			}
		}
		return false;
	}

	public MutableLiveData<LiveOrderInfo> getLiveOrderInfoLiveData() {
		return liveOrderInfo;
	}

	public void updateLiveOrderInfo(@NonNull LiveOrderInfo bickerInfo) {
		if (orderId.equals(bickerInfo.getCode())) {
			this.riderInfo = bickerInfo.getRiderInfo();
			// postValue lets pushed updates arrive off the main thread. A getValue right after may
			// not show the posted value until the main thread delivers it.
			liveOrderInfo.postValue(bickerInfo);
		}
	}

	public void updateLocation(@NonNull LocationInfo locationInfo) {
		LiveOrderInfo liveOrder = liveOrderInfo.getValue();
		if (liveOrder != null && orderId.equals(locationInfo.getOrderCode())) {
			List<Location> locations = liveOrder.getLocations();
			// Only index 1 is replaced, and only when the list has at least two entries. With zero
			// or one entry the update is dropped.
			if (locations != null && locations.size() > 1) {
				locations.set(1, locationInfo.getLocation());
				liveOrderInfo.postValue(liveOrder);
			}
		}
	}

	public void updateRiderInfo(@NonNull RiderInfo riderInfo) {
		LiveOrderInfo liveOrder = liveOrderInfo.getValue();
		if (liveOrder != null && orderId.equals(riderInfo.getOrderCode())) {
			liveOrder.setRiderInfo(riderInfo);
			liveOrderInfo.postValue(liveOrder);
		}
	}

	public void updateOrderStatus(@NonNull OrderStatus orderStatus) {
		LiveOrderInfo liveOrder = liveOrderInfo.getValue();
		if (liveOrder != null && orderId.equals(orderStatus.getCode())) {
			liveOrder.setOrderStatus(orderStatus.getNewStatus());
			liveOrder.setOnHold(orderStatus.getOnHold());
			liveOrderInfo.postValue(liveOrder);
		}
	}

	private class OrderStatusCallback implements ResponseCallback<OrderStatusDetailsResponse> {
		@Override
		public void onError(VolleyError error) {
			// An error is stored only while no data has arrived. For example, a success followed
			// by a timeout keeps the earlier reply, and its error stays null.
			ResultHolder<OrderStatusDetailsResponse> value = orderStatusDetails.getValue();
			if (value != null) {
				if (value.getData() == null) {
					value.setError(error);
					orderStatusDetails.setValue(value);
				}
			} else {
				orderStatusDetails.setValue(new ResultHolder<>(error));
			}
		}

		@Override
		public void onSuccess(OrderStatusDetailsResponse response) {
			ResultHolder<OrderStatusDetailsResponse> value = orderStatusDetails.getValue();
			// The first reply creates the holder. Later replies reuse it, clearing any stored
			// error before setting the new data. setValue must be called on the main thread.
			if (value == null) {
				value = new ResultHolder<>(response);
			} else {
				value.setError(null);
				value.setData(response);
				orderStatusDetails.setValue(value);
			}
			orderStatusDetails.setValue(value);
		}
	}

	public OrderStatusDetailsResponse getOrderStatusDetailsResponse() {
		ResultHolder<OrderStatusDetailsResponse> response = orderStatusDetails.getValue();
		return response != null ? response.getData() : null;
	}

	public RiderInfo getRiderInfo() {
		LiveOrderInfo liveOrder = liveOrderInfo.getValue();
		return liveOrder != null ? liveOrder.getRiderInfo() : null;
	}

	public MutableLiveData<List<LatLng>> getRoutePointsLiveData() {
		return routePoints;
	}

	/**
	 * On failure, route errors are only sent to Crashlytics, and routePoints keeps its previous
	 * value.
	 */
	public class RouteCallback implements ResponseCallback<List<LatLng>> {
		@Override
		public void onError(VolleyError error) {
			Crashlytics.logException(error);
		}

		@Override
		public void onSuccess(List<LatLng> response) {
			routePoints.setValue(response);
		}
	}


	/**
	 * Does nothing unless delivery is active and all of these are present: rider info, a second
	 * location, an address with coordinates, and a rider GPS fix.
	 */
	public void requestRoute() {
		LiveOrderInfo liveOrder = liveOrderInfo.getValue();
		if (liveOrder != null && liveOrder.isDeliveryActive()) {
			RiderInfo riderInfo = liveOrder.getRiderInfo();
			if (riderInfo != null) {
				Location location = liveOrder.getSecondLocation();
				if (location != null) {
					Address address = location.getAddress();
					if (address != null && address.hasCoordinates()) {
						Gps gps = riderInfo.getGps();
						if (gps != null) {
							// The route starts at the rider's GPS point and ends at the second
							// location's address coordinates.
							LatLng startLatLng = new LatLng(gps.getLatitude(), gps.getLongitude());
							// Passes RouteRequest's simple name to
							// FoodpandaApplication.cancelRequests before the new route request is
							// enqueued.
							FoodpandaApplication.cancelRequests(RouteRequest.class.getSimpleName());
							LatLng endLatLng = new LatLng(address.getLatitude(), address.getLongitude());
							new RouteRequest(startLatLng, endLatLng, new RouteCallback()).enqueue();
						}
					}
				}
			}
		}
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setRiderInfo(RiderInfo riderInfo) {
		this.riderInfo = riderInfo;
	}

}
