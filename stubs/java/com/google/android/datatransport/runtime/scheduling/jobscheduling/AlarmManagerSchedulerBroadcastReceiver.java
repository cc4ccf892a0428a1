// Stand-in for datatransport AlarmManagerSchedulerBroadcastReceiver (a: a static int read only for class init); declaration only: reached only from code that no job reaches.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
