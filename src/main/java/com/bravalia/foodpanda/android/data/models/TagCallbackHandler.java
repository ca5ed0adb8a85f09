/*
 * Receives Tag Manager container-available callbacks and handles each one by asking the holder for
 * its container.
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagCallbackHandler implements ContainerHolder.ContainerAvailableListener {

    @Override
    public void onContainerAvailable(ContainerHolder container, String key) {
        container.getContainer();
    }
}
