/*
 * Ends selection in a VideoAdapter. It redraws the list only when something was selected, empties
 * selectedFiles, then posts "0" so the count observer closes selection mode.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

public final class StatusClearListener implements View.OnClickListener {
    public final VideoAdapter owner;

    public StatusClearListener(VideoAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        if (owner.selectedFiles.size() > 0) {
            owner.notifyDataSetChanged();
        }
        owner.selectedFiles.clear();
        owner.viewModel.postStatus("0");
    }
}
