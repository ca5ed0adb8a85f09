/*
 * The field initialiser of 0 is always overwritten, because the only constructor assigns its
 * argument.
 */
package com.bravalia.foodpanda.android.holders;

public class IndexHolder {
    public int value = 0;

    public IndexHolder(int value) {
        this.value = value;
    }
}
