/*
 * Builds a new non-cancelable AlertDialog on each show, whose OK button only dismisses it, and
 * forwards every dismissal to whatever listener is set at that moment.
 */
package com.lorvinor.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;

/**
 * A dialog with a header, a text and an OK button
 */
public class OkDialog {

    private final Context context;

    @Nullable
    private AlertDialog dialog;

    @Nullable
    private Runnable dismissListener;

    public OkDialog(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(String header, String text) {
        // The field is replaced, so after two shows isShowing reports only on the newer dialog;
        // the older one is not dismissed.
        dialog = new AlertDialog.Builder(context)
                .setTitle(header)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(dialogInterface -> {
            // Read at dismissal, so a listener set after show still runs.
            if (dismissListener != null) {
                dismissListener.run();
            }
        });
        dialog.show();
    }

    /**
     * @param dismissListener run when the dialog shown is dismissed
     */
    public void setDismissListener(@Nullable Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }
}
