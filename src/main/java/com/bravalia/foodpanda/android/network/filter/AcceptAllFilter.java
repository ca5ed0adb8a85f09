/*
 * Volley request filter whose apply returns true for every request, so any queue operation that
 * takes a filter selects all requests.
 */
package com.bravalia.foodpanda.android.network.filter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class AcceptAllFilter implements RequestQueue.RequestFilter {

	@Override
	public boolean apply(Request<?> request) {
		return true;
	}
}
