/*
 * Builds one full-screen page per StatusItem for a ViewPager. Each page is inflated from
 * media_view_layout and shows either a video preview with a play button or a zoomable image,
 * chosen by whether the item's path ends in ".mp4". Tapping play opens Vplayer with the path and
 * the two type values given to the constructor. Pages are added to and removed from the container
 * directly. getItemPosition reports every page as changed, so notifyDataSetChanged rebuilds the
 * visible pages from the current items list.
 */
package com.draverex.statussaver.adapters.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.Vplayer;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.scalableimageview.ScalableImageFactory;
import com.draverex.statussaver.utils.scalableimageview.ScalableImageView;

import java.util.ArrayList;

public final class MediaPagerAdapter extends PagerAdapter {

    public ArrayList<StatusItem> items;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Neither value affects the layout; both are only passed on, as strings, in the "type" and
     * "atype" extras of the player intent.
     */
    public int mediaType = -1, mediaSubType = 0;

    public MediaPagerAdapter(Activity activity, ArrayList<StatusItem> items, int mediaType, int mediaSubType) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mediaType = mediaType;
        this.mediaSubType = mediaSubType;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so comparing
        // the view with the key is enough.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.media_view_layout, container, false);
        ScalableImageView imageView = view.findViewById(R.id.imageView);
        ImageView videoView = view.findViewById(R.id.videoView);

        // The test is a case-sensitive suffix match: "a.mp4" takes the video branch, while "a.MP4"
        // or "a.3gp" is shown as an image.
        if (items.get(position).path.endsWith(".mp4")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
            // Glide decodes a frame of the video into the plain ImageView as a still preview;
            // playback happens in the separate activity.
            Glide.with(activity).load(items.get(position).path).transition(new DrawableTransitionOptions().crossFade()).into(videoView);
            view.findViewById(R.id.playBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playerIntent = new Intent(activity, Vplayer.class);
                    // The path is read from items when the button is clicked, at the position this
                    // page was built for.
                    playerIntent.putExtra("video", items.get(position).path);
                    playerIntent.putExtra("type", "" + mediaType);
                    playerIntent.putExtra("atype", "" + mediaSubType);
                    activity.startActivity(playerIntent);
                    // Zero enter and exit animations make the player appear without a transition.
                    activity.overridePendingTransition(0, 0);
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.playBtn).setVisibility(View.GONE);
            imageView.setImage(ScalableImageFactory.create(items.get(position).path));
        }
        container.addView(view, 0);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the
        // pages are destroyed and instantiated again; this costs a rebuild but keeps pages in step
        // with edits to items.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so this undoes the addView done
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
