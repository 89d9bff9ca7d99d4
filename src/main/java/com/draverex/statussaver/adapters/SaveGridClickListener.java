/*
 * Saves every selected picture of a PictureAdapter into the save directory for its source. It
 * shows a wait dialog that cannot be dismissed. It picks the directory from sourceType through
 * StoragePaths, using an empty string for values other than 1, 2 or 3. An AppUtils.BackgroundTask
 * copies each selected file with copyFileTree. When the task finishes, the dialog closes, the
 * cancel-selection button is clicked to clear the selection, and a success toast appears.
 */
package com.draverex.statussaver.adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

public final class SaveGridClickListener implements View.OnClickListener {

    public final PictureAdapter owner;
    public final int position;

    public SaveGridClickListener(PictureAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(owner.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only onFinished can close the dialog, so the user cannot act while files copy.
        dialog.setCancelable(false);
        dialog.show();
        StatusItem file = owner.pictures.get(position);
        final String directory = owner.sourceType == 1 ? StoragePaths.getWsStatusDir() : owner.sourceType == 2 ? StoragePaths.getWscStatusDir() : owner.sourceType == 3 ? StoragePaths.getWsbStatusDir() : "";
        new AppUtils.BackgroundTask(owner.activity) {
            @Override
            public final void doInBackground() {
                // selectedFiles is read during the copy and cleared only afterwards, through the
                // cancel button.
                for (int i = 0; i < owner.selectedFiles.size(); i++) {
                    owner.copyFileTree(owner.selectedFiles.get(i).getAbsolutePath(), directory);
                }
            }
            @Override
            public final void onFinished() {
                dialog.dismiss();
                // Clicking the button reuses its listener to empty the selection and post "0".
                owner.activity.findViewById(R.id.cancelSelection).performClick();
                AppUtils.showToast(owner.activity, "Successfully Saved");
            }
        }.execute();
    }
}
