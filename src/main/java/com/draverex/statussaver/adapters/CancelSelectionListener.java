/*
 * Clears the adapter's selection and posts "0" to the shared view model, so observers see an empty
 * selection.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

public final class CancelSelectionListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;

    public CancelSelectionListener(SavedItemsAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public final void onClick(View view) {
        // A rebind is requested only when something was marked. RecyclerView rebinds on a later
        // layout pass, after the clear below has run, so the rows redraw unchecked.
        if (adapter.selectedFiles.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        adapter.selectedFiles.clear();
        adapter.viewModel.postStatus("0");

    }
}
