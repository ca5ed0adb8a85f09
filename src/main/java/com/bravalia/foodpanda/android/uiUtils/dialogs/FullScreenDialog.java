/*
 * Shows a full-screen dialog that wraps any content in a shared root layout, inserting it into
 * that layout's contentLayout frame. The window is stretched to match its parent and undimmed, and
 * given a translucent background. On KitKat and later it also gets a translucent status bar. A
 * click reaching the root view cancels the dialog when it is cancelable, showing and set to close
 * on outside touch. The cancel and close flags are mirrored locally for that listener; the close
 * flag is read lazily from the theme unless it was set explicitly first.
 */
package com.bravalia.foodpanda.android.uiUtils.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravalia.foodpanda.android.R;

public class FullScreenDialog extends AppCompatDialog {

    /**
     * Local copy of the cancelable state read by the root click listener, kept in step by
     * setCancelable and setCanceledOnTouchOutside.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside = true;
    /**
     * Becomes true once closeOnTouchOutside holds a definite value, either set explicitly or read
     * from the theme.
     */
    private boolean windowAttrLoaded;

    public FullScreenDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // The no-title feature must be requested before any content is set, so it is done in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Every setContentView variant goes through inflateContent, so content always ends up
        // inside the wrapper root.
        super.setContentView(inflateContent(layoutResID, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With dimming cleared, the only backdrop is the translucent background colour set next,
        // covering the whole window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(R.color.dialog_translucent_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(inflateContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(inflateContent(0, view, params));
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (cancelable != flag) {
            cancelable = flag;
        }
    }

    /**
     * Sets whether this dialog is canceled when touched outside the window's
     * bounds. If setting to true, the dialog is set to be cancelable if not
     * already set.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the
     *                               window.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Enabling cancel-on-touch-outside also makes the dialog cancelable, matching the platform
        // rule.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }

        closeOnTouchOutside = canceledOnTouchOutside;
        // Marking the attribute as loaded stops shouldCloseOnTouchOutside from overwriting this
        // explicit value with the theme default.
        windowAttrLoaded = true;
    }

    private View inflateContent(int layoutResID, View contentView, ViewGroup.LayoutParams params) {
        ViewGroup rootView = (ViewGroup) View.inflate(getContext(), R.layout.dialog_foodpanda, null);
        // A layout id is inflated against rootView so that its layout params are generated, but it
        // is not attached. A non-zero id is ignored when a view is also given.
        if (layoutResID != 0 && contentView == null) {
            contentView = getLayoutInflater().inflate(layoutResID, rootView, false);
        }
        ViewGroup contentFrame = (ViewGroup) rootView.findViewById(R.id.contentLayout);
        if (params == null) {
            contentFrame.addView(contentView);
        } else {
            contentFrame.addView(contentView, params);
        }

        // Only clicks dispatched to the root view itself reach this listener, not clicks consumed
        // by the content.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable && isShowing() && shouldCloseOnTouchOutside()) {
                    cancel();
                }
            }
        });
        return rootView;
    }

    boolean shouldCloseOnTouchOutside() {
        // Reads windowCloseOnTouchOutside from the context theme once, defaulting to true, and
        // caches it; the TypedArray is recycled straight after the read.
        if (!windowAttrLoaded) {
            TypedArray a = getContext()
                    .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            windowAttrLoaded = true;
        }
        return closeOnTouchOutside;
    }
}
