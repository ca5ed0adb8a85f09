/*
 * Binds the close frame and the two buttons of the positive rating screen to
 * AppRatingPositiveActivity through Butter Knife; unbind nulls them again.
 */
package com.bravalia.foodpanda.android.appRating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class AppRatingPositiveActivity_ViewBinding implements Unbinder {
    private AppRatingPositiveActivity target;

    @UiThread
    public AppRatingPositiveActivity_ViewBinding(AppRatingPositiveActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or has another view type, naming the
        // field.
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", FrameLayout.class);
        target.positiveButton = Utils.findRequiredViewAsType(source, R.id.positiveButton, "field 'positiveButton'", Button.class);
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.negativeButton, "field 'negativeButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppRatingPositiveActivity target = this.target;
        // unbind may run once; target is set to null before the fields, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.close = null;
        target.positiveButton = null;
        target.negativeButton = null;
    }
}
