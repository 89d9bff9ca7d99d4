/*
 * RecyclerView adapter for a grid of status items whose paths are parsed as Uris. Each cell shows
 * a Glide thumbnail and is tracked in selectedUris once selected. Tap and long-press listeners are
 * attached on each bind and drive a shared selection mode. Every change to the selection posts the
 * new count to a StatusViewModel, whose observer shows or hides the action bar. The listener
 * classes read and change this adapter's public fields directly, so selectedUris, viewModel and
 * the static selectionMode together hold the selection state.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.model.StatusViewModel;

import java.util.ArrayList;

public final class MediaGridAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<StatusItem> mediaItems;
    public int statusType;
    /**
     * Static, so it outlives any one adapter. The first long-press or toggle turns it on, and it
     * is turned off when the observer receives a count of "0".
     */
    public static boolean selectionMode = false;
    /**
     * Holds Uri objects parsed from item paths; contains and remove use Uri equality, so a path
     * parsed twice matches the same entry.
     */
    public ArrayList selectedUris = new ArrayList();
    /**
     * Assigned in onCreateViewHolder, so it is null until the first cell is created;
     * toggleSelection and the listeners need it to be set.
     */
    public StatusViewModel viewModel;

    public MediaGridAdapter(Activity activity, ArrayList<StatusItem> items, int statusType) {
        this.mediaItems = items;
        this.activity = activity;
        this.statusType = statusType;
    }

    /**
     * Flips one cell between selected and unselected, using the check mark's visibility as its
     * current state, then posts the new count.
     */
    public static void toggleSelection(MediaGridAdapter adapter, MediaViewHolder holder) {
        if (!selectionMode) {
            selectionMode = true;
        }
        // getAdapterPosition gives the holder's current position, which can differ from the
        // position captured at bind time.
        Uri fileUri = Uri.parse(adapter.mediaItems.get(holder.getAdapterPosition()).path);
        if (holder.checkBox.getVisibility() == View.GONE) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A translucent white foreground dims a selected thumbnail; an unselected cell gets a
            // transparent one.
            holder.mainLayout.setForeground(new ColorDrawable(android.graphics.Color.parseColor("#ADFFFFFF")));
            adapter.selectedUris.add(fileUri);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.mainLayout.setForeground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            adapter.selectedUris.remove(fileUri);
        }
        // With three cells selected this posts "3"; deselecting the last cell posts "0", which
        // ends selection mode through the observer.
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedUris.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pictures, parent, false);
        // The provider is scoped to the activity, so each call returns the same StatusViewModel
        // instance, shared with everything else that uses that activity's view model.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(StatusViewModel.class);
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        StatusItem item = mediaItems.get(position);
        // Glide cancels any earlier request for a reused ImageView, so a recycled cell does not
        // end up showing the old thumbnail.
        Glide.with(activity).load(Uri.parse(item.path)).transition(new DrawableTransitionOptions().crossFade()).into(holder.thumbnail);

        // Listeners are replaced on every bind, so a recycled holder never acts on its previous
        // item.
        holder.itemView.setOnClickListener(new MediaClickListener(this, holder, position));
        holder.itemView.setOnLongClickListener(new MediaLongClickListener(this, holder));
        //if selected contains then set checked
        if (selectedUris.contains(Uri.parse(item.path))) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.mainLayout.setForeground(new ColorDrawable(android.graphics.Color.parseColor("#ADFFFFFF")));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.mainLayout.setForeground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, checkBox;
        public FrameLayout mainLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.card_view_order_cancel);
            thumbnail = itemView.findViewById(R.id.imageView);
            mainLayout = itemView.findViewById(R.id.mainL);
            checkBox = itemView.findViewById(R.id.checkBoxV);
        }
    }
}
