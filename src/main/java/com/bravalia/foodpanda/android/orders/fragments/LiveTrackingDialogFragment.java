/*
 * Builds a dialog that cannot be cancelled and shows an image, a title and a message, all carried
 * in the fragment's arguments bundle. newInstance writes them, replacing a non-positive image id
 * with the cancel-order drawable, and newInstanceFromResources first resolves string ids through
 * the application instance. setupDialog later reads the bundle back, binds the OK button through
 * ButterKnife and fills the views. An OK click is passed on to the host activity when it
 * implements View.OnClickListener, and the dialog then dismisses; onDestroyView releases the
 * binding that setupDialog made.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;

public class LiveTrackingDialogFragment extends FoodpandaDialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and setupDialog, which reads
     * them back.
     */
    private static final String IMAGE_RESOURCE = "imageResource";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    /**
     * Set by setupDialog and released in onDestroyView, so onDestroyView relies on setupDialog
     * having run.
     */
    private Unbinder unbinder;

    public static LiveTrackingDialogFragment newInstance(int imageResource, CharSequence title, CharSequence message) {
        Bundle bundle = new Bundle();
        // An id of zero or below becomes the cancel-order drawable, so newInstance(0, t, m) shows
        // ic_cancel_order instead of passing 0 to setImageResource.
        bundle.putInt(IMAGE_RESOURCE, imageResource <= 0 ? R.drawable.ic_cancel_order : imageResource);
        bundle.putCharSequence(TITLE, title);
        bundle.putCharSequence(MESSAGE, message);
        LiveTrackingDialogFragment dialog = new LiveTrackingDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static LiveTrackingDialogFragment newInstanceFromResources(int imageResource, int title, int message) {
        FoodpandaApplication context = FoodpandaApplication.instance;
        // A zero string id becomes "" rather than being looked up, and setTextFromArgs skips empty
        // text, so that view keeps its layout text.
        return LiveTrackingDialogFragment.newInstance(imageResource, title == 0 ? "" : context.getString(title), message == 0 ? "" : context.getString(message));
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.dialog_live_tracking);
        // Both touches outside the dialog and the back key are refused, which leaves the OK button
        // as the user's way to close it.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Binding hooks dialog_ok to onOkClick; it has to follow setContentView so the button
        // exists in the dialog.
        unbinder = ButterKnife.bind(this, dialog);
        Bundle bundle = getArguments();
        AppCompatImageView imageView = (AppCompatImageView) dialog.findViewById(R.id.imageView);
        imageView.setImageResource(bundle.getInt(IMAGE_RESOURCE));

        setTextFromArgs(dialog, bundle, TITLE, R.id.title);
        setTextFromArgs(dialog, bundle, MESSAGE, R.id.message);
    }

    /**
     * A null or empty value is skipped, so the matching view keeps whatever text the layout gives
     * it.
     */
    private void setTextFromArgs(Dialog dialog, Bundle bundle, String key, int id) {
        CharSequence value = bundle.getCharSequence(key);
        if (!TextUtils.isEmpty(value)) {
            setDialogText(dialog, id, value);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.dialog_ok)
    void onOkClick(View view) {
        FragmentActivity dialogActivity = getActivity();

        // Only a host activity that implements View.OnClickListener hears about the click, and it
        // receives the OK view itself; dismiss runs either way.
        if (dialogActivity instanceof View.OnClickListener) {
            ((View.OnClickListener)dialogActivity).onClick(view);
        }

        dismiss();
    }
}
