/*
 * Single shared registry that stores the context, network service and configuration, then
 * initializes each plugin with them as the plugin is registered.
 */
package com.lorvinor.connect.core;

import android.content.Context;

import com.lorvinor.callback.RequestService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectRegistry {

    private static ConnectRegistry instance;

    private List<ConnectPlugin> plugins = new ArrayList<>();

    private RequestService requestService;
    private Map<String, String> config;
    private Context appContext;

    public static ConnectRegistry getInstance() {
        if (instance == null) {
            instance = new ConnectRegistry();
        }
        return instance;
    }

    public void initialize(Context appContext, RequestService requestService, Map<String, String> configMap) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held here.
        this.appContext = appContext.getApplicationContext();
        this.requestService = requestService;
        this.config = configMap;
    }

    public void register(ConnectPlugin plugin) {
        // initialize must run first, or plugins receive a null context and config. Config is
        // always applied before the service.
        plugin.initWithConfig(appContext, config);
        plugin.initWithService(appContext, requestService);
        plugins.add(plugin);
    }
}
