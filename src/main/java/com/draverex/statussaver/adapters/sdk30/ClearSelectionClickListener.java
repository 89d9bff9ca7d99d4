/*
 * Clears the grid's selection: it empties the selected URI list and posts the count "0", which the
 * count observer takes as the end of selection mode.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.view.View;

public final class ClearSelectionClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;

    public ClearSelectionClickListener(MediaGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedUris.size() > 0) {
            // The refresh only queues a rebind, which runs after the clear below, so rows redraw
            // unchecked.
            adapter.notifyDataSetChanged();
        }
        adapter.selectedUris.clear();
        adapter.viewModel.postStatus("0");
    }
}
