package com.android.vending;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store that the review library asks: ReviewManagerFactory.create hands back the
 * library's own FakeReviewManager, which answers each request with a review flow, and notes in asked
 * what the app asked the store. Register it with @Config(shadows = ShadowReviewManagerFactory.class).
 */
@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    /** What the app asked the store, in order. */
    public static final List<String> asked = new ArrayList<>();

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                asked.add("request the review flow");
                return super.requestReviewFlow();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                asked.add("launch the review flow");
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
    }

    @Resetter
    public static void reset() {
        asked.clear();
    }
}
