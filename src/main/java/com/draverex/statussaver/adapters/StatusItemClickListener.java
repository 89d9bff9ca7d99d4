/*
 * Handles a tap on a video item. In selection mode it toggles that item. Otherwise it opens
 * MediaViewerActivity with the source type, "atype" "1", the video list and the tapped position.
 */
package com.draverex.statussaver.adapters;

import android.content.Intent;
import android.view.View;

import com.draverex.statussaver.activity.MediaViewerActivity;

public final class StatusItemClickListener implements View.OnClickListener {

    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder item;
    public final int position;

    public StatusItemClickListener(VideoAdapter owner, VideoAdapter.VideoViewHolder item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (VideoAdapter.selectionUsed) {
            VideoAdapter.toggleSelection(owner, item);
        } else {
            Intent intent = new Intent(owner.activity, MediaViewerActivity.class);
            // Both values travel as strings, so sourceType 3 and position 0 become "3" and "0".
            intent.putExtra("type", owner.sourceType + "");
            intent.putExtra("atype", "1");
            intent.putExtra("imageListArray", owner.videos);
            intent.putExtra("posOfImage", "" + position);
            owner.activity.startActivity(intent);
        }
    }
}
