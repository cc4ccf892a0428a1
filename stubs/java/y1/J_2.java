package y1;

// Stand-in for the getCredentialAsync result callback: t(e) is onError, which clears the pending
// sign-in (holder.o) and reports the error to the page through the app's callback.
public final class J_2 {
    public final android.support.v4.media.session.w_2 holder;
    public final A0.c_2 callback;
    public final int kind;
    public final boolean flag;
    public Object n;

    public J_2(android.support.v4.media.session.w_2 holder, A0.c_2 callback, int kind, boolean flag) {
        this.holder = holder;
        this.callback = callback;
        this.kind = kind;
        this.flag = flag;
    }

    public final void t(Exception error) {
        holder.o = null;
        callback.l(null, error.getMessage());
    }
}
