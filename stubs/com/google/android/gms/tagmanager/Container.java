// Stand-in for com.google.android.gms.tagmanager.Container (Google Tag Manager container).
package com.google.android.gms.tagmanager;

/** A loaded Tag Manager container (carries no values here). */
public class Container {
}
