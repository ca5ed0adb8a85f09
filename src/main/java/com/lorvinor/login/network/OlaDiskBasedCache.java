package com.lorvinor.login.network;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The volley response cache of the SDK
 */
public class OlaDiskBasedCache extends DiskBasedCache {

    public OlaDiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }
}
