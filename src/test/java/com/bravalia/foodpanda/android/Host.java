package com.bravalia.foodpanda.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.stubs.foodapi.FoodApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's host under Robolectric: the food API stand-in, the launcher from the manifest, a device position,
 * and what a screen shows; as a test's rule, the stand-in runs for each of its tests.
 */
public final class Host extends ExternalResource {

    public FoodApiServer server;

    /** The screens a test started, closed after it as the system would close them when the process ends. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Override
    protected void before() {
        // Robolectric keeps the app's classes between tests: start each one as a new process would
        FoodpandaApplication.exploreListing = null;
        FoodpandaApplication.vendor = null;
        FoodpandaApplication.pendingCart = null;
        FoodpandaApplication.clearCart();
        FoodpandaApplication.sharedValues.clear();
        // The server starts first because the URLs below need its address.
        server = FoodApiServer.start();
        // The app reads these properties in place of its built-in endpoints.
        System.setProperty("foodpanda.config_url", server.configUrl());
        System.setProperty("foodpanda.events_url", server.baseUrl() + "/events/v2/insert");
        System.setProperty("foodpanda.crave_pass_url", server.baseUrl() + "/android/crave-pass-android.html");
        // a device on a network has DHCP data, which the request headers read
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
    }

    @Override
    protected void after() {
        // Screens close last-started first, so a screen never outlives the one that started it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
        System.clearProperty("foodpanda.config_url");
        System.clearProperty("foodpanda.events_url");
        // Cleared even when the test never set it, so a token cannot leak into the next test.
        System.clearProperty("foodpanda.social_token");
        System.clearProperty("foodpanda.crave_pass_url");
        server.stop();
    }

    /** The token the sign-in service hands the sign-in screen; by default the stand-in's customer's. */
    public void setSocialToken(String token) {
        // Must be set before the sign-in screen opens, since the screen reads it then.
        System.setProperty("foodpanda.social_token", token);
    }

    public void setSocialToken() {
        // Uses the token the server's customer data holds, so the server accepts the sign-in.
        setSocialToken(server.data().getAsJsonObject("account").get("social_token").getAsString());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the device a known position, as its location service would. */
    public static void setDevicePosition(double latitude, double longitude) {
        // The app reads the position only with the fine-location permission granted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A current time keeps the fix from looking stale.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the app in Koramangala, as StartTest does, and returns home once its listing shows. */
    public static Activity home() throws ClassNotFoundException {
        // The listing in the server's data is for this point; elsewhere the home check fails.
        setDevicePosition(12.9352, 77.6245);
        Activity splash = launch();
        if (!waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
            throw new AssertionError("the launcher opened nothing");
        }
        Activity home = follow(splash);
        if (!waitFor(() -> visibleTexts(home).contains("Bella Napoli Pizzeria"))) {
            throw new AssertionError("home listed nothing");
        }
        return home;
    }

    /** Starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The manifest's launcher entry must name an Activity, or this cast fails when the screen
        // starts.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    /** Starts the activity with the intent, as the system would; it is closed when the test ends. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and the first layout, as opening the screen would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity also takes the intent off the queue, so it is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    /** Hands the result of a finished activity to the one that started it for that result, as the system would. */
    public static void returnResult(Activity from, Activity started) {
        if (!waitFor(started::isFinishing)) {
            throw new AssertionError(started.getClass().getSimpleName() + " did not finish");
        }
        // The request code comes from the finished screen's intent, as the system would match it.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    /** Hands the intent that one activity started to the running activity it names (CLEAR_TOP), as the system would. */
    public static void deliver(Activity from, Activity running) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(running.getClass().getName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + running.getClass().getSimpleName());
        }
        // onNewIntent is protected, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, running, "onNewIntent", ClassParameter.from(Intent.class, intent));
    }

    /** Runs the main looper as time passes, letting network answers arrive, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Wall-clock time, because server answers arrive on real network threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // This advances the looper's own clock by 20 ms, so posted delays and timeouts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The pause gives network threads real time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept set so the caller can still see it; the wait counts
                // as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts a person would see on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its children too, so none of its texts count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or only spaces are skipped; the others are stored trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
