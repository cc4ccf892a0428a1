package castframework;

// Stand-in for a Cast framework option type held by CastOptions, declaration only.
public final class ShuffleClickListener {}
