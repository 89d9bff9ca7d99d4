/*
 * Retry action for the dialog's WebView. With a network, it puts the dialog back into its loading
 * state and reloads the page. Without one, it closes the dialog and shows a toast.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class ReloadClickListener implements View.OnClickListener {
    public final HomeScreen screen;
    public final WebView webView;
    public final Dialog dialog;

    public ReloadClickListener(HomeScreen screen, WebView webView, Dialog dialog) {
        this.screen = screen;
        this.webView = webView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (screen.isNetworkAvailable()) {
            // The WebView stays hidden behind the progress bar until
            // FeedbackWebViewClient.onPageFinished shows it again.
            webView.setVisibility(View.GONE);
            if (dialog.findViewById(R.id.no_net).getVisibility() == View.VISIBLE)
                dialog.findViewById(R.id.no_net).setVisibility(View.GONE);
            dialog.findViewById(R.id.progressbar_feedback).setVisibility(View.VISIBLE);
            webView.reload();
        } else {
            dialog.dismiss();
            AppUtils.showToast(v.getContext(), "Internet connection error");
        }
    }
}
