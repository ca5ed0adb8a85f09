package com.bravalia.foodpanda.android.navigation.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.bravalia.foodpanda.android.base.BaseFragment;

/** Base of the home screen's tab fragments: a BaseFragment that also shows messages in snackbars. */
public class BaseNavigationFragment extends BaseFragment {

    public void showMessage(View view, int messageId) {
        if (view == null) {
            view = getView();
        }
        if (view != null && isAdded()) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show();
        }
    }
}
