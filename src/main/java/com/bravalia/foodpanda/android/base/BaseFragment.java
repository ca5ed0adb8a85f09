/*
 * Ties ButterKnife binding and EventBus registration to the fragment's view and offers small
 * helpers. Once the view exists, fields are bound to it, and the fragment registers on the default
 * EventBus if its class has public @Subscribe methods, the same test FoodpandaActivity uses. When
 * the view is destroyed, the fragment is unregistered and unbound. Navigation and error helpers
 * forward to the host activity when it is a FoodpandaActivity and otherwise do a plain equivalent.
 * The view helpers do nothing when the parent or the view is missing.
 */
package com.bravalia.foodpanda.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: binds ButterKnife to the created view and registers on the EventBus when the
 * fragment has @Subscribe methods (both undone when the view is destroyed), and offers view helpers.
 */
public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        registerEventBus();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding keeps events from reaching the fragment after its bound
        // views are released.
        unregisterEventBus();
        unbindViews();
        super.onDestroyView();
    }

    public void bindViews() {
        View view = getView();
        // The null check makes a repeated call a no-op until unbindViews clears the binder, so a
        // manual call plus the one from onViewCreated binds only once.
        if (unbinder == null && view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
    }

    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void registerEventBus() {
        EventBus eventBus = EventBus.getDefault();
        // isRegistered is checked because EventBus throws when the same subscriber registers
        // twice, which would happen when a new view is created while still registered.
        if (FoodpandaActivity.hasSubscribers(getClass()) && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /** Starts the activity (with the extras) sliding in; with finishCurrent the host activity is finished. */
    public void launchActivity(Class<?> cls, Bundle extras, boolean finishCurrent) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so nothing is started.
        if (activity == null) {
            return;
        }
        if (activity instanceof FoodpandaActivity) {
            ((FoodpandaActivity) activity).launchActivity(cls, extras, finishCurrent);
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task: the
        // screens above it are closed and it receives the intent in onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        if (finishCurrent) {
            activity.finish();
        }
    }

    /** Shows the error message (through the host activity when it is a FoodpandaActivity); returns it. */
    public String showError(VolleyError error, String message, String tag) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FoodpandaActivity) {
            return ((FoodpandaActivity) activity).showError(error, message, tag);
        }
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        return message;
    }

    /** Shows the error with a retry action (through the host activity when it is a FoodpandaActivity); returns it. */
    public String showError(VolleyError error, String message, String action, View.OnClickListener listener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FoodpandaActivity) {
            return ((FoodpandaActivity) activity).showRetryError(error, message, action, listener);
        }
        // Without a FoodpandaActivity host the action and listener are dropped and the message
        // falls back to a plain toast.
        return showError(error, message, (String) null);
    }

    public TextView setViewText(int id, CharSequence text) {
        return setTextOnView(id, text, getView());
    }

    public TextView setTextOnView(int id, CharSequence text, View parent) {
        // The id must name a TextView or the cast throws; a null parent or an id that is not found
        // returns null.
        TextView textView = parent == null ? null : (TextView) parent.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
        return textView;
    }

    public void setImageOnView(int id, int drawableId, View parent) {
        ImageView imageView = parent == null ? null : (ImageView) parent.findViewById(id);
        if (imageView != null) {
            imageView.setImageResource(drawableId);
        }
    }

    public void showView(int id, View parent) {
        View view = parent == null ? null : parent.findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(int id, View parent) {
        View view = parent == null ? null : parent.findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
