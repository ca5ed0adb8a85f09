// Stand-in for com.zopim.android.sdk.prechat.ZopimChatActivity (Zopim live-chat screen): live chat is not rebuilt.
package com.zopim.android.sdk.prechat;

import android.app.Activity;

/** Live-chat screen stand-in: an empty activity. */
public class ZopimChatActivity extends Activity {
}
