/*
 * Handles a tap on a grid picture. In selection mode it toggles that item. Otherwise it opens
 * MediaViewerActivity on the whole picture list at the tapped position.
 */
package com.draverex.statussaver.adapters;

import android.content.Intent;
import android.view.View;

import com.draverex.statussaver.activity.MediaViewerActivity;

public final class GridItemClickListener implements View.OnClickListener {

    public final PictureAdapter owner;
    public final PictureAdapter.PictureViewHolder item;
    public final int position;

    public GridItemClickListener(PictureAdapter owner, PictureAdapter.PictureViewHolder item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (PictureAdapter.selectionUsed) {
            PictureAdapter.toggleSelection(owner, item);
        } else {
            Intent intent = new Intent(owner.activity, MediaViewerActivity.class);
            // Type and position travel as strings, so sourceType 2 and position 5 become "2" and
            // "5".
            intent.putExtra("type", owner.sourceType + "");
            intent.putExtra("atype", "1");
            intent.putExtra("imageListArray", owner.pictures);
            intent.putExtra("posOfImage", "" + position);
            owner.activity.startActivity(intent);
        }
    }
}
