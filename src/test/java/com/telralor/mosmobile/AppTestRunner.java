package com.telralor.mosmobile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.nio.file.Paths;

import bookingserver.BookingServer;

/**
 * Starts the booking-server replacement once per test JVM on a free loopback port and points the app's address
 * setting at it before Robolectric creates the application (which reads Constants). The server and this runner are
 * shared with the sandbox instead of loaded again inside it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final BookingServer server = BookingServer.start(0, Paths.get("stubs/bookingserver/data"));

    static {
        System.setProperty("mos.service.url", "http://127.0.0.1:" + server.getPort() + "/Air/atws.asmx");
        System.setProperty("mos.print.url", "http://127.0.0.1:" + server.getPort());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("bookingserver")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
