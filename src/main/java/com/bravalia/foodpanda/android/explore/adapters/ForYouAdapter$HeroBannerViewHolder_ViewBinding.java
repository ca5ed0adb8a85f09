/*
 * Binds the hero banner views of a ForYouAdapter.HeroBannerViewHolder, an image, a layout and two
 * message texts, by id when constructed. unbind nulls the same four fields.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ForYouAdapter$HeroBannerViewHolder_ViewBinding implements Unbinder {
    private ForYouAdapter.HeroBannerViewHolder target;

    @UiThread
    public ForYouAdapter$HeroBannerViewHolder_ViewBinding(ForYouAdapter.HeroBannerViewHolder target, View view) {
        this.target = target;
        // The id R.id.imgCraveBanner differs in letter case from the field imgCravebanner.
        target.imgCravebanner = Utils.findRequiredViewAsType(view, R.id.imgCraveBanner, "field 'imgCravebanner'", AppCompatImageView.class);
        target.layoutCpartyHero = Utils.findRequiredViewAsType(view, R.id.layoutCpartyHero, "field 'layoutCpartyHero'", ConstraintLayout.class);
        target.txtHeroMsg = Utils.findRequiredViewAsType(view, R.id.txtHeroMsg, "field 'txtHeroMsg'", AppCompatTextView.class);
        target.txtHeroMsgDesc = Utils.findRequiredViewAsType(view, R.id.txtHeroMsgDesc, "field 'txtHeroMsgDesc'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind on the same binding throws, because target was already set to null.
        ForYouAdapter.HeroBannerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgCravebanner = null;
        target.layoutCpartyHero = null;
        target.txtHeroMsg = null;
        target.txtHeroMsgDesc = null;
    }
}
