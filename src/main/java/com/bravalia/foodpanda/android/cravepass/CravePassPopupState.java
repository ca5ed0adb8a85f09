/*
 * Holds what CravePassHelper.createCravePassPopupState produces: the numeric Crave Pass state, the
 * page URL, the title, the Intent to launch and whether the caller should finish on its result. It
 * is a plain mutable bean, and any field left unset stays null, 0 or false, as happens for states
 * the helper's switches do not handle.
 */
package com.bravalia.foodpanda.android.cravepass;

import android.content.Intent;

/**
 * Data class defining state to be used by CP Popup
 */
public class CravePassPopupState {
    private int state;
    private String url;
    private String title;
    private Intent intent;
    private boolean finishOnResult;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isFinishOnResult() {
        return finishOnResult;
    }

    public void setFinishOnResult(boolean finishOnResult) {
        this.finishOnResult = finishOnResult;
    }
}
