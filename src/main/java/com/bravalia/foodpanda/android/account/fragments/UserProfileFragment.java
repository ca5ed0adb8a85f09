/*
 * Shows the signed-in user's profile as a list. The view is inflated, the toolbar gets its title
 * and the screen is tracked. A UserProfileAdapter then backs the RecyclerView, and a
 * JuspaySeamlessRequest is sent whose result goes to that adapter if the fragment is still
 * attached. Results from launched activities reload the adapter's user data. The adapter is
 * created in onViewCreated, so both the response listener and onActivityResult depend on the view
 * having been created first.
 */
package com.bravalia.foodpanda.android.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.account.adapters.UserProfileAdapter;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.JuspaySeamlessResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.JuspaySeamlessRequest;

public class UserProfileFragment extends BaseFragment {

    /**
     * Created in onViewCreated and null before that, so the methods below that use it assume the
     * view already exists.
     */
    private UserProfileAdapter adapter;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    /**
     * Assigned by UserProfileFragment_ViewBinding from the inflated layout and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.profileToolbar)
    Toolbar profileToolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records, in an application-wide static field, the moment the profile view starts
        // inflating.
        FoodpandaApplication.startTime = System.currentTimeMillis();

        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Appsee.resume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileToolbar.setTitle(R.string.profile);
        AnalyticsTracker2.trackScreen("Profile Screen", "user_account");
        adapter = new UserProfileAdapter(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // Sent only after the adapter is attached, because the response listener writes into the
        // adapter.
        requestJuspaySeamless();
    }

    private void requestJuspaySeamless() {
        new JuspaySeamlessRequest(new JuspayResponseListener()).enqueue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list unchanged; only RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1038: {
                    adapter.loadUserData();
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Request code 1039 also rebuilds the item list after the reload and redraw, while
                // 1038 only rereads the user data and redraws.
                case 1039: {
                    adapter.loadUserData();
                    adapter.notifyDataSetChanged();
                    adapter.buildItems();
                    break;
                }
            }
        }
    }

    /**
     * Receives the seamless payment response asynchronously; as an inner class it can reach the
     * fragment's adapter and attachment state.
     */
    private class JuspayResponseListener implements ResponseCallback<JuspaySeamlessResponse> {

        @Override
        public void onSuccess(JuspaySeamlessResponse juspaySeamlessResponse) {
            // The callback can arrive after the user has left the screen, so the response is
            // applied only while the fragment is added, not detached and still has an activity.
            if (isAdded() && !isDetached() && getActivity() != null) {
                adapter.setJuspayResponse(juspaySeamlessResponse);
            }
        }

        /**
         * Errors are dropped without feedback, and the list stays as it was before the request.
         */
        @Override
        public void onError(VolleyError error) {

        }
    }
}
