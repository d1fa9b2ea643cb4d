/*
 * A single-threaded executor that logs each task it is given, before and after passing it to
 * ThreadPoolExecutor, under the SharedPreferences tag. For a task with a val$mcr field, the log
 * names the preferences file and the string length of mapToWriteToDisk, read by reflection; other
 * tasks are named by class.
 */
package com.galbevio.emoji;

import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SharedPrefsExecutor extends ThreadPoolExecutor {

    public SharedPrefsExecutor(TimeUnit unit, BlockingQueue queue) {
        // Core and maximum pool sizes are both 1, so queued tasks run one at a time.
        super(1, 1, 0L, unit, queue);
    }

    @Override
    public final void execute(Runnable runnable) {
        String description;
        Object listener = ReflectionHelper.getFieldValue(runnable, "val$mcr");
        if (listener != null) {
            // If this$0 is missing, the inner lookup returns null and the outer one then also
            // returns null.
            Object file = ReflectionHelper.getFieldValue(ReflectionHelper.getFieldValue(runnable, "this$0"), "mFile");
            Object map = ReflectionHelper.getFieldValue(listener, "mapToWriteToDisk");
            if (file != null && map != null) {
                // For example, a file x.xml whose map prints as {a=1} gives a length of 5.
                description = "type = SharedPreferences" + ", mFile = " + ((File) file).getName() + ", mapToWriteToDisk.toString().length = " + map.toString().length();
            } else {
                description = "type = ???";
            }
        } else {
            description = "type = " + runnable.getClass().getSimpleName();
        }
        long startTime = SystemClock.uptimeMillis();
        Logger.logWithTag("SharedPreferences", description + " <<<<< execute start");
        // ThreadPoolExecutor.execute returns once the task is queued or handed to the worker, so
        // the logged time covers only that hand-off, not the task's run.
        super.execute(runnable);
        Logger.logWithTag("SharedPreferences", description + " >>>>> execute end with " + (SystemClock.uptimeMillis() - startTime) + "ms");
    }
}
