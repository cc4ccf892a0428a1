// Stand-in for datatransport JobInfoSchedulerService; declaration only: reached only from code that no job reaches.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class JobInfoSchedulerService extends android.app.job.JobService {
}
