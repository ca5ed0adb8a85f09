/*
 * Shows the wallet balance and a paged list of wallet transactions. The screen requests the first
 * page on creation and shows a full-screen progress view. Later pages are requested when the
 * adapter binds its trailing progress row, which calls `loadTransactions` again. A `loading` flag
 * stops overlapping requests, and the page key from each response selects the page to fetch next.
 * Errors and null responses offer a retry that repeats the same call.
 */
package com.bravalia.foodpanda.android.account.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.account.adapters.FpWalletTransactionsAdapter;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.account.FpWalletTransactions;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.FpWalletTransactionsRequest;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class FpWalletTransactionsActivity extends FoodpandaActivity {

    private FpWalletTransactionsAdapter adapter;
    private String logTag = FpWalletTransactionsActivity.class.getName();
    private boolean loading;
    /**
     * Zero means no page has been received yet, so the next request fetches the first page without
     * a key.
     */
    private long nextPageKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transactions);
        setupToolbar(true, true);

        // Set up recycler view
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new FpWalletTransactionsAdapter();
        recyclerView.setAdapter(adapter);
        loadTransactions();
    }

    public void loadTransactions() {
        // The adapter can bind its progress row more than once while a request is running; this
        // check keeps those binds from sending duplicate requests.
        if (!loading) {
            // Only the first-page request shows the full-screen progress view. Later pages rely on
            // the adapter's inline progress row.
            if (nextPageKey != 0)
                new FpWalletTransactionsRequest(nextPageKey, new TransactionsCallback()).enqueue();
            else {
                showView(R.id.progress);
                new FpWalletTransactionsRequest(new TransactionsCallback()).enqueue();
            }
            // The flag is cleared only in the callback, on both error and success, so the retry
            // and the next-page calls can fire again afterwards.
            loading = true;
        }
    }

    private class TransactionsCallback implements ResponseCallback<FpWalletTransactions> {

        @Override
        public void onError(VolleyError error) {
            // Callbacks that arrive after the activity starts finishing are dropped, so the
            // finishing activity's views are not touched.
            if (!isFinishing()) {
                hideView(R.id.progress);
                loading = false;
                showRetryError(error,
                        getString(R.string.something_went_wrong),
                        getString(R.string.retry),
                        v -> loadTransactions());
            }
        }

        @Override
        public void onSuccess(FpWalletTransactions response) {
            if (!isFinishing()) {
                hideView(R.id.progress);
                loading = false;

                // A null response is handled like an error. The page key is left unchanged, so a
                // retry asks for the same page again.
                if (response == null) {
                    showRetryError(null,
                            getString(R.string.something_went_wrong),
                            getString(R.string.retry),
                            v -> loadTransactions());
                } else {
                    // The key is saved before the items are handed to the adapter, so a
                    // progress-row bind triggered by the new rows asks for the following page.
                    nextPageKey = response.getPageKey();
                    setViewText(R.id.walletBalance, (CharSequence) CommonUtils.formatPrice(response.getConfirmedCredits()));
                    adapter.addTransactions(
                            response.getItems(),
                            response.hasNextPage());
                }

            }
        }
    }
}
