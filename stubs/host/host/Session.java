// The start's session on the device (README, "Start"): boots the app, then reads user actions, one
// a line, from the file named by the system property host.actions or from standard input, and
// prints the screen as text after each.
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class Session {
    @Test
    public void run() throws Exception {
        Device device = Device.boot();
        System.out.println("server: " + Device.baseUrl());
        System.out.print(device.screen());
        String path = System.getProperty("host.actions", "");
        try (Reader source = path.isEmpty() ? new InputStreamReader(System.in) : new FileReader(path);
             BufferedReader lines = new BufferedReader(source)) {
            for (String line; (line = lines.readLine()) != null; ) {
                System.out.println("> " + line);
                try {
                    device.act(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.print(device.screen());
            }
        }
    }
}
