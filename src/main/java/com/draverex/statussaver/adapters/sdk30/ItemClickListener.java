/*
 * Handles a tap on a grid cell: in selection mode it toggles the cell's checked state; otherwise
 * it opens the media viewer at that item.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.content.Intent;
import android.view.View;

import com.draverex.statussaver.activity.MediaViewerActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;
    public final MediaGridAdapter2.MediaViewHolder holder;
    public final int position;

    public ItemClickListener(MediaGridAdapter2 adapter, MediaGridAdapter2.MediaViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (MediaGridAdapter2.selectionMode) {
            MediaGridAdapter2.toggleSelection(adapter, holder);
        } else {
            Intent intent = new Intent(adapter.activity, MediaViewerActivity.class);
            // Extras go as strings, including appType and the position, so the receiver must parse
            // them back.
            intent.putExtra("type", adapter.appType + "");
            intent.putExtra("atype", "1");
            // The whole list is passed so the viewer can move away from the tapped item.
            intent.putExtra("imageListArray", adapter.mediaItems);
            intent.putExtra("posOfImage", position + "");
            adapter.activity.startActivity(intent);
        }
    }
}
