/*
 * Toggles select-all for a SavedItemsAdapter. When every item is already selected it clears the
 * selection; otherwise it rebuilds selectedFiles from every item's path. It then posts the new
 * count and rebinds all rows so the check marks follow.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import java.io.File;

public final class SelectAllClickListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;

    public SelectAllClickListener(SavedItemsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Compares counts only: 5 selected of 5 items clears the selection, while 4 of 5 selects
        // all five.
        if (adapter.selectedFiles.size() == adapter.items.size()) {
            adapter.selectedFiles.clear();
        } else {
            adapter.selectedFiles.clear();
            try {
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.selectedFiles.add(new File(adapter.items.get(i).path));
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.selectedFiles.clear();
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.selectedFiles.add(new File(adapter.items.get(i).path));
                }
            }
        }

        // Update the view model with the new count of selected items
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedFiles.size()));
        adapter.notifyDataSetChanged(); // Notify the adapter that data has changed
    }
}
