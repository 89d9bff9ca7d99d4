/*
 * Handles a tap on a grid cell. In selection mode it toggles that cell's selection; otherwise it
 * opens MediaViewerActivity at the tapped item, using the position captured when onBindViewHolder
 * created the listener.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.content.Intent;
import android.view.View;

import com.draverex.statussaver.activity.MediaViewerActivity;

public final class MediaClickListener implements View.OnClickListener {
    public final MediaGridAdapter.MediaViewHolder holder;
    public final MediaGridAdapter adapter;
    public final int position;

    public MediaClickListener(MediaGridAdapter adapter, MediaGridAdapter.MediaViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // selectionMode is static, so its value is shared by every MediaGridAdapter instance.
        if (MediaGridAdapter.selectionMode) {
            MediaGridAdapter.toggleSelection(adapter, holder);
        } else {
            Intent pagerIntent = new Intent(adapter.activity, MediaViewerActivity.class);
            // Numbers travel as strings: statusType 2 becomes "2" and position 5 becomes "5", and
            // "atype" is always "1" here.
            pagerIntent.putExtra("type", "" + adapter.statusType);
            pagerIntent.putExtra("atype", "1");
            // The ArrayList goes in as a Serializable extra, so its StatusItem elements must be
            // serializable too.
            pagerIntent.putExtra("imageListArray", adapter.mediaItems);
            pagerIntent.putExtra("posOfImage", "" + position);
            adapter.activity.startActivity(pagerIntent);
        }
    }
}
