/*
 * Pairs a source with its own separate lock object.
 */
package app.offline;

public final class LockHolder {
    public final Object lock = new Object();

    public LockHolder(s0.K_2 source) {
        this.source = source;
    }

    public final s0.K_2 source;
}
