package com.lorvinor.connect.core;

import android.content.Context;

import com.lorvinor.callback.RequestService;

import java.util.Map;

/**
 * Base class of a Connect plugin
 */
public abstract class ConnectPlugin {

    /**
     * Hands the plugin the request service.
     *
     * @param appContext {@link Context} Application context
     * @param requestService {@link RequestService} The network layer
     */
    public abstract void initWithService(Context appContext, RequestService requestService);

    /**
     * Hands the plugin its configuration.
     *
     * @param appContext {@link Context} Application context
     * @param configMap {@link Map} Map data for configuration
     */
    public abstract void initWithConfig(Context appContext, Map<String, String> configMap);

}
