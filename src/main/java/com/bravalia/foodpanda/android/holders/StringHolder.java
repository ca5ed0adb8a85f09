/*
 * Holds one public String that stays null until assigned, since there is no constructor.
 */
package com.bravalia.foodpanda.android.holders;

public class StringHolder {

    public String text;
}
