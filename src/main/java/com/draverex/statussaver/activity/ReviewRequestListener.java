/*
 * Stores the ReviewInfo from a finished review request on Vplayer; a failed task leaves
 * vplayer.reviewInfo as it was.
 */
package com.draverex.statussaver.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final Vplayer vplayer;

    public ReviewRequestListener(Vplayer vplayer) {
        this.vplayer = vplayer;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // We can get the ReviewInfo object
        if (task.isSuccessful()) {
            // getResult is called only after isSuccessful, because on a failed task it throws.
            vplayer.reviewInfo = task.getResult();
        }
    }
}
