// Stand-in for the machine and network around the device: starts the API server stand-in (on
// 127.0.0.1) and the TV renderer stand-in once per JVM, outside Robolectric's sandbox, and points the
// app's settings at them. The renderer takes this machine's own non-loopback IPv4 address, since the
// app's DLNA code refuses loopback peers; nothing leaves the machine.
package host.server;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class Machine {
    public static ApiServer server;
    public static TvRenderer tv;
    public static Inet4Address lan;
    public static int prefix;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!nic.isUp() || nic.isLoopback()) continue;
            for (InterfaceAddress address : nic.getInterfaceAddresses()) {
                if (lan == null && address.getAddress() instanceof Inet4Address) {
                    lan = (Inet4Address) address.getAddress();
                    prefix = address.getNetworkPrefixLength();
                }
            }
        }
        if (lan == null) throw new IOException("This machine has no non-loopback IPv4 address for the device's Wi-Fi");
        server = ApiServer.start();
        tv = TvRenderer.start(lan);
        System.setProperty("rentavia.baseUrl", server.baseUrl());
        System.setProperty("rentavia.ssdp", lan.getHostAddress() + ":" + tv.ssdpPort());
    }
}
