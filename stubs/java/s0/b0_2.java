package s0;

import java.util.List;

/** Stand-in for Media3's Player interface (obfuscated letters as the app calls them). */
public interface b0_2 {
    void B0(Z_2 listener); // addListener

    void removeListener(Z_2 listener);

    void a(); // release

    int b(); // getRepeatMode

    int c(); // getPlaybackState

    void d(); // prepare

    void f(int repeatMode); // setRepeatMode

    boolean f0(); // getShuffleModeEnabled

    void G(int index, long positionMs); // seekTo(index, position)

    void G0(); // seekToDefaultPosition

    void h(); // pause

    void I(int index, List mediaItems); // addMediaItems

    boolean i0(); // isPlaying

    long J0(); // getCurrentPosition

    void k(long positionMs); // seekTo

    void l(); // play

    int L0(); // getCurrentMediaItemIndex

    void m(List mediaItems, int index, long positionMs); // setMediaItems

    U_2 n(); // getPlayerError

    void o0(); // seekToNext

    void D0(); // seekToPrevious

    void X(); // seekToNextMediaItem

    void p(boolean playWhenReady); // setPlayWhenReady

    E1.n_2 Q0(); // getDeviceInfo

    boolean R(); // getPlayWhenReady

    void S(); // stop

    long T(); // getDuration

    void U(boolean shuffle); // setShuffleModeEnabled

    K_2 U0(); // getCurrentMediaItem

    int W0(); // getMediaItemCount

    K_2 X0(int index); // getMediaItemAt

    void Y(int index); // removeMediaItem

    int getNextMediaItemIndex();

    int getPreviousMediaItemIndex();
}
