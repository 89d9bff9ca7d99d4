/*
 * Starts selection mode on a long press. The first press sets the static flag and points the
 * bottom bar's controls (cancel, download all, share, share to app, select all) at new listeners
 * bound to this adapter. It then registers a count observer on the view model and selects the
 * pressed cell. Later long presses only toggle the cell.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.draverex.statussaver.R;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MediaGridAdapter2 adapter;
    public final MediaGridAdapter2.MediaViewHolder holder;
    public final int position;

    public ItemLongClickListener(MediaGridAdapter2 adapter, MediaGridAdapter2.MediaViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!MediaGridAdapter2.selectionMode) {
            // Set here so that later taps go through ItemClickListener's selection branch.
            MediaGridAdapter2.selectionMode = true;
            ((RelativeLayout) adapter.activity.findViewById(R.id.bottomBody)).setLayoutTransition(new LayoutTransition());
            RelativeLayout bottomBar = adapter.activity.findViewById(R.id.bottomNav);
            FrameLayout adContainer = adapter.activity.findViewById(R.id.containerV);
            adapter.activity.findViewById(R.id.cancelSelection).setOnClickListener(new ClearSelectionClickListener(adapter));
            TextView countView = adapter.activity.findViewById(R.id.enterCount);
            // Each entry into selection mode adds another observer; earlier ones stay registered
            // until the activity is destroyed, so each posted count reaches all of them.
            adapter.viewModel.status.observe((LifecycleOwner) adapter.activity, new SelectionCountObserver2(adapter, countView, bottomBar, adContainer));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            MediaGridAdapter2.toggleSelection(adapter, holder);
            ((ImageView) adapter.activity.findViewById(R.id.downloadImg)).setImageDrawable(adapter.activity.getDrawable(R.drawable.ic_action_download));
            adapter.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new DownloadAllClickListener(adapter, position));
            adapter.activity.findViewById(R.id.shareAll).setOnClickListener(new ShareAllClickListener(adapter));
            adapter.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new ShareToWhatsAppClickListener(adapter));
            adapter.activity.findViewById(R.id.selectAll).setOnClickListener(new SelectAllClickListener(adapter));
        } else {
            MediaGridAdapter2.toggleSelection(adapter, holder);
        }
        // Returning true consumes the press, so the click listener does not also fire.
        return true;
    }
}
