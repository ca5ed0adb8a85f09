/*
 * Wires the generic crave-party collection view holder to eleven child views of its row by id
 * lookups done once in the constructor. These include two nested RecyclerViews, a card for the
 * unavailable state and several text views. unbind nulls the same eleven holder fields and forgets
 * the holder, so the holder must not use those views afterwards.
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

public class ExploreMainAdapter$CravePartyGenericCollectionViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ExploreMainAdapter.CravePartyGenericCollectionViewHolder target;

    @UiThread
    public ExploreMainAdapter$CravePartyGenericCollectionViewHolder_ViewBinding(ExploreMainAdapter.CravePartyGenericCollectionViewHolder target, View source) {
        this.target = target;

        target.layoutCparty = Utils.findRequiredViewAsType(source, R.id.layoutCparty, "field 'layoutCparty'", ConstraintLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", AppCompatTextView.class);
        target.txtDesc2 = Utils.findRequiredViewAsType(source, R.id.txtDesc2, "field 'txtDesc2'", AppCompatTextView.class);
        // The field name and the resource id differ here (rvCraveParty in the layout), so renaming
        // either side must keep the id passed to the lookup in step.
        target.recycViewCraveParty = Utils.findRequiredViewAsType(source, R.id.rvCraveParty, "field 'recycViewCraveParty'", RecyclerView.class);
        target.rvCravePartyDivider = Utils.findRequiredViewAsType(source, R.id.rvCravePartyDivider, "field 'rvCravePartyDivider'", RecyclerView.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", AppCompatTextView.class);
        target.txtMsgDesc = Utils.findRequiredViewAsType(source, R.id.txtMsgDesc, "field 'txtMsgDesc'", AppCompatTextView.class);
        // Every lookup is required. If the layout drops the unavailable card or any other id,
        // binding throws instead of leaving the field null.
        target.cardCPartyGenericUnAvailable = Utils.findRequiredViewAsType(source, R.id.cardCPartyGenericUnAvailable, "field 'cardCPartyGenericUnAvailable'", CardView.class);
        target.txtTitleUnavailable = Utils.findRequiredViewAsType(source, R.id.txtTitleUnavailable, "field 'txtTitleUnavailable'", AppCompatTextView.class);
        target.viewAllCrave = Utils.findRequiredViewAsType(source, R.id.viewAllCrave, "field 'viewAllCrave'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreMainAdapter.CravePartyGenericCollectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder's views be released with the row. A field added in
        // the constructor needs a matching line here.
        target.layoutCparty = null;
        target.txtTitle = null;
        target.txtDesc = null;
        target.txtDesc2 = null;
        target.recycViewCraveParty = null;
        target.rvCravePartyDivider = null;
        target.txtMsg = null;
        target.txtMsgDesc = null;
        target.cardCPartyGenericUnAvailable = null;
        target.txtTitleUnavailable = null;
        target.viewAllCrave = null;
    }
}
