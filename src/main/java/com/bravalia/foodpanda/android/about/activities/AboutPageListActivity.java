/*
 * Lists the CMS "about" pages by name and opens the chosen one in AboutPageDetailActivity.
 * onCreate attaches the inner PagesAdapter to a RecyclerView and calls loadPages. loadPages shows
 * a progress view, fetches the pages with GetAboutContentRequest and hands them to the adapter. On
 * failure it shows an error whose retry action calls loadPages again, so each retry is a fresh
 * request with its own progress view. Both callbacks skip UI work once the activity is finishing.
 * finish replaces the closing transition with the animations from the launching intent, defaulting
 * to slide-right.
 */
package com.bravalia.foodpanda.android.about.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.AboutPage;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetAboutContentRequest;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

/**
 * "About foodpanda": lists the CMS pages by name; a page opens in {@link AboutPageDetailActivity} ("about_page").
 * Extras "enterAnimation"/"exitAnimation" give the closing animation.
 */
public class AboutPageListActivity extends FoodpandaActivity {
    private final String logTag = AboutPageListActivity.class.getName();

    private PagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page_list);
        setupToolbar(true, true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new PagesAdapter();
        recyclerView.setAdapter(adapter);
        loadPages();
    }

    private void loadPages() {
        // Shown again on every retry, because retries re-enter this method. Each callback hides it
        // again.
        showView(R.id.progress);
        new GetAboutContentRequest(new ResponseCallback<ArrayList<AboutPage>>() {
            @Override
            public void onSuccess(ArrayList<AboutPage> pages) {
                if (!isFinishing()) {
                    hideView(R.id.progress);
                    adapter.setPages(pages);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (!isFinishing()) {
                    hideView(R.id.progress);
                    // The server's error text is preferred when getErrorMessage finds one, with
                    // the generic "something went wrong" as fallback. The retry click starts a new
                    // request.
                    showRetryError(error, getErrorMessage(error, R.string.something_went_wrong),
                            getString(R.string.retry), v -> loadPages());
                }
            }
        }).enqueue();
    }

    private void openPage(AboutPage page) {
        Intent intent = new Intent(this, AboutPageDetailActivity.class);
        intent.putExtra("about_page", page);
        startActivity(intent);
        // This sets only the opening transition into the detail screen. This screen's own closing
        // transition is set in finish.
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so that it applies to this exit. A
        // missing extra falls back to the slide-right pair.
        super.finish();
        Intent intent = getIntent();
        overridePendingTransition(intent.getIntExtra("enterAnimation", R.anim.slide_right_enter),
                intent.getIntExtra("exitAnimation", R.anim.slide_right_exit));
    }

    /**
     * Holds the page list and replaces it wholesale on each load; rows are never updated one by
     * one.
     */
    private class PagesAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        private ArrayList<AboutPage> pages = new ArrayList<>();

        void setPages(ArrayList<AboutPage> pages) {
            // A null result is stored as an empty list, so getItemCount and binding never see
            // null.
            this.pages = pages != null ? pages : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_open_link));
        }

        @Override
        public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
            AboutPage page = pages.get(position);
            ((TextView) holder.itemView).setText(page.getName());
            // The click captures the page bound to this row at bind time; a rebind attaches a new
            // listener.
            holder.itemView.setOnClickListener(v -> openPage(page));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
