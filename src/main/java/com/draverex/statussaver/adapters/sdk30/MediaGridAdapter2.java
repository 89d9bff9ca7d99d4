/*
 * Binds status thumbnails into a grid and holds the multi-selection state that the listeners in
 * this package read and change. Selection lives in two places: the static selectionMode flag,
 * shared by every instance, and the selectedUris list of parsed item paths. Each change to the
 * list is followed by posting the new size to the view model's status, which the count observer
 * turns into bottom-bar and ad visibility. onBindViewHolder draws each cell's checked state from
 * the list, so any rebind shows the current selection.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.model.StatusViewModel;

import java.util.ArrayList;

public final class MediaGridAdapter2 extends RecyclerView.Adapter<MediaGridAdapter2.MediaViewHolder> {

    public ArrayList<StatusItem> mediaItems;
    /**
     * Static, so it is shared by every instance; in this code only an observed count of "0" sets
     * it back to false.
     */
    public static boolean selectionMode = false;
    /**
     * Raw list of Uri objects; contains and remove match by Uri equality on freshly parsed paths.
     */
    public ArrayList selectedUris = new ArrayList();
    public StatusViewModel viewModel;
    public int appType;
    public Activity activity;

    public MediaGridAdapter2(Activity activity, ArrayList<StatusItem> mediaItems, int appType) {
        this.mediaItems = mediaItems;
        this.activity = activity;
        this.appType = appType;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public FrameLayout selectionOverlay;
        public ImageView checkBox;

        public MediaViewHolder(View itemView) {
            super(itemView);

            CardView cardView = (CardView) itemView.findViewById(R.id.card_view_order_cancel);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            selectionOverlay = (FrameLayout) itemView.findViewById(R.id.mainL);
            checkBox = (ImageView) itemView.findViewById(R.id.checkBoxV);
        }
    }

    @Override
    public final MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
        // Fetched from the activity's ViewModel store, so every adapter in that activity shares
        // one instance; it stays null until the first holder is created.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(StatusViewModel.class);
        return new MediaViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MediaViewHolder holder, int position) {

        StatusItem item = mediaItems.get(position);

        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(Uri.parse(item.path));
        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transitionOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
        transitionOptions.crossFade();
        requestBuilder.transition(transitionOptions).into(holder.thumbnail);

        // Listeners are rebuilt on each bind so they capture the position being bound now.
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, position));

        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, position));

        // Recomputed on each bind so a recycled holder does not keep the previous item's check
        // mark.
        if (selectedUris.contains(Uri.parse(item.path))) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.selectionOverlay.setForeground(new ColorDrawable(Color.parseColor("#ADFFFFFF")));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.selectionOverlay.setForeground(new ColorDrawable(Color.TRANSPARENT));

        }
    }


    /**
     * Flips one cell between checked and unchecked based on whether its check mark is visible, not
     * on selectedUris; this method and onBindViewHolder keep the two in step.
     */
    public static void toggleSelection(MediaGridAdapter2 adapter, MediaViewHolder holder) {

        if (!selectionMode) selectionMode = true;

        // Uses the holder's current adapter position, so the URI belongs to the item the holder
        // shows now.
        Uri uri = Uri.parse(adapter.mediaItems.get(holder.getAdapterPosition()).path);

        if (holder.checkBox.getVisibility() == View.GONE) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.selectionOverlay.setForeground(new ColorDrawable(Color.parseColor("#ADFFFFFF")));
            adapter.selectedUris.add(uri);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.selectionOverlay.setForeground(new ColorDrawable(Color.TRANSPARENT));
            adapter.selectedUris.remove(uri);
        }

        // Posting the size, e.g. "3" after a third pick or "0" after the last is removed, drives
        // SelectionCountObserver2.
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedUris.size()));
    }

    @Override
    public final int getItemCount() {
        return mediaItems.size();
    }
}
