/*
 * Holds a kind, an enabled flag, an owner and a copy-on-write listener list. The activity
 * constructor gives kind 0, enabled. The player constructor gives kind 1, disabled.
 */
package app.music.task;

import com.rentavia.app.RentaViaActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StateHolder {
    public int kind;
    public c.v_2 listener;
    public Object owner;
    public final CopyOnWriteArrayList listeners;
    public boolean enabled;

    public StateHolder(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public StateHolder(RentaViaActivity activity) {
        this(true);
        this.owner = activity;
    }

    public StateHolder(h0.E_2 player) {
        this(false);
        this.kind = 1;
        this.owner = player;
    }
}
