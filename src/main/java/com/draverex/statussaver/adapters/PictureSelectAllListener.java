/*
 * Handles the select-all button for the picture grid. If the selection already has as many entries
 * as the list, it is cleared; otherwise it is replaced with a File for every picture. The new
 * count is then posted, and every row is rebound so its checkmark matches.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;

public final class PictureSelectAllListener implements View.OnClickListener {
    public final PictureAdapter adapter;

    public PictureSelectAllListener(PictureAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public final void onClick(View view) {
        // Toggles between selecting every picture and clearing the selection
        if(adapter.selectedFiles.size() == adapter.pictures.size())
        {
            adapter.selectedFiles.clear();
        }
        else
        {
            try
            {
                adapter.selectedFiles.clear();
                for(int i =0;i<adapter.pictures.size();++i)
                {
                    StatusItem item=adapter.pictures.get(i);
                    adapter.selectedFiles.add(new File(item.path));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On an exception, the selection is cleared and rebuilt with the same loop.
                adapter.selectedFiles.clear();
                for (int i = 0; i < adapter.pictures.size(); ++i) {
                    StatusItem item = adapter.pictures.get(i);
                    adapter.selectedFiles.add(new File(item.path));
                }
            }
        }
        adapter.viewModel.postStatus(String.valueOf(adapter.selectedFiles.size()));
        adapter.notifyDataSetChanged();
    }
}
