package com.draverex.statussaver.adapters;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverex.statussaver.R;

/**
 * Long press on a video. The first press, while selectionUsed is false, turns on selection and
 * wires the bottom bar actions. Later presses only toggle the item.
 */
public final class SelectionStartListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoViewHolder holder;
    public final int position;

    public SelectionStartListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!VideoAdapter.selectionUsed) {
            VideoAdapter.selectionUsed = true;

            // Set up the bottom navigation bar for bulk operations
            ((RelativeLayout) adapter.activity.findViewById(R.id.bottomBody)).setLayoutTransition(new LayoutTransition());
            RelativeLayout bottomNav = adapter.activity.findViewById(R.id.bottomNav);
            FrameLayout adContainer = adapter.activity.findViewById(R.id.containerV);

            // Set listeners for the bottom navigation actions
            adapter.activity.findViewById(R.id.cancelSelection).setOnClickListener(new StatusClearListener(adapter));
            TextView enterCount = adapter.activity.findViewById(R.id.enterCount);

            // Observe the selection count for the bottom nav
            adapter.viewModel.status.observe((androidx.lifecycle.LifecycleOwner) adapter.activity, new StatusCountObserver(adapter, enterCount, bottomNav, adContainer));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            VideoAdapter.toggleSelection(adapter, holder); // Toggle selection for the first item

            // Update the download image in the bottom nav
            ImageView downloadImg = adapter.activity.findViewById(R.id.downloadImg);
            downloadImg.setImageDrawable(adapter.activity.getDrawable(R.drawable.ic_action_download));

            // Set up the download all, share, and select all actions
            adapter.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new SaveSelectedClickListener(adapter, this.position));
            adapter.activity.findViewById(R.id.shareAll).setOnClickListener(new ShareSelectedClickListener(adapter));
            adapter.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new VideoShareClickListener(adapter));
            adapter.activity.findViewById(R.id.selectAll).setOnClickListener(new VideoSelectAllListener(adapter));
        } else {
            // Toggle selection for the current item if already in selection mode
            VideoAdapter.toggleSelection(adapter, holder);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
