/*
 * Opens a bottom sheet that shows the count copied from the bar's count view. On confirm, it swaps
 * the sheet for a non-cancelable wait dialog and runs a background task. The task matches
 * selectedFiles against items by absolute path and collects the entries it removed. onFinished
 * then updates the list, shows the empty-state layout when needed, closes the dialog, ends
 * selection through the cancel-selection button and reports the outcome.
 */
package com.draverex.statussaver.adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.fragment.SaveItemsFragment;
import com.draverex.statussaver.fragment.WacSavedItemsFragment;
import com.draverex.statussaver.fragment.WsaSavedItemsFragment;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks for confirmation in a bottom sheet, then removes every selected file from disk, and from the
 * list on the UI thread once that work is done; a file that cannot be removed stays in the list.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;
    public final TextView countView;
    public final int position;

    public DeleteClickListener(SavedItemsAdapter adapter, TextView countView, int position) {
        this.adapter = adapter;
        this.countView = countView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(adapter.activity);
        bottomSheet.setContentView(R.layout.deletedgbottom);
        // From Android O on, the navigation bar turns white with dark icons, since the
        // light-navigation-bar flag needs API 26; older versions get a gray bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bottomSheet.getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
            bottomSheet.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            bottomSheet.getWindow().setNavigationBarColor(Color.parseColor("#808080"));
        }

        // Set count text in the bottom dialog
        TextView countText = bottomSheet.findViewById(R.id.deleteItemCount);
        // Copies the text already shown in the bar rather than recounting selectedFiles.
        countText.setText(countView.getText());

        // Handle delete confirmation
        bottomSheet.findViewById(R.id.deleteConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                bottomSheet.dismiss();

                // Show progress dialog while deleting
                final Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
                dialog.setContentView(R.layout.pleasewaitdialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only onFinished can close it once the deletion ends.
                dialog.setCancelable(false);
                dialog.show();

                StatusItem statusItem = adapter.items.get(position);

                // Delete the selected files
                new AppUtils.BackgroundTask(adapter.activity) {
                    // removed and failed are filled on the background thread and read in
                    // onFinished. items is changed only after the loop, so the loop scans a list
                    // that does not shrink under it.
                    final ArrayList<StatusItem> removed = new ArrayList<>();
                    boolean failed;

                    @Override
                    public final void doInBackground() {
                        // For each selected file, this scans items for the entry with the same
                        // path, and a selected file with no matching entry is skipped. For
                        // example, 3 selected files against 10 items take at most 30 path
                        // comparisons.
                        for (int i = 0; i < adapter.selectedFiles.size(); i++) {
                            for (int j = 0; j < adapter.items.size(); j++) {
                                if (adapter.items.get(j).path.equals(adapter.selectedFiles.get(i).getAbsolutePath())) {
                                    // Delete the file
                                    String filePath = adapter.selectedFiles.get(i).getAbsolutePath();
                                    File file = new File(filePath);
                                    try {
                                        // A file already missing from disk still counts as
                                        // removed, so its entry leaves the list. Only a delete
                                        // that returns false, or an exception, marks failure.
                                        if (!file.exists() || file.delete()) {
                                            removed.add(adapter.items.get(j));
                                        } else {
                                            failed = true;
                                        }
                                    } catch (Exception ex) {
                                        // The error is logged and reported, and the loop moves on
                                        // to the next selected file.
                                        failed = true;
                                        ex.printStackTrace();
                                    }
                                    // Stops at the first matching entry, so when two items share a
                                    // path only the first is removed.
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public final void onFinished() {
                        // Removes, in one pass on the UI thread, every entry equal to one
                        // collected in removed.
                        adapter.items.removeAll(removed);
                        adapter.notifyDataSetChanged();
                        // An emptied list shows the searching layout of the fragment tied to the
                        // source type: 1 for WSA, 2 for WAC and 3 for the saved-items fragment.
                        if (adapter.items.size() == 0) {
                            if (adapter.sourceType == 1)
                                WsaSavedItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                            else if (adapter.sourceType == 2)
                                WacSavedItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                            else if (adapter.sourceType == 3)
                                SaveItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                        // A click on the activity's cancel-selection button runs the same teardown
                        // as a user tap.
                        adapter.activity.findViewById(R.id.cancelSelection).performClick();
                        // One message covers the whole batch: a single failure gives the error
                        // toast even when the other files were deleted.
                        AppUtils.showToast(adapter.activity, failed ? "Something Went Wrong!" : "Successfully Deleted");
                    }
                }.execute();
            }
        });

        // Handle dismiss
        bottomSheet.findViewById(R.id.dismm).setOnClickListener(new DismissClickListener(bottomSheet));
        bottomSheet.show();
    }
}
