package app.offline;

/**
 * Receives the results of a TV search (audio.DispatchTask kind 3), on the search thread.
 */
public interface DiscoveryCallback {
    void onDeviceFound(DlnaTvClient device);

    /** success is false when no local network address was found to search from. */
    void onFinished(boolean success);
}
