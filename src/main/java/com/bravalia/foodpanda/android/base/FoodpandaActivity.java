/*
 * Wires ButterKnife and EventBus into the activity lifecycle and gathers shared screen helpers.
 * EventBus registration happens in onCreate when the class has public @Subscribe methods and ends
 * in onDestroy. ButterKnife binds each time the content view changes and is released in onDestroy.
 * Navigation pairs every start with the slide-left animation and applyExitTransition with the
 * slide-right one, and the up button goes through onBackPressed. Error helpers choose a message,
 * log it under a tag and, unless the activity is finishing, show it as a toast or a retry
 * snackbar.
 */
package com.bravalia.foodpanda.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities: binds ButterKnife when the content view is set, registers on the EventBus when
 * the activity has @Subscribe methods, and offers the navigation, toolbar, view and error helpers.
 */
public class FoodpandaActivity extends AppCompatActivity {

    /** Where the open restaurant was reached from (for analytics). */
    public String restaurantSource;
    public String screenName;
    /** Whether the wallet balance is used to pay. */
    public boolean useWallet;
    public double walletBalance;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws on register for a class with no public
        // @Subscribe methods.
        if (hasSubscribers(getClass())) {
            EventBus eventBus = EventBus.getDefault();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after each setContentView; unbinding the previous binder first means a second
        // layout rebinds the fields to the new views instead of leaving them on the old ones.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    static boolean hasSubscribers(Class<?> type) {
        // getMethods lists only public methods, inherited ones included, so a public subscriber
        // declared in a superclass counts and a non-public annotated method does not.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the layout's R.id.toolbar as the action bar. */
    public void setupToolbar(boolean showHomeAsUp, boolean showTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // When the layout has no R.id.toolbar, the flags still go to any action bar the theme
        // provides; with neither, nothing happens.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by setupToolbar acts as back, so an override such as
        // WebViewActivity's history walk applies to it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Starts the activity (with the extras) sliding in; with finishCurrent this one is finished. */
    public void launchActivity(Class<?> cls, Bundle extras, boolean finishCurrent) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        if (finishCurrent) {
            finish();
        }
    }

    /** The slide-out animation of a screen being closed; called after finish(). */
    public void applyExitTransition() {
        // overridePendingTransition affects only the startActivity or finish call just before it,
        // which is why callers run this right after finishing.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    public void finishWithResult(int resultCode) {
        // The result is set before finish so that the calling activity receives it.
        setResult(resultCode);
        finish();
        applyExitTransition();
    }

    public void showView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public TextView setViewText(int id, CharSequence text) {
        TextView textView = findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
        return textView;
    }

    public TextView setViewText(int id, int textId) {
        return setViewText(id, getText(textId));
    }

    public String getViewText(int id) {
        TextView textView = findViewById(id);
        // A missing view gives "" rather than null, and the text is trimmed, so "  abc " reads as
        // "abc".
        return textView == null ? "" : textView.getText().toString().trim();
    }

    public void showDialogFragment(DialogFragment dialog) {
        // commitAllowingStateLoss lets the dialog be added even after the state was saved, at the
        // cost of it not being restored; the dialog's simple class name becomes its fragment tag.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, dialog.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** The message to show for a failed request: "no internet" when there is no connection, else the given one. */
    public String getErrorMessage(VolleyError error, int messageId) {
        // Example: a NoConnectionError yields the no_internet_connection string whatever messageId
        // is, while any other error, or null, yields messageId's string.
        return getString(error instanceof NoConnectionError ? R.string.no_internet_connection : messageId);
    }

    public String showError(VolleyError error, int messageId, String tag) {
        return showError(error, getErrorMessage(error, messageId), tag);
    }

    /** Shows the message as a toast and logs the error; returns the message. */
    public String showError(VolleyError error, String message, String tag) {
        logError(error, message, tag);
        if (!isFinishing() && message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return message;
    }

    /** Shows the message in a snackbar with a retry action; returns the message. */
    public String showRetryError(VolleyError error, String message, String action, View.OnClickListener listener) {
        logError(error, message, null);
        View root = findViewById(android.R.id.content);
        if (!isFinishing() && root != null) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until the action is tapped or it is
            // dismissed.
            Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE).setAction(action, listener).show();
        }
        return message;
    }

    public void showSnackbar(View view, int messageId, String tag) {
        if (view == null) {
            view = findViewById(android.R.id.content);
        }
        if (!isFinishing() && view != null) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show();
        }
    }

    private void logError(VolleyError error, String message, String tag) {
        // With no tag the subclass's full class name is used; the warning always goes to logcat,
        // but Crashlytics gets it only when there is an error.
        String logTag = tag != null ? tag : getClass().getName();
        Log.w(logTag, String.valueOf(message), error);
        if (error != null) {
            Crashlytics.log(Log.WARN, logTag, message);
        }
    }
}
