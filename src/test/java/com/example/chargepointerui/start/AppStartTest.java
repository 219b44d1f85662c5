/*
 * Boots the app with a simulated board and sets one register so connector 2 reads as plugged in.
 * It then waits up to 20 seconds for the two connector cards to show Ready and Idle and checks
 * that no third card exists. Finally it waits for the central-system status icon to replace the
 * waiting icon.
 */
package com.example.chargepointerui.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app starts from its launcher and shows each connector as the board reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BootedApp.SCREEN, shadows = RealTimeSleep.class)
public class AppStartTest {

    @Test
    public void mainScreenShowsOneCardPerConnectorAndTheCentralSystemLink() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            // Connector 2 is plugged in; connector 1 stays idle.
            booted.board.setRegister(1, 0x8200 + 7, 1);
            // The polling reads each card's text through its outer/inner path; a missing view
            // gives "" so startsWith fails until the screen appears.
            assertTrue(host.describe(), host.runUntil(() -> text(host, "include_gun_ui_2/txt_gun_info").startsWith("Ready")
                    && text(host, "include_gun_ui_1/txt_gun_info").startsWith("Idle"), Duration.ofSeconds(20)));
            assertNotNull(host.find("include_gun_ui_1"));
            assertNotNull(host.find("include_gun_ui_2"));
            // A path to a card that does not exist finds nothing, so it gives null.
            assertNull("a third card", host.find("include_gun_ui_3"));

            assertTrue(host.describe(), host.runUntil(() -> host.find("icon_ocpp_status") != null
                    && host.find("icon_ocpp_waiting") == null, Duration.ofSeconds(20)));
        }
    }

    private static String text(AppHost host, String path) {
        View view = host.find(path);
        // The empty string for a missing or non-text view keeps the polling lambdas free of null
        // checks.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
