/*
 * Drives the app's main-screen jobs under Robolectric, feeding each one through a broadcast,
 * shared preferences or clicks. After each input it advances the main looper so that queued
 * receivers, handlers and delayed work run. Each test then reads back a visible effect: a static
 * counter and a reply broadcast, a started activity, view text and finishing state, a dialog's
 * attachment, or a stored language plus a scheduled alarm. The tests share the booted Application,
 * so shared state is reset first, as with MyApplication.checkSurviveTime, or kept apart, as with
 * the distinct preference file names.
 */
package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.chargepointerui.AppUi.ChargingInfoUi;
import com.example.chargepointerui.AppUi.DialogUi.LanguageSelectionDialog;
import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.Util.Language.LanguageConfig;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.service.CheckForegroundService;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own jobs around the main screen: the eudemon watchdog handshake, the foreground
 * check, the charging detail screen, a status dialog closing itself and the language switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUiJobsTest {

    @Test
    public void eudemonRequestIsAnsweredAndCountsAsAlive() {
        Application app = RuntimeEnvironment.getApplication();
        // Reset to zero so that the later greater-than-zero check proves the receiver wrote it
        // during this test.
        MyApplication.checkSurviveTime = 0;

        app.sendBroadcast(new Intent("eudemon.checksurvive.request"));
        // Broadcast delivery is queued on the main looper; idling it runs the receiver before the
        // assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(MyApplication.checkSurviveTime > 0);
        // The receiver is expected to answer with its own broadcast, which is searched for among
        // all intents the application has sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "chargePoint.checksurvive.response".equals(i.getAction())));
    }

    @Test
    public void foregroundServiceBringsTheLauncherBackWhenNothingIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        CheckForegroundService service = Robolectric.buildService(CheckForegroundService.class).create().get();
        // Creating the service must already have put it in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Ten seconds of looper time lets the service's delayed check run; with no activity shown,
        // it starts MainActivity.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void chargingDetailShowsTheCardsValuesAndClosesWhenChargingEnds() {
        Application app = RuntimeEnvironment.getApplication();
        // Written under the names GunDevUi.SaveChargingInfo uses.
        app.getSharedPreferences("charging info 1", Context.MODE_PRIVATE).edit()
                .putString("current type", "AC").putBoolean("is_charging", true)
                .putFloat("voltage_3", 231.5f).putInt("charging_time", 3725).putString("amount", "4.2")
                .commit();
        // The extra names the preferences file the screen reads, so each test can keep its own
        // file.
        Intent intent = new Intent(app, ChargingInfoUi.class).putExtra("charging info", "charging info 1");
        ActivityController<ChargingInfoUi> controller = Robolectric.buildActivity(ChargingInfoUi.class, intent).setup();
        ChargingInfoUi activity = controller.get();
        ShadowLooper.idleMainLooper();

        // The stored voltage_3 value is expected in the voltage C view with a " V" suffix.
        assertEquals("231.5 V", ((TextView) activity.findViewById(R.id.txt_charging_info_voltage_C)).getText().toString());
        // A charging_time of 3725 seconds splits as 3600 + 120 + 5, that is 1 h 2 min 5 s, shown
        // as 01:02:05.
        assertEquals("01:02:05", ((TextView) activity.findViewById(R.id.txt_charging_info_charging_time)).getText().toString());
        // startsWith allows for whatever the screen appends after the stored amount.
        assertTrue(((TextView) activity.findViewById(R.id.tvChargingAmount)).getText().toString().startsWith("4.2"));
        assertFalse(activity.isFinishing());

        // Clearing is_charging must make the screen finish within two seconds of looper time, so
        // the screen has to re-read the file at least that often.
        app.getSharedPreferences("charging info 1", Context.MODE_PRIVATE).edit().putBoolean("is_charging", false).commit();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successDialogClosesItselfAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog needs a host activity; a charging screen on its own file with is_charging
        // true serves for that.
        app.getSharedPreferences("charging info 2", Context.MODE_PRIVATE).edit().putBoolean("is_charging", true).commit();
        ChargingInfoUi activity = Robolectric.buildActivity(ChargingInfoUi.class,
                new Intent().putExtra("charging info", "charging info 2")).setup().get();
        StatusDialogUi dialog = StatusDialogUi.with(activity).setType(StatusDialogUi.Type.SUCCESS)
                .setPrompt("saved").setDelayTime(1000).show();
        ShadowLooper.idleMainLooper();
        // show() attaches the dialog once the looper has run.
        assertTrue(dialog.isAdded());
        assertEquals("saved", ((TextView) dialog.getView().findViewById(R.id.txt_dialog_status_info)).getText().toString());

        // The close comes from a Timer thread through the main looper.
        long end = System.currentTimeMillis() + 5000;
        // Each 100 ms idle advances the looper clock and gives the real timer thread time to post
        // its close. The 5 s wall-clock bound makes a dialog that never closes fail the assertion
        // instead of hanging the run.
        while (dialog.isAdded() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pickingALanguageStoresItAndRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).putExtra("inited", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create().start();
        // A copy of the intent is delivered through newIntent before resume, so the activity has
        // handled it before it becomes active.
        controller.newIntent(new Intent(intent)).resume();
        MainActivity activity = controller.get();

        // The language icon sits inside the included status bar layout, so it is looked up through
        // that view.
        activity.findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_switch_language).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageSelectionDialog);
        RecyclerView languages = dialog.findViewById(R.id.ry_language);
        // A RecyclerView creates view holders only after measure and layout; without these two
        // calls, findViewHolderForAdapterPosition returns null.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 1000);
        // The list starts with English, Spanish, Catalan.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // One second of looper time lets the choice be saved and the restart be scheduled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Position 1 must map to LanguageConfig.SPAIN, both in MMKV under LanguageSelect and in
        // the static LanguageUtils.language.
        assertEquals(LanguageConfig.SPAIN, MMKV.defaultMMKV().getInt("LanguageSelect", -1));
        assertEquals(LanguageConfig.SPAIN, LanguageUtils.language);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // A pending alarm is how the restart shows up here.
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
