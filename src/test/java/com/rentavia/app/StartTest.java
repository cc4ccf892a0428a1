package com.rentavia.app;

import static org.junit.Assert.assertTrue;

import host.Device;
import host.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class StartTest {
    @Test
    public void startShowsTheFirstPageOfTracks() {
        Device device = Device.boot();
        device.act("wait 3000");
        String screen = device.screen();
        // The most played track of the stand-in catalog leads the default "plays" order, with its
        // artist · genre, like and play counts and duration.
        for (String shown : new String[] {"\"Static Horizon\"", "\"The Sample Rates · Rock\"", "\"♡ 72\"", "\"▶ 990\"",
                "\"2:57\"", "#section_all [selected]", "#section_popular", "#search_field"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
    }
}
