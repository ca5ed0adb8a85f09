/*
 * Feeds a RecyclerView with a wallet transaction list laid out as a header message at position 0,
 * transactions at positions 1 to size, and an optional progress row after them. An empty list
 * shows a no-transactions row at position 1 instead. Binding the progress row asks the hosting
 * activity for the next page, and `addTransactions` appends that page and sends the matching
 * change notifications. Until the first `addTransactions` call the list is null and the count is
 * zero.
 */
package com.bravalia.foodpanda.android.account.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.account.activities.FpWalletTransactionsActivity;
import com.bravalia.foodpanda.android.data.models.account.WalletTransaction;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

public class FpWalletTransactionsAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the first page arrives; a non-null list means at least one response was
     * received.
     */
    private ArrayList<WalletTransaction> transactions;

    /**
     * Both colours are read when the adapter is attached to its RecyclerView; before that they are
     * zero.
     */
    private int debitColor;
    private int creditColor;

    private boolean hasMore;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        debitColor = ContextCompat.getColor(context, R.color.coral_bright);
        creditColor = ContextCompat.getColor(context, R.color.tealish_green_90);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 1:
                SimpleViewHolder messageViewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_wallet_message));
                ((TextView) messageViewHolder.itemView).setText(transactions != null && !transactions.isEmpty() ? R.string.you_can_save_money : R.string.when_you_earn_cashback);
                viewHolder = messageViewHolder;
                break;
            case 2:
                viewHolder = new TransactionViewHolder(UiHelper.inflateView(parent, R.layout.item_fp_wallet_transaction));
                break;
            case 3:
                viewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_no_transaction));
                break;
            case 4:
            // Any unknown view type falls through to the progress row.
            default:
                SimpleViewHolder progressViewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_progress));
                progressViewHolder.itemView.setBackgroundResource(R.color.white);
                viewHolder = progressViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 2:
                ((TransactionViewHolder) holder).bind(transactions.get(position - 1), debitColor, creditColor);
                break;
            case 4:
                // Binding the progress row means the user scrolled to the end, so the next page is
                // requested. The activity's loading flag keeps repeated binds from sending
                // duplicate requests.
                Context context = holder.itemView.getContext();
                if (context instanceof FpWalletTransactionsActivity)
                    ((FpWalletTransactionsActivity) context).loadTransactions();
                break;
            case 1:
            case 3:
            default:
                break;
        }
    }

    public void addTransactions(ArrayList<WalletTransaction> transactions2, boolean hasNextPage) {
        // An empty or null page ends paging. Existing items are kept, and otherwise an empty list
        // is stored so the no-transactions row appears.
        if (transactions2 == null || transactions2.isEmpty()) {
            hasMore = false;
            transactions = transactions != null && !transactions.isEmpty() ? transactions : transactions2 == null ? new ArrayList<>() : transactions2;
            notifyDataSetChanged();
        } else {
            hasMore = hasNextPage;
            // On the first non-empty page there are no row positions to shift, so the whole list
            // is refreshed.
            if (transactions == null || transactions.isEmpty()) {
                transactions = transactions2;
                notifyDataSetChanged();
            } else {
                // New items go at list indexes size onward, which are adapter positions size + 1
                // onward because of the header.
                int insertPosition = transactions.size();
                transactions.addAll(transactions2);

                // With more pages, the progress row moves down past the inserted rows. For
                // example, with 5 old and 3 new items, rows 6 to 8 are inserted and progress moves
                // from 6 to 9.
                if (hasNextPage)  // Load more
                    notifyItemRangeInserted(insertPosition + 1, transactions2.size());
                else {
                    // Without more pages, the old progress row's slot becomes the first new
                    // transaction. For example, with 5 old and 3 new items, row 6 changes and 2
                    // rows are inserted at 7, giving 9 rows in all.
                    notifyItemChanged(insertPosition + 1);
                    notifyItemRangeInserted(insertPosition + 2, transactions2.size() - 1);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only called when the count is non-zero, so the list is non-null here.
        if (position == 0)
            return 1; // Description
        else {
            int size = transactions.size();
            if (size == 0) // No transactions
                return 3;
            // Positions beyond the last transaction can only be the progress row, because
            // `getItemCount` adds it only when more pages exist.
            return position > size ? 4 : 2; // Progress : Transaction
        }
    }

    @Override
    public int getItemCount() {
        if (transactions == null)
            return 0;
        else {
            int size = transactions.size();
            // Empty gives 2 rows (header and no-transactions). Otherwise it is size plus the
            // header, plus one progress row when more pages exist; for example, 5 items with more
            // pages gives 7.
            return size == 0 ? 2 : hasMore ? size + 2 : size + 1; // Includes one header
        }
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.amount)
        AppCompatTextView amount;
        @BindView(R.id.description)
        AppCompatTextView description;
        @BindView(R.id.time)
        AppCompatTextView time;

        TransactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Spends use the debit colour and a "- " prefix, and other transactions use the credit
         * colour and a "+ " prefix. The amount itself is formatted the same way in both cases.
         */
        void bind(WalletTransaction transaction, int debitColor, int creditColor) {
            description.setText(transaction.getDescription());
            time.setText(transaction.getTransactionTime());

            if (transaction.isSpend()) {
                amount.setTextColor(debitColor);
                amount.setText(String.format("- %s", CommonUtils.formatPrice(transaction.getAmount())));
            } else {
                amount.setTextColor(creditColor);
                amount.setText(String.format("+ %s", CommonUtils.formatPrice(transaction.getAmount())));
            }
        }
    }
}
