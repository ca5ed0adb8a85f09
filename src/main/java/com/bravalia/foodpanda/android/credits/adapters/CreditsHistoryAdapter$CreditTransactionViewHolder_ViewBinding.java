/*
 * Binds and unbinds the two text views of a CreditTransactionViewHolder. The constructor looks up
 * the date and value views in the row view and assigns them to the holder's fields, and unbind
 * sets them back to null. The target reference works as the bound flag, so unbind can succeed only
 * once per binding.
 */
package com.bravalia.foodpanda.android.credits.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CreditsHistoryAdapter$CreditTransactionViewHolder_ViewBinding
    implements Unbinder
{

    private CreditsHistoryAdapter.CreditTransactionViewHolder target;

    public CreditsHistoryAdapter$CreditTransactionViewHolder_ViewBinding(CreditsHistoryAdapter.CreditTransactionViewHolder credittransactionviewholder, View view)
    {
        target = credittransactionviewholder;
        // findRequiredViewAsType fails at bind time when the view with this id is missing or has
        // another type, and the quoted field name identifies which lookup failed.
        credittransactionviewholder.mDateView = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDateView'", AppCompatTextView.class);
        credittransactionviewholder.mCreditsView = Utils.findRequiredViewAsType(view, R.id.value, "field 'mCreditsView'", AppCompatTextView.class);
    }

    @Override
    public void unbind()
    {
        CreditsHistoryAdapter.CreditTransactionViewHolder credittransactionviewholder = target;
        // A second unbind finds target already null and throws instead of clearing anything.
        if (credittransactionviewholder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            credittransactionviewholder.mDateView = null;
            credittransactionviewholder.mCreditsView = null;
            return;
        }
    }
}
