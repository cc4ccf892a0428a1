package s0;

/** Stand-in for Media3's PlaybackException: a = errorCode. */
public class U_2 extends Exception {
    public final int a;

    public U_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        a = errorCode;
    }
}
