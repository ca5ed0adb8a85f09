// Stand-in for com.appboy.ui.inappmessage.InAppMessageCloser (Appboy/Braze in-app message UI).
package com.appboy.ui.inappmessage;

/** Closes the shown in-app message; no message is ever shown here, so closing does nothing. */
public class InAppMessageCloser {
    /**
     * Empty here; in Braze this closes the in-app message on screen, animated when asked.
     */
    public void close(boolean animate) {
    }
}
