/*
 * Moves a map marker from its current position to a target over two seconds. A ValueAnimator runs
 * a fraction from 0 to 1, and each frame places the marker by spherical interpolation.
 */
package com.bravalia.foodpanda.android.uiUtils.d;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

public class MarkerAnimator {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void animateMarker(final Marker marker, final LatLng toPosition,
                                     final AnimationCallback callback) {
        // The start is captured once, so every frame interpolates between the same two fixed
        // points.
        final LatLng startPosition = marker.getPosition();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            // The animated fraction already includes the animator's interpolator; a fraction of
            // 0.5 puts the marker midway along the great-circle path.
            float v = valueAnimator1.getAnimatedFraction();
            LatLng newPosition = SphericalUtil.interpolate(startPosition, toPosition, v);
            marker.setPosition(newPosition);
        });
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }
}
