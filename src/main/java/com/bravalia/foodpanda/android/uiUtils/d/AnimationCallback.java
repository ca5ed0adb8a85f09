/*
 * Declares an empty callback interface with a nested implementation adding nothing.
 */
package com.bravalia.foodpanda.android.uiUtils.d;

public interface AnimationCallback {

    class NoOpAnimationCallback implements AnimationCallback {

    }
}
