/*
 * Holds one vendor card in a RecyclerView list, with its views bound by ButterKnife in the
 * constructor. On click, it reads the vendor, listing response, collection and swimlane position
 * from tags on the clicked view. It then records the collection selection and several analytics
 * events. For integration-enabled vendors it posts a LabeledFlagHolder on the default EventBus.
 * For all other vendors it opens VendorProductsActivity, handing the vendor over through
 * LargeDataExchanger.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.greenrobot.eventbus.EventBus;

public class ViewAllVendorViewHolder extends RecyclerView.ViewHolder {

    /**
     * This field hides RecyclerView.ViewHolder.itemView inside the class, so itemView here means
     * the bound content view, not the holder's root.
     */
    @BindView(android.R.id.content)
    View itemView;
    @BindView(R.id.vendorLogo)
    AppCompatImageView vendorLogo;

    @BindView(R.id.vendorName)
    AppCompatTextView vendorName;

    @BindView(R.id.vendorRating)
    AppCompatTextView vendorRating;

    @BindView(R.id.deliveryTime)
    AppCompatTextView deliveryTime;

    @BindView(R.id.vendorBudgetAndCuisines)
    AppCompatTextView vendorBudgetAndCuisines;

    @BindView(R.id.discountTag)
    AppCompatTextView discountStrip;

    @BindView(R.id.expressDelivery)
    AppCompatImageView expressDelivery;

    @BindView(R.id.tvMenu)
    AppCompatTextView adStrip;

    @BindView(R.id.tvNewVendor)
    AppCompatTextView newVendorStrip;

    ViewAllVendorViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(android.R.id.content)
    public void onItemClick(View view) {
        Context context = view.getContext();

        Vendor firstVendor = (Vendor) view.getTag();
        ExploreListingResponse exploreListingResponse = (ExploreListingResponse) view.getTag(R.id.exploreResponse);
        ExploreCollection exploreCollection = (ExploreCollection) view.getTag(R.id.exploreCollection);
        // The rank is 1-based, so adapter position 0 becomes 1. An unbound holder reports -1 and
        // becomes 0.
        int vendorPosition = getAdapterPosition() + 1;
        // Unboxing throws NullPointerException if the swimlane tag is absent.
        int swimlanePosition = (int) view.getTag(R.id.swimlane_position);

        // The collection selection and analytics run before the context check, so they are
        // recorded even when no screen opens.
        AppState.getInstance().appendSelection(FabricLogger.formatId(exploreCollection.collectionId));
        AppState.getInstance().setToken(exploreCollection.collectionId);
        AnalyticsTracker2.trackSearch("Recommended", CommonUtils.buildFilteredCollectionNames(exploreListingResponse, null), exploreCollection.title, firstVendor.id,
                String.valueOf(swimlanePosition), vendorPosition, firstVendor.isPromoted, firstVendor.isOpen(), Double.toString(firstVendor.rating), "Recommended Screen", "shop_list");

        //promotion view
        CommonUtils.trackPromotionView(firstVendor, vendorPosition, exploreCollection.title);

        String shopListName = "Recommended | " + exploreCollection.title;
        // The list name is written into AnalyticsTracker2's static params as well as passed to the
        // shop card event.
        AnalyticsTracker2.params.put("shopListName", shopListName);

        AnalyticsTracker.trackShopCardEvent("restaurant_click", "Recommended Screen", CommonUtils.getVendorCode(firstVendor), CommonUtils.getVendorName(firstVendor),
                String.valueOf(firstVendor.minimumDeliveryTime), shopListName, CommonUtils.getCurrentCityName(), CommonUtils.getCurrentAreaCode());

        // Navigation and the vendor-click logs need a FoodpandaActivity, and other contexts stop
        // here.
        if (!(context instanceof FoodpandaActivity)) {
            return;
        }

        if (firstVendor.isIntegrationEnabled()) {
            // Integration-enabled vendors are handed off as an event, and no activity is started
            // from this method.
            EventBus.getDefault().post(new LabeledFlagHolder(firstVendor.id, firstVendor.isIntegrationOnly(), "Recommended Screen"));
        } else {
            FabricLogger.logVendorClick(vendorPosition, firstVendor, "Recommended Screen", exploreCollection.collectionId);

            FabricLogger.logCollectionItemClick(exploreCollection, swimlanePosition, vendorPosition, "home", FabricLogger.formatId(firstVendor.id));

            Intent intent = new Intent(context, VendorProductsActivity.class);
            // The vendor travels through the LargeDataExchanger singleton rather than as an intent
            // extra.
            LargeDataExchanger.getInstance().setFirstVendor(firstVendor);
            intent.putExtra("screen", "Recommended Screen");
            intent.putExtra("restaurant_rank", vendorPosition);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            // If VendorProductsActivity is already in the task, the activities above it are
            // cleared and the existing instance receives this intent instead of a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            context.startActivity(intent);
            ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
    }
}
