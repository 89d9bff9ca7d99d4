/*
 * On the first long-press, enters selection mode and wires the activity's selection bar. The
 * cancel, download, share, share-to-app and select-all buttons each get a listener bound to this
 * adapter, and a SelectionCountObserver is attached to the view model's status. Later long-presses
 * only toggle the pressed cell. The bar's views are looked up in the activity by id, so the
 * activity's layout must contain them.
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

public final class MediaLongClickListener implements View.OnLongClickListener {

    public final MediaGridAdapter.MediaViewHolder holder;
    public final MediaGridAdapter adapter;

    public MediaLongClickListener(MediaGridAdapter adapter, MediaGridAdapter.MediaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!MediaGridAdapter.selectionMode) {
            // Set first so that later long-presses take the toggle branch. The new observer may
            // reset it, and toggleSelection then turns it back on.
            MediaGridAdapter.selectionMode = true;
            ((RelativeLayout) adapter.activity.findViewById(R.id.bottomBody)).setLayoutTransition(new LayoutTransition());
            // bottomNav and containerView are handed to the observer, which switches between the
            // selection bar and the ad container.
            RelativeLayout bottomNav = adapter.activity.findViewById(R.id.bottomNav);
            FrameLayout containerView = adapter.activity.findViewById(R.id.containerV);
            adapter.activity.findViewById(R.id.cancelSelection).setOnClickListener(new CancelSelectionListener(adapter));
            TextView countView = adapter.activity.findViewById(R.id.enterCount);
            // A new observer is added on each entry into selection mode. It is tied to the
            // activity's lifecycle, so LiveData removes it when the activity is destroyed.
            adapter.viewModel.status.observe((LifecycleOwner) adapter.activity, new SelectionCountObserver(adapter, countView, bottomNav, containerView));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            MediaGridAdapter.toggleSelection(adapter, holder);
            //for download button
            ImageView downloadBtn = adapter.activity.findViewById(R.id.downloadImg);
            // The download icon is set again each time the bar is wired.
            downloadBtn.setImageDrawable(adapter.activity.getDrawable(R.drawable.ic_action_download));
            adapter.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new DownloadAllListener(adapter));
            //for share button
            adapter.activity.findViewById(R.id.shareAll).setOnClickListener(new ShareAllListener(adapter));
            //for share to whatsapp button
            adapter.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new ShareWhatsAppListener(adapter));
            adapter.activity.findViewById(R.id.selectAll).setOnClickListener(new SelectAllListener(adapter));
        } else {
            MediaGridAdapter.toggleSelection(adapter, holder);
        }
        // Returning true consumes the long-press, so no tap is delivered for the same touch.
        return true;
    }
}
