/*
 * Hosts a payment step in a WebView. The arguments supply either a URL with an HTTP method and
 * body, or inline HTML, and the page is loaded as a POST, a GET or raw markup. A custom
 * WebViewClient checks each page start and each load error against known gateway paths. A
 * completion path tells PaymentActivity the payment is done, while the add-money paths set an
 * activity result code, finish the activity and notify it. The host's progress view is shown on
 * every page start and hidden on finish, except on those gateway paths, so it stays visible while
 * the activity reacts.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.checkout.activities.PaymentActivity;

import java.io.UnsupportedEncodingException;

public class PaymentWebFragment extends BaseFragment {
  /**
   * Created in onCreateView and nulled in onDestroy. The client callbacks work through
   * getActivity, not through this field.
   */
  private WebView webView;
  /**
   * Used only when no url argument is present, in which case it is loaded as inline markup.
   */
  private String htmlData;
  private String url;
  private String postData;
  private String paymentMethod;

  /**
   * redirectURL decides between URL loading and inline HTML. paymentMethod is compared
   * case-insensitively with POST, and any other value, including null, means a GET.
   */
  public static PaymentWebFragment newInstance(String redirectURL, String paymentMethod, String postData) {
    PaymentWebFragment webFragment = new PaymentWebFragment();
    Bundle arguments = new Bundle();
    arguments.putString("payment_method", paymentMethod);
    arguments.putString("url", redirectURL);
    arguments.putString("postData", postData);
    webFragment.setArguments(arguments);

    return webFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();

    // Without arguments every field stays null, which sends onCreateView to the inline HTML
    // branch.
    if (arguments != null) {
      htmlData = arguments.getString("HTML_BUNDLE");
      url = arguments.getString("url");
      postData = arguments.getString("postData");
      paymentMethod = arguments.getString("payment_method");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    webView = null;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_secure, container, false);

    webView = (WebView) v.findViewById(R.id.webView);
    // Enable domStorage in webView, so that we are able to store data in webView.
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    // The client is set before any load, so the very first page start already reaches
    // handleRedirectUrl.
    webView.setWebViewClient(new PaymentWebViewClient());

    if (url != null) {
      // For example, url set with paymentMethod "post" takes the POST branch, while url set with
      // paymentMethod null loads by GET.
      if ("POST".equalsIgnoreCase(paymentMethod)) {
        submitPostData();
      } else {
        webView.loadUrl(url);
      }
    } else {
      webView.loadData(htmlData, "text/html", "UTF-8");
    }
    return v;
  }

  private void submitPostData() {
    try {
      // postUrl sends postData's bytes as the request body. Java requires every platform to
      // support UTF-8, so this exception is not expected in practice.
      webView.postUrl(url, postData.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  private class PaymentWebViewClient extends WebViewClient {

    @Override
    public void onReceivedHttpAuthRequest(WebView view, @NonNull HttpAuthHandler handler, String host, String realm) {
      handler.proceed("<http-auth-user>", "<http-auth-password>");
    }

    /**
     * Tests substrings anywhere in the URL, in order: the three completion paths, then add-money
     * success, then the two add-money error paths. For example, a URL containing
     * /payment-gateway/complete-deep-payment-add-money-web-flow sets result 87 and finishes. With
     * a null activity or one that is not a PaymentActivity, every branch does nothing.
     */
    private void handleRedirectUrl(String url) {
      if (url != null) {
        FragmentActivity activity = getActivity();

        if (url.contains("3d-secure-complete-redirect")
                || url.contains("/payment-gateway/complete-web-flow-payment")
                || url.contains("/complete-deep-payment-add-money-payment-web-flow?isPaid=1")) {
          if (activity instanceof PaymentActivity) {
            ((PaymentActivity) activity).onPaymentCompleted();
          }
        } else if (url.contains("/payment-gateway/complete-deep-payment-add-money-web-flow")) {
          if (activity instanceof PaymentActivity) {
            // The result is set before finish so the caller receives code 87.
            // onAddMoneyFlowFinished is then called on the finishing activity.
            activity.setResult(87);
            activity.finish();
            ((PaymentActivity) activity).onAddMoneyFlowFinished();
          }
        } else if (url.contains("/payment-gateway/error-deep-payment-add-money-web-flow")) {
          if (activity instanceof PaymentActivity) {
            // Failure results carry the reason in the fail_reason extra: 89 for the add-money
            // error path and 90 for the add-money-payment error path.
            activity.setResult(89, new Intent().putExtra("fail_reason", "Paytm Add Money Failure"));
            activity.finish();
            ((PaymentActivity) activity).onAddMoneyFlowFinished();
          }
        } else if (url.contains("/payment-gateway/error-deep-payment-add-money-payment-web-flow")) {
          if (activity instanceof PaymentActivity) {
            activity.setResult(90, new Intent().putExtra("fail_reason", "Paytm Withdraw Failure"));
            activity.finish();
            ((PaymentActivity) activity).onAddMoneyFlowFinished();
          }
        }
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      FragmentActivity activity = getActivity();

      // Progress is shown before the redirect check, so a page that triggers completion starts
      // with the indicator already visible.
      if (activity instanceof FoodpandaActivity) {
        ((FoodpandaActivity) activity).showView(R.id.progress);
      }
      super.onPageStarted(view, url, favicon);
      handleRedirectUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      FragmentActivity activity = getActivity();

      if (activity instanceof FoodpandaActivity) {
        // Hiding is skipped on the same six gateway paths that handleRedirectUrl acts on, leaving
        // the indicator up while the host completes or finishes.
        if (!url.contains("3d-secure-complete-redirect")
                && !url.contains("/payment-gateway/complete-web-flow-payment")
                && !url.contains("/complete-deep-payment-add-money-payment-web-flow?isPaid=1")
                && !url.contains("/payment-gateway/complete-deep-payment-add-money-web-flow")
                && !url.contains("/payment-gateway/error-deep-payment-add-money-payment-web-flow")
                && !url.contains("/payment-gateway/error-deep-payment-add-money-web-flow"))
          ((FoodpandaActivity) activity).hideView(R.id.progress);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // A load error on a gateway URL is still treated as that redirect, so the flow ends even
      // when the redirect page itself fails to load.
      handleRedirectUrl(failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // This overload reads the URL from the request and ignores requests that carry none.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                      && request != null
                      && request.getUrl() != null) {
        handleRedirectUrl(request.getUrl().toString());
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      String environment = "live";

      if ("staging".equalsIgnoreCase(environment)) {
        handler.proceed(); // Ignore SSL certificate errors
      } else {
        super.onReceivedSslError(view, handler, error);
      }
    }
  }

}
