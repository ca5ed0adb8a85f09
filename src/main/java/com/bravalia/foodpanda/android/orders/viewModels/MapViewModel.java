/*
 * Relays map drawing requests from callers to whatever observes this view model, using one
 * LiveData stream per kind of map object. Each add or show method wraps its options, together with
 * a fresh result LiveData, in an event and posts it on the matching stream. The view model never
 * fills that result itself, so the caller gets the created object only when the stream's observer
 * sets it. Passing null posts a null event, which clears the stream, and the method then returns
 * null. Every post uses setValue, so these methods must run on the main thread.
 */
package com.bravalia.foodpanda.android.orders.viewModels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bravalia.foodpanda.android.map.MapRoute;
import com.bravalia.foodpanda.android.map.mapoverlay.MapCamera;
import com.bravalia.foodpanda.android.map.route.IndexedLatLng;
import com.bravalia.foodpanda.android.map.route.MapOverlayController;
import com.bravalia.foodpanda.android.map.route.MarkerItem;
import com.bravalia.foodpanda.android.map.route.PathOptionsEvent;
import com.bravalia.foodpanda.android.map.route.PolylinePoints;
import com.bravalia.foodpanda.android.map.route.RouteLine;

public class MapViewModel extends ViewModel {

  /**
   * Pairs an overlay camera with the LiveData through which the observer hands back the controller
   * it creates for that overlay.
   */
  public static class OverlayEvent {

    public final MapCamera overlay;
    public final MutableLiveData<MapOverlayController> data;

    public OverlayEvent(MapCamera overlay, MutableLiveData<MapOverlayController> data) {
      this.overlay = overlay;
      this.data = data;
    }
  }

  /**
   * Pairs a single marker request with its reply channel, in the same way as OverlayEvent; the
   * polyline, circle, tile and route events below have the same shape with their own option and
   * result types.
   */
  public static class MarkerEvent {

    public final MarkerOptions options;
    public final MutableLiveData<MarkerItem> data;

    public MarkerEvent(MarkerOptions options, MutableLiveData<MarkerItem> data) {
      this.options = options;
      this.data = data;
    }
  }

  public static class PolylineEvent {

    public final PolylineOptions options;
    public final MutableLiveData<Polyline> data;

    public PolylineEvent(PolylineOptions options, MutableLiveData<Polyline> data) {
      this.options = options;
      this.data = data;
    }
  }

  public static class CircleEvent {

    public final PolylinePoints options;
    public final MutableLiveData<PolylinePoints> data;

    public CircleEvent(PolylinePoints options, MutableLiveData<PolylinePoints> data) {
      this.options = options;
      this.data = data;
    }
  }

  public static class TileEvent {

    public final IndexedLatLng options;
    public final MutableLiveData<IndexedLatLng> data;

    public TileEvent(IndexedLatLng options, MutableLiveData<IndexedLatLng> data) {
      this.options = options;
      this.data = data;
    }
  }

  public static class RouteEvent {

    public final PathOptionsEvent options;
    public final MutableLiveData<PathOptionsEvent> data;

    public RouteEvent(PathOptionsEvent options, MutableLiveData<PathOptionsEvent> data) {
      this.options = options;
      this.data = data;
    }
  }

  /**
   * Request streams for the map's observer. Each stream holds only its latest event, so an
   * observer that becomes active late receives just the most recent request on each stream, not
   * every one posted while it was inactive.
   */
  public MutableLiveData<OverlayEvent> overlayEvent = new MutableLiveData<>();
  public MutableLiveData<OverlayEvent> secondaryOverlayEvent = new MutableLiveData<>();
  public MutableLiveData<MarkerEvent> markerEvent = new MutableLiveData<>();
  public MutableLiveData<PolylineEvent> polylineEvent = new MutableLiveData<>();
  public MutableLiveData<CircleEvent> circleEvent = new MutableLiveData<>();
  public MutableLiveData<TileEvent> tileEvent = new MutableLiveData<>();
  public MutableLiveData<RouteEvent> routeEvent = new MutableLiveData<>();
  public MutableLiveData<Boolean> enabled = new MutableLiveData<>();

  public MutableLiveData<PolylineEvent> primaryPolylineEvent = new MutableLiveData<>();
  public MutableLiveData<PolylineEvent> secondaryPolylineEvent = new MutableLiveData<>();
  public MutableLiveData<Boolean> visible = new MutableLiveData<>();
  private MutableLiveData<LatLng> location = new MutableLiveData<>();

  /**
   * Posts the overlay on the primary overlay stream and returns its reply channel, or clears the
   * stream and returns null for a null overlay. showSecondaryOverlay does the same on its own
   * stream, so the two overlays are set and cleared independently.
   */
  public LiveData<MapOverlayController> showOverlay(MapCamera overlay) {
    MutableLiveData<MapOverlayController> result = null;
    if (overlay == null) {
      overlayEvent.setValue(null);
    } else {
      this.overlayEvent.setValue(new OverlayEvent(overlay, result = new MutableLiveData<>()));
    }
    return result;
  }

  public LiveData<MapOverlayController> showSecondaryOverlay(MapCamera overlay) {
    MutableLiveData<MapOverlayController> result = null;
    if (overlay == null) {
      secondaryOverlayEvent.setValue(null);
    } else {
      secondaryOverlayEvent.setValue(new OverlayEvent(overlay, result = new MutableLiveData<>()));
    }
    return result;
  }

  /**
   * Same null-clears, otherwise-post pattern as the overlay methods. addCircle and addTile below
   * repeat it for their own streams, and each of their reply channels carries the same type as the
   * options it sends.
   */
  public LiveData<MarkerItem> addMarker(MarkerOptions options) {
    MutableLiveData<MarkerItem> result = null;
    if (options == null) {
      markerEvent.setValue(null);
    } else {
      markerEvent.setValue(new MarkerEvent(options, result = new MutableLiveData<>()));
    }
    return result;
  }

  public LiveData<PolylinePoints> addCircle(PolylinePoints options) {
    MutableLiveData<PolylinePoints> result = null;
    if (options == null) {
      circleEvent.setValue(null);
    } else {
      circleEvent.setValue(new CircleEvent(options, result = new MutableLiveData<>()));
    }
    return result;
  }

  public LiveData<IndexedLatLng> addTile(IndexedLatLng options) {
    MutableLiveData<IndexedLatLng> result = null;
    if (options == null) {
      tileEvent.setValue(null);
    } else {
      tileEvent.setValue(new TileEvent(options, result = new MutableLiveData<>()));
    }
    return result;
  }

  /**
   * Unlike the add methods there is no null case: a PathOptionsEvent is built from the four ints
   * and always posted, and its reply channel is always returned.
   */
  public MutableLiveData<PathOptionsEvent> setPathOptions(int sourcecoding, int sourcerank, int destinationcoding, int destinationrank) {
    PathOptionsEvent options = new PathOptionsEvent(sourcecoding, sourcerank, destinationcoding, destinationrank);
    MutableLiveData<PathOptionsEvent> result = new MutableLiveData<>();
    routeEvent.setValue(new RouteEvent(options, result));
    return result;
  }

  /**
   * Posts the flag on the enabled stream; the LiveData returned is a separate new instance that
   * this method does not set.
   */
  public MutableLiveData<Boolean> setEnabled(boolean val) {
    MutableLiveData<Boolean> result = new MutableLiveData<>();
    enabled.setValue(val);
    return result;
  }

  /**
   * Builds the route here rather than through an observer. The MapRoute receives this view model,
   * both endpoints and both markers, then the label, and the returned LiveData already holds it. A
   * null options argument fails on the first field read.
   */
  public MutableLiveData<MapRoute> createRoute(RouteLine options) {
    MutableLiveData<MapRoute> result = new MutableLiveData<>();

    MapRoute coverage = new MapRoute(this, options.origin, options.destination, options.originMarker, options.destinationMarker);
    coverage.setLabel(options.label);
    result.setValue(coverage);

    return result;
  }

  /**
   * Posts on primaryPolylineEvent, not polylineEvent. A null argument clears that stream and
   * yields null, which is why the return value is marked nullable; addSecondaryPolyline mirrors
   * this on secondaryPolylineEvent.
   */
  @Nullable
  public LiveData<Polyline> addPolyline(@Nullable PolylineOptions options) {
    MutableLiveData<Polyline> polyline = null;
    if (options == null) {
      primaryPolylineEvent.setValue(null);
    } else {
      primaryPolylineEvent.setValue(new PolylineEvent(options, polyline = new MutableLiveData<>()));
    }
    return polyline;
  }

  @Nullable
  public LiveData<Polyline> addSecondaryPolyline(@Nullable PolylineOptions options) {
    MutableLiveData<Polyline> polyline = null;
    if (options == null) {
      secondaryPolylineEvent.setValue(null);
    } else {
      secondaryPolylineEvent.setValue(new PolylineEvent(options, polyline = new MutableLiveData<>()));
    }
    return polyline;
  }
}
