/*
 * Handles a tap on a row. In selection mode the tap toggles the row's mark; otherwise it opens the
 * media viewer on the adapter's full item list, starting at this row.
 */
package com.draverex.statussaver.adapters;

import android.content.Intent;
import android.view.View;

import com.draverex.statussaver.activity.MediaViewerActivity;

public final class MediaItemClickListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;
    public final SavedItemsAdapter.ItemViewHolder holder;
    /**
     * This is the position captured when the row was bound, and it becomes the viewer's start
     * index.
     */
    public final int position;

    public MediaItemClickListener(SavedItemsAdapter adapter, SavedItemsAdapter.ItemViewHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public final void onClick(View view) {
        if (SavedItemsAdapter.selectionMode) {
            adapter.toggleSelection(adapter, holder);
            return;
        }
        Intent i = new Intent(adapter.activity, MediaViewerActivity.class);
        // Every extra except the list is sent as a string; for example, sourceType 3 and position
        // 7 go out as "3" and "7".
        i.putExtra("type", "" + adapter.sourceType);
        i.putExtra("atype", "0");
        i.putExtra("imageListArray", adapter.items);
        i.putExtra("posOfImage", ("" + position));
        adapter.activity.startActivity(i);
    }
}
