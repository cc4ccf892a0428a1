package x1;

import android.os.Looper;

/**
 * Stand-in for Media3's MediaControllerHolder: the ListenableFuture of a MediaController (a = addListener),
 * set once the controller is known (b = setController) and the session accepted it; failed when rejected;
 * a controller whose future was cancelled is released.
 */
public final class A_2 extends x3.p_2 {
    public final Looper looper;
    public z_2 controller;
    public boolean accepted;

    public A_2(Looper looper) {
        this.looper = looper;
    }

    public void b(z_2 controller) {
        this.controller = controller;
        if (isCancelled()) controller.a();
        else if (accepted) l(controller);
    }

    public void accepted() {
        accepted = true;
        if (controller != null) l(controller);
    }

    public void rejected() {
        m(new SecurityException("Session rejected the connection request."));
    }

    @Override protected void afterDone() {
        if (isCancelled() && controller != null) controller.a();
    }
}
