/*
 * Starts and cancels GIF downloads as GifView children of a RecyclerView attach to and detach from
 * the window. On attach, an idle and unfinished task is registered in the DownloadManager2 held by
 * the ImageLoader2 singleton, submitted to its executor, and its future stored by path. On detach,
 * a running task's pending future is cancelled, its file deleted and its registrations removed.
 * Both callbacks share the manager's tasks and futures maps, keyed by the task path.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifView;

import java.util.concurrent.FutureTask;

public final class GifAttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {
    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        if (view instanceof GifView) {
            GifView gifView = (GifView) view;
            gifView.prepareTask();
            DownloadTask task = gifView.getTask();
            // Only a task that exists, is unfinished and is marked running is cancelled; idle or
            // completed tasks are left alone.
            if (!(task == null || task.finished || !task.running)) {
                ImageLoader2 instance = ImageLoader2.getInstance();
                if (task != null) {
                    DownloadManager2 downloadManager2 = instance.resourceLoader;
                    FutureTask futureTask = (FutureTask) downloadManager2.futures.get(task.getPath());
                    // With no future, or one already done, there is nothing to cancel, so the file
                    // and registrations are kept.
                    if (futureTask != null && !futureTask.isDone()) {
                        futureTask.cancel(true);
                        task.deleteFile();
                        downloadManager2.removeTask(task.getPath());
                        // Clearing running lets the next attach of this view submit the unfinished
                        // task again.
                        task.running = false;
                    }
                }
            }
        }
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        if (view instanceof GifView) {
            GifView gifView = (GifView) view;
            gifView.prepareTask();
            DownloadTask task = gifView.getTask();
            // Only an idle, unfinished task is started.
            if (!(task == null || task.finished || task.running)) {
                view.findViewById(R.id.zx).setVisibility(View.VISIBLE);
                ImageLoader2 instance = ImageLoader2.getInstance();
                // The hasTask check keeps a second download from being submitted for a path that
                // is already registered.
                if (task != null && !instance.resourceLoader.hasTask(task.getPath())) {
                    DownloadManager2 downloadManager2 = instance.resourceLoader;
                    // The task is registered before it can run, so its own removal comes after.
                    downloadManager2.tasks.put(task.getPath(), task);
                    FutureTask futureTask = (FutureTask) downloadManager2.executor.submit(task);
                    downloadManager2.futures.put(task.getPath(), futureTask);
                    // A task that already ended may have unregistered before the future was stored.
                    if (futureTask.isDone()) {
                        downloadManager2.removeTask(task.getPath());
                    }
                }
            }
        }
    }
}
