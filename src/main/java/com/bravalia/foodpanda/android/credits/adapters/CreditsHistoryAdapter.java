/*
 * Shows a list of credit transactions in a RecyclerView, with one row per transaction showing its
 * date and credit value. onCreateViewHolder inflates item_credit_history and wraps it in a holder
 * whose two text views ButterKnife binds. onBindViewHolder then fills those views from the
 * transaction at the given position.
 */
package com.bravalia.foodpanda.android.credits.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.credits.models.CreditTransaction;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class CreditsHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the rows; getItemCount calls size on it, so it must be non-null before the
     * RecyclerView asks for items.
     */
    private ArrayList<CreditTransaction> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        // Every holder comes from onCreateViewHolder, so this cast holds; the view type is never
        // checked because there is only one kind of row.
        CreditTransactionViewHolder holder = (CreditTransactionViewHolder)viewholder;
        holder.mDateView.setText(items.get(i).getDate());
        holder.mCreditsView.setText(items.get(i).getCredits());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return new CreditTransactionViewHolder(UiHelper.inflateView(viewgroup, R.layout.item_credit_history));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    static class CreditTransactionViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.value)
        AppCompatTextView mCreditsView;
        @BindView(R.id.date)
        AppCompatTextView mDateView;

        CreditTransactionViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
