package i2;

import android.content.Context;
import android.view.Window;

import java.util.concurrent.Executor;

// Stand-in for R8-merged androidx.core static helpers: A = ContextCompat.getMainExecutor,
// d0 = WindowCompat.setDecorFitsSystemWindows. Both hand on to the platform.
public final class e_2 {
    public static Executor A(Context context) { return context.getMainExecutor(); }

    public static void d0(Window window, boolean fits) { window.setDecorFitsSystemWindows(fits); }
}
