/*
 * Displays a single CMS page as HTML in a WebView. onCreate takes the page from the "about_page"
 * extra when it is present. Otherwise, if "fetch_content" is true, it enqueues
 * GetAboutContentRequest and lets findTermsPage choose which returned page to show; an empty or
 * null result ends in the generic error. showPage is the only place that renders, and it does
 * nothing once the activity is finishing. With neither extra set, the WebView stays blank.
 */
package com.bravalia.foodpanda.android.about.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.AboutPage;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetAboutContentRequest;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one "about" page (HTML content from the CMS). Extras: "about_page" (an {@link AboutPage}) to show it
 * directly, or "fetch_content" = true to load the CMS pages and show the terms and conditions.
 */
public class AboutPageDetailActivity extends FoodpandaActivity {
    public static final String className = AboutPageDetailActivity.class.getName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webView = findViewById(R.id.webView);
        AboutPage page = getIntent().getParcelableExtra("about_page");
        if (page != null) {
            showPage(page);
        } else if (getIntent().getBooleanExtra("fetch_content", false)) {
            new GetAboutContentRequest(new ResponseCallback<ArrayList<AboutPage>>() {
                @Override
                public void onSuccess(ArrayList<AboutPage> pages) {
                    AboutPage terms = findTermsPage(pages);
                    if (terms != null) {
                        showPage(terms);
                    } else {
                        // The request itself succeeded but gave no page, so there is no
                        // VolleyError to pass and only the generic message is shown.
                        showError(null, R.string.generic_failure_desc, className);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showError(error, R.string.generic_failure_desc, className);
                }
            }).enqueue();
        }
    }

    /** The page whose code or name mentions the terms, else the first page; null when there is none. */
    static AboutPage findTermsPage(ArrayList<AboutPage> pages) {
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        // The first page whose code or name matches wins. The order of the server list decides
        // between several term pages.
        for (AboutPage page : pages) {
            // Code and name are joined and lowercased with Locale.ENGLISH, so the match does not
            // depend on the device language. For example, code "TNC" with name "Legal" gives "tnc
            // legal", which matches on "tnc". A null code or name becomes the text "null" and
            // simply fails to match.
            String key = (page.getCode() + " " + page.getName()).toLowerCase(Locale.ENGLISH);
            if (key.contains("term") || key.contains("tnc")) {
                return page;
            }
        }
        // No page mentions the terms, so the first page is shown rather than an error.
        return pages.get(0);
    }

    private void showPage(AboutPage page) {
        // The network callback can arrive after the screen was closed, and rendering into a
        // finishing activity is skipped.
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(page.getName())) {
            setTitle(page.getName());
        }
        // A null base URL loads the HTML with no origin for relative links. Null content becomes
        // an empty document.
        webView.loadDataWithBaseURL(null, page.getContent() != null ? page.getContent() : "", "text/html", "UTF-8", null);
    }
}
