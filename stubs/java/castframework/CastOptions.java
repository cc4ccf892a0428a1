package castframework;

import java.util.List;

// Stand-in for com.google.android.gms.cast.framework.CastOptions, declaration only (nothing reads
// the options). D, E, F are the default option objects.
public final class CastOptions {
    public static final ShuffleClickListener D = new ShuffleClickListener();
    public static final CastSessionConfig E = new CastSessionConfig();
    public static final castmedia.CastMediaOptions F = new castmedia.CastMediaOptions();

    public CastOptions(String receiverApplicationId, List namespaces, boolean stopReceiver, castlaunch.LikeApplier launchOptions,
            boolean resumeSavedSession, castmedia.CastMediaOptions mediaOptions, boolean reconnection, double volumeDelta,
            boolean b1, boolean b2, boolean b3, List list, boolean b4, boolean b5, ShuffleClickListener o1,
            CastSessionConfig o2, boolean b6, boolean b7) {}
}
