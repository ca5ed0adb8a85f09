/*
 * Shows one vendor passed in through the fragment arguments: a header with its chain logo, chain
 * name, cuisines and optional "new" and "promoted" badges, above a vertical list filled by
 * ChainedVendorsAdapter. newInstance stores the vendor as a parcelable, and onCreate reads it back
 * before any view exists. onViewCreated binds the annotated view fields with ButterKnife and then
 * fills them, so the binding must come first. onDetach releases those bindings.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.vendorProducts.adapters.ChainedVendorsAdapter;

import java.util.Locale;

public class ChainedVendorsFragment extends BaseFragment {
    @BindView(R.id.chainList)
    RecyclerView mRecyclerView;
    @BindView(R.id.chainLogo)
    AppCompatImageView mChainLogo;
    @BindView(R.id.advertisement)
    AppCompatTextView mPromoted;
    @BindView(R.id.newVendorSymbol)
    AppCompatTextView mNewVendor;
    @BindView(R.id.chainName)
    AppCompatTextView mChainName;
    @BindView(R.id.cuisines)
    AppCompatTextView mCuisines;

    private Unbinder unbinder;
    private Vendor vendor;

    /**
     * Keeping the vendor in the arguments bundle rather than a field lets it survive the fragment
     * being recreated; the "chain_vendors" key must match the one read in onCreate.
     */
    public static ChainedVendorsFragment newInstance (Vendor vendor){
        ChainedVendorsFragment fragment = new ChainedVendorsFragment();
        Bundle args = new Bundle();
        args.putParcelable("chain_vendors", vendor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; otherwise getArguments returns null
        // and this line throws.
        vendor = getArguments().getParcelable("chain_vendors");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dialog_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The @BindView fields stay null until this call, so setupViews must run after it.
        unbinder = ButterKnife.bind(this, view);
        setupViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the bound view fields; calling unbind a second time on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void setupViews(View view){
        loadChainLogo(view.getContext(), vendor.logo);
        // The badges are only ever made visible here and never hidden, so their hidden state must
        // come from the layout.
        if(vendor.isNew){
            mNewVendor.setVisibility(View.VISIBLE);
        }
        if(vendor.isPromoted){
            mPromoted.setVisibility(View.VISIBLE);
        }
        // Requires vendor.chain to be non-null.
        mChainName.setText(vendor.chain.name);
        mCuisines.setText(vendor.getCuisinesString());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the whole vendor and builds its rows from it.
        mRecyclerView.setAdapter(new ChainedVendorsAdapter(vendor));
    }

    private void loadChainLogo(Context context, String logoUrl) {
        // Both values are converted to pixels, and the logo size is used for both width and
        // height, so the requested image is square.
        final int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.smallRadius);
        final int vendorLogoSize = context.getResources().getDimensionPixelSize(R.dimen.logo_width);
        // Glide applies the transformations in the order given, so the image is cropped to fill
        // the square before its corners are rounded.
        CenterCrop cropTransformation = new CenterCrop();
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(cornerRadius, 0);
        // Shown instead of the logo when loading fails. With a logo size of 96 px and a template
        // ending in "%dx%d.png", the requested URL ends in "96x96.png"; Locale.ENGLISH keeps those
        // digits ASCII on any device locale.
        final Drawable errorDrawable = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);

        // The logo URL is a format template that takes the requested width and height.
        GlideHelper.getRequestManager(this)
                .load(String.format(Locale.ENGLISH, logoUrl, vendorLogoSize, vendorLogoSize))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorDrawable)
                .transforms(cropTransformation, cornersTransformation)
                .into(mChainLogo);
    }
}
