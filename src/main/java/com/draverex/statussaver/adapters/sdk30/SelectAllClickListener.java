/*
 * Toggles select-all: when every item is already selected it clears the list; otherwise it refills
 * it with every item's URI. It then posts the new count and redraws the grid.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.net.Uri;
import android.view.View;

public final class SelectAllClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;

    public SelectAllClickListener(MediaGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Compares sizes only: with 5 items, 5 selected clears the list, while 4 selected selects
        // all 5.
        if (adapter.selectedUris.size() == adapter.mediaItems.size()) {
            adapter.selectedUris.clear();
        } else {
            try {
                adapter.selectedUris.clear();
                for (int i = 0; i < adapter.mediaItems.size(); i++) {
                    adapter.selectedUris.add(Uri.parse(adapter.mediaItems.get(i).path));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Retry once from a clean selection
                adapter.selectedUris.clear();
                for (int i = 0; i < adapter.mediaItems.size(); i++) {
                    adapter.selectedUris.add(Uri.parse(adapter.mediaItems.get(i).path));
                }
            }
        }

        // After deselecting all, the count "0" makes the observer end selection mode.
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedUris.size()));
        adapter.notifyDataSetChanged();
    }
}
