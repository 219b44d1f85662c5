/*
 * Exercises library code the app depends on: the SD-card update receiver, the EnjoySDK
 * controllers, the general settings system bar switch and PathSelector. Effects are read from
 * outside the code under test. The sources are a log file named by the SU_ECHO environment
 * variable for su commands, ShadowLog entries under the Charger and McSystemUi tags, and plain
 * return values. The helpers read the su log from a byte offset, count the empty-name update
 * attempts, and poll a condition, because the SD-card work finishes on other threads.
 */
package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSetting;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.controller.McBootAnimationController;
import com.mc.enjoysdk.support.controller.McEthTetherController;
import com.mc.enjoysdk.support.controller.McEthernetController;
import com.mc.enjoysdk.support.controller.McInstallController;
import com.mc.enjoysdk.support.controller.McKeepAliveController;
import com.mc.enjoysdk.support.controller.McNetCoexistController;
import com.mc.enjoysdk.util.EnjoyUtil;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.sdcardrecever.SDFileUpdate;
import com.renlevo.pathselector.PathSelector;
import com.renlevo.pathselector.service.IConfigDataBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The libraries' jobs that the app reaches outside its sessions: the app update from an SD card,
 * the board vendor's EnjoySDK on a board that isn't the vendor's, the system-bar switch of the
 * general settings, and the PathSelector entry. A sandbox of its own (the package named in its
 * Config) keeps the UI configuration set here from the app booted by other classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "one.sandbox.per.class.libraryjobs")
public class LibraryJobsTest {

    @Test
    public void mountedSdCardWithAnUpdateIsInstalledThroughSuElseTriedThreeTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The card directory is SDFileUpdate's own EX_SD_PATH, so the receiver searches exactly
        // where the file is written.
        File sd = new File(SDFileUpdate.EX_SD_PATH);
        File apk = new File(sd, "setec_evse_v2.apk");
        // If SU_ECHO is unset, new File(null) throws NullPointerException before anything runs.
        File suLog = new File(System.getenv("SU_ECHO"));
        // The log length before the broadcast, so that su() reads only the commands written from
        // here on.
        long seen = suLog.length();
        try {
            sd.mkdirs();
            Files.write(apk.toPath(), new byte[]{'P', 'K'});
            // A mount broadcast for the card's URI starts the update scan.
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(sd)));
            ShadowLooper.idleMainLooper();
            // The expected line quotes the file's path exactly as it is handed to pm install -r.
            String install = "su: pm install -r '" + apk.getPath() + "'";
            // The install happens off the main thread, so the check polls for up to about 10 s.
            assertTrue(waitFor(() -> su(suLog, seen).contains(install)));
        } finally {
            // Deleting the file and the directory before the second mount leaves nothing to
            // install.
            apk.delete();
            sd.delete();
        }

        // A new offset, so the earlier install line is not counted again.
        long before = suLog.length();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(sd)));
        ShadowLooper.idleMainLooper();
        // With no update file, each attempt logs an empty name; exactly three attempts are
        // expected.
        assertTrue(waitFor(() -> emptyTries() == 3));
        // The pause and the recount show that no fourth attempt follows the third.
        Thread.sleep(500);
        assertEquals(3, emptyTries());
        // No pm install was sent after the second mount.
        assertFalse(su(suLog, before).contains("pm install"));
    }

    @Test
    public void enjoySdkAnswersNotSupportedOffTheVendorsBoard() {
        Application app = RuntimeEnvironment.getApplication();
        // EnjoyUtil reports no support here, and each controller then answers with its
        // not-supported value: -2 for int results, DEVICE_NOT_SUPPORT for McResultBool, and null
        // for the network sequence.
        assertFalse(EnjoyUtil.isEnjoySupport());
        assertEquals(-2, new McInstallController(app).whiteListSwitch(true));
        assertEquals(McResultBool.DEVICE_NOT_SUPPORT, new McInstallController(app).isInstallAllow("com.example.chargepointerui"));
        assertEquals(-2, new McKeepAliveController(app).EnableKeepAlive(true));
        assertEquals(-2, new McEthernetController(app).switchEthernet(true));
        assertEquals(-2, new McEthTetherController(app).enableEthTether(true, false));
        assertNull(new McNetCoexistController(app).getNetworkSequence());
        assertEquals(-2, new McBootAnimationController(app).resetBootanimation());
    }

    @Test
    public void generalSettingsSystemBarSwitchReachesMcSystemUi() {
        // The UI configuration that the start-up loads.
        GsonUiConfigManager.getInstance().setConfig(new UiConfigure());
        // setup() takes the activity through create, start and resume, reading the configuration
        // set just above.
        GeneralSetting settings = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        // Opens the system section, where the system bar switch lives.
        settings.findViewById(R.id.general_setting_system).performClick();
        ShadowLooper.idleMainLooper();
        Switch systemBar = settings.findViewById(R.id.switch_hide_status_navigation);
        assertFalse(systemBar.isChecked());

        // Toggling the switch must reach McSystemUi, which is seen as a log line starting with
        // switchStatusBarAndNavigationOverwrite(false).
        systemBar.performClick();
        assertTrue(ShadowLog.getLogsForTag("McSystemUi").stream()
                .anyMatch(l -> l.msg.startsWith("switchStatusBarAndNavigationOverwrite(false)")));
    }

    @Test
    public void pathSelectorBuildsOnAFragmentAndReleases() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, before PathSelector.build sees it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();

        // Building on a fragment records that fragment; building again on an activity returns the
        // same builder and clears the recorded fragment.
        IConfigDataBuilder builder = PathSelector.build(fragment, 1);
        assertSame(fragment, PathSelector.getFragment());
        assertSame(builder, PathSelector.build(activity, 2));
        assertNull(PathSelector.getFragment());

        PathSelector.build(fragment, 1);
        // release() also clears the recorded fragment.
        PathSelector.release();
        assertNull(PathSelector.getFragment());
    }

    /**
     * Returns the log text from byte offset from to the end, decoded as UTF-8, or an empty string
     * if reading fails, so a missing log makes the contains checks fail.
     */
    private static String su(File log, long from) {
        try {
            byte[] all = Files.readAllBytes(log.toPath());
            return new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts the Charger log entries whose message equals the empty-name text exactly.
     */
    private static long emptyTries() {
        return ShadowLog.getLogsForTag("Charger").stream()
                .filter(l -> l.msg.equals("sdcard, fullName is empty")).count();
    }

    /**
     * Checks up to 100 times, 100 ms apart (about 10 s in all), then returns one final check so
     * that a condition met during the last sleep still counts.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
