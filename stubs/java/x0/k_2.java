package x0;

/** Stand-in for Media3's DataSourceBitmapLoader; built only for a legacy session token: declaration only. */
public final class k_2 {
    public k_2(Object context) {
    }
}
