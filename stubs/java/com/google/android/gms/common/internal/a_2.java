// Stand-in for play-services BaseGmsClient; declaration only: reached only from code that no job reaches.
package com.google.android.gms.common.internal;

public class a_2 {
    public void e(String reason) {}
}
