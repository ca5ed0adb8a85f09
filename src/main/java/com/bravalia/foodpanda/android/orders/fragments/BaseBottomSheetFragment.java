package com.bravalia.foodpanda.android.orders.fragments;

import android.support.design.widget.BottomSheetDialogFragment;

/** Base of the app's bottom sheets. */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
}
