package d2;

// Stand-in for an R8-merged holder (ctor (kind, m)). Kind 22 is the credential provider lookup:
// t() is CredentialProviderFactory.getBestAvailableProvider, which finds no provider on this
// device (sign-in services are not rebuilt), so callers take their "no provider" path.
public final class i {
    public final int kind;
    public Object m;

    public i(int kind, Object m) {
        this.kind = kind;
        this.m = m;
    }

    public static P.e_2 t(i factory, Object request) { return null; }
}
