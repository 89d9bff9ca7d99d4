package com.draverex.statussaver.adapters.sdk30;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.draverex.statussaver.R;

/**
 * Long-press handler for one grid cell. The first long press enters selection mode and wires the
 * bottom action bar; later long presses only toggle the cell.
 */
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
        // The flag is static, so every adapter instance shares it. The bar is wired only on entry
        // to the mode.
        if (!MediaGridAdapter2.selectionMode) {
            MediaGridAdapter2.selectionMode = true;
            MediaGridAdapter2 adapterObj = adapter;
            int posObj = position;
            ((RelativeLayout) adapterObj.activity.findViewById(R.id.bottomBody)).setLayoutTransition(new LayoutTransition());
            RelativeLayout bottomBar = adapterObj.activity.findViewById(R.id.bottomNav);
            FrameLayout adContainer = adapterObj.activity.findViewById(R.id.containerV);
            adapterObj.activity.findViewById(R.id.cancelSelection).setOnClickListener(new ClearSelectionClickListener(adapterObj));
            TextView countView = adapterObj.activity.findViewById(R.id.enterCount);
            adapterObj.viewModel.status.observe((LifecycleOwner) adapterObj.activity, new SelectionCountObserver2(adapterObj, countView, bottomBar, adContainer));
            // Toggled only now: the new observer is first handed the last count posted ("0" when an
            // earlier selection ended), which turns selection mode off again.
            MediaGridAdapter2.toggleSelection(adapter, holder);
            ((ImageView) adapterObj.activity.findViewById(R.id.downloadImg)).setImageDrawable(adapterObj.activity.getDrawable(R.drawable.ic_action_download));
            // Download receives the position this cell had when it was bound.
            adapterObj.activity.findViewById(R.id.downloadAllbtn).setOnClickListener(new DownloadAllClickListener(adapterObj, posObj));
            adapterObj.activity.findViewById(R.id.shareAll).setOnClickListener(new ShareAllClickListener(adapterObj));
            adapterObj.activity.findViewById(R.id.shareToWhatsApp).setOnClickListener(new ShareToWhatsAppClickListener(adapterObj));
            adapterObj.activity.findViewById(R.id.selectAll).setOnClickListener(new SelectAllClickListener(adapterObj));
        } else {
            MediaGridAdapter2.toggleSelection(adapter, holder);
        }
        // Returning true consumes the long press, so the plain click listener does not also fire.
        return true;
    }
}
