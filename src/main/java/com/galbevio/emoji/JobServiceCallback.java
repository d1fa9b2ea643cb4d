/*
 * Lets callers check a job id and handle the JobParameters of a job.
 */
package com.galbevio.emoji;

import android.app.job.JobParameters;

public interface JobServiceCallback {

    boolean hasJob(int jobId);
    void handleJob(JobParameters town);
}
