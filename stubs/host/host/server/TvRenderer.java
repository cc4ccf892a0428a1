// Stand-in for a DLNA TV on the Wi-Fi (a UPnP MediaRenderer; no device here). It answers SSDP
// M-SEARCH datagrams sent to its UDP port, serves its device description, answers the SOAP actions
// the app sends (GetProtocolInfo, SetAVTransportURI, Play, Stop) and, on Play, reads the stream at
// CurrentURI as a TV would, from its own address, until Stop. It does not decode or render audio.
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public final class TvRenderer {
    static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1", CM = "urn:schemas-upnp-org:service:ConnectionManager:1",
            RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    final Inet4Address address;
    final DatagramSocket udp;
    final HttpServer http;
    final String uuid = UUID.randomUUID().toString(), base;
    final AtomicLong bytesRead = new AtomicLong();
    volatile String currentUri;
    volatile Socket reader;
    volatile boolean playing, closed;

    TvRenderer(Inet4Address address) throws IOException {
        this.address = address;
        udp = new DatagramSocket(new InetSocketAddress(address, 0));
        http = HttpServer.create(new InetSocketAddress(address, 0), 8);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "tv-http")));
        base = "http://" + address.getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", x -> {
            try { serve(x); } catch (Exception e) { try { reply(x, 500, "text/plain", String.valueOf(e)); } catch (Exception ignored) { } } finally { x.close(); }
        });
        http.start();
        daemon(this::ssdp, "tv-ssdp").start();
    }

    public static TvRenderer start(Inet4Address address) throws IOException { return new TvRenderer(address); }

    public int ssdpPort() { return udp.getLocalPort(); }

    public String friendlyName() { return "Test Living Room TV"; }

    /** Bytes read from streams since start. */
    public long bytesRead() { return bytesRead.get(); }

    public String currentUri() { return currentUri; }

    /** True while a stream is being read. */
    public boolean playing() { return playing; }

    public void close() {
        closed = true;
        stopReading();
        udp.close();
        http.stop(0);
    }

    static Thread daemon(Runnable r, String name) { Thread t = new Thread(r, name); t.setDaemon(true); return t; }

    /**
     * Listens only on its own unicast port and never announces itself. A UPnP device instead joins
     * the SSDP multicast group, sends NOTIFY announcements and answers a search after a random
     * delay of up to MX seconds; replies here go out at once.
     */
    void ssdp() {
        byte[] buffer = new byte[4096];
        while (!closed) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII), st = null;
                for (String line : text.split("\r\n")) if (line.toUpperCase().startsWith("ST:")) st = line.substring(3).trim();
                // Searches for upnp:rootdevice, this uuid or the ConnectionManager type get no
                // answer, and ssdp:all gets one reply echoing that target. A UPnP device answers
                // each of those and sends one reply per device and service type for ssdp:all.
                if (!text.startsWith("M-SEARCH * HTTP/1.1") || !text.toLowerCase().contains("ssdp:discover")
                        || !(RENDERER.equals(st) || AVT.equals(st) || "ssdp:all".equals(st))) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + base + "/description.xml\r\n"
                        + "SERVER: Linux/1.0 UPnP/1.0 TestRenderer/1.0\r\nST: " + st + "\r\nUSN: uuid:" + uuid + "::" + st + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    void serve(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath();
        if (path.equals("/description.xml")) {
            reply(x, 200, "text/xml; charset=\"utf-8\"", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + RENDERER + "</deviceType>"
                    + "<friendlyName>" + friendlyName() + "</friendlyName><manufacturer>Test</manufacturer><modelName>Renderer</modelName>"
                    + "<UDN>uuid:" + uuid + "</UDN><serviceList>" + service(AVT, "AVTransport") + service(CM, "ConnectionManager")
                    + "</serviceList></device></root>");
            return;
        }
        String action = String.valueOf(x.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String type = path.equals("/AVTransport/control") ? AVT : path.equals("/ConnectionManager/control") ? CM : null;
        if (type == null || !x.getRequestMethod().equals("POST")) { reply(x, 404, "text/plain", "Not found"); return; }
        action = action.startsWith(type + "#") ? action.substring(type.length() + 1) : "";
        byte[] body = x.getRequestBody().readAllBytes();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList uri = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", "CurrentURI");
        String out = "";
        if (type.equals(CM) && action.equals("GetProtocolInfo")) out = "<Source></Source><Sink>http-get:*:audio/mpeg:*</Sink>";
        else if (type.equals(AVT) && action.equals("SetAVTransportURI") && uri.getLength() > 0) {
            stopReading();
            currentUri = uri.item(0).getTextContent().trim();
        } else if (type.equals(AVT) && action.equals("Play") && currentUri != null) {
            stopReading();
            Socket socket = new Socket();
            reader = socket;
            playing = true;
            String target = currentUri;
            daemon(() -> read(socket, target), "tv-reader").start();
        } else if (type.equals(AVT) && action.equals("Stop")) stopReading();
        else {
            reply(x, 500, "text/xml; charset=\"utf-8\"", envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
            return;
        }
        reply(x, 200, "text/xml; charset=\"utf-8\"", envelope("<u:" + action + "Response xmlns:u=\"" + type + "\">" + out + "</u:" + action + "Response>"));
    }

    // Reads the stream as a TV does: an HTTP GET from the TV's own address, then the body until
    // the sender ends it or Stop closes the socket.
    void read(Socket socket, String target) {
        try (socket) {
            URI u = URI.create(target);
            socket.bind(new InetSocketAddress(address, 0));
            socket.connect(new InetSocketAddress(u.getHost(), u.getPort()), 4000);
            socket.setSoTimeout(30000);
            OutputStream o = socket.getOutputStream();
            o.write(("GET " + u.getRawPath() + " HTTP/1.1\r\nHost: " + u.getRawAuthority() + "\r\nUser-Agent: TestRenderer/1.0\r\n"
                    + "transferMode.dlna.org: Streaming\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            o.flush();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[16384];
            StringBuilder head = new StringBuilder();
            while (!head.toString().contains("\r\n\r\n")) {
                int c = in.read();
                if (c < 0 || head.length() > 16384) return;
                head.append((char) c);
            }
            if (!head.toString().matches("(?s)HTTP/1\\.[01] 20[06] .*")) return;
            for (int n; (n = in.read(buffer)) > 0; ) bytesRead.addAndGet(n);
        } catch (IOException ignored) {
        } finally {
            if (reader == socket) playing = false;
        }
    }

    void stopReading() {
        Socket socket = reader;
        reader = null;
        playing = false;
        if (socket != null) try { socket.close(); } catch (IOException ignored) { }
    }

    /**
     * The SCPD and event URLs advertised here are answered by serve with 404, so unlike a UPnP
     * device this one has no service descriptions and accepts no event subscriptions.
     */
    String service(String type, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name + "</serviceId><SCPDURL>/" + name + "/scpd.xml</SCPDURL>"
                + "<controlURL>" + base + "/" + name + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    static void reply(HttpExchange x, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }
}
