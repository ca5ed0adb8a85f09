/*
 * Shows the cart entries that already hold the product open in AddProductActivity, and lets the
 * user repeat the only entry, start a new customization, or close the panel. loadCartProducts
 * fills cartProducts and picks the header and button text: "repeat last" when there is exactly one
 * entry, "edit quantity"/"done" otherwise. onViewCreated then hands that same list to
 * ProductInCartAdapter. The fragment registers on the event bus in onCreateView and unregisters in
 * onDestroyView, so onMessageEvent only fires while the view exists. It launches the coach-mark
 * screen once and then clears the preference that asks for it.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.preferences.CoachMarkPreferences;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.coachMarks.activities.CoachMarkActivity;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.holders.RectHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.ProductInCartAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadyInCartFragment extends BaseFragment implements ProductInCartAdapter.ProductInCartListener {

    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView mRecyclerView;

    @BindView(R.id.addAnother)
    TextView mAddAnother;

    @BindView(R.id.repeat)
    TextView repeat;


    /**
     * Entries of the shared cart that match the activity's product, refreshed by loadCartProducts;
     * the repeat logic reads index 0.
     */
    private ArrayList<LocalShoppingCartProduct> cartProducts;

    public static AlreadyInCartFragment newInstance() {
        AlreadyInCartFragment alreadyInCartFragment = new AlreadyInCartFragment();
        Bundle arguments = new Bundle();
        alreadyInCartFragment.setArguments(arguments);
        return alreadyInCartFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FoodpandaApplication.startTime = System.currentTimeMillis();
        registerEventBus();

        return layoutInflater.inflate(R.layout.fragment_already_in_cart, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddProductActivity activity = (AddProductActivity)getActivity();
        // Must run before the adapter is built below, because the adapter takes cartProducts and
        // would otherwise get null.
        loadCartProducts();
        Resources resources = activity.getResources();
        // Caps the list height at screen height minus a margin dimension; e.g. a 1920 px screen
        // with a 200 px margin lets the list grow to at most 1720 px before it scrolls.
        mRecyclerView.setMaxHeight(UiHelper.getScreenHeight()
                - resources.getDimensionPixelSize(R.dimen.already_in_cart_margin_recycler_view));
        mRecyclerView.setAdapter(new ProductInCartAdapter(cartProducts, AlreadyInCartFragment.this, getActivity()));

        AnalyticsTracker2.trackScreen("Edit Items In Cart Panel", "shop_details");
    }

    @OnClick({R.id.addAnother, R.id.repeat, R.id.cancel})
    void onClick(@NonNull View view) {
        AddProductActivity addProductActivity = (AddProductActivity)getActivity();
        switch (view.getId()) {
            case R.id.cancel:
                addProductActivity.onBackPressed();
                break;
            case R.id.addAnother:
                AnalyticsTracker.trackCustomizationClicked("new customization", "Edit Items In Cart Panel", "shop_details");
                addProductActivity.routeToNextStep(false);
                break;
            // With exactly one entry the button repeats it; with several it reads "done" and only
            // closes the panel.
            case R.id.repeat:
                if(cartProducts.size() == 1) {
                    repeatLastItem();
                }

                addProductActivity.onBackPressed();
                break;
        }
    }

    public void showRepeatCustomisation() {
        setViewText(R.id.itemName, getResources().getString(R.string.repeat_last_customisation));
        repeat.setText(getResources().getString(R.string.repeat_last));
    }

    public void showEditQuantity() {
        setViewText(R.id.itemName, getResources().getString(R.string.edit_item_quantity));
        repeat.setText(getResources().getString(R.string.done));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RectHolder rectHolder) {
        // Acts only when the event's top field equals 1; any other value is ignored.
        if (rectHolder.top == 1) {
            // Rectangles and messages are parallel lists, so index i of one pairs with index i of
            // the other.
            ArrayList<Rect> rectangles = new ArrayList<>(2);
            ArrayList<Integer> messages = new ArrayList<>(2);
            rectangles.add(rectHolder.bounds);
            messages.add(rectHolder.left);
            // The second rectangle starts empty and getGlobalVisibleRect fills it with the
            // add-another button's on-screen bounds, paired with the add-another message.
            rectangles.add(new Rect());
            messages.add(R.string.add_another_coach_mark);
            mAddAnother.getGlobalVisibleRect((Rect) rectangles.get(1));
            Bundle args = new Bundle();
            args.putParcelableArrayList("rectangles", rectangles);
            args.putIntegerArrayList("messages", messages);
            launchActivity(CoachMarkActivity.class, args, false);
            // coach marks have been shown
            new CoachMarkPreferences(FoodpandaApplication.instance).setInCartCoachMarkRequired(false);
        }
    }

    /**
     * Called from onViewCreated before the adapter exists; it also sets the header and
     * repeat-button text from the entry count, so the view must already be bound.
     */
    @Override
    public void loadCartProducts() {
        AddProductActivity activity = (AddProductActivity)getActivity();
        cartProducts = FoodpandaApplication.getCart().findCartProducts(activity.product);
        if(cartProducts.size() == 1) {
            showRepeatCustomisation();
        } else {
            showEditQuantity();
        }
    }

    /**
     * Logging needs the activity to be an AddProductActivity, but the quantity bump below runs
     * either way.
     */
    public void repeatLastItem() {
        if(getActivity() instanceof AddProductActivity) {
            AddProductActivity addProductActivity = (AddProductActivity) getActivity();
            // Logs only when flowType is null, the same condition under which the customization
            // screens work on the main cart rather than the pending one.
            if (AddProductActivity.flowType == null) {
                FabricLogger.logCartEvent(addProductActivity.trackingSource, FoodpandaApplication.getCart(), cartProducts.get(0), "add_repeat", addProductActivity.menuIndex, addProductActivity.categoryIndex);
            }
        }
        // Always works on the application cart and adds one to the first entry; e.g. quantity 2
        // becomes 3. It assumes cartProducts is non-empty, which onClick guarantees by checking
        // for exactly one entry.
        FoodpandaApplication.getCart().setProductQuantity(cartProducts.get(0), cartProducts.get(0).getQuantity() + 1);
    }
}
