package x1;

/** Stand-in for the R8 lambda group in MediaController.Builder.buildAsync: kind 0 = holder.setController(controller). */
public final class w_2 implements Runnable {
    public final Object a, b;
    public final int c;

    public w_2(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        c = kind;
    }

    @Override public void run() {
        ((A_2) a).b((z_2) b);
    }
}
