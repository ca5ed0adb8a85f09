// Stand-in for com.google.android.gms.tagmanager.TagManager (Google Tag Manager): analytics is not rebuilt.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/** Tag Manager stand-in: one data layer; loading a container answers at once with an empty container. */
public class TagManager {
    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        // Nothing is loaded for the container id or default resource: this stub answers at once
        // with an empty container and a success status. The real Tag Manager loads the container.
        return PendingResults.<ContainerHolder>immediatePendingResult(new LoadedHolder());
    }

    private static final class LoadedHolder implements ContainerHolder {
        private final Container container = new Container();

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        @Override
        public void release() {
        }
    }
}
