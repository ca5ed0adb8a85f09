/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.bravalia.foodpanda.android.util.holders;

public class ViewAllClickHolder {

}
