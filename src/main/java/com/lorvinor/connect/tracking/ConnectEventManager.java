/*
 * Connect plugin kept as a single, lazily created instance. It reads the app's version name when
 * given the service and takes the event URL from configuration. The URL is static, so the first
 * non-empty value set is kept for the whole process.
 */
package com.lorvinor.connect.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvinor.callback.RequestService;
import com.lorvinor.common.log.Logger;
import com.lorvinor.connect.core.ConnectPlugin;

import java.util.Map;

public class ConnectEventManager extends ConnectPlugin {

    private final static String TAG = ConnectEventManager.class.getSimpleName();

    private static ConnectEventManager instance;

    private static String connectEventUrl;

    @Nullable
    private String versionName;

    private ConnectEventManager() {
    }

    public static synchronized ConnectEventManager getInstance() {
        if (instance == null) {
            synchronized (ConnectEventManager.class) {
                if (instance == null) {
                    instance = new ConnectEventManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initWithService(Context context, RequestService requestService) {
        PackageInfo pInfo;
        try {
            // Flag 0 asks for no extra package details; only versionName is read. If the lookup
            // fails, the stack trace is printed and versionName stays null.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initWithConfig(Context context, Map<String, String> configMap) {
        String eventUrl = configMap.get("connect_event_url");
        if (!TextUtils.isEmpty(eventUrl)) {
            // A later call with a different URL keeps the first one.
            if(connectEventUrl == null) {
                connectEventUrl = eventUrl;
            }
        } else {
            // A missing or empty key makes registration fail; a null configMap throws
            // NullPointerException at the get call instead.
            throw new IllegalArgumentException("Connect event urls cannot be empty. Add connect_event_url to keyUrlMap");
        }

        Logger.debug(TAG, " connect_event_url " + connectEventUrl);
    }

}
