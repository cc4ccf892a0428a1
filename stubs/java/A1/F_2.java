package A1;

// Stand-in for androidx.mediarouter.media.MediaRouter.RouteInfo: d is the route's name.
public final class F_2 {
    public final String d;

    public F_2(String name) { d = name; }
}
