package castlaunch;

// Stand-in for com.google.android.gms.cast.LaunchOptions, declaration only.
public final class LikeApplier {}
