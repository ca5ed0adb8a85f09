/*
 * Fills the five view fields of a UserProfileAdapter.UserInfoViewHolder from its row view by
 * resource id, and clears them again on unbind so the holder no longer points at the views.
 */
package com.bravalia.foodpanda.android.account.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class UserProfileAdapter$UserInfoViewHolder_ViewBinding implements Unbinder {
    /**
     * Target whose fields were filled; becoming null is what marks the bindings as cleared.
     */
    private UserProfileAdapter.UserInfoViewHolder holder;

    @UiThread
    public UserProfileAdapter$UserInfoViewHolder_ViewBinding(UserProfileAdapter.UserInfoViewHolder userInfoViewHolder, View view) {
        this.holder = userInfoViewHolder;
        // Each lookup is required and type-checked: a missing view or one of another class fails
        // at once with a message naming the field.
        userInfoViewHolder.mUserInfo = Utils.findRequiredViewAsType(view, R.id.itemView, "field 'mUserInfo'", RelativeLayout.class);
        userInfoViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        userInfoViewHolder.mEmail = Utils.findRequiredViewAsType(view, R.id.email, "field 'mEmail'", TextView.class);
        userInfoViewHolder.mPhone = Utils.findRequiredViewAsType(view, R.id.phone, "field 'mPhone'", TextView.class);
        userInfoViewHolder.mEdit = Utils.findRequiredViewAsType(view, R.id.edit, "field 'mEdit'", AppCompatImageButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserProfileAdapter.UserInfoViewHolder userInfoViewHolder = this.holder;
        if (userInfoViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so that a second unbind call hits the guard above and throws
        // instead of silently repeating.
        this.holder = null;
        userInfoViewHolder.mUserInfo = null;
        userInfoViewHolder.mName = null;
        userInfoViewHolder.mEmail = null;
        userInfoViewHolder.mPhone = null;
        userInfoViewHolder.mEdit = null;
    }
}
