/*
 * Asks the in-app review API to show a rating prompt over the given activity. It works in two
 * asynchronous steps: requestReviewFlow fetches a ReviewInfo, and only when that task succeeds
 * does launchReviewFlow show the prompt. The outcome of each step is only logged and nothing is
 * returned to the caller.
 */
package com.bytedance.game.sdk.internal.rating;

import android.app.Activity;

import com.bytedance.game.sdk.internal.log.Logger;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * 谷歌应用评分
 */
public class RatingHelper {

    /**
     * 谷歌应用评分适配器
     *
     * @param activity 需要弹出应用评分的activity
     */
    public static void requestReview(Activity activity) {
        try {
            // The same activity creates the manager and later hosts the prompt.
            final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            Logger.log("google rating start");
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        Logger.log("get reviewInfo success");
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // Launching needs the ReviewInfo from this request. Its completion task is
                        // Void, so it only says the flow ended.
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Logger.log("launchReviewFlow onComplete");
                            }
                        });
                    } else {
                        Logger.log("get reviewInfo fail");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.log("google rating fail");
                }
            }).addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                @Override
                public void onSuccess(ReviewInfo reviewInfo) {
                    Logger.log("google rating onSuccess");
                }
            });

        } catch (Throwable throwable) {
            // Catches only errors thrown while setting up; errors inside the listeners run later
            // and are not caught here.
            Logger.log("google rating error " + throwable.getMessage());
        }

    }
}
