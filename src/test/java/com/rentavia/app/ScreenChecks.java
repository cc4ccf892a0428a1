package com.rentavia.app;

import static org.junit.Assert.assertTrue;

import host.Device;

import java.util.function.BooleanSupplier;

/** The checks that several tests share: a wait for a condition, and texts on the printed screen. */
final class ScreenChecks {
    private ScreenChecks() {
    }

    /** Lets the device run, 100 ms at a time for up to 10 s, until the condition holds. */
    static void until(Device device, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) device.waitFor(100);
        assertTrue(device.screen(), done.getAsBoolean());
    }

    static void shows(String screen, String... texts) {
        for (String text : texts) assertTrue(text + " in\n" + screen, screen.contains(text));
    }
}
