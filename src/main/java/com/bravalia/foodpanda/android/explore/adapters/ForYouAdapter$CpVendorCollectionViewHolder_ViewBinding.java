/*
 * Binds the views of a ForYouAdapter.CpVendorCollectionViewHolder. They cover a main layout with
 * title, description and a nested list, message texts, a separate unavailable card with its own
 * title, and a view-all text. Each view is found by id under the row root when the binding is
 * built, and unbind nulls the same nine fields. No click listeners are set here, so the view-all
 * text gets its handler, if it has one, elsewhere.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$CpVendorCollectionViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.CpVendorCollectionViewHolder target;

    @UiThread
    public ForYouAdapter$CpVendorCollectionViewHolder_ViewBinding(ForYouAdapter.CpVendorCollectionViewHolder target, View view) {
        this.target = target;
        target.layoutCparty = Utils.findRequiredViewAsType(view, R.id.layoutCparty, "field 'layoutCparty'", ConstraintLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(view, R.id.txtDesc, "field 'txtDesc'", AppCompatTextView.class);
        // The field recycViewCraveParty is fed from R.id.rvCraveParty; the names differ, so a
        // search by either one alone misses the other.
        target.recycViewCraveParty = Utils.findRequiredViewAsType(view, R.id.rvCraveParty, "field 'recycViewCraveParty'", RecyclerView.class);
        target.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", AppCompatTextView.class);
        target.txtMsgDesc = Utils.findRequiredViewAsType(view, R.id.txtMsgDesc, "field 'txtMsgDesc'", AppCompatTextView.class);
        // The unavailable card and its title are bound together with the main layout, so the
        // layout must contain both states even if only one is shown at a time.
        target.cardCPartyGenericUnAvailable = Utils.findRequiredViewAsType(view, R.id.cardCPartyGenericUnAvailable, "field 'cardCPartyGenericUnAvailable'", CardView.class);
        target.txtTitleUnavailable = Utils.findRequiredViewAsType(view, R.id.txtTitleUnavailable, "field 'txtTitleUnavailable'", AppCompatTextView.class);
        target.viewAllCrave = Utils.findRequiredViewAsType(view, R.id.viewAllCrave, "field 'viewAllCrave'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws instead of passing quietly.
        ForYouAdapter.CpVendorCollectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutCparty = null;
        target.txtTitle = null;
        target.txtDesc = null;
        target.recycViewCraveParty = null;
        target.txtMsg = null;
        target.txtMsgDesc = null;
        target.cardCPartyGenericUnAvailable = null;
        target.txtTitleUnavailable = null;
        target.viewAllCrave = null;
    }
}
