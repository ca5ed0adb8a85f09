/*
 * Bottom sheet that shows one restaurant's highlight audit: the restaurant name, an audit icon,
 * the last-audit, validity and auditor texts, and a list of detail rows drawn by
 * HighlightsAdapter. newInstance packs the name and audit into the arguments bundle, onCreate
 * reads them back, and onCreateView builds the views from them. The fragment must therefore come
 * from newInstance, or audit is null when the view is built. The context passed to newInstance is
 * reduced to its application context and kept in a static field shared by all instances.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.HighlightsAudit;
import com.bravalia.foodpanda.android.orders.fragments.BaseBottomSheetFragment;
import com.bravalia.foodpanda.android.quickmeal.utils.ListDividerDecoration;

public class HighlightsDialogFragment extends BaseBottomSheetFragment {

  /**
   * Uses the class name as the tag for showing or finding this fragment.
   */
  public static final String TAG = HighlightsDialogFragment.class.getName();

  /**
   * Static, so each newInstance call overwrites it for every instance.
   */
  private static Context appContext;

  private String restaurantName;

  private HighlightsAudit audit;

  private HighlightsAdapter adapter;

  public static HighlightsDialogFragment newInstance(String restaurantName,
                                                     HighlightsAudit audit, Context context) {
    final HighlightsDialogFragment fragment = new HighlightsDialogFragment();
    // Lets a back press or an outside tap dismiss the sheet.
    fragment.setCancelable(true);
    Bundle arguments = new Bundle();
    // The keys "NAME" and "AUDIT_INFO" must match the ones read in onCreate.
    arguments.putString("NAME", restaurantName);
    arguments.putParcelable("AUDIT_INFO", audit);
    fragment.setArguments(arguments);
    // Stores only the application context, so this static field does not hold on to an activity.
    appContext = context.getApplicationContext();
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments, both restaurantName and audit stay null.
    if (arguments != null) {
      restaurantName = arguments.getString("NAME");
      audit = arguments.getParcelable("AUDIT_INFO");
    }

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Makes the window background transparent so only the inflated layout's own background is
    // drawn.
    getDialog().getWindow().setBackgroundDrawable(
            new ColorDrawable(Color.TRANSPARENT));
    View rootView = inflater.inflate(R.layout.dialog_restaurant_highlights, container, false);
    AppCompatTextView txtRestaurantNameV = rootView.findViewById(R.id.txtRestaurantName);
    txtRestaurantNameV.setText(restaurantName);
    AppCompatImageView imgHighLight = rootView.findViewById(R.id.imgHightLight);
    // The audit's icon key is parsed as a URI and handed to Glide below, drawn in a software layer
    // like the adapter's icons.
    Uri uri = Uri.parse(audit.getIconKey());

    imgHighLight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    Glide.with(getContext()).load(uri).into(imgHighLight);
    AppCompatTextView txtLastAudit = rootView.findViewById(R.id.txtLastAudit);
    txtLastAudit.setText(audit.getLastAudit());
    AppCompatTextView txtValidity = rootView.findViewById(R.id.txtValidity);
    txtValidity.setText(audit.getValidTill());
    AppCompatTextView txtAuditor = rootView.findViewById(R.id.txtAuditor);
    txtAuditor.setText(audit.getAuditor());
    // A rebuilt view reuses the existing adapter, with only its data replaced.
    if (adapter == null) {
      adapter = new HighlightsAdapter(getContext());
    }
    // Sets the data before the adapter is attached, because setHighlights does not notify the
    // view.
    adapter.setHighlights(audit.getDetails());
    RecyclerView highlightsRc = rootView.findViewById(R.id.highlightsRc);
    // Adds a row divider drawn from the line_divider drawable, with the large-margin dimension
    // passed for both size arguments; each freshly inflated list gets its own decoration.
    highlightsRc.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable
            .line_divider), (int) getResources().getDimension(R.dimen.view_large_margin), (int)
            getResources()
                    .getDimension(R.dimen.view_large_margin)));
    highlightsRc.setAdapter(adapter);
    return rootView;
  }


}
