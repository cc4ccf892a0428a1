/*
 * Appends each name and value passed to accept to the shared builder as an HTTP header line ending
 * in CRLF, e.g. "Host: x\r\n". Because it is a BiConsumer, it can be passed to a Map.forEach over
 * headers.
 */
package app.offline;

import java.util.function.BiConsumer;

public final class HeaderWriter implements BiConsumer {
    public final StringBuilder builder;

    public HeaderWriter(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void accept(Object headerName, Object headerValue) {
        // Arguments that are not Strings fail here with ClassCastException.
        String name = (String) headerName;
        String value = (String) headerValue;
        builder.append(name).append(": ").append(value).append("\r\n");
    }
}
