/*
 * Builds and shows a custom-layout alert dialog with a header, a message, a positive button and an
 * optional negative button, and routes button presses to one AlertDialogListener. show inflates
 * the layout, fills or hides each view and shows the dialog; each button dismisses the dialog and
 * then calls dispatchAction, which invokes the listener method matching the code. Because show
 * clears the listener, setListener has to be called after show, for example chained on the
 * instance show returns.
 */
package com.lorvinor.login.device;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvinor.login.AppResources;
import com.lorvinor.login.LoginUtils;

public class AlertDialogHelper {

    private Context context;

    /**
     * Replaced on each show; the button handlers read this field rather than a captured dialog.
     */
    @Nullable
    private AlertDialog dialog;

    @Nullable
    private View dialogView;

    @Nullable
    private AlertDialogListener listener;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }



    // 1 = positive click, 2 = negative click
    private void dispatchAction(int which) {

        // With no listener set, a press still dismisses the dialog but notifies nobody.
        if (listener != null) {

            switch (which) {

                case 1:
                    listener.onPositiveClick();
                    break;

                case 2:
                    listener.onNegativeClick();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 1. positive button is always shown
     * 2. negative button is shown only when a label is given
     * @param header dialog header, hidden if empty
     * @param message dialog text, hidden if empty
     * @param positiveLabel label of the positive button
     * @param negativeLabel label of the negative button
     */
    public AlertDialogHelper show(String header,
                                  String message,
                                  String positiveLabel,
                                  String negativeLabel) {

        // Clearing here drops any listener from an earlier show, so a listener set before this
        // call is lost.
        listener = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // If the inflater, the inflated view or the dialog is missing, nothing is shown and the
        // helper is still returned.
        if (inflater != null) {
            dialogView = inflater.inflate(AppResources.LayoutRes.custom_alert_dialog, null, false);

            if (dialogView != null) {
                dialog = new AlertDialog.Builder(context)
                        .setView(dialogView)
                        .create();


                if (dialog != null) {
                    TextView headerTv = dialogView.findViewById(AppResources.IdRes.header);
                    TextView messageTv = dialogView.findViewById(AppResources.IdRes.text);

                    TextView confirmBtn = dialogView.findViewById(AppResources.IdRes.positive_button);
                    TextView cancelBtn = dialogView.findViewById(AppResources.IdRes.negative_button);


                    // For example, show("", "Retry?", "OK", null) hides the header, shows the
                    // message, labels the positive button "OK" and hides the negative button.
                    if (TextUtils.isEmpty(header)) {
                        headerTv.setVisibility(View.GONE);
                    } else {
                        headerTv.setVisibility(View.VISIBLE);
                        headerTv.setText(header);
                    }

                    if (TextUtils.isEmpty(message)) {
                        messageTv.setVisibility(View.GONE);
                    } else {
                        messageTv.setVisibility(View.VISIBLE);
                        messageTv.setText(message);
                    }

                    confirmBtn.setText(positiveLabel);
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (dialog != null)
                                dialog.dismiss();

                            dispatchAction(1);
                        }
                    });


                    if (LoginUtils.isNotEmpty(negativeLabel)) {
                        cancelBtn.setText(negativeLabel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (dialog != null)
                                    dialog.dismiss();

                                dispatchAction(2);
                            }
                        });
                    } else {
                        cancelBtn.setVisibility(View.GONE);
                    }

                    // Not cancelable, so back presses and outside touches do not close it; only
                    // the buttons dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        return this;
    }

    public  void  setListener(@Nullable final AlertDialogListener listener) {
        this.listener = listener;
    }

    public interface AlertDialogListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
