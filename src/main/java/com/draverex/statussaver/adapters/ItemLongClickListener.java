/*
 * Starts selection mode on a long press of a grid picture. The first press while
 * PictureAdapter.selectionUsed is false sets the flag and looks up the activity's selection-bar
 * views. It wires the cancel, download, share, share-to-WhatsApp and select-all buttons to
 * listeners bound to this adapter, and registers a GridCountObserver on the view model's status
 * before toggling the pressed item. Further long presses only toggle the item until the count
 * returns to "0". Returning true consumes the press, so no click follows.
 */
package com.draverex.statussaver.adapters;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverex.statussaver.R;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final PictureAdapter owner;
    public final PictureAdapter.PictureViewHolder item;
    public final int position;

    public ItemLongClickListener(PictureAdapter owner, PictureAdapter.PictureViewHolder item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!PictureAdapter.selectionUsed) {
            // The flag is set first, so taps during this selection reach toggleSelection through
            // GridItemClickListener instead of opening the viewer.
            PictureAdapter.selectionUsed = true;

            // Sets up the selection bar and its actions
            ((RelativeLayout) owner.activity.findViewById(R.id.bottomBody)).setLayoutTransition(new LayoutTransition());
            RelativeLayout bottomNav = (RelativeLayout) owner.activity.findViewById(R.id.bottomNav);
            FrameLayout adContainer = (FrameLayout) owner.activity.findViewById(R.id.containerV);
            owner.activity.findViewById(R.id.cancelSelection).setOnClickListener(new GridClearListener(owner));
            TextView countView = (TextView) owner.activity.findViewById(R.id.enterCount);
            // The observer keeps the bar, count and container views found here and acts on every
            // later count.
            owner.viewModel.status.observe((androidx.lifecycle.LifecycleOwner) owner.activity, new GridCountObserver(owner, countView, bottomNav, adContainer));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            PictureAdapter.toggleSelection(owner, item);
            ((ImageView) owner.activity.findViewById(R.id.downloadImg))
                    .setImageDrawable(owner.activity.getDrawable(R.drawable.ic_action_download));
            // The download listener keeps this press's position, but saving copies every file in
            // selectedFiles.
            owner.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new SaveGridClickListener(owner, position));
            owner.activity.findViewById(R.id.shareAll).setOnClickListener(new PictureShareAllListener(owner));
            owner.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new PictureShareToWhatsAppListener(owner));
            owner.activity.findViewById(R.id.selectAll).setOnClickListener(new PictureSelectAllListener(owner));
        } else {
            PictureAdapter.toggleSelection(owner, item);
        }

        return true;
    }
}
