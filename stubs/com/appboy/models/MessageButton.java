// Stand-in for com.appboy.models.MessageButton (Appboy/Braze in-app message button).
package com.appboy.models;

/** A button of an in-app message. */
public class MessageButton {
}
