/*
 * Shows a dialog header for a chain vendor (name, cuisines, new and promoted badges, logo) above a
 * list of the chain's outlets. The vendor travels as a Parcelable argument: newInstance stores it,
 * onCreate reads it back and onViewCreated fills the views from it, so the fragment has to be
 * created through newInstance. When no vendor is found, the dialog dismisses itself instead of
 * showing empty views.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.vendorProducts.adapters.ChainedVendorsAdapter;

import java.util.Locale;

/**
 * Dialog with the outlets of a chain vendor. Picking an outlet posts a VendorPositionHolder (from
 * ChainedVendorsAdapter); the host screen dismisses the dialog and opens that outlet.
 */
public class ChainVendorInfoDialogFragment extends FoodpandaDialogFragment {

    /**
     * Read from the arguments in onCreate; null makes onViewCreated dismiss the dialog.
     */
    private Vendor vendor;

    public static ChainVendorInfoDialogFragment newInstance(Vendor vendor) {
        ChainVendorInfoDialogFragment fragment = new ChainVendorInfoDialogFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("chain_vendors", vendor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vendor = getArguments().getParcelable("chain_vendors");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dismissing and returning here keeps the lines below from dereferencing a missing vendor.
        if (vendor == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.chainName)).setText(vendor.chain != null ? vendor.chain.name : vendor.name);
        ((TextView) view.findViewById(R.id.cuisines)).setText(vendor.getCuisinesString());
        // The badges use GONE rather than INVISIBLE, so a hidden badge takes up no space in the
        // header.
        view.findViewById(R.id.newVendorSymbol).setVisibility(vendor.isNew ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.advertisement).setVisibility(vendor.isPromoted ? View.VISIBLE : View.GONE);
        ImageView chainLogo = (ImageView) view.findViewById(R.id.chainLogo);
        // A null or empty logo skips the image request and sets the placeholder shape directly.
        if (TextUtils.isEmpty(vendor.logo)) {
            chainLogo.setImageResource(R.drawable.shape_vendor_placeholder);
        } else {
            // Both values are in pixels: the radius rounds the corners, and the size is passed
            // into the logo pattern.
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.smallRadius);
            int logoSize = getResources().getDimensionPixelSize(R.dimen.logo_width);
            // vendor.logo is used as a format pattern and given the logo size twice.
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The image is
            // cached on disk in all forms and falls back to the placeholder on error. It is
            // centre-cropped before its corners are rounded, so the rounding applies to the
            // cropped image.
            GlideHelper.getRequestManager(this)
                    .load(String.format(Locale.ENGLISH, vendor.logo, logoSize, logoSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.shape_vendor_placeholder)
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0))
                    .into(chainLogo);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.chainList);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // ChainedVendorsAdapter builds the outlet rows from the same vendor object.
        recyclerView.setAdapter(new ChainedVendorsAdapter(vendor));
    }
}
