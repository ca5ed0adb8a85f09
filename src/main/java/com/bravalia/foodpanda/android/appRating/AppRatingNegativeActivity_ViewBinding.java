/*
 * Binds the views of the negative rating screen to fields of AppRatingNegativeActivity through
 * Butter Knife and releases them in unbind. The constructor fills the close frame, both buttons,
 * the feedback EditText and the card container from the source view. unbind nulls the same fields.
 */
package com.bravalia.foodpanda.android.appRating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class AppRatingNegativeActivity_ViewBinding implements Unbinder {
    private AppRatingNegativeActivity target;

    @UiThread
    public AppRatingNegativeActivity_ViewBinding(AppRatingNegativeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, naming the field in its message.
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", FrameLayout.class);
        target.positiveButton = Utils.findRequiredViewAsType(source, R.id.positiveButton, "field 'positiveButton'", Button.class);
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.negativeButton, "field 'negativeButton'", Button.class);
        target.appFeedbackEditText = Utils.findRequiredViewAsType(source, R.id.appFeedbackEditText, "field 'appFeedbackEditText'", EditText.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppRatingNegativeActivity target = this.target;
        // Clearing target before the fields is what makes a second unbind fail here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.close = null;
        target.positiveButton = null;
        target.negativeButton = null;
        target.appFeedbackEditText = null;
        target.cardView = null;
    }
}
