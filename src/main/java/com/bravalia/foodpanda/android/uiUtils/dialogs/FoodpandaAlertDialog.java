/*
 * Shows an alert dialog fragment whose title, message and button texts travel in its arguments
 * Bundle, filled by one of two factories. setupDialog sets the layout, disables cancelling and
 * binds the button clicks through ButterKnife. It then fills only those views whose stored text is
 * non-empty. Button clicks, and cancels, are forwarded to an optional listener as BUTTON_POSITIVE
 * or BUTTON_NEGATIVE. The binding made in setupDialog is released in onDestroyView.
 */
package com.bravalia.foodpanda.android.uiUtils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;

public class FoodpandaAlertDialog extends FoodpandaDialogFragment {

    /**
     * Values are stored as given. A null or empty one leaves the matching view untouched and, for
     * a button, not made visible.
     */
    public static FoodpandaAlertDialog newInstance(
            CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putCharSequence("positive_text", positiveText);
        args.putCharSequence("negative_text", negativeText);
        FoodpandaAlertDialog fragment = new FoodpandaAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An id of 0 means no text and is stored as an empty string, which setupTextView treats like a
     * missing value. Strings are resolved through the static application instance, so it must
     * already exist.
     */
    public static FoodpandaAlertDialog newInstance(
            int title, int message, int positiveText, int negativeText) {
        FoodpandaApplication context = FoodpandaApplication.instance;
        Bundle args = new Bundle();
        args.putString("title", title == 0 ? "" : context.getString(title));
        args.putString("message", message == 0 ? "" : context.getString(message));
        args.putString("positive_text", positiveText == 0 ? "" : context.getString(positiveText));
        args.putString("negative_text", negativeText == 0 ? "" : context.getString(negativeText));
        FoodpandaAlertDialog fragment = new FoodpandaAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;
    /**
     * Held only in this field and not in the arguments, so a recreated fragment has no listener
     * until setListener is called again.
     */
    private DialogInterface.OnClickListener listener;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling is turned off both on the dialog for outside touches and on the fragment in
        // general.
        setCancelable(false);
        unbinder = ButterKnife.bind(this, dialog);

        Bundle args = getArguments();

        // Defaults to true when the key is absent, and neither factory sets it. When it is false,
        // the title's compound drawables are removed.
        boolean isAlertVisible = args.getBoolean("alert_visible", true);
        TextView title = setupTextView(dialog, args, "title", R.id.title);
        setupTextView(dialog, args, "message", R.id.message);
        if (!isAlertVisible && title != null) {
            title.setCompoundDrawables(null, null, null, null);
        }

        // Each button is made visible only when its text is non-empty; otherwise it keeps the
        // visibility given in the layout.
        TextView positiveButton = setupTextView(dialog, args, "positive_text", R.id.positiveButton);
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
        }

        TextView negativeButton = setupTextView(dialog, args, "negative_text", R.id.negativeButton);
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    private TextView setupTextView(Dialog dialog, Bundle args, String key, int id) {
        CharSequence text = args.getCharSequence(key);
        // Returns null for null or empty text, so callers skip both text and visibility changes
        // for that view.
        return TextUtils.isEmpty(text) ? null : setDialogText(dialog, id, text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on setupDialog having run, since that is where unbinder is assigned.
        unbinder.unbind();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel reaches the listener as a negative-button click.
        onNegativeClick();
    }

    @OnClick(R.id.positiveButton)
    void onPositiveClick() {
        // Clicks are ignored while no listener is set.
        if (listener != null) {
            listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    @OnClick(R.id.negativeButton)
    void onNegativeClick() {
        if (listener != null) {
            listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
