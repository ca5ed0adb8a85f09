/*
 * Connects the edit-profile screen to its layout: it finds the phone, full-name and email fields
 * by id and stores them on the activity, and routes clicks on the save view to `onSaveClick`. The
 * `unbind` call clears each of those references and the click listener, and is valid only once.
 */
package com.bravalia.foodpanda.android.account.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View saveChangesView;

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.fullName, "field 'mFullName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    // The save view has no field on the activity, so it is kept here; `unbind` needs it to remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.saveChanges, "method 'onSaveClick'");
    saveChangesView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks reaches
    // `onSaveClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A null target means `unbind` already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mFullName = null;
    target.mEmail = null;

    saveChangesView.setOnClickListener(null);
    saveChangesView = null;
  }
}
