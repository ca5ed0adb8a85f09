/*
 * Static helpers for views and resources shared across screens: unique view ids, inflation,
 * keyboard show and hide, pixel and card-size arithmetic from system display metrics, drawable
 * tinting and rasterising, colour and time formatting, and a back-to-top button driven by
 * scrolling. Several helpers reach resources and services through the application's static
 * instance rather than a passed context, so that instance must be set before they run. For most
 * card types the height is derived from the same type's width, so changing a width formula also
 * changes that height.
 */
package com.bravalia.foodpanda.android.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class UiHelper {
    /**
     * Next id to hand out; starts at 1 and stays within 1..0x00FFFFFF.
     */
    private final static AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Cached once non-empty; see getAndroidId.
     */
    private static String androidId;
    private static Random random = new Random();
    /**
     * Shared by every listener added in showBackToTopOnScroll; holds the summed vertical scroll in
     * pixels since a list was last at its top.
     */
    public static int scrollOffset = 0;

    /**
     * Lock-free: reads the counter, computes the successor and stores it only if no other thread
     * changed the counter meanwhile, otherwise retries, so concurrent callers get distinct ids
     * within one cycle.
     */
    public static int nextId() {
        while (true) {
            final int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Not attaching lets the view take the parent's layout params while leaving the adding to the
     * caller, as RecyclerView adapters require.
     */
    public static View inflateView(ViewGroup parent, int resId) {
        return inflateViewAttached(parent, resId, false);
    }

    public static View inflateViewAttached(ViewGroup parent, int resId, boolean attached) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, attached);
    }

    public static void hideKeyboard(Activity context) {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) FoodpandaApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Size in bytes of the bundle once parcelled, 0 for null.
     */
    public static long getBundleSize(Bundle extras) {
        long size = 0;
        if (extras != null) {
            Parcel parcel = Parcel.obtain();
            // writeValue also writes a type tag, so the size includes that header as well as the
            // contents.
            parcel.writeValue(extras);
            size = parcel.marshall().length;
            // recycle returns the parcel to the pool; it must not be used afterwards.
            parcel.recycle();
        }
        return size;
    }

    public static void showKeyboard(EditText editText) {
        // The keyboard is requested only if the field actually took focus; SHOW_IMPLICIT marks the
        // request as not explicitly made by the user.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) FoodpandaApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem()
                .getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem()
                .getDisplayMetrics().heightPixels;
    }

    public static int dpToPixels(int dp) {
        // The cast truncates: 3 dp at density 2.625 is 7.875, giving 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A null array counts as not containing the value; the scan stops at the first hit.
     */
    public static boolean containsValue(int[] types, int typeDigit) {
        boolean contains = false;
        if (types != null) {
            for (int type : types) {
                if (type == typeDigit) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }


    /**
     * Truncates like dpToPixels, but converts through TypedValue.
     */
    private static int dipToPx(int dip) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dip,
                        Resources.getSystem()
                                .getDisplayMetrics());

    }

    /**
     * Card width in pixels for the given card type, derived from the screen width and 8dp margins.
     */
    public static int getCardWidth(String cardItemType) {
        // Example at 1080 px width and density 2.625: margin is 21, c2 = round(1017 / 1.7) = 598,
        // c3 = 1038 * 2 / 3 = 692, c4 and c11 keep the full 1080, default = 1017 / 2 = 508 by
        // integer division. A null type throws, as any switch on a null String does.
        int width = getScreenWidth();
        int margin = dipToPx(8);
        switch (cardItemType) {
            case "c2":
                width = (int) Math.round(((width - margin * 3) / 1.7));
                break;
            case "c4":
            case "c11":
                break;
            case "c3":
                width = (width - margin * 2) * 2 / 3;
                break;
            case "c5":
                width = Math.round((width - margin * 5) / 4.25f);
                break;
            case "c6":
                width = Math.round(77.2f * (width - margin * 2) / 100);
                break;
            case "c7":
                width = Math.round((width - margin * 3) / 2.25f);
                break;
            case "c1":
                width = Math.round((width - margin * 3) / 2.5f);
                break;
            default:
                width = (width - margin * 3) / 2;
                break;
        }

        return width;
    }

    public static int getCardHeight(String cardItemType) {
        int width = getScreenWidth();
        int height;
        switch (cardItemType) {
            case "c2":
                // Continuing the 1080 px example: c2 = 101 * 598 / 100 = 603, and c11 below is
                // round(1080 / 2.68) = 403.
                height = (101 * getCardWidth("c2")) / 100;
                break;
            case "c4":
                height = (width * 25) / 100;
                break;
            case "c11":
                height = Math.round(width / 2.68f);
                break;
            case "c3":
                // The integer division runs before Math.round, so 95 * 692 / 100 gives 657 with
                // the fraction already dropped.
                height = Math.round((95 * getCardWidth("c3")) / 100);
                break;
            case "c5":
                height = (135 * getCardWidth("c5")) / 100;
                break;
            case "c6":
                height = Math.round((74.82f * getCardWidth("c6")) / 100);
                break;
            case "c7":
                height = Math.round((184.28f * getCardWidth("c7")) / 100);
                break;
            case "c1":
                height = (8 * getCardWidth("c1")) / 10;
                break;
            default:
                // Unknown types get the c2 height.
                height = (101 * getCardWidth("c2")) / 100;
                break;
        }

        return height;
    }

    public static void scrollToTop(RecyclerView shopsView) {
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager; any other type throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) shopsView.getLayoutManager();
        manager.scrollToPosition(0);
    }

    @SuppressLint("NewApi")
    public static Bitmap getBitmapFromResource(@DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(FoodpandaApplication.instance, drawableRes);
        Bitmap result;
        // A bitmap drawable hands back its own bitmap, while vectors are rendered onto a new
        // ARGB_8888 bitmap at their intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else if ((drawable instanceof VectorDrawableCompat) || (drawable instanceof VectorDrawable)) {
            result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            // Any other drawable type, e.g. a shape or colour drawable, is rejected.
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return result;
    }

    public static String formatTime(Date orderTime) {
        // Twelve-hour clock with AM/PM in English whatever the device locale, e.g. 14:05 becomes
        // "02:05PM"; null gives an empty string.
        return orderTime == null ? "" : new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(orderTime);
    }

    public static String getAndroidId() {
        // A null or empty result is read again on the next call, while a non-empty one is kept for
        // the life of the process.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(FoodpandaApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static Drawable tintDrawableByHex(Context context, int resid, String colorHex) {
        Drawable drawable = context.getResources()
                .getDrawable(resid);
        // Wrapping lets DrawableCompat apply the tint on platform versions without native tinting.
        drawable = DrawableCompat.wrap(drawable);
        // Color.parseColor throws IllegalArgumentException on an unparsable colour; parseColorSafe
        // returns 0 instead.
        DrawableCompat.setTint(drawable, Color.parseColor(colorHex));
        return drawable;
    }

    public static Drawable tintDrawable(Context context, int resId, int color) {
        Drawable drawable = context.getResources()
                .getDrawable(resId);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static void tintCompoundDrawables(TextView vw, int color) {
        // Covers the left, top, right and bottom compound drawables; empty slots are null and
        // skipped.
        Drawable[] drawables = vw.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, color);
            }
        }
    }

    public static Bitmap drawableToBitmap(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the drawable is wrapped and mutated, so drawing uses its own copy of
            // the state.
            drawable = DrawableCompat.wrap(drawable)
                    .mutate();
        }
        // Needs a drawable with a positive intrinsic size; a drawable reporting -1 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static int parseColorSafe(String colorHex) {
        try {
            return Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
        }
        // 0 is fully transparent black, so a bad string yields an invisible colour that looks the
        // same as a valid "#00000000".
        return 0;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir()
                .getAbsolutePath();
    }


    public static float getActionBarHeight() {
        float actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Resolves the attribute against the application theme, not an activity theme; if it is
        // not defined there, the app's default dimension is used.
        if (FoodpandaApplication.instance.getTheme()
                .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, FoodpandaApplication.instance.getResources()
                    .getDisplayMetrics());
        } else {
            actionBarHeight = FoodpandaApplication.instance.getResources()
                    .getDimension(R.dimen.default_action_bar_height);
        }
        return actionBarHeight;
    }

    public static void showBackToTopOnScroll(RecyclerView recyclerView, ImageView backToTop) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false at the top, so the offset restarts there before
                // this event's dy is added.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                }
                scrollOffset += dy;
                // The button appears once more than 300 px are scrolled down and is GONE
                // otherwise, so it takes no layout space. Because the offset is static, all lists
                // using this share one running total.
                if (scrollOffset > 300) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }
            }
        });
    }

}
