/*
 * Handles the select-all button for the video grid. If every video is already counted as selected,
 * the selection is emptied; otherwise it is rebuilt to hold every video's file. The count is then
 * posted, and all rows are rebound to match.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;

public final class VideoSelectAllListener implements View.OnClickListener {
    public final VideoAdapter adapter;

    public VideoSelectAllListener(VideoAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public final void onClick(View view) {
        // Toggles between selecting every video and clearing the selection
        if(adapter.selectedFiles.size() == adapter.videos.size())
        {
            adapter.selectedFiles.clear();
        }
        else
        {
            try
            {
                adapter.selectedFiles.clear();
                for(int i =0;i<adapter.videos.size();++i)
                {
                    StatusItem item=adapter.videos.get(i);
                    adapter.selectedFiles.add(new File(item.path));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If building the list throws, the selection is emptied and rebuilt with the same
                // loop.
                adapter.selectedFiles.clear();
                for (int i = 0; i < adapter.videos.size(); ++i) {
                    StatusItem item = adapter.videos.get(i);
                    adapter.selectedFiles.add(new File(item.path));
                }
            }
        }
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedFiles.size()));
        adapter.notifyDataSetChanged();
    }
}
