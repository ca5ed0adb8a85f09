// Stand-in for com.zopim.android.sdk.api.ChatApi (Zopim chat session, returned by ZopimChat.resume).
package com.zopim.android.sdk.api;

/** A chat session stand-in. */
public class ChatApi {
    /**
     * Ignored here; in the Zopim SDK this sets the note on the visitor's chat.
     */
    public void setNote(String note) {
    }
}
