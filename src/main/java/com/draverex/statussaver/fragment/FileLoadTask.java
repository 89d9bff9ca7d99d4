/*
 * File-path counterpart of DocumentLoadTask for levels below R. It lists the status folder in the
 * background and adds .jpg and .gif files in image mode, or .mp4 files otherwise, to the
 * controller's list as absolute paths. It then starts ResultDisplayTask and posts no percentage.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;

import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;

public final class FileLoadTask extends AppUtils.BackgroundTask {
    public final StatusListController parent;
    public final File rootFile;

    public FileLoadTask(StatusListController parent, Activity activity, File rootFile) {
        super(activity);
        this.parent = parent;
        this.rootFile = rootFile;
    }

    @Override
    public void doInBackground() {
        final File files[] = rootFile.listFiles();
        // listFiles returns null when the folder can't be read, so both that case and an empty
        // folder add nothing and still lead to the result display.
        if (files != null && files.length > 0) {

            for (File file : files) {
                if (parent.showImages) {
                    if (file.getName().endsWith(".jpg") | file.getName().endsWith(".gif")) {
                        StatusItem item = new StatusItem(file.getAbsolutePath());
                        parent.statusItems.add(item);
                    }
                } else {
                    if (file.getName().endsWith(".mp4")) {
                        StatusItem item = new StatusItem(file.getAbsolutePath());
                        parent.statusItems.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void onFinished() {
        new ResultDisplayTask(parent, parent.activity).execute();
    }
}
