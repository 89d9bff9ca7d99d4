/*
 * Background scan of a document tree for status media. Each matching child is added to the
 * statusItems list that the StatusListController shares with the other tasks, and a rough
 * percentage is posted on the UI thread. The controller's showImages flag picks the filter: .jpg
 * and .gif for images, .mp4 otherwise. When the scan ends, ResultDisplayTask takes over to sort
 * and show the list.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;

import androidx.documentfile.provider.DocumentFile;

import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;

public final class DocumentLoadTask extends AppUtils.BackgroundTask {
    public final StatusListController parent;
    public final DocumentFile rootDocument;

    public DocumentLoadTask(StatusListController parent, Activity activity, DocumentFile rootDocument) {
        super(activity);
        this.parent = parent;
        this.rootDocument = rootDocument;
    }

    @Override
    public void doInBackground() {
        final DocumentFile[] files = rootDocument.listFiles();
        if (files.length > 0) {
            for (DocumentFile file : files) {
                if (parent.showImages) {
                    // The non-short-circuit | runs both checks but gives the same result as ||.
                    if (file.getName().endsWith(".jpg") | file.getName().endsWith(".gif")) {
                        // DocumentDateComparator later parses this stored URI string for a
                        // document id, and the adapters for R and up receive it as the item path.
                        StatusItem item = new StatusItem(DocumentFile.fromTreeUri(parent.activity,
                                file.getUri()).getUri().toString());
                        parent.statusItems.add(item);
                    }
                } else {
                    if (file.getName().endsWith(".mp4")) {
                        StatusItem item = new StatusItem(DocumentFile.fromTreeUri(parent.activity,
                                file.getUri()).getUri().toString());
                        parent.statusItems.add(item);
                    }
                }

                // Progress is matches so far times 100, divided by all listed children including
                // non-matching ones. For example, 3 matches among 12 children shows 25%. Nothing
                // is posted before the first match.
                final int total = (parent.statusItems.size()) * 100;
                if (total > 0) {
                    parent.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int progress = total / files.length;
                            parent.progressText.setText(progress + "%");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFinished() {
        // Shows 99% while sorting runs, and ResultDisplayTask sets 100% when it is done.
        parent.progressText.setText("99%");
        new ResultDisplayTask(parent, parent.activity).execute();
    }
}
