package com.lorvinor.connect.core;

import android.content.Context;

import com.lorvinor.callback.RequestService;

import java.util.Map;

/**
 *  Entry class for access to the Connect plugins
 */
public class ConnectFacade {

    /**
     * Stores the context, request service and configuration for plugins registered later.
     *
     * @param appContext {@link Context} Application context
     * @param requestService {@link RequestService} The network layer
     * @param configMap {@link Map} Map data for configuration
     */
    public static void initPlugins(Context appContext, RequestService requestService, Map<String, String> configMap) {
        // Must run before registerPlugin, because registration hands each plugin the values stored
        // here.
        ConnectRegistry.getInstance().initialize(appContext, requestService, configMap);
    }

    /**
     *
     * @param plugin {@link ConnectPlugin} The plugin instance to be registered
     */
    public static void registerPlugin(ConnectPlugin plugin) {
        // Registering before initPlugins gives the plugin a null context, service and config.
        ConnectRegistry.getInstance().register(plugin);
    }
}
