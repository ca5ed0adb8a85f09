// Stand-in for com.appboy.ui.inappmessage.InAppMessageOperation (Appboy/Braze in-app message UI).
package com.appboy.ui.inappmessage;

/** What to do with an in-app message about to be displayed. */
public enum InAppMessageOperation {
    DISPLAY_NOW
}
