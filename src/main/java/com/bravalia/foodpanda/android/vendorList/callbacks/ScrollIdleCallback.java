package com.bravalia.foodpanda.android.vendorList.callbacks;

/*
 *
 * Callback when RecyclerView's scroll is idle
 *
 */
public interface ScrollIdleCallback
{
	/**
	 * Called once the results list's scroll state becomes idle.
	 */
	void onScrollIdle();
}
