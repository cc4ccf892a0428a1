package x0;

/** Stand-in for Media3's TransferListener (nothing in the app registers one). */
public interface C_2 {
    default void onTransferInitializing(i source, n_2 dataSpec, boolean isNetwork) {
    }

    default void onTransferStart(i source, n_2 dataSpec, boolean isNetwork) {
    }

    default void onBytesTransferred(i source, n_2 dataSpec, boolean isNetwork, int bytes) {
    }

    default void onTransferEnd(i source, n_2 dataSpec, boolean isNetwork) {
    }
}
