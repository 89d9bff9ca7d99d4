/*
 * Ends a grid selection: it clears the selected URIs and posts "0" to the view model, which
 * SelectionCountObserver takes as the signal to hide the bar and leave selection mode.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.view.View;

public final class CancelSelectionListener implements View.OnClickListener {
    public final MediaGridAdapter adapter;

    public CancelSelectionListener(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // notifyDataSetChanged only schedules a rebind, so calling it before clear still lets the
        // rebound cells see the empty selection.
        if (adapter.selectedUris.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        adapter.selectedUris.clear();
        adapter.viewModel.postStatus("0");
    }
}
