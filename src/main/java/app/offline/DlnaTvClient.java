package app.offline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class DlnaTvClient {
    public final String friendlyName;

    public final String descriptionUrl;

    public final String serviceType;

    public final URI avTransportUrl;

    public final Inet4Address deviceAddress;

    public final Inet4Address localAddress;

    public URI controlUrl;

    public String controlType;

    public DlnaTvClient(String friendlyName, String descriptionUrl, String serviceType, URI avTransportUrl,
            Inet4Address deviceAddress, Inet4Address localAddress) {
        this.friendlyName = friendlyName;
        this.descriptionUrl = descriptionUrl;
        this.serviceType = serviceType;
        this.avTransportUrl = avTransportUrl;
        this.deviceAddress = deviceAddress;
        this.localAddress = localAddress;
    }

    public static DlnaTvClient connect(String location, Inet4Address deviceAddress, Inet4Address localAddress)
            throws IOException, ParserConfigurationException, SAXException {
        URI descriptionUri = parseTvUri(location, deviceAddress);
        Document description = parseXml(httpRequest(descriptionUri, "GET", Collections.emptyMap(), null));
        String deviceName = getChildText(description.getDocumentElement(), "friendlyName");
        if (deviceName.isEmpty()) deviceName = "TV";
        String urlBase = getChildText(description.getDocumentElement(), "URLBase");
        URI base = urlBase.isEmpty() ? descriptionUri : parseTvUri(urlBase, deviceAddress);
        NodeList services = description.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            String candidate = getChildText(service, "serviceType");
            if (candidate.matches("urn:schemas-upnp-org:service:AVTransport:[0-9]+")) {
                String controlUrl = getChildText(service, "controlURL");
                URI avTransportUrl = parseTvUri(base.resolve(controlUrl).toString(), deviceAddress);
                DlnaTvClient client = new DlnaTvClient(deviceName, location, candidate, avTransportUrl, deviceAddress,
                        localAddress);
                for (i = 0; i < services.getLength(); i++) {
                    Element connectionService = (Element) services.item(i);
                    String connectionType = getChildText(connectionService, "serviceType");
                    if (connectionType.matches("urn:schemas-upnp-org:service:ConnectionManager:[0-9]+")) {
                        String connectionUrl = getChildText(connectionService, "controlURL");
                        client.controlUrl = parseTvUri(base.resolve(connectionUrl).toString(), deviceAddress);
                        client.controlType = connectionType;
                        break;
                    }
                }
                return client;
            }
        }
        throw new IOException("This device does not accept network audio");
    }

    public static URI parseTvUri(String value, InetAddress expectedAddress) throws IOException {
        try {
            URI uri = new URI(value);
            if (!"http".equalsIgnoreCase(uri.getScheme()) || !expectedAddress.getHostAddress().equals(uri.getHost())
                    || uri.getRawUserInfo() != null || uri.getRawFragment() != null || uri.getPort() == 0
                    || uri.getPort() > 65535) throw new IOException("Invalid TV address");
            return uri;
        } catch (URISyntaxException error) {
            throw new IOException("Invalid TV address", error);
        }
    }

    public static String getChildText(Element parent, String name) {
        NodeList children = parent.getElementsByTagNameNS("*", name);
        return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
    }

    public static Document sendSoapCommand(URI controlUrl, String serviceType, boolean hasInstanceId, String action,
            String... arguments) throws IOException, ParserConfigurationException, SAXException {
        if (!action.matches("[A-Za-z]+") || arguments.length % 2 != 0) throw new IOException("Invalid TV command");
        StringBuilder xml = new StringBuilder(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:")
                .append(action).append(" xmlns:u=\"").append(serviceType).append("\">");
        if (hasInstanceId) xml.append("<InstanceID>0</InstanceID>");
        for (int i = 0; i < arguments.length; i += 2) {
            if (!arguments[i].matches("[A-Za-z]+")) throw new IOException("Invalid argument");
            xml.append('<').append(arguments[i]).append('>').append(escapeXml(arguments[i + 1]))
                    .append("</").append(arguments[i]).append('>');
        }
        xml.append("</u:").append(action).append("></s:Body></s:Envelope>");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPAction", "\"" + serviceType + "#" + action + "\"");
        byte[] response = httpRequest(controlUrl, "POST", headers, xml.toString().getBytes(StandardCharsets.UTF_8));
        return parseXml(response);
    }

    public static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    // DIDL-Lite metadata describing a single stream for SetAVTransportURI.
    public static String buildDidlMetadata(String url, String mimeType) {
        return new StringBuilder(
                "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>")
                .append(escapeXml("Sol Music AI")).append("</dc:title><upnp:artist>").append(escapeXml("Sol Music AI"))
                .append("</upnp:artist><upnp:class>")
                .append(mimeType.startsWith("video/") ? "object.item.videoItem" : "object.item.audioItem.musicTrack")
                .append("</upnp:class><res protocolInfo=\"http-get:*:").append(escapeXml(mimeType))
                .append(":DLNA.ORG_OP=00;DLNA.ORG_CI=1;DLNA.ORG_FLAGS=01700000000000000000000000000000\">")
                .append(escapeXml(url)).append("</res></item></DIDL-Lite>").toString();
    }

    public static byte[] httpRequest(URI url, String method, Map<String, String> headers, byte[] body)
            throws IOException {
        InetAddress address = InetAddress.getByName(url.getHost());
        parseTvUri(url.toString(), address);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, url.getPort() < 0 ? 80 : url.getPort()), 4_000);
            socket.setSoTimeout(5_000);
            String path = url.getRawPath();
            if (path == null || path.isEmpty()) path = "/";
            if (url.getRawQuery() != null) path += "?" + url.getRawQuery();
            StringBuilder request = new StringBuilder(method + " " + path + " HTTP/1.1\r\nHost: "
                    + url.getRawAuthority() + "\r\nConnection: close\r\n");
            headers.forEach((name, value) -> request.append(name).append(": ").append(value).append("\r\n"));
            if (body != null) request.append("Content-Length: ").append(body.length).append("\r\n");
            OutputStream output = socket.getOutputStream();
            output.write((request + "\r\n").getBytes(StandardCharsets.US_ASCII));
            if (body != null) output.write(body);
            output.flush();

            BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
            String status = readLine(input);
            if (!status.matches("HTTP/1\\.[01] 2[0-9][0-9].*")) throw new IOException("TV rejected the command");
            StringBuilder responseHeaders = new StringBuilder();
            for (String line; !(line = readLine(input)).isEmpty(); ) {
                responseHeaders.append(line).append('\n');
                if (responseHeaders.length() > 16_384) throw new IOException("TV response too large");
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            String transferEncoding = getHeaderValue(responseHeaders.toString(), "transfer-encoding");
            if (transferEncoding != null && transferEncoding.equalsIgnoreCase("chunked")) {
                while (true) {
                    String sizeLine = readLine(input).split(";", 2)[0];
                    int size;
                    try {
                        size = Integer.parseInt(sizeLine.trim(), 16);
                    } catch (NumberFormatException error) {
                        throw new IOException("Invalid TV response");
                    }
                    if (size == 0) break;
                    copyBody(input, result, size);
                    if (!readLine(input).isEmpty()) throw new IOException("Invalid TV response");
                }
            } else {
                String contentLength = getHeaderValue(responseHeaders.toString(), "content-length");
                if (contentLength != null) {
                    int length;
                    try {
                        length = Integer.parseInt(contentLength);
                    } catch (NumberFormatException error) {
                        throw new IOException("Invalid TV response");
                    }
                    copyBody(input, result, length);
                } else {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        result.write(buffer, 0, read);
                        if (result.size() > 524_288) throw new IOException("TV response too large");
                    }
                }
            }
            return result.toByteArray();
        }
    }

    public static String getHeaderValue(String headers, String name) {
        for (String line : headers.split("\r?\n")) {
            int separator = line.indexOf(':');
            if (separator > 0 && line.substring(0, separator).trim().equalsIgnoreCase(name)) {
                return line.substring(separator + 1).trim();
            }
        }
        return null;
    }

    public static void copyBody(BufferedInputStream input, ByteArrayOutputStream output, int length)
            throws IOException {
        if (length < 0 || length > 524_288 - output.size()) throw new IOException("TV response too large");
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int read = input.read(buffer, 0, Math.min(length, buffer.length));
            if (read < 0) throw new EOFException();
            output.write(buffer, 0, read);
            length -= read;
        }
    }

    public static String readLine(BufferedInputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int value;
        while ((value = input.read()) != -1) {
            if (value == '\n') return line.toString("US-ASCII").replace("\r", "");
            line.write(value);
            if (line.size() > 8_192) throw new IOException("TV response too large");
        }
        throw new EOFException();
    }

    // True when both are IPv4 addresses sharing the first prefixLength bits and the candidate is a usable host.
    public static boolean isSameSubnet(InetAddress network, InetAddress candidate, int prefixLength) {
        byte[] networkBytes = network.getAddress();
        byte[] candidateBytes = candidate.getAddress();
        if (networkBytes.length != 4 || candidateBytes.length != 4 || prefixLength < 1 || prefixLength > 32) {
            return false;
        }
        for (int bit = 0; bit < prefixLength; bit++) {
            int index = bit / 8;
            int mask = 1 << (7 - bit % 8);
            if ((networkBytes[index] & mask) != (candidateBytes[index] & mask)) return false;
        }
        return !candidate.isLoopbackAddress() && !candidate.isMulticastAddress() && !candidate.isAnyLocalAddress();
    }

    // Chooses "audio" only when the sink lists MP3 over HTTP but neither a wildcard nor MPEG video.
    public static String pickMediaType(String sinkProtocolInfo) {
        if (sinkProtocolInfo == null || sinkProtocolInfo.trim().isEmpty()) return "video";
        boolean acceptsMp3 = false;
        for (String entry : sinkProtocolInfo.toLowerCase(Locale.ROOT).split(",")) {
            String[] parts = entry.trim().split(":", 4);
            if (parts.length >= 3 && parts[0].equals("http-get")) {
                if (parts[2].equals("*") || parts[2].equals("video/mpeg")) return "video";
                if (parts[2].equals("audio/mpeg") || parts[2].equals("audio/mp3")) acceptsMp3 = true;
            }
        }
        return acceptsMp3 ? "audio" : "video";
    }

    public static LinkAddress findWifiAddress(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
            // Wi-Fi networks only, skipping VPNs.
            if (capabilities == null || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) continue;
            LinkProperties properties = connectivity.getLinkProperties(network);
            if (properties == null) continue;
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress()) {
                    return address;
                }
            }
        }
        return null;
    }

    public static Document parseXml(byte[] data) throws IOException, ParserConfigurationException, SAXException {
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.indexOf('\u0000') >= 0 || text.toUpperCase(Locale.ROOT).contains("<!DOCTYPE")
                || text.toUpperCase(Locale.ROOT).contains("<!ENTITY"))
            throw new IOException("Unsafe TV response");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }
}
