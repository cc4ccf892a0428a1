/*
 * Maps a track to its title: mode 0 lowercases it with Locale.ROOT so the result does not depend
 * on the device language, and other modes return it unchanged.
 */
package app.offline;

import java.util.Locale;
import java.util.function.Function;

public final class TitleMapper implements Function {

    public final int mode;

    public TitleMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        int mode = this.mode;
        TrackInfo trackInfo = (TrackInfo) obj;
        switch (mode) {
            case 0: {
                return trackInfo.title.toLowerCase(Locale.ROOT);
            }
            case 1: {
                return trackInfo.title;
            }
            default: {
                return trackInfo.title;
            }
        }
    }
}
