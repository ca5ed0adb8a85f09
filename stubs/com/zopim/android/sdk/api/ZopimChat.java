// Stand-in for the Zopim (Zendesk) chat SDK entry point com.zopim.android.sdk.api.ZopimChat: live chat is not rebuilt.
package com.zopim.android.sdk.api;

import android.support.v4.app.FragmentActivity;

import com.zopim.android.sdk.model.VisitorInfo;

/** Live-chat stand-in: keeps the visitor info; sessions do nothing. */
public class ZopimChat {
    private static VisitorInfo visitorInfo;

    /**
     * Only kept here and never read; the Zopim SDK sends these visitor details with the chat.
     */
    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static ChatApi resume(FragmentActivity activity) {
        return new ChatApi();
    }
}
