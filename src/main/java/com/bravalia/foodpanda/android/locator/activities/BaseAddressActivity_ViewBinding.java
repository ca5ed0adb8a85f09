/*
 * Looks up the form's views in the given source view and assigns them to the activity's fields.
 * Clicks on both the edit button and the map image are routed to onEditMapClick. Every lookup is
 * required, so a layout missing one of these ids fails in the constructor. unbind may be called
 * only once; it clears the fields and detaches the click listeners.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class BaseAddressActivity_ViewBinding implements Unbinder {
  private BaseAddressActivity target;

  /**
   * These views are kept here so that unbind can detach their listeners after the activity's own
   * fields have been cleared.
   */
  private View editMapView;

  private View mapImageView;

  @UiThread
  public BaseAddressActivity_ViewBinding(final BaseAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mHouseNoEdit = Utils.findRequiredViewAsType(source, R.id.houseNo, "field 'mHouseNoEdit'", EditText.class);
    target.mLandmarkEdit = Utils.findRequiredViewAsType(source, R.id.landmark, "field 'mLandmarkEdit'", EditText.class);
    target.mCityEdit = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityEdit'", EditText.class);
    target.mAreaEdit = Utils.findRequiredViewAsType(source, R.id.area, "field 'mAreaEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editMap, "field 'mEditMapButton' and method 'onEditMapClick'");
    target.mEditMapButton = view;
    editMapView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not start two map screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditMapClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapImage, "field 'mGoogleMapImage' and method 'onEditMapClick'");
    // The same view is cast to ImageView for the field but kept as a plain View for its listener.
    target.mGoogleMapImage = Utils.castView(view, R.id.mapImage, "field 'mGoogleMapImage'", ImageView.class);
    mapImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditMapClick(clickedView);
      }
    });
    target.mAddressTagGroup = Utils.findRequiredViewAsType(source, R.id.addressTag, "field 'mAddressTagGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAddressActivity target = this.target;
    // A second unbind fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHouseNoEdit = null;
    target.mLandmarkEdit = null;
    target.mCityEdit = null;
    target.mAreaEdit = null;
    target.mEditMapButton = null;
    target.mGoogleMapImage = null;
    target.mAddressTagGroup = null;

    editMapView.setOnClickListener(null);
    editMapView = null;
    mapImageView.setOnClickListener(null);
    mapImageView = null;
  }
}
