/*
 * A RecyclerView adapter for saved status media. Each row shows a Glide-loaded thumbnail, a play
 * icon for paths containing "mp4", and a check mark with a white overlay when its file is in
 * selectedFiles. Selection state lives in selectedFiles, kept per adapter, and in the static
 * selectionMode flag shared by all adapters. toggleSelection updates both and posts the new count
 * through the StatusViewModel, which observers such as AdVisibilityObserver turn into bar and ad
 * changes. viewModel is set only in onCreateViewHolder, so selection calls need a holder to have
 * been created first.
 */
package com.draverex.statussaver.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.model.StatusViewModel;

import java.io.File;
import java.util.ArrayList;

public final class SavedItemsAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; DeleteClickListener removes entries from this same list.
     */
    public ArrayList<StatusItem> items;
    /**
     * Static, so it is one flag for every adapter: toggleSelection sets it, and
     * AdVisibilityObserver clears it when the count reaches "0".
     */
    public static boolean selectionMode = false;
    public int sourceType;
    /**
     * Matched with File.equals, which compares paths, so a new File built from the same path finds
     * a stored one.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public StatusViewModel viewModel;
    public Activity activity;

    public SavedItemsAdapter(Activity activity, ArrayList<StatusItem> statusItems, int type) {
        this.items = statusItems;
        this.activity = activity;
        sourceType = type;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_items, parent, false);
        // viewModel stays null until the first holder is created. The activity must be an
        // androidx.lifecycle.ViewModelStoreOwner, or the cast throws.
        viewModel = new androidx.lifecycle.ViewModelProvider((androidx.lifecycle.ViewModelStoreOwner) activity).get(StatusViewModel.class);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        StatusItem statusItem = items.get(holder.getAdapterPosition());
        // Any path containing "mp4" anywhere, not only as its extension, counts as a video and
        // gets the play icon.
        if (statusItem.path.contains("mp4")) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.GONE);
        }

        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(activity).load(statusItem.path);
        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transitionOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
        transitionOptions.crossFade();
        request.transition(transitionOptions).into(holder.thumbnail);

        // The listeners are rebuilt on every bind, each capturing this holder and the position it
        // was bound at.
        holder.itemView.setOnClickListener(new MediaItemClickListener(this, holder, position));
        holder.itemView.setOnLongClickListener(new MediaItemLongClickListener(this, holder, position));

        // Each bind re-derives the check state from selectedFiles, so a recycled view never keeps
        // another row's check mark. The overlay color #ADFFFFFF is white at alpha 0xAD, about 68%
        // opaque.
        if (selectedFiles.contains(new File(statusItem.path))) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.parseColor(("#ADFFFFFF"))));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playButton;
        public FrameLayout mainLayout;
        public ImageView checkBox;

        public ItemViewHolder(View view) {
            super(view);
            playButton = view.findViewById(R.id.playbtn);
            CardView card_view = view.findViewById(R.id.card_view_order_cancel);
            thumbnail = view.findViewById(R.id.imageView);
            mainLayout = view.findViewById(R.id.mainL);
            checkBox = view.findViewById(R.id.checkBoxV);
        }
    }

    /**
     * Flips one row from its check-mark visibility, not from selectedFiles, so the view and the
     * list must agree. A hidden check adds the file and a visible one removes it.
     */
    public static void toggleSelection(SavedItemsAdapter savedItemsRecAdapter, ItemViewHolder holder) {
        if (!selectionMode) {
            selectionMode = true;
        }

        File file = new File(savedItemsRecAdapter.items.get(holder.getAdapterPosition()).path);

        if (holder.checkBox.getVisibility() == View.GONE) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.parseColor(("#ADFFFFFF"))));
            savedItemsRecAdapter.selectedFiles.add(file);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
            savedItemsRecAdapter.selectedFiles.remove(file);
        }

        // Posts the new size: for example, "2" after tapping two different rows, or "0" after
        // untapping the only selected one. This feeds the observers of the view model's status.
        savedItemsRecAdapter.viewModel.postStatus(String.valueOf(savedItemsRecAdapter.selectedFiles.size()));
    }
}
