/*
 * Starts multi-select on a long press. If selection mode is off, the press sets the static
 * selectionMode flag and wires the cancel, delete, share, share-to-app and select-all buttons in
 * the activity's bottom bar to this adapter. It also registers an observer on the view model's
 * status and then marks the pressed row. While selection mode is on, a long press only toggles the
 * row.
 */
package com.draverex.statussaver.adapters;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.draverex.statussaver.R;

public final class MediaItemLongClickListener implements View.OnLongClickListener {
    public final SavedItemsAdapter adapter;
    public final SavedItemsAdapter.ItemViewHolder holder;
    public final int position;

    public MediaItemLongClickListener(SavedItemsAdapter adapter, SavedItemsAdapter.ItemViewHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!SavedItemsAdapter.selectionMode) {
            // First long press enters selection mode and wires up the bottom bar actions
            SavedItemsAdapter.selectionMode = true;

            RelativeLayout bottomBody = adapter.activity.findViewById(R.id.bottomBody);
            // Animates the bottom area as its child views change visibility.
            bottomBody.setLayoutTransition(new LayoutTransition());
            RelativeLayout bottomNav = adapter.activity.findViewById(R.id.bottomNav);
            FrameLayout container = adapter.activity.findViewById(R.id.containerV);
            adapter.activity.findViewById(R.id.cancelSelection).setOnClickListener(new CancelSelectionListener(adapter));
            TextView count = adapter.activity.findViewById(R.id.enterCount);
            // The activity must be a LifecycleOwner. Each fresh entry into selection mode adds
            // another observer, and each observer receives the count view, the bottom bar and the
            // ad container.
            adapter.viewModel.status.observe((LifecycleOwner) adapter.activity, new AdVisibilityObserver(adapter,count,bottomNav,container));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            adapter.toggleSelection(adapter, holder);
            ImageView image = adapter.activity.findViewById(R.id.downloadImg);
            // The download button's icon is swapped for a delete icon because the same button is
            // rebound below to delete the selection.
            image.setImageDrawable(adapter.activity.getDrawable(R.drawable.ic_action_delete));
            // The delete listener also receives the count view and the position of the row that
            // started the selection.
            adapter.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new DeleteClickListener(adapter,count,position));
            adapter.activity.findViewById(R.id.shareAll).setOnClickListener(new ShareClickListener(adapter));
            adapter.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new WhatsAppShareListener(adapter));
            adapter.activity.findViewById(R.id.selectAll).setOnClickListener(new SelectAllClickListener(adapter));
        } else {
            adapter.toggleSelection(adapter, holder);
        }
        return true;
    }
}
