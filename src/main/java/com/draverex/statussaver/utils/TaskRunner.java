/*
 * Runs on the thread that BackgroundTask.execute starts. It calls doInBackground there, then posts
 * onFinished to the activity's UI thread. If doInBackground throws, onFinished is never posted.
 */
package com.draverex.statussaver.utils;

public final class TaskRunner implements Runnable {
    public final AppUtils.BackgroundTask task;

    public TaskRunner(AppUtils.BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    @Override
    public final void run() {
        this.task.doInBackground();
        this.task.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TaskRunner.this.task.onFinished();
            }
        });
    }
}
