package com.bravalia.foodpanda.android.base;

import android.app.Dialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.TextView;

/** Base of the app's dialogs: subclasses set the content in setupDialog. */
public class FoodpandaDialogFragment extends AppCompatDialogFragment {

    public TextView setDialogText(Dialog dialog, int id, CharSequence text) {
        TextView textView = dialog.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
        return textView;
    }

    /** Whether the dialog is on screen. */
    public boolean isShown() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
