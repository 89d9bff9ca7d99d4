/*
 * Switches between selecting every item and selecting none. It then posts the new count and
 * rebinds the grid, so each cell's check mark follows selectedUris.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.net.Uri;
import android.view.View;

public final class SelectAllListener implements View.OnClickListener {
    public final MediaGridAdapter adapter;

    public SelectAllListener(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Equal sizes mean everything is selected: with 10 items and 10 selected, the tap clears
        // the list and posts "0", ending selection mode.
        if (adapter.selectedUris.size() == adapter.mediaItems.size())
            adapter.selectedUris.clear();
        else {
            try {
                // Clearing first rebuilds the list in item order with no duplicates; with 10 items
                // and 4 selected, it ends with 10.
                adapter.selectedUris.clear();
                for (int i = 0; i < adapter.mediaItems.size(); i++) {
                    adapter.selectedUris.add(Uri.parse(adapter.mediaItems.get(i).path));
                }
            } catch (Exception e) {
                // After logging, the catch block runs the same rebuild once more.
                e.printStackTrace();
                adapter.selectedUris.clear();
                for (int i = 0; i < adapter.mediaItems.size(); i++) {
                    adapter.selectedUris.add(Uri.parse(adapter.mediaItems.get(i).path));
                }
            }
        }
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedUris.size()));
        // Rebinding after the post redraws every cell from the updated selectedUris.
        adapter.notifyDataSetChanged();
    }
}
