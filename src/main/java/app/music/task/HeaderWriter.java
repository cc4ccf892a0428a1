package app.music.task;

import java.util.function.BiConsumer;

/**
 * Appends each pair as "name: value\r\n". A key or value that is not a String fails the cast.
 */
public final class HeaderWriter implements BiConsumer {
    public final StringBuilder builder;

    public HeaderWriter(StringBuilder sb) {
        this.builder = sb;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        StringBuilder sb = this.builder;
        sb.append(str);
        sb.append(": ");
        sb.append(str2);
        sb.append("\r\n");
    }
}
