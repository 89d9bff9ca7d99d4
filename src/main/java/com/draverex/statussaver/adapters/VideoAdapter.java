/*
 * Adapter for the video grid, which also keeps the multi-select state. A bind loads the video
 * thumbnail with a cross-fade and sets the row's checkmark and overlay from selectedFiles, so that
 * list is what records the marks. toggleSelection flips a row in both the views and the list, then
 * posts the count to the StatusViewModel obtained when rows are created. copyFile saves one video
 * and shows a toast; copyFileTree repeats this across folders.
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
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.model.StatusViewModel;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class VideoAdapter extends RecyclerView.Adapter {

    /**
     * The flag is static and shared by all instances. toggleSelection raises it on the first mark,
     * and nothing in this class lowers it.
     */
    public static boolean selectionUsed;

    public ArrayList<StatusItem> videos;
    /**
     * Marked files, compared with File.equals on their path strings. A bound item is marked when
     * new File(video.path) equals an entry, and remove deletes by the same test.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public StatusViewModel viewModel;
    public Activity activity;
    public int sourceType;

    public VideoAdapter(Activity activity, ArrayList<StatusItem> videos, int sourceType) {
        this.videos = videos;
        this.activity = activity;
        this.sourceType = sourceType;
    }


    // Marks or unmarks the item and publishes the new selection count
    public static void toggleSelection(VideoAdapter adapter, VideoViewHolder holder) {
        if (!selectionUsed) {
            selectionUsed = true;
        }
        // The item is looked up by the holder's adapter position at click time, not by the
        // position it was bound with.
        File f = new File(adapter.videos.get(holder.getAdapterPosition()).path);
        // A hidden checkmark means the row is unmarked, so this branch adds the file and shows the
        // overlay.
        if (holder.checkBox.getVisibility() == View.GONE) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.parseColor("#ADFFFFFF")));
            adapter.selectedFiles.add(f);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.mainLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
            adapter.selectedFiles.remove(f);
        }
        // Needs viewModel, which is assigned only in onCreateViewHolder().
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedFiles.size()));
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        StatusItem video = videos.get(position);
        RequestBuilder<Drawable> request = Glide.with(activity).load(video.path);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade();
        request.transition(transitionOptions).into(videoHolder.thumbnail);
        // Long Click listener to enter selection mode
        videoHolder.itemView.setOnLongClickListener(new SelectionStartListener(this,videoHolder,position));
        videoHolder.itemView.setOnClickListener(new StatusItemClickListener(this,videoHolder,position));

        // Recycled rows must be redrawn from selectedFiles on each bind. If the reset branch were
        // missing, a reused row would show a mark belonging to another video.
        if (selectedFiles.contains(new File(video.path))) {
            videoHolder.checkBox.setVisibility(View.VISIBLE);
            videoHolder.mainLayout.setForeground(new ColorDrawable(Color.parseColor("#ADFFFFFF")));
        } else {
            videoHolder.checkBox.setVisibility(View.GONE);
            videoHolder.mainLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }
    }



    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public FrameLayout mainLayout;
        public ImageView checkBox;

        /**
         * Finds the thumbnail, the frame that takes the overlay, and the checkmark in the video
         * item layout.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.card_view_order_cancel);
            this.thumbnail = itemView.findViewById(R.id.imageView);
            this.mainLayout = itemView.findViewById(R.id.mainL);
            this.checkBox = itemView.findViewById(R.id.checkBoxV);
        }


    }


    @Override
    public final int getItemCount() {
        return videos.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
        // The provider is scoped to the activity, so each call returns that activity's single
        // StatusViewModel, which the selection listeners also post to. The cast requires the
        // activity to be a ViewModelStoreOwner.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(StatusViewModel.class);
        return new VideoViewHolder(rootView);
    }


    /**
     * Parent folders and an empty target are created when missing. FileOutputStream truncates any
     * existing target, and transferFrom copies source.size() bytes starting at offset 0. The
     * finally block closes whichever channels were opened, even when the copy throws.
     */
    public final void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            AppUtils.showToast(activity, "Video Saved");
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    // Copies a file, or a directory recursively, into the destination folder
    public final void copyFileTree(String source, String dest) {
        // Example: copyFileTree("/s/clips", "/d") where clips holds v.mp4 calls
        // copyFileTree("/s/clips/v.mp4", "/d/clips") and saves /d/clips/v.mp4. Exceptions are
        // caught per call, so one failed file does not stop the rest.
        try {
            File src = new File(source);
            File dst = new File(dest, src.getName());
            if (src.isDirectory()) {
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    copyFileTree(src1, dst.getPath());
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
