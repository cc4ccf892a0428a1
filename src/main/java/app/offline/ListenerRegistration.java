/*
 * Holds an enabled flag, a listener, a copy-on-write listener list and a target. The activity
 * constructor makes it enabled with type 0; the other constructor makes it disabled with type 1.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistration {
    public boolean enabled;

    public c.v_2 listener;

    public final CopyOnWriteArrayList listeners;

    public Object target;

    public int registrationType;

    public ListenerRegistration(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public ListenerRegistration(RentaViaActivity rentaViaActivity) {
        this(true);
        this.registrationType = 0;
        this.target = rentaViaActivity;
    }

    public ListenerRegistration(h0.E_2 source) {
        this(false);
        this.registrationType = 1;
        this.target = source;
    }
}
