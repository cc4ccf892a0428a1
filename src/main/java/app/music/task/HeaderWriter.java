/*
 * Appends each name and value it receives to a shared StringBuilder as an HTTP-style "Name: value"
 * line ending in CRLF. It can be passed to Map.forEach, and non-String arguments fail the casts.
 */
package app.music.task;

import java.util.function.BiConsumer;

public final class HeaderWriter implements BiConsumer {
    public final StringBuilder builder;

    public HeaderWriter(StringBuilder sb) {
        this.builder = sb;
    }

    @Override
    public final void accept(Object headerName, Object headerValue) {
        String name = (String) headerName;
        String value = (String) headerValue;
        StringBuilder sb = this.builder;
        sb.append(name);
        sb.append(": ");
        sb.append(value);
        sb.append("\r\n");
    }
}
