/*
 * Fills QuickMealListActivity's bound view fields from the inflated layout, throwing if any id is
 * missing or holds a view of the wrong class. unbind clears them again and works once per
 * instance.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class QuickMealListActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which lets a second unbind detect the earlier one.
	 */
	private QuickMealListActivity target;
	
	@UiThread
	public QuickMealListActivity_ViewBinding(QuickMealListActivity target, View source) {
		this.target = target;
		
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycQuickMealList, "field 'mRecyclerView'",
				RecyclerView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// findRequiredView needs no class check here because viewToolbarBg is declared as a plain
		// View.
		target.viewToolbarBg = Utils.findRequiredView(source, R.id.viewToolbarBg, "field 'viewToolbarBg'");
		target.titleBarGroup = Utils.findRequiredViewAsType(source, R.id.groupTitlebar, "field 'titleBarGroup'",
				Group.class);
		target.imgQmBackground = Utils.findRequiredViewAsType(source, R.id.imgQmBackground, "field 'imgQmBackground'",
				AppCompatImageView.class);
		target.txtVegOnly = Utils
				.findRequiredViewAsType(source, R.id.txtVegOnly, "field 'txtVegOnly'", TextView.class);
		target.switchCompatVegOnly = Utils.findRequiredViewAsType(source, R.id.switchVegOnly,
				"field 'switchCompatVegOnly'", SwitchCompat.class);
		target.layoutQmList = Utils
				.findRequiredViewAsType(source, R.id.layoutQmList, "field 'layoutQmList'", ConstraintLayout.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		QuickMealListActivity target = this.target;
		// Nulling this.target first makes any later unbind throw instead of clearing fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// No listeners were attached in the constructor, so clearing the fields is all unbind has
		// to undo.
		target.mRecyclerView = null;
		target.toolbar = null;
		target.viewToolbarBg = null;
		target.titleBarGroup = null;
		target.imgQmBackground = null;
		target.txtVegOnly = null;
		target.switchCompatVegOnly = null;
		target.layoutQmList = null;
	}
}
