/*
 * Checks that creating the application runs its main-process work exactly once, and that USB media
 * mount and unmount broadcasts reach a listener registered during that work, in order.
 */
package com.melrivia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.melrivia.common.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.App.class)
public class BaseApplicationTest {

    /**
     * Counts doinMainProcess runs and registers a USB listener that records each event's boolean.
     */
    public static class App extends BaseApplication {
        int mainProcessRuns;
        final List<Boolean> usbEvents = new ArrayList<>();

        @Override
        public void doinMainProcess() {
            mainProcessRuns++;
            usbReceiver.addUsbpluginLis("test", usbEvents::add);
        }
    }

    @Test
    public void startRunsMainProcessWorkAndReportsMountedMedia() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertEquals(1, app.mainProcessRuns);

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/usb0")));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/usb0")));
        // The broadcasts are delivered on the main looper, so it must be idled before reading the
        // recorded events.
        ShadowLooper.idleMainLooper();
        // A mount is reported as true and an unmount as false, in the order they were sent.
        assertEquals(List.of(true, false), app.usbEvents);
    }
}
