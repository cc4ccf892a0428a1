// Stand-in for the device's boot, part of the start: Robolectric's runner, which first starts the
// machine around the device (host.server.Machine: the API server and the TV renderer), so the app's
// settings point at them before the app boots, and shares those servers with every sandbox. Each
// test gets a sandbox of its own, as each start of the app on a device gets a fresh process: the
// app's static state does not carry over from one test to the next.
package host;

import host.server.Machine;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Machine.start();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("host.server.")
                .doNotAcquireClass("host.process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
    }
}
