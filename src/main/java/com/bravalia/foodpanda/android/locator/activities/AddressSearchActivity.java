/*
 * Lets the user pick a delivery location, either by typing a place name or by using the device
 * position. Typing is debounced on a main-thread handler: each edit records the text in
 * pendingQuery, cancels any search still waiting, and schedules an autocomplete request 300 ms
 * later. Replies for text the user has since changed are dropped. A tapped prediction is resolved
 * to coordinates with a place-details request, and the device position already has them; both
 * paths end in onLocationPicked, which passes the coordinates to selectLocation. The screen closes
 * in onAreaSelected, while onAreaNotFound only hides the spinner so the user can try again.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.places.GooglePrediction;
import com.bravalia.foodpanda.android.data.models.places.PlaceDetails;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GooglePlaceDetailRequest;
import com.bravalia.foodpanda.android.network.requests.GooglePlacesAutocompleteRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

/**
 * Location search: the typed text is completed into places (location service autocomplete); a picked place,
 * or the device position, is resolved to the delivery area and the listing reloads for it.
 */
public class AddressSearchActivity extends BaseLocatorActivity {

    private static final String TAG = "AddressSearchActivity";
    /**
     * Text shorter than this is never sent; the list is emptied instead, e.g. "ab" clears it and
     * "abc" schedules a search.
     */
    private static final int MIN_QUERY_LENGTH = 3;
    private static final int LOCATION_PERMISSION_REQUEST = 301;

    /**
     * Created on the main thread, so delayed searches run there. Only this class posts to it, so
     * removeCallbacksAndMessages(null) cancels exactly the pending search.
     */
    private final Handler searchHandler = new Handler();
    private final PredictionAdapter adapter = new PredictionAdapter();
    private ProgressBar progressBar;
    /**
     * The latest trimmed text. It is compared with the query of each autocomplete reply so that
     * late answers to older text are ignored.
     */
    private String pendingQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        setupToolbar(true, true);

        progressBar = findViewById(R.id.progressBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.currentLocation).setOnClickListener(v -> useCurrentLocation());

        EditText searchField = findViewById(R.id.searchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means "  ab " counts as two characters and stays below the minimum
                // length.
                scheduleSearch(s.toString().trim());
            }
        });
    }

    private void scheduleSearch(String query) {
        pendingQuery = query;
        // Drops the search scheduled by the previous edit. Typing "pizza" quickly therefore sends
        // one request for "pizza" rather than separate ones for "piz" and "pizz".
        searchHandler.removeCallbacksAndMessages(null);
        if (query.length() < MIN_QUERY_LENGTH) {
            // A null list becomes an empty one in the adapter, so old predictions disappear and
            // the spinner is hidden.
            adapter.setPredictions(null);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The lambda captures this query; when it runs, its reply is checked against pendingQuery.
        searchHandler.postDelayed(() -> search(query), 300);
    }

    private void search(String query) {
        progressBar.setVisibility(View.VISIBLE);
        new GooglePlacesAutocompleteRequest(query, new ResponseCallback<ArrayList<GooglePrediction>>() {
            @Override
            public void onSuccess(ArrayList<GooglePrediction> predictions) {
                // A stale reply leaves the spinner as it is, since a newer request, or the
                // short-text branch of scheduleSearch, manages it.
                if (isFinishing() || !query.equals(pendingQuery)) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                adapter.setPredictions(predictions);
            }

            @Override
            public void onError(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showError(error, R.string.something_went_wrong, TAG);
            }
        }).enqueue();
    }

    private void onPredictionClick(GooglePrediction prediction) {
        progressBar.setVisibility(View.VISIBLE);
        new GooglePlaceDetailRequest(prediction.getPlaceId(), new ResponseCallback<PlaceDetails>() {
            @Override
            public void onSuccess(PlaceDetails place) {
                if (isFinishing()) {
                    return;
                }
                // The spinner stays visible here; it is hidden later in onAreaSelected or
                // onAreaNotFound.
                onLocationPicked(place.latitude, place.longitude);
            }

            @Override
            public void onError(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showError(error, R.string.select_location_failed, TAG);
            }
        }).enqueue();
    }

    private void useCurrentLocation() {
        // Without fine location permission the method asks for it and stops.
        // onRequestPermissionsResult calls it again once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        Location location = getDeviceLocation();
        if (location == null) {
            // No error object is passed here, only the message resource.
            showError(null, R.string.select_location_failed, TAG);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        onLocationPicked(location.getLatitude(), location.getLongitude());
    }

    /**
     * A place or the device position was picked: its area becomes the selected one and the listing reloads.
     */
    protected void onLocationPicked(double latitude, double longitude) {
        selectLocation(latitude, longitude, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted. A denial does nothing, so
        // the user stays on the search screen.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            useCurrentLocation();
        }
    }

    @Override
    protected void onAreaSelected(Area area) {
        progressBar.setVisibility(View.GONE);
        finish();
        applyExitTransition();
    }

    @Override
    protected void onAreaNotFound() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels a search still waiting in the handler so that it cannot start a request after
        // the activity is gone.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }

    private class PredictionAdapter extends RecyclerView.Adapter<PredictionViewHolder> {
        private ArrayList<GooglePrediction> predictions = new ArrayList<>();

        void setPredictions(ArrayList<GooglePrediction> predictions) {
            // Null is replaced by an empty list so that getItemCount and onBindViewHolder always
            // have a list to read.
            this.predictions = predictions != null ? predictions : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PredictionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PredictionViewHolder(UiHelper.inflateView(parent, R.layout.item_address_prediction));
        }

        @Override
        public void onBindViewHolder(@NonNull PredictionViewHolder holder, int position) {
            GooglePrediction prediction = predictions.get(position);
            holder.name.setText(prediction.getName());
            holder.address.setText(prediction.getAddress());
            // The second line is hidden when the prediction has no address, so a row with only a
            // name does not keep an empty gap.
            holder.address.setVisibility(TextUtils.isEmpty(prediction.getAddress()) ? View.GONE : View.VISIBLE);
            // The listener captures this row's prediction, so each tap resolves the place that is
            // shown in that row.
            holder.itemView.setOnClickListener(v -> onPredictionClick(prediction));
        }

        @Override
        public int getItemCount() {
            return predictions.size();
        }
    }

    private static class PredictionViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        PredictionViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.placeName);
            address = itemView.findViewById(R.id.placeAddress);
        }
    }
}
