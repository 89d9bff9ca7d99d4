/*
 * Drives a WebView shown inside a dialog. When loading finishes, the progress bar is hidden and
 * the page is shown. Each error callback takes the same steps: stop loading, step back in history
 * when possible, then swap the WebView for the dialog's no_net view. ReloadClickListener reverses
 * this by hiding no_net and showing the progress bar again.
 */
package com.draverex.statussaver.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draverex.statussaver.R;

public final class FeedbackWebViewClient extends WebViewClient {
    public final WebView webView;
    public final Dialog dialog;

    public FeedbackWebViewClient(WebView webView, Dialog dialog) {
        this.webView = webView;
        this.dialog = dialog;
    }

    /**
     * Only the WebView is hidden, so the dialog stays open with just the error view visible.
     */
    public void showNoNetworkError() {
        webView.setVisibility(View.GONE);
        dialog.findViewById(R.id.no_net).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The WebView was hidden while loading, so it is made visible here along with removing the
        // spinner.
        dialog.findViewById(R.id.progressbar_feedback).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading stops first so the failed page does not keep going; going back shows the
        // previous page, if history has one.
        view.stopLoading();
        if (view.canGoBack())
            view.goBack();

        showNoNetworkError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // An HTTP error status of the page itself, such as 404 or 500, is handled like a connection
        // failure. This callback also fires for subresources, whose errors leave the page shown.
        super.onReceivedHttpError(view, request, errorResponse);
        if (!request.isForMainFrame())
            return;
        view.stopLoading();
        if (view.canGoBack())
            view.goBack();

        showNoNetworkError();
    }

    /**
     * This overload has no isForMainFrame check, so a failed subresource also switches the dialog
     * to the error view.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.stopLoading();
        if (view.canGoBack())
            view.goBack();

        showNoNetworkError();
    }
}
