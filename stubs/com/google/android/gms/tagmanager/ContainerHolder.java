// Stand-in for com.google.android.gms.tagmanager.ContainerHolder (Google Tag Manager; the tree's obfuscated b_2).
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/** Holds the loaded container and tells a listener when a newer one is available. */
public interface ContainerHolder extends Result, Releasable {
    Container getContainer();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    /** Told when a new container version is available. */
    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
