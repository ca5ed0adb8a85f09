/*
 * Returns the Glide request manager for a context, activity or fragment, tying image loads to that
 * component's lifecycle. Each cast succeeds only when Glide builds GlideRequestManager instances,
 * and throws ClassCastException otherwise.
 */
package com.bravalia.foodpanda.android.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/** Gives the app's GlideRequestManager for a screen (Glide builds them through GeneratedAppGlideModuleImpl). */
public class GlideHelper {

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
