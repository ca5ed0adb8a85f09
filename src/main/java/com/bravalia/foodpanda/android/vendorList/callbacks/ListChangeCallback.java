package com.bravalia.foodpanda.android.vendorList.callbacks;

/**
 * Callback for a change of the whole list or of one of its items.
 *
 */
public interface ListChangeCallback
{
	/**
	 * Called when the whole list changes.
	 */
	void onListChanged();

	/**
	 * Called when only the item at index changes.
	 */
	void onItemChanged(int index);
}
