/*
 * Drives the charger's main screen: one panel per connector, a status bar, an advertising video
 * that plays when the screen has been idle, and dialogs for payment amounts, notifications, USB
 * import and firmware progress. Charger callbacks carry connector IDs counted from 1 and update
 * the GunDevUi at index ID - 1. The button handlers read and write the same GunDevUi fields
 * (dev_gun_status, dev_gun_status_old, certified_type, waiting_certified). Background work runs on
 * the static GlobalThreadPool and reaches views only by posting to mhandler. Setup is ordered:
 * onCreate measures the screen, onNewIntent with inited true runs init(), and the following
 * onResume builds the panels because init() set "configure changed".
 */
package com.example.chargepointerui;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import com.example.chargepointerui.AppUi.DialogUi.InputAmountDialog;
import com.example.chargepointerui.AppUi.DialogUi.NotifyDialog;
import com.example.chargepointerui.AppUi.DialogUi.SelectAmountDialog;
import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.AppUi.GunDevUi;
import com.example.chargepointerui.AppUi.SchukoActivity;
import com.example.chargepointerui.AppUi.SchukoBillingAuthActivity;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.ReverseTask;
import com.example.chargepointerui.Util.StringUtil;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.ModbusSlaveServiceManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import com.example.chargepointerui.Util.ThreadPool.ThreadPoolWithQueue;
import com.example.chargepointerui.Util.USBUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.app.receiver.UsbSDBroadcastReceiver;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import com.example.chargepointerui.Util.Defines;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.OCPPManager;
import com.melrivia.chargermanagerlib.ReserveNowManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Objects;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.Display;
import androidx.core.content.ContextCompat;
import com.example.chargepointerui.AppUi.ChargingInfoUi;
import com.example.chargepointerui.Util.FileWriteScheduler;
import com.example.chargepointerui.service.CheckForegroundService;
import com.google.gson.reflect.TypeToken;
import com.mc.enjoysdk.McSecure;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.MACUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.SPUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import com.example.chargepointerui.Util.Code2StringUtils;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.SettingUi;
import com.example.chargepointerui.Util.Language.LanguageContextWrapper;
import com.example.chargepointerui.Util.Language.LocaleTransform;

/**
 * Acts as its own charger-event and log-event listener. onNewIntent and onResume register this
 * instance with ChargerManager, and onDestroy clears both listeners before it ends the process, so
 * no callback outlives the screen.
 */
public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {
    public static final String TAG = "MainActivity";

    /**
     * Holds the OCPP "VideoUrl" configuration value, read on every onStart. A missing key or an
     * empty value is stored as the four-letter text "null", not as a null reference, so code
     * comparing against it must compare text.
     */
    public static String remoteVideoUrl = "null";
    /**
     * Counts timer ticks, about one per second, since the last touch or plugged connector;
     * checkPlayAD starts the video once it exceeds the configured interval. It is static and
     * volatile because click handlers, the handler timer, the video blank-tap callback and onStop
     * all reset it to 0.
     */
    public static volatile int videoIdleCount = 0;
    /**
     * Copied from the "inited" intent extra in onCreate and onNewIntent. onResume does all of its
     * work only when this is true, so a launch that starts FlashActivity leaves this screen inert
     * until an intent with inited true arrives.
     */
    public boolean inited = false;
    private ImageView btnSchuko;

    /**
     * Run flag for the control-board version polling loop that onResume submits to the pool;
     * onPause clears it, and the loop notices at its next check, which comes after at most one 1 s
     * sleep.
     */
    public static volatile boolean isUpdateThreadRun = false;

    /**
     * Raised by one on each resume and captured by the loop started there. A loop keeps running
     * only while its captured value still matches, so a quick pause and resume leaves one live
     * loop instead of two.
     */
    private static volatile int updateThreadGeneration = 0;

    /**
     * Counts consecutive polls in which the control board returned no version. updateCtrVersion
     * reports the board as lost once this passes 20 and pins it at 21; any real version string
     * resets it to 0.
     */
    public static int ctrFlag = 0;

    /**
     * Created in init() over the included status bar view and null until then, which is why the
     * logo and USB handlers check it before use. onPause stops its updates and onDestroy releases
     * it.
     */
    public static StatusBarManager statusBarManager = null;

    /**
     * Receives log lines from the charger library once this activity is set as its global log
     * listener in onNewIntent, and hands them to GlobalData.log under the tag the library
     * supplied.
     */
    @Override
    public void log(String tag, String msg) {
        GlobalData.log(tag, msg);
    }

    private TextView txt_test, boxTemperature;

    /**
     * Layout IDs of the visible connector panels in connector order, rebuilt by initGunUi.
     * Position i belongs to the connector whose ID is i + 1, which is why the amount dialog's
     * cancel callback reads include_id[connectorId - 1].
     */
    int[] include_id;

    private StandardGSYVideoCusPlayer mVideoView;
    private OrientationUtils orientationUtils;

    private AlertDialog usbDialog = null;
    private SelectAmountDialog selectAmountDialog = null;
    private InputAmountDialog inputAmountDialog = null;
    /**
     * Maps connector ID to the Schuko lock status read by getGunConfigure. It is only filled for
     * connectors whose settings say they have a Schuko socket, and it is passed to SchukoActivity
     * as a JSON string.
     */
    private Map<Integer, Integer> gunLockMap = new HashMap<>();

    NotifyDialog notifyDialog;
    BroadcastReceiver changeLogoBroadcastReceiver;
    BroadcastReceiver downADCompleteBroadcastReceiver;
    BroadcastReceiver notifyBroadcastReceiver;

    /**
     * Currency label appended to the running cost on each panel. It is refreshed from the UI
     * config on every resume and stays null until the first read succeeds, in which case the cost
     * line ends in "null".
     */
    public String currencyType;

    /**
     * Wires the Schuko button, the status-bar settings, language and logo icons, and the hidden
     * test label. It relies on initView having found btnSchuko and txt_test first, which init()
     * guarantees by calling initView just before it.
     */
    private void initActionListener() {

        // Three outcomes depending on the Schuko settings list: non-empty opens the billing-auth
        // screen, empty does nothing, and a missing list opens SchukoActivity with the lock map,
        // but only while no connector is charging; otherwise a 5 s warning dialog appears instead.
        btnSchuko.setOnClickListener(view -> {
            if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() != null) {
                if (!ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().isEmpty()) {
                    Intent intent = new Intent(this, SchukoBillingAuthActivity.class);
                    startActivity(intent);
                } else {
                    // schukoSettings是空的，什么都不做
                }
            } else {
                if (!ChargerInfoUtil.hasChargingConnector()) {
                    Intent intent = new Intent(this, SchukoActivity.class);
                    // Gson writes the Integer keys of gunLockMap as JSON strings, so the extra
                    // looks like {"1":0} with one entry per connector that reported a lock status;
                    // an empty map becomes {}.
                    String data = new Gson().toJson(gunLockMap);
                    intent.putExtra("data", data);
                    startActivity(intent);
                } else {
                    // Same warning the settings icon uses: configuration screens are refused while
                    // any connector is charging, and the prompt closes by itself after 5000 ms or
                    // on a tap since it is cancelable.
                    StatusDialogUi.with(this).setCancelable(true)
                            .setPrompt(getResources().getString(R.string.WarningChargingSettingDisable))
                            .setType(32)
                            .setDelayTime(5000)
                            .show();
                }
            }
        });

        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening settings counts as activity, so the idle count restarts and the video
                // does not start behind the login dialog.
                videoIdleCount = 0;
                // Settings need a login, and the login dialog is only offered while no connector
                // is charging; the check is made on every tap, not cached.
                if (!ChargerInfoUtil.hasChargingConnector()) {
                    showLoginDialog(charger_ui_shared_data);
                } else {
                    StatusDialogUi.with(MainActivity.this).setCancelable(true)
                            .setPrompt(getResources().getString(R.string.WarningChargingSettingDisable))
                            .setType(32)
                            .setDelayTime(5000)
                            .show();
                }
            }
        });

        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching is handled entirely by LanguageUtils; whether this icon is visible at
                // all is decided in onResume from the language-switching build flag and the
                // quick-language setting.
                LanguageUtils.clickSwitchLanguage(MainActivity.this);
            }
        });

        txt_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the whole app after a 3000 ms delay. initView sets this label to GONE,
                // so the listener only matters if the label is made visible.
                ApkUtils.restartApp(MainActivity.this, 3000L);
            }
        });

        // 连续点击LOGO五次，弹出修改LOGO名称的输入窗口
        findViewById(R.id.include_main_status_bar).findViewById(R.id.LOGO).setOnClickListener(view -> {
            long now = System.currentTimeMillis();
            // Taps belong to one run only while each comes within 500 ms of the previous one. A
            // slower tap resets the count to 0 and then counts itself, so it starts a new run at
            // 1. Five taps 300 ms apart reach 5 and open the dialog; a 600 ms pause after the
            // third tap restarts the run.
            if (now - lastClick > 500) {
                // 如果上次点击超过设定间隔，重置计数
                clickCount = 0;
            }
            clickCount++;
            if (clickCount == 5) {
                // 开启输入窗口
                EditText editText = new EditText(view.getContext());
                new AlertDialog.Builder(view.getContext())
                        .setTitle("输入")
                        .setView(editText)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // An empty entry falls back to "examplebrand". The name is written to
                            // the UI config file and the status bar reloads its logo, but only
                            // when statusBarManager exists; otherwise the entered name is
                            // discarded and nothing is saved.
                            String logoName = editText.getText().toString().isEmpty() ? "examplebrand" : editText.getText().toString();
                            if (statusBarManager != null) {
                                GsonUiConfigManager.getInstance().getConfig().setShowLogoName(logoName);
                                GsonUiConfigManager.getInstance().writeConfig();
                                statusBarManager.UpdateLogo();
                            }
                        })
                        .show();
                clickCount = 0; // info: 归零方便下次点击
            }
            // lastClick is stored on every tap, including the fifth, so the gap for the next tap
            // is always measured from the most recent one.
            lastClick = now;
        });
    }

    /**
     * State of the five-tap logo gesture: the number of taps in the current run and the wall-clock
     * time in ms of the latest tap, both used only by the logo listener.
     */
    private int clickCount = 0;
    private long lastClick = 0;

    /**
     * Finds the main views, shows the status bar and hides the test and temperature labels, then
     * builds all dialogs and configures the video player. initPlayer dereferences mVideoView, so
     * the lookups must run before it.
     */
    private void initView() {

        btnSchuko = findViewById(R.id.btnSchuko);

        findViewById(R.id.include_main_status_bar).setVisibility(View.VISIBLE);
        mVideoView = findViewById(R.id.video_view);
        txt_test = findViewById(R.id.txt_test);
        boxTemperature = findViewById(R.id.boxTemperature);

        txt_test.setVisibility(View.GONE);
        boxTemperature.setVisibility(View.GONE);

        initCustomDialog(this);
        initPlayer();

    }

    /**
     * Built without an explicit Looper, so it binds to the thread constructing the activity, the
     * main thread; background tasks and library callbacks post here to touch views. handleMessage
     * returns false, letting Handler's own empty handleMessage run afterwards.
     */
    Handler mhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case Defines.msg_what_show_schuko: // 显示Schuko按钮
                    btnSchuko.setVisibility(View.VISIBLE);
                    break;

                case Defines.msg_what_hide_schuko: // 隐藏Schuko按钮
                    btnSchuko.setVisibility(View.GONE);
                    break;

                case GlobalValue.msg_what_delete_data_files:
                    try {
                        LogUtils.LOGV(TAG, "handleMessage msg_what_delete_data_files");
                        // Cleanup is skipped while diagnostics are running. isDeleting is raised
                        // before the ReverseTask starts and is lowered here only if starting the
                        // task throws; otherwise lowering it is left to the task.
                        if (!GlobalValue.isDiagnostics) {
                            GlobalValue.isDeleting = true;
                            ReverseTask task = new ReverseTask();
                            task.execute();
                        }
                    } catch (Exception e) {
                        GlobalValue.isDeleting = false;
                    }

                    // Re-armed for 8 hours later (8 × 60 × 60 × 1000 = 28,800,000 ms) whether or
                    // not a cleanup ran; init() schedules the first run 4 hours after start-up.
                    mhandler.sendEmptyMessageDelayed(GlobalValue.msg_what_delete_data_files, 8 * 60 * 60 * 1000);
                    break;

                case Defines.msg_what_ocpp_connected:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_ocpp_connected");

                    // Connected: the OCPP status icon is shown and its waiting indicator hidden;
                    // onResume applies the same rule once when the screen returns.
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                    break;

                case Defines.msg_what_ocpp_not_connected:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_ocpp_not_connected");

                    // Disconnected with OCPP enabled shows both icons so the waiting indicator
                    // appears; with OCPP disabled both are hidden. The enable flag is read from
                    // settings on each message.
                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.GONE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                    }

                    break;

                case Defines.msg_what_firmware_loading:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_loading");
                    if (firmware_process_dialog != null) {
                        // The progress dialog pops up only if it is hidden and firmware_cancel is
                        // true, and showing it clears the flag. After the user presses "Back-end
                        // running", later progress messages just update the hidden dialog; finish
                        // or failure set the flag back to true for the next download.
                        if (!firmware_process_dialog.isShowing() && firmware_cancel) {
                            firmware_process_dialog.show();
                            firmware_cancel = false;
                        }

                        // msg.obj is the string from the download callback. When it is null or
                        // exactly "updateFirmWare", the title gets "-updateFirmWare number:" plus
                        // arg2; any other string leaves the plain Downloading title.
                        if (msg.obj != null && !msg.obj.equals("updateFirmWare")) {
                            firmware_process_dialog.setTitle(getString(R.string.Downloading));
                        } else {
                            firmware_process_dialog.setTitle(getString(R.string.Downloading) + "-updateFirmWare number:" + msg.arg2);
                        }
                        // arg1 is the callback's progress value; the dialog's range is 0 to 100,
                        // set by setMax(100) in initCustomDialog.
                        firmware_process_dialog.setProgress(msg.arg1);
                    }
                    break;

                case Defines.msg_what_firmware_failed: // 之后按结束处理
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_failed");
                case Defines.msg_what_firmware_finish:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_finish");
                    // Both the finish and the failure message land here, so the dialog closes
                    // either way and firmware_cancel is reset to let the next download show it
                    // again.
                    firmware_cancel = true;
                    firmware_process_dialog.dismiss();
                    break;

                case Defines.msg_what_firmware_cancel:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_cancel");
                    break;

                case Defines.msg_what_version_update: // 显示版本号
                    TextView txt_version = findViewById(R.id.txt_main_version);
                    // The text shows the UI version name and msg.obj, the board version from
                    // updateCtrVersion. Builds with multi-DC load balancing add the
                    // "MultipleDcPileLoadBalance" MMKV flag as open or close, read fresh on each
                    // message.
                    if (Constants.isSupportMultipleDCLoadBalance) {
                        MMKV kv = MMKV.defaultMMKV();
                        boolean multipleDcPileLoadBalance = kv.getBoolean("MultipleDcPileLoadBalance", false);
                        txt_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V" + msg.obj + "\nMultipleDcPileLoadBalance: " + (multipleDcPileLoadBalance ? "open" : "close"));
                    } else {
                        txt_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V" + msg.obj);
                    }
                    txt_version.setVisibility(View.VISIBLE);
                    break;

                case Defines.msg_what_version_lost:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_version_lost");
                    TextView txt_main_version = findViewById(R.id.txt_main_version);
                    txt_main_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V Error");
                    txt_main_version.setVisibility(View.VISIBLE);

                    // With the board version lost, each configured connector panel is reset and
                    // shows a communication error with dev_gun_status 5; a missing settings list
                    // counts as empty. The loop indexes gun_ui by the settings count, so gun_ui
                    // needs at least that many panels.
                    LinkedList<ConnectorSettings> connectorSettingsLinkedList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
                    if (connectorSettingsLinkedList == null) {
                        connectorSettingsLinkedList = new LinkedList<>();
                    }
                    for (int index = 0; index < connectorSettingsLinkedList.size(); index++) {
                        gun_ui.get(index).initGun();
                        gun_ui.get(index).txt_gun_info.setText(getString(R.string.CommunicationError));
                        gun_ui.get(index).dev_gun_status = 5;
                        gun_ui.get(index).updateStatusUi(getString(R.string.CommunicationError));
                    }
                    break;

                case Defines.msg_what_usb_find:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_usb_find");
                    // USB plug state only toggles the status-bar icon here; the import prompt is
                    // handled by the USB listener registered in init().
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_usb_status).setVisibility(View.VISIBLE);
                    break;

                case Defines.msg_what_usb_lost:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_usb_lost");
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_usb_status).setVisibility(View.GONE);
                    break;

                case Defines.msg_what_videoplayer_inittimer:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_inittimer");

                    // The video logic runs only while this screen is resumed, so the idle count
                    // stays frozen while another screen, such as settings, is on top.
                    if (GsonUiConfigManager.getInstance().getConfig() != null && GsonUiConfigManager.getInstance().getConfig().getEnableVideoPlay()) {
                        if (Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
                            checkPlayAD();
                        }
                        // Removing pending inittimer messages before re-posting keeps at most one
                        // queued, so this acts as a single 1 s timer. It stops re-arming as soon
                        // as video play is disabled or the config is null. While the activity is
                        // not resumed it keeps ticking but skips checkPlayAD.
                        mhandler.removeMessages(Defines.msg_what_videoplayer_inittimer);
                        mhandler.sendEmptyMessageDelayed(Defines.msg_what_videoplayer_inittimer, 1000);
                    }
                    break;

                case Defines.msg_what_videoplayer_startplay:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_startplay");
                    String path = "";
                    // A playing video with a URL is left alone, and a playing video without one is
                    // paused; in both cases the handler stops at the break, so a start message
                    // never replaces a video that is already running.
                    if (mVideoView != null) {
                        if (mVideoView.getGSYVideoManager().isPlaying()) {
                            LogUtils.LOGV(TAG, "mVideoView.getGSYVideoManager().isPlaying()");
                            if (!TextUtils.isEmpty(mVideoView.mUrl)) {
                                LogUtils.LOGV(TAG, "mVideoView.mUrl = " + mVideoView.mUrl);
                                LogUtils.LOGV(TAG, "mVideoView.mOriginUrl = " + mVideoView.mUrl);
                            } else {
                                mVideoView.getGSYVideoManager().pause();
                            }
                            break;
                        } else {
                            LogUtils.LOGV(TAG, "!mVideoView.getGSYVideoManager().isPlaying()");
                        }
                    } else {
                        LogUtils.LOGV(TAG, "mVideoView==null");
                    }
                    // Path choice: with local video enabled, the configured path. Otherwise the
                    // first file FileUtil lists from the movies directory, skipping names ending
                    // in ".crippled", and the configured path only when that list is empty.
                    if (GsonUiConfigManager.getInstance().getConfig().getEnableLocaleVideo()) {
                        path = GsonUiConfigManager.getInstance().getConfig().getVideoPlayPath();
                        LogUtils.LOGV(TAG, "videoPath=" + path);
                    } else {
                        String pathDir = FileUtil.getMoviesPath();
                        File fileDirTmp = new File(pathDir);
                        List<File> files = FileUtil.getDirAllFileBytimeAndExcept(fileDirTmp, false, ".crippled");
                        path = GsonUiConfigManager.getInstance().getConfig().getVideoPlayPath();
                        if (!files.isEmpty()) {
                            for (File file : files) {
                                String s = file == null ? "file==null" : file.getName();
                                LogUtils.LOGV(TAG, "files =" + s);
                            }
                            // Only the first listed file is played; the loop above just logs every
                            // candidate name, with "file==null" for null entries.
                            File f = files.get(0);
                            String filePath = f.getAbsolutePath();                      //获取路径
                            path = filePath;
                            LogUtils.LOGV(TAG, "remote videoPath=" + path);
                        }
                    }
                    // startPlayVideo repeats its own checks on extension, file existence and play
                    // state, so an unusable path here simply plays nothing.
                    if (!TextUtils.isEmpty(path)) {
                        startPlayVideo(path);
                    }
                    break;

                case Defines.msg_what_videoplayer_pauseplay:
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_pauseplay");
                    // Pause only pauses the player; the stop case also clears looping. Both hide
                    // the view as INVISIBLE rather than GONE, so it keeps its place in the layout.
                    if (mVideoView != null) {
                        if (mVideoView.getGSYVideoManager().isPlaying()) {
                            mVideoView.getGSYVideoManager().pause();
                        }
                        if (mVideoView.getVisibility() == View.VISIBLE) {
                            LogUtils.LOGV(TAG, "mVideoView.getVisibility()==View.VISIBLE)");
                            mVideoView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case Defines.msg_what_videoplayer_stopplay:
                    if (mVideoView != null) {
                        LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_stopplay");
                        if (mVideoView.getGSYVideoManager().isPlaying()) {
                            mVideoView.getGSYVideoManager().stop();
                            // Looping is switched off only when something was actually playing and
                            // got stopped; startPlayVideo switches it back on for the next video.
                            mVideoView.setLooping(false);
                        }
                        if (mVideoView.getVisibility() == View.VISIBLE) {
                            LogUtils.LOGV(TAG, "mVideoView.getVisibility()==View.VISIBLE)");
                            mVideoView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case Defines.msg_what_selectamount_hide: // 视频播放时关闭选择金额对话框
                    if (!isFinishing()) {
                        if (selectAmountDialog != null) {
                            if (selectAmountDialog.isShowing()) {
                                // The amount selection dialog is closed only while the video is
                                // actually playing, so it is not dismissed by a stray hide message
                                // when no video is showing.
                                if (mVideoView != null && mVideoView.getGSYVideoManager().isPlaying()) {
                                    selectAmountDialog.dismiss();
                                }
                            }
                        }
                    }
                    break;

                default:
                    // Any what value without a case, for example a message whose what was left
                    // unset, is only logged.
                    LogUtils.LOGV(TAG, "handleMessage default message.what=" + msg.what);
                    break;
            }
            return false;
        }
    });

    /**
     * One GunDevUi per connector panel, at index connector ID - 1. initGunUi clears and refills
     * it; every charger callback and button handler reads it, and an index beyond its size throws
     * and is caught by the caller's handler.
     */
    private List<GunDevUi> gun_ui = new ArrayList<>();
    private ProgressDialog firmware_process_dialog;
    /**
     * True when the next loading message may show the progress dialog; cleared when the dialog is
     * shown or sent to the background, and set again by finish or failure.
     */
    private boolean firmware_cancel = true;

    /**
     * The "Charger Ui" preferences: init() sets "configure changed" so onResume rebuilds the
     * panels, and the login dialog's entered text is read back from "dialog input 1".
     */
    private SharedPreferences charger_ui_shared_data;

    /**
     * Only for builds with multi-DC load balancing. It adds a full-width overlay 70 px from the
     * top, using TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before, and a background
     * thread rewrites its text once a second through runOnUiThread.
     */
    private void createFloatingWindow() {
        if (!Constants.isSupportMultipleDCLoadBalance) {
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        View floatingWindowView = LayoutInflater.from(this).inflate(R.layout.floating_window_layout, null);
        AppCompatTextView textView = floatingWindowView.findViewById(R.id.tv_text);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 70; // 设置悬浮窗口位置为顶部
        windowManager.addView(floatingWindowView, layoutParams);
        new Thread(() -> {
            while (true) {
                runOnUiThread(() -> {
                    // The line combines live Modbus readings with two MMKV values:
                    // NormalMaximumPowerLimit, which defaults to 15, and FaultPowerMaxLimit, which
                    // picks the fault or normal label.
                    textView.setText("运行总功率: " + ModbusSlaveServiceManager.getInstance().getMeterOutputPower() +
                            ",最大需求功率: " + ModbusSlaveServiceManager.getInstance().getVehicleRequiredPower() +
                            ",盒子的限制输出功率: " + MMKV.defaultMMKV().getInt("NormalMaximumPowerLimit", 15) +
                            ",盒子状态: " + (MMKV.defaultMMKV().getBoolean("FaultPowerMaxLimit", false) ? "故障" : "正常"));
                });
                SystemClock.sleep(1000);
            }
        }).start();
    }



    /**
     * Process-wide task queue used by onResume, getGunConfigure and the firmware listener. Its
     * pool is static, so it outlives any single activity instance and ends only with the process.
     */
    public static class GlobalThreadPool {

        private static ThreadPoolWithQueue threadPool = null;

        /**
         * Each call builds a new pool and replaces the static reference. init() calls it with 5;
         * addTask only calls it when no pool exists yet.
         */
        public static ThreadPoolWithQueue initThreadPool(String type, int num) {
            threadPool = new ThreadPoolWithQueue(num);
            GlobalData.log("MainActivity", "Events\t" + type + "thread\tCreate Success");
            return threadPool;
        }

        /**
         * Creates a pool with 6 on first use when none exists yet, so a task submitted before
         * init() still has a pool to run on; init() later replaces it with its own.
         */
        public static void addTask(Runnable task) {
            if (threadPool == null) {
                initThreadPool("listen", 6);
            }
            threadPool.addTask(task);
        }

    }



    /**
     * Builds the notify dialog, the firmware progress dialog and both amount dialogs in advance,
     * so broadcast receivers and handler messages only have to show or update them.
     */
    public void initCustomDialog(Context context) {
        notifyDialog = new NotifyDialog(context);
        Window window = notifyDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        // setLayout takes pixels: 900 × 600 on a 1024 dp wide screen and 900 × 700 otherwise. The
        // width is the value onCreate stored in GlobalValue.screenWidthDp.
        if (GlobalValue.screenWidthDp == 1024) {
            notifyDialog.getWindow().setLayout(900, 600);
        } else {
            notifyDialog.getWindow().setLayout(900, 700);
        }

        firmware_process_dialog = new ProgressDialog(this);
        firmware_process_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        firmware_process_dialog.setCancelable(true);
        firmware_process_dialog.setCanceledOnTouchOutside(false);
        firmware_process_dialog.setTitle(getString(R.string.Downloading));
        firmware_process_dialog.setMax(100);
        // The dialog's only button hides it while the download goes on; clearing firmware_cancel
        // stops later progress messages from popping it back up until the download ends.
        firmware_process_dialog.setButton(ProgressDialog.BUTTON_POSITIVE, "Back-end running", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                videoIdleCount = 0;
                firmware_cancel = false;
                firmware_process_dialog.dismiss();
            }
        });

        initSelectAmountDialog();
        initInputAmountDialog();
    }


    /**
     * 启动充电选择金额弹窗
     */
    public void initSelectAmountDialog() {
        // Choosing an amount starts a POS charge on the connector the dialog was shown for,
        // passing the amount unchanged.
        selectAmountDialog = new SelectAmountDialog(this, (connectorID, amount)->{
            LogUtils.LOGI("MainActivity", "SelectAmountDialog selectAmount = " + amount + ", connectorId: " + connectorID);
            ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorID, amount);
        });
        // Not cancelable, so the back key does not close it; the selectamount_hide message closes
        // it when the video takes over the screen.
        selectAmountDialog.setCancelable(false);
    }

    /**
     * 输入充电金额或电量弹窗
     */
    public void initInputAmountDialog() {
        inputAmountDialog = new InputAmountDialog(this, new InputAmountDialog.InputAmountCallBack() {

            @Override
            public void inputAmount(int chargingWay, int connectorId, double amount, int authorizeType) {
                LogUtils.LOGI("MainActivity", "InputAmountDialog inputAmount = " + amount + ", connectorId: " + connectorId  + ", authoriType: " + authorizeType + ", type: " + chargingWay);
                // authorizeType 0 starts a card read and 1 a VIN read, both selecting the
                // connector first and passing 10 and the entered amount. chargingWay values 0, 1
                // and 2 take the same card path, and any other value with type 0 starts nothing.
                if(authorizeType == 0){
                    //读卡
                    if(chargingWay == 1){
                        ChargerManager.getInstance().selectConnector(connectorId);
                        //启动充电读卡
                        ChargerManager.getInstance().startCheckCard(chargingWay, connectorId, 10, amount);
                    }else if(chargingWay == 2){
                        ChargerManager.getInstance().selectConnector(connectorId);
                        //启动充电读卡
                        ChargerManager.getInstance().startCheckCard(chargingWay, connectorId, 10, amount);
                    }else if(chargingWay == 0){
                        ChargerManager.getInstance().selectConnector(connectorId);
                        ChargerManager.getInstance().startCheckCard(chargingWay, connectorId, 10, amount);
                    }
                }else if(authorizeType == 1){
                    //车VIN码
                    ChargerManager.getInstance().selectConnector(connectorId);
                    ChargerManager.getInstance().startReadVIN(chargingWay, connectorId, 10, amount);
                }
            }

            @Override
            public void cancel(int connectorId, int chargingWay) {
                LogUtils.LOGI("MainActivity", "InputAmountDialog cancel");
                // connectorId is 1-based here. performClick reuses the panel's start/stop handler;
                // while that panel is still in status 8, the handler cancels the pending
                // authorisation and restores the previous status.
                Button clickButton = findViewById(include_id[connectorId - 1]).findViewById(R.id.bt_start_stop_charging);
                clickButton.performClick();
            }
        });
        inputAmountDialog.setCancelable(false);
    }

    /**
     * 注册动态广播：通知广播、修改LOGO广播、开机视频下载完成广播
     */
    private void initBroadCast() {


        // Three receivers cover five actions. Each one does nothing unless the activity is
        // resumed, so broadcasts that arrive while another screen is in front are dropped, not
        // queued.
        downADCompleteBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A finished download only matters when a video is already playing; checkAdPath
                // then points the player at the file it selects.
                if(Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())){
                    if (mVideoView != null) {
                        if (mVideoView.getGSYVideoManager() != null) {
                            if (mVideoView.getGSYVideoManager().isPlaying()) {
                                LogUtils.LOGV("MainActivity", "mVideoView.getGSYVideoManager().isPlaying()");
                                LogUtils.LOGV("MainActivity", "mVideoView.mUrl0" + mVideoView.mUrl);
                                LogUtils.LOGV("MainActivity", "mVideoView.mOriginUrl0" + mVideoView.mOriginUrl);
                                checkAdPath();
                            }
                        }
                    }
                }

            }
        };
        changeLogoBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())){
                    if(statusBarManager != null){
                        // A completed logo download switches the logo name to "customlog", saves
                        // the config and reloads the logo, and only when the status bar exists.
                        GsonUiConfigManager.getInstance().getConfig().setShowLogoName("customlog");
                        GsonUiConfigManager.getInstance().writeConfig();
                        statusBarManager.UpdateLogo();
                    }
                }
            }
        };
        notifyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.LOGD("notifylog","onReceive");
                if(Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())){
                    if(intent != null) {
                        // One receiver serves the text, image and combined actions; either extra
                        // may be null and both are passed to NotifyDialog.show. A dialog already
                        // showing is closed first so the new notice replaces it.
                        String text = intent.getStringExtra("text");
                        String image = intent.getStringExtra("image");
                        LogUtils.LOGD("notifylog","onReceive text="+text+" image = "+image);
                        if (notifyDialog != null) {
                            LogUtils.LOGD("notifylog","onReceive notifyDialog!=null");
                            if (notifyDialog.isShowing()) {
                                LogUtils.LOGD("notifylog","onReceive notifyDialog.isShowing()");
                                notifyDialog.dismiss();
                            }
                            notifyDialog.show(text, image);
                            LogUtils.LOGD("notifylog","onReceive notifyDialog.show(text,image)");
                        }
                    }
                }
            }
        };
        // The same five registrations on every version; from Android O they pass
        // RECEIVER_EXPORTED, earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifytexturl"), Context.RECEIVER_EXPORTED);
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifyimageurl"), Context.RECEIVER_EXPORTED);
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifytextandimageurl"), Context.RECEIVER_EXPORTED);
            registerReceiver(changeLogoBroadcastReceiver, new IntentFilter("com.melrivia.downlogocomplete"), Context.RECEIVER_EXPORTED);
            registerReceiver(downADCompleteBroadcastReceiver, new IntentFilter("com.melrivia.downvideocomplete"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifytexturl"));
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifyimageurl"));
            registerReceiver(notifyBroadcastReceiver, new IntentFilter("com.melrivia.notifytextandimageurl"));
            registerReceiver(changeLogoBroadcastReceiver, new IntentFilter("com.melrivia.downlogocomplete"));
            registerReceiver(downADCompleteBroadcastReceiver, new IntentFilter("com.melrivia.downvideocomplete"));
        }
    }

    /**
     * 反注册动态广播：通知广播、修改LOGO广播、开机视频下载完成广播
     */
    public void unregisterReceiverAll(){
        // Must follow initBroadCast; unregistering a receiver that was never registered throws,
        // which onDestroy's catch block absorbs.
        unregisterReceiver(downADCompleteBroadcastReceiver);
        unregisterReceiver(changeLogoBroadcastReceiver);
        unregisterReceiver(notifyBroadcastReceiver);
    }

    /**
     * 开机视频播放初始化
     */
    private void initPlayer() {
        // Hides the player's title, buttons and progress bar and turns off touch gestures, so the
        // video acts as a passive screen; only a blank tap reacts, via the callback below.
        mVideoView.getGSYVideoManager();
        mVideoView.getTitleTextView().setVisibility(View.GONE);
        mVideoView.getBackButton().setVisibility(View.GONE);
        mVideoView.getFullscreenButton().setVisibility(View.GONE);
        mVideoView.setAutoFullWithSize(true);
        mVideoView.getStartButton().setVisibility(View.GONE);
        mVideoView.mBottomProgressBar.setVisibility(View.GONE);


        mVideoView.setIsTouchWiget(false);
        //设置返回键
        mVideoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button is hidden above, but a click on it would still stop the video
                // through the handler.
                sendVideoControlMsg(3);
            }
        });
        // Orientation handling is turned off because the player never changes screen orientation
        // here.
        mVideoView.setNeedOrientationUtils(false);

        mVideoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                LogUtils.LOGV("MainActivity", "VideoAllCallBack onClickBlank");
                videoIdleCount = 0;
                // Touching the video counts as activity: the idle count restarts from 0 and the
                // stop message hides the player, uncovering the connector panels.
                sendVideoControlMsg(3);
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.LOGV("MainActivity", "VideoAllCallBack onClickBlankFullscreen");
            }
        });


        mVideoView.getStartButton().setVisibility(View.GONE);
        IjkPlayerManager.setLogLevel(8);

    }


    /**
     * Called once a second by the polling loop on a pool thread; the result reaches the UI only
     * through the given handler. A real version resets ctrFlag and sends version_update with the
     * version in obj.
     */
    public void updateCtrVersion(Handler handler) {
        String version = ChargerManager.getInstance().getCtrlBoardSoftWareVersion(1);
        // A null version becomes "0.0.0" and bumps ctrFlag. After 21 nulls in a row (ctrFlag 21 >
        // 20) version_lost is sent, and ctrFlag is pinned at 21 so every later null also sends it.
        if (null == version) {
            version = "0.0.0";
            ctrFlag++;
        }

        // Before that threshold the Message keeps its default what of 0 and is still sent; the
        // handler treats it like any other unlisted value.
        Message msg = new Message();

        if (version.equals("0.0.0")) {
            if (ctrFlag > 20) {
                msg.what = Defines.msg_what_version_lost;
                ctrFlag = 21;
            }
        } else {
            ctrFlag = 0;
            msg.what = Defines.msg_what_version_update;
        }

        // obj is set on every message, including version_lost, where the handler does not read it.
        msg.obj = version;

        handler.sendMessage(msg);
    }

    /**
     * Decides whether the Schuko button shows and posts show or hide to mhandler instead of
     * touching the view, since it runs on a pool thread. Explicit Schuko settings decide by being
     * empty or not; otherwise each connector flagged isHaveSchuko is queried for its lock status.
     */
    public void getGunConfigure() {
        boolean haveSchuko = false;
        if (ChargerSettingManager.getInstance().getChargerInfoSettings() == null || ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() == null) {
            // Connector settings and ChargerInfoUtil's connectors are matched by list position.
            // When the settings list is missing or empty this block is skipped, so no message is
            // sent and the button keeps its previous visibility.
            if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null && !ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().isEmpty()) {
                try {
                    LinkedList<Connector> connectorList = ChargerInfoUtil.getChargerInfo().getAllConnectors();
                    for (int i = 0; i < connectorList.size(); i++) {
                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).isHaveSchuko()) {
                            // The query uses the connector's control address and its ID; the
                            // returned status is stored both on the shared connector object and in
                            // gunLockMap under the settings' connector ID.
                            int status = ChargerManager.getInstance().getSchukoType(connectorList.get(i).getCtrlParameter().getAddress(), (int) connectorList.get(i).getConnectorId());
                            ChargerInfoUtil.getChargerInfo().getAllConnectors().get(i).setSchukoLockStatus(status);
                            gunLockMap.put((int) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getConnectorId(), connectorList.get(i).getSchukoLockStatus());
                            haveSchuko = true;
                        }
                    }
                    if (haveSchuko) {
                        mhandler.sendEmptyMessage(Defines.msg_what_show_schuko);
                    } else {
                        mhandler.sendEmptyMessage(Defines.msg_what_hide_schuko);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGI("MainActivity", "Exception_getGunConfigure: " + e.getMessage());
                }
            }
        } else {
            // 不是空，则表示有带锁孔
            if (!ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().isEmpty()) {
                mhandler.sendEmptyMessage(Defines.msg_what_show_schuko);
            } else {
                mhandler.sendEmptyMessage(Defines.msg_what_hide_schuko);
            }
        }
    }

    /**
     * One tick of the video logic: advance or reset the idle count, then start the video once the
     * count exceeds the configured interval and pause it otherwise. With an interval of 30, the
     * 31st quiet tick (31 > 30) sends start.
     */
    private void checkPlayAD() {

        advanceVideoIdleCount();


        if (null != mVideoView
                && GsonUiConfigManager.getInstance().getConfig() != null
                && GsonUiConfigManager.getInstance().getConfig().getEnableVideoPlay()) {
            if (videoIdleCount > GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval()) {
                LogUtils.LOGV("MainActivity", "videoIdleCount > GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval()  videoIdleCount=" + videoIdleCount);
                if (mVideoView.getGSYVideoManager().isPlaying()) {
                    LogUtils.LOGV("MainActivity", "mVideoView.getGSYVideoManager().isPlaying()");
                    LogUtils.LOGV("MainActivity", "mVideoView.mUrl2" + mVideoView.mUrl);
                    LogUtils.LOGV("MainActivity", "mVideoView.mOriginUrl2" + mVideoView.mOriginUrl);
                    // The count is pinned at interval + 1, for example 31 with interval 30, so it
                    // stays just past the threshold on every later tick without growing.
                    videoIdleCount = GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval() + 1;
                } else {
                    videoIdleCount = GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval() + 1;
                    sendVideoControlMsg(1);
                }
            } else {
                LogUtils.LOGV("MainActivity", "videoIdleCount < GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval()");
                // Below the threshold pause is sent on every tick; the pause handler does nothing
                // when no video plays and the view is already hidden.
                sendVideoControlMsg(2);
            }
        } else {
            LogUtils.LOGV("MainActivity", "GsonUiConfigManager.getInstance().getConfig()=" + GsonUiConfigManager.getInstance().getConfig());
            // With no player, no config or video play disabled, pause is sent on every tick as
            // well.
            sendVideoControlMsg(2);
        }


    }


    /**
     * Picks the layout, builds views, listeners, the thread pool and the status bar, and hooks USB
     * plug events; it is called only from onNewIntent. An exception inside the try skips the rest
     * of it, but the cleanup timer and the receivers are still set up.
     */
    private void init() {
        try {
            LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();

            // More than 4 connectors use the 6-8 layout regardless of width; otherwise a screen
            // exactly 1024 dp wide gets activity_main2 and any other width activity_main.
            if (connectorSettings != null && connectorSettings.size() > 4) {
                setContentView(R.layout.activity_main_6_8);
            }else{
                if (GlobalValue.screenWidthDp == 1024) {
                    LogUtils.LOGD("MainActivity", "activity_main2 GlobalValue.screenWidthDp = " + GlobalValue.screenWidthDp);
                    setContentView(R.layout.activity_main2);
                }else{
                    LogUtils.LOGD("MainActivity", "activity_main GlobalValue.screenWidthDp = " + GlobalValue.screenWidthDp);
                    setContentView(R.layout.activity_main);
                }
            }


            charger_ui_shared_data = getSharedPreferences("Charger Ui", Context.MODE_PRIVATE);
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = charger_ui_shared_data.edit();

            // Marks the configuration as changed so that the next onResume rebuilds the connector
            // panels from the current settings and then clears the flag.
            editor.putBoolean("configure changed", true);

            editor.apply();
            initView();
            initActionListener();
            // Replaces any pool that addTask created on demand before init() ran.
            GlobalThreadPool.initThreadPool("listen", 5);
            statusBarManager = new StatusBarManager(BaseApplication.getInstance(), findViewById(R.id.include_main_status_bar));

            // The USB callback updates the status-bar icon. A stick with importable data gets a
            // prompt before anything is copied; otherwise USBUtils handles the station data
            // directly. Unplugging closes a prompt that is still showing.
            BaseApplication.getInstance().getUsbReceiver().addUsbpluginLis("MainActivity", new UsbSDBroadcastReceiver.Usbplugin() {
                @Override
                public void updateUI(boolean isUsbPlugin) {
                    statusBarManager.usbplugin(isUsbPlugin);
                    if (isUsbPlugin) {
                        if (USBUtils.checkHavaDataInUsb()) {
                            // The prompt is built once and shown again on later plug-ins, so its
                            // button listeners always refer to this same dialog instance.
                            if (usbDialog == null) {
                                usbDialog = new AlertDialog.Builder(MainActivity.this)
                                        .setTitle("USB")
                                        .setMessage(R.string.usb_configuration_info)
                                        .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                USBUtils.copyDataFromUsb();
                                                usbDialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                usbDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                usbDialog.show();
                            }

                        } else {
                            USBUtils.handleDataStoreOrStation();
                        }
                    } else {
                        if (usbDialog != null) {
                            usbDialog.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e) {
            GlobalData.log("Exception:" + e.toString());
        }

        // First cleanup after 14,400,000 ms, which is 4 hours; the handler then re-arms it every 8
        // hours.
        mhandler.sendEmptyMessageDelayed(GlobalValue.msg_what_delete_data_files, 14400000L);

        //注册广播
        initBroadCast();
    }

    /**
     * Only an intent whose "inited" extra is true triggers setup. The charger event listener is
     * set before init() and the log listener after it, and each such intent runs init() again,
     * rebuilding the layout.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("inited")) {
                inited = intent.getBooleanExtra("inited", false);
                if(inited){

                    LogUtils.LOGD("MainActivity", "ChargerManager.getInstance().setOnChargerEventListener(this);");
                    ChargerManager.getInstance().setOnChargerEventListener(this);

                    init();

                    ChargerManager.getInstance().setGlobalDataLogEventListener(this);
                }else{
                    LogUtils.LOGE("MainActivity", "onNewIntent intent.getBooleanExtra==null");
                }

            } else {
                LogUtils.LOGE("MainActivity", "intent not hasExtra inited");
            }
        } else {
            LogUtils.LOGE("MainActivity", "onNewIntent intent==null");
        }

    }




    /**
     * Marks one button as pressed with the grey background and white text (-1 is Color.WHITE) and
     * returns every other to the normal style. A button not in the list, including null, gives
     * indexOf -1, so all buttons turn normal; onGetChargingInfo relies on that for anonymous auth.
     */
    public static void updateButtonShow(ArrayList<Button> buttons, Button button) {
        int pressedId;
        try {
            pressedId = buttons.indexOf(button);
            for (int i = 0; i < buttons.size(); i++) {
                if (pressedId == i) {
                    buttons.get(i).setBackgroundResource(R.mipmap.button_pressed_grey);
                    buttons.get(i).setTextColor(-1);
                } else {
                    buttons.get(i).setBackgroundResource(R.drawable.main_button_style);
                    buttons.get(i).setTextColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    /**
     * Builds one GunDevUi per connector: shows the first N panels, sizes them for 1 to 3
     * connectors, picks the plug icon, copies the auth flags into each connector's preferences,
     * builds the QR and wires the buttons. All four lists are indexed by connector position and
     * must be equally long; onResume passes the connector names as gunTypes.
     */
    private void initGunUi(List<SharedPreferences> sharedPreferences, List<String> sharedPreferences_name, List<ConnectorOutputVoltageType> current_type, List<String> gunTypes) {
        try {
            gun_ui.clear();
            int GunTypes = gunTypes.size();
            // One InitGun object is refilled for each connector and passed to a new GunDevUi at
            // the end of each loop pass.
            Defines.InitGun initGun = new Defines.InitGun();
            include_id = new int[]{};
            // Zero connectors hide panels 1 to 6 and leave include_id empty, so the loop below
            // does not run and gun_ui stays empty.
            if (GunTypes < 1) {
                findViewById(R.id.include_gun_ui_1).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
            } else if (GunTypes == 1) {
                include_id = new int[]{R.id.include_gun_ui_1};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                // Only the cases for one to three connectors change sizes and margins. A single
                // panel on a screen that is not 1024 dp wide gets equal x860 margins on both
                // sides.
                if (GlobalValue.screenWidthDp!=1024){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x720), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x860), 0, (int) getResources().getDimension(R.dimen.x860), (int) getResources().getDimension(R.dimen.y100));
                    findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                }
            } else if (GunTypes == 2) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams;
                if(GlobalValue.screenWidthDp==1024){
                    layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x550), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x130), 0, (int) getResources().getDimension(R.dimen.x130), 0);
                }else {
                    layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x720), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x200), 0, (int) getResources().getDimension(R.dimen.x200), (int) getResources().getDimension(R.dimen.y100));
                }
                findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_2).setLayoutParams(layoutParams);
            } else if (GunTypes == 3) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.x30), 0, (int) getResources().getDimension(R.dimen.x30), 0);
                findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_2).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_3).setLayoutParams(layoutParams);
            } else if (GunTypes == 4) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
            } else if (GunTypes == 5) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                // Panels 7 and 8 are only touched from five connectors up, where init() has
                // already chosen the 6-8 layout that contains them.
                findViewById(R.id.include_gun_ui_7).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.GONE);
            } else if (GunTypes == 6) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.GONE);
            } else if (GunTypes == 7) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6, R.id.include_gun_ui_7};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.VISIBLE);
            } else if (GunTypes == 8) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6, R.id.include_gun_ui_7, R.id.include_gun_ui_8};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < GunTypes; i++) {
                View view = findViewById(include_id[i]);
                initGun.txt_gun_name = view.findViewById(R.id.txt_gun_name);
                initGun.txt_charging_time = view.findViewById(R.id.txt_charging_time);
                initGun.txt_charging_money = view.findViewById(R.id.txt_charging_money);
                initGun.txt_charging_energy = view.findViewById(R.id.txt_charging_energy);
                initGun.txt_finish_time = view.findViewById(R.id.txt_finish_time);
                initGun.context = BaseApplication.getInstance();
                initGun.debugInfo = "";
                // Matching runs on the lower-cased name and the first hit wins: "nacs" is tested
                // before "ac" because "nacs" contains "ac". A name matching none of these keeps
                // the layout's default icon.
                if (gunTypes.get(i).toLowerCase().contains("ccs")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.ccs2);
                } else if (gunTypes.get(i).toLowerCase().contains("chademo")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.chademo);
                } else if (gunTypes.get(i).toLowerCase().contains("gbt")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.gb);
                } else if (gunTypes.get(i).toLowerCase().contains("nacs")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.tesla);
                    view.findViewById(R.id.img_icon_gun).setRotation(180);
                } else if (gunTypes.get(i).toLowerCase().contains("ac")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.ac2);
                }
                initGun.bt_QR = view.findViewById(R.id.bt_qr);
                initGun.bt_POS = view.findViewById(R.id.bt_Pos);
                initGun.bt_RFID = view.findViewById(R.id.bt_rfid);
                initGun.bt_VIN = view.findViewById(R.id.bt_vin);
                // The list holds QR, VIN, RFID and POS in that order; updateButtonShow highlights
                // by membership, so order only affects iteration.
                initGun.buttonArray = new ArrayList<>(Arrays.asList(initGun.bt_QR, initGun.bt_VIN, initGun.bt_RFID, initGun.bt_POS));
                // connectorId holds the 0-based position as text; JumpChargingInfoUi adds 1 to it
                // to reach the charger's connector ID.
                initGun.connectorId = String.valueOf(i);

                // Each auth list in the UI config needs an entry for every connector; a short list
                // throws here, and the outer catch stops setup for this and all later connectors.
                int authAnonymous = GsonUiConfigManager.getInstance().getConfig().getAuthAnonymous().get(i);
                int authRfid = GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get(i);
                int authQr = GsonUiConfigManager.getInstance().getConfig().getAuthQR().get(i);
                int authPos = GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(i);
                int authVin = GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(i);

                LogUtils.LOGV("MainActivity", "Auth No Need: " + authAnonymous + " ,Auth RFID" + authRfid + ", Auth QR: " + authQr + ",Auth POS: " + authPos + ",Auth Vin: " + authVin);


                // The five auth flags are mirrored into this connector's own preferences file,
                // with one apply per key.
                sharedPreferences.get(i).edit().putInt("Auth No Need", (int) GsonUiConfigManager.getInstance().getConfig().getAuthAnonymous().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth RFID", (int) GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth QR", (int) GsonUiConfigManager.getInstance().getConfig().getAuthQR().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth POS", (int) GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth VIN", (int) GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(i)).apply();

                // finalI lets the click listeners use this connector's position. Each auth button
                // sets certified_type (QR 2, RFID 1, VIN 5, POS 3), resets the start label,
                // highlights itself and restarts the idle count.
                int finalI = i;
                view.findViewById(R.id.bt_qr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> QR", false, 0);
                        gun_ui.get(finalI).certified_type = 2;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_QR);
                    }
                });
                view.findViewById(R.id.bt_rfid).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> RFID", false, 0);
                        gun_ui.get(finalI).certified_type = 1;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_RFID);
                    }
                });
                view.findViewById(R.id.bt_vin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> VIN", false, 0);
                        gun_ui.get(finalI).certified_type = 5;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_VIN);
                    }
                });
                view.findViewById(R.id.bt_Pos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> POS", false, 0);
                        gun_ui.get(finalI).certified_type = 3;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_POS);
                    }
                });
                String qrCode = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getQRCode();
                // An empty QR setting becomes "stationqr" and a null one becomes ""; any other
                // value is used unchanged.
                String url = Objects.equals(qrCode, "") ? "stationqr" : qrCode;
                if (url == null)
                    url = "";
                // With Base64 enabled, a non-empty url is encoded from its UTF-8 bytes and an
                // empty one becomes a single space; with it disabled the url is used as text.
                if (GsonUiConfigManager.getInstance().getConfig().getEnableBase64()) {
                    try {
                        if (!"".equals(url)) {
                            byte[] result = url.getBytes("UTF-8");
                            String encoded = Base64.encodeToString(result, Base64.DEFAULT);
                            // drop the trailing newline that Base64.DEFAULT appends
                            initGun.url = encoded.substring(0, encoded.length() - 1);
                        } else {
                            initGun.url = " ";
                        }
                    } catch (UnsupportedEncodingException ignored) {
                    }
                } else {
                    initGun.url = url;
                }
                // The QR image is 400 × 400 and shows the connector's position when no QR code is
                // configured, even though url then holds "stationqr" or its encoding; otherwise it
                // shows url.
                initGun.qrBitmap = GunDevUi.CreateQR(TextUtils.isEmpty(qrCode) ? String.valueOf(i) : initGun.url, 400, 400);

                initGun.txt_gun_name.setText(gunTypes.get(i));
                initGun.gun_status_action = view.findViewById(R.id.bt_gun_status_action);
                initGun.gun_info = view.findViewById(R.id.txt_gun_info);
                initGun.gun_info.setText(R.string.ChargingInfo);
                initGun.gun_start_stop_charging = view.findViewById(R.id.bt_start_stop_charging);
                initGun.current_type = current_type.get(i);
                initGun.sharedPreferences = sharedPreferences.get(i);
                initGun.sharedPreferences_name = sharedPreferences_name.get(i);
                ((ImageView) view.findViewById(R.id.include_SOC).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.soc33x33);
                initGun.include_SOC = view.findViewById(R.id.include_SOC);
                initGun.SOC = initGun.include_SOC.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_elect).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.elect33x33);
                initGun.include_elect = view.findViewById(R.id.include_elect);
                initGun.elect = initGun.include_elect.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_power).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.power33x33);
                initGun.include_power = view.findViewById(R.id.include_power);
                initGun.power = initGun.include_power.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_charging_time).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.charging_time33x33);
                initGun.include_charging_time = view.findViewById(R.id.include_charging_time);
                initGun.time = initGun.include_charging_time.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_time_to_finish).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.remind_time_33x33);
                initGun.include_time_to_finish = view.findViewById(R.id.include_time_to_finish);
                initGun.time_to_finish = initGun.include_time_to_finish.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_current_amount).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.charging_amount30x30);
                initGun.include_current_amount = view.findViewById(R.id.include_current_amount);
                initGun.current_amount = initGun.include_current_amount.findViewById(R.id.txt_charging);
                initGun.battery_gif = view.findViewById(R.id.battery_gif);
                initGun.include_temperature_positive = view.findViewById(R.id.include_temperature_positive);
                initGun.include_temperature_negative = view.findViewById(R.id.include_temperature_negative);
                initGun.positive_temperature = initGun.include_temperature_positive.findViewById(R.id.txt_charging);
                initGun.negative_temperature = initGun.include_temperature_negative.findViewById(R.id.txt_charging);
                // AC panels hide SOC and time-to-finish; onGetChargingInfo fills those values only
                // for DC connectors.
                if (initGun.current_type == ConnectorOutputVoltageType.AC) {
                    view.findViewById(R.id.include_SOC).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.include_time_to_finish).setVisibility(View.INVISIBLE);
                }
                gun_ui.add(new GunDevUi(initGun));
                int finalI1 = i;
                // The status button and the battery animation both open the detail screen, which
                // JumpChargingInfoUi opens only while the connector is charging.
                findViewById(include_id[i]).findViewById(R.id.bt_gun_status_action).setOnClickListener(view1 -> JumpChargingInfoUi(gun_ui.get(finalI1)));
                findViewById(include_id[i]).findViewById(R.id.battery_gif).setOnClickListener(v -> JumpChargingInfoUi(gun_ui.get(finalI1)));
                ((Button) findViewById(include_id[i]).findViewById(R.id.bt_start_stop_charging)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        // While OCPP is connected but sendBootFinish is still false, every start
                        // or stop press is refused with a toast and the panel is left unchanged.
                        if (OCPPManager.getInstance().isConnected() && !OCPPManager.getInstance().sendBootFinish) {
                            Toast.makeText(MainActivity.this, "Charging station is not in the Accepted state", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GlobalData.log("MainActivity", "onClick startAndStopButton: " + gun_ui.get(finalI1).dev_gun_status + ", " + gun_ui.get(finalI1).certified_type);
                        // Status 8 means an authorisation is pending: pressing again cancels the
                        // matching read (card, POS transaction or VIN). The previous status from
                        // dev_gun_status_old is restored when it is 0, 2, 3 or 4; any other old
                        // value leaves the status at 8.
                        if (gun_ui.get(finalI1).dev_gun_status == 8) {
                            //取消鉴权
                            GlobalData.log("MainActivity", "Events\tConnector id :" + finalI1 + "\tCancel Checking", false, 0);
                            gun_ui.get(finalI1).waiting_certified = false;
                            if (gun_ui.get(finalI1).certified_type == 1) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check Card", false, 0);
                                ChargerManager.getInstance().stopCheckCard();
                            } else if (gun_ui.get(finalI1).certified_type == 3) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check POS");
                                ChargerManager.getInstance().cancelTransaction(finalI1 + 1);
                            } else if (gun_ui.get(finalI1).certified_type == 5) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check VIN");
                                ChargerManager.getInstance().stoptReadVIN(finalI1 + 1);
                            }
                            // 更新UI
                            if (gun_ui.get(finalI1).dev_gun_status_old == 2) {
                                gun_ui.get(finalI1).dev_gun_status = 2;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 0) {
                                gun_ui.get(finalI1).dev_gun_status = 0;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                gun_ui.get(finalI1).dev_gun_status = 4;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 3) {
                                gun_ui.get(finalI1).dev_gun_status = 3;
                            }
                        } else if (gun_ui.get(finalI1).dev_gun_status == 9) {
                            //关闭计价窗口
                            gun_ui.get(finalI1).is_billing = false;
                            GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tConfirm to Close Billing");
                        } else {
                            // Any other status starts a new authorisation: the panel enters status
                            // 8 as waiting and not certified, and certified_type decides which
                            // reader or start call follows.
                            GlobalData.log("MainActivity", "onClick startAndStopButton: " + gun_ui.get(finalI1).certified_type);
                            gun_ui.get(finalI1).dev_gun_status = 8;
                            //发起鉴权
                            gun_ui.get(finalI1).waiting_certified = true;
                            gun_ui.get(finalI1).is_certified = false;
                            UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
                            // Anonymous mode is forced when the anonymous flag is 1, or when all
                            // five auth flags are 0, so a connector with nothing configured still
                            // starts without any authorisation.
                            if (config.getAuthAnonymous().get(finalI1) == 1 || (config.getAuthAnonymous().get(finalI1) == 0 && config.getAuthRFID().get(finalI1) == 0 && config.getAuthQR().get(finalI1) == 0 && config.getAuthVIN().get(finalI1) == 0 && config.getAuthPOS().get(finalI1) == 0))
                                gun_ui.get(finalI1).certified_type = 0;
                            if (gun_ui.get(finalI1).certified_type == 1) {
                                ChargerManager.getInstance().selectConnector(finalI1 + 1);
                                Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(finalI1);
                                // For RFID, a plugged and charging connector stops without a card
                                // when the MMKV flag stopWithoutId is set. Otherwise
                                // preAmountOrTimeLimit routes the press through the amount dialog,
                                // and if neither applies a card read starts.
                                if (connector.getBaseInfo().getStatusRegister().isConnected() && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging && MMKV.defaultMMKV().decodeBool("stopWithoutId", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart stopChargingByConnectorId");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                } else if (MMKV.defaultMMKV().decodeBool("preAmountOrTimeLimit", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart preAmountChargingByConnectorIdAndRFID");
                                    preAmountChargingByConnectorIdAndRFID(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart Check Card");
                                    ChargerManager.getInstance().startCheckCard(0, finalI1 + 1, 10, null);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 5) {
                                ChargerManager.getInstance().selectConnector(finalI1 + 1);
                                Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(finalI1);
                                // For VIN, a plugged and charging connector is stopped by VIN
                                // without any flag check; otherwise the amount dialog or a VIN
                                // read follows, as with RFID.
                                if (connector.getBaseInfo().getStatusRegister().isConnected() && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart stopChargingByConnectorIdAndVIN");
                                    ChargerManager.getInstance().stopChargingByConnectorIdAndVIN(finalI1 + 1);
                                } else if (MMKV.defaultMMKV().decodeBool("preAmountOrTimeLimit", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart preAmountOrTimeLimit preAmountChargingByConnectorIdAndVIN");
                                    preAmountChargingByConnectorIdAndVIN(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart startReadVIN");
                                    ChargerManager.getInstance().startReadVIN(0, finalI1 + 1, 10, null);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 3) {
                                // POS and anonymous presses start a charge only from an old status
                                // of 0 or 4 and stop it from any other; a POS start is skipped
                                // when the connector is reserved.
                                if (gun_ui.get(finalI1).dev_gun_status_old == 0 || gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart Check POS");
                                    if (!ReserveNowManager.getInstance().checkIsReserveByConnectorId(finalI1 + 1)) {
                                        preCheckStartChargingByConnectorIdAndPOS(finalI1 + 1);
                                    }
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check POS");
                                    ChargerManager.getInstance().stopChargingByConnectorIdAndPOS(finalI1 + 1);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 0) {
                                if (gun_ui.get(finalI1).dev_gun_status_old == 0 || gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                    //不需要鉴权
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart startChargingByConnectorId");
                                    ChargerManager.getInstance().startChargingByConnectorId(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop stopChargingByConnectorId");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 4) {
                                //即插即充
                                if (gun_ui.get(finalI1).dev_gun_status_old == 2 || gun_ui.get(finalI1).dev_gun_status_old == 3) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Plug and Charging");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                }
                            }
                        }
                        // Whatever branch ran, the panel redraws for its new status with an empty
                        // message.
                        gun_ui.get(finalI1).updateStatusUi("");
                        try {
                            // Only one connector may wait for authorisation: any other panel still
                            // waiting goes back to its old status, and for RFID the shared card
                            // read is stopped. The button is disabled only during this synchronous
                            // loop and re-enabled in finally.
                            gun_ui.get(finalI1).bt_start_stop_charging.setClickable(false);
                            for (int i = 0; i < GunTypes; i++) {
                                if (i != finalI1 && gun_ui.get(i).waiting_certified) {
                                    gun_ui.get(i).dev_gun_status = gun_ui.get(i).dev_gun_status_old;
                                    gun_ui.get(i).waiting_certified = false;
                                    gun_ui.get(i).updateStatusUi("");
                                    if (gun_ui.get(i).certified_type == 1) {
                                        ChargerManager.getInstance().stopCheckCard();
                                    }
                                    LogUtils.LOGD("MainActivity", "certified_type = （" + i + ")" + gun_ui.get(i).certified_type);
                                }
                                LogUtils.LOGD("MainActivity", "certified_type = （" + i + ")" + gun_ui.get(i).certified_type);
                            }
                        } catch (Exception ex) {
                            LogUtils.LOGW(ex.getMessage());
                        } finally {
                            gun_ui.get(finalI1).bt_start_stop_charging.setClickable(true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }


    /**
     * POS start for a 1-based connector ID. Without POS settings, or with a payType other than 1,
     * the charge starts with amount 0; payType 1 asks for an amount first. Any exception is logged
     * and nothing starts.
     */
    public void preCheckStartChargingByConnectorIdAndPOS(int connectorId) {
        try {
            if (ChargerSettingManager.getInstance().getPosSettings() == null){
                ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorId, 0);
            }
            else {
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1) {
                    // initCustomDialog normally builds this dialog; the fallback here only covers
                    // a missing instance, with the same start call.
                    if (selectAmountDialog == null){
                        selectAmountDialog = new SelectAmountDialog(MainActivity.this, new SelectAmountDialog.SelectAmountCallBack() {
                            @Override
                            public void selectAmount(int connectorId, int amount) {
                                LogUtils.LOGD("MainActivity", "selectAmount = " + amount);
                                ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorId, amount);
                            }
                        });
                    }
                    selectAmountDialog.show(connectorId);
                } else {
                    ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorId, 0);
                }
            }
        }catch (Exception e) {
            LogUtils.LOGW("MainActivity", e.getMessage());
        }
    }

    /**
     * Used when preAmountOrTimeLimit is set. An idle or reserved connector opens the input dialog
     * with show(Id, 0); any other state selects the connector and starts a card read. A null
     * charging status does nothing.
     */
    public void preAmountChargingByConnectorIdAndRFID(int Id){
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(Id);
        if (connector.getBaseInfo().getChargingStatus() != null) {
            LogUtils.LOGI("Base", "connector status => "+connector.getBaseInfo().getChargingStatus().toString());
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getReserveNowInfo().isReserve()){
                if (inputAmountDialog == null) {
                    initInputAmountDialog();
                }
                inputAmountDialog.show(Id, 0);
            }
            else {
                ChargerManager.getInstance().selectConnector(Id);
                ChargerManager.getInstance().startCheckCard(0, Id, 10, null);
            }
        }
    }

    /**
     * VIN counterpart: an idle or reserved connector opens the input dialog, and any other state
     * only selects the connector without starting a VIN read.
     */
    public void preAmountChargingByConnectorIdAndVIN(int Id){
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(Id);
        if (connector.getBaseInfo().getChargingStatus() != null) {
            LogUtils.LOGI("Base", "connector status => "+connector.getBaseInfo().getChargingStatus().toString());
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getReserveNowInfo().isReserve()){
                if (inputAmountDialog == null) {
                    initInputAmountDialog();
                }
                inputAmountDialog.show(Id, 0);
            }
            else {
                ChargerManager.getInstance().selectConnector(Id);
            }
        }
    }



    /**
     * Reads the stream in 4096-byte chunks and decodes each chunk on its own with the platform
     * charset. A read error is logged and the text read so far is returned; this method does not
     * close the stream.
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        try{
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1;) {
                out.append(new String(b, 0, n));
            }
        }catch (Exception e){
            GlobalData.log(e.toString());
        }
        return out.toString();
    }

    /**
     * Logs native heap use plus the Java runtime's max, free and total memory, in bytes and in MB;
     * for example 52,428,800 bytes is printed as 50.0 M.
     */
    public void printMemoryUsage(Context context) {
        //   获取系统服务ACTIVITY_SERVICE
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // 获取available_mem的信息
        am.getMemoryInfo(outInfo);
        // 获取Debug中的信息
       long availaMemory = Debug.getNativeHeapAllocatedSize();
        LogUtils.LOGE("MainActivity", "BaseNet test_memory 当前进程分配的内存 = " + availaMemory + " bytes, = " + availaMemory / 1024.0 / 1024.0 + " M");
        LogUtils.LOGE("MainActivity", "BaseNet test_memory maxMemory = " + Runtime.getRuntime().maxMemory() + " bytes,= "
                + (Runtime.getRuntime().maxMemory() / (1024 * 1024f)) + "M" + ", freeMemory = " + Runtime.getRuntime().freeMemory() + " bytes,= "
                + (Runtime.getRuntime().freeMemory() / (1024 * 1024f)) + "M" + ", totalMemory = " + Runtime.getRuntime().totalMemory() + " bytes,= "
                + (Runtime.getRuntime().totalMemory() / (1024 * 1024f)) + "M");
    }

    /**
     * Starts a looping video only if the path names an existing file, nothing is playing, and the
     * extension is exactly .mov, .MOV, .mp4, .MP4, .avi or .AVI; "clip.Mp4" fails the
     * case-sensitive match. Errors are logged and nothing plays.
     */
    void startPlayVideo(String tPath) {
        LogUtils.LOGV("MainActivity", "startPlayVideo(String tPath) tPath=" + tPath);
        try {
            if ("".equals(tPath) || !tPath.contains(".")) {
                return;
            }
            if (tPath.length() < 2) {
                return;
            }
            // The extension is taken from the last dot, so "a.b.mp4" yields ".mp4"; the checks
            // above ensure a dot exists.
            String formatStr = tPath.substring(tPath.lastIndexOf("."));
            File mFile = new File(tPath);
            if (mVideoView != null && !mVideoView.getGSYVideoManager().isPlaying() && mFile.isFile() && mFile.exists() && (formatStr.equals(".mov") || formatStr.equals(".MOV") || formatStr.equals(".mp4") || formatStr.equals(".MP4") || formatStr.equals(".AVI") || formatStr.equals(".avi"))) {
                // bringToFront lifts the player above its sibling views so the video covers the
                // connector panels while it plays.
                mVideoView.bringToFront();
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setLooping(true);
                mVideoView.setUp(tPath, false, "");
                mVideoView.startPlayLogic();
                mVideoView.setLooping(true);
            }
        }
        catch (Exception e){
            GlobalData.log(e.toString());
        }
    }

    /**
     * Counts only while resumed. Any plugged connector resets the count to 0 and returns, so the
     * video never starts while a cable is connected; otherwise the count goes up by one.
     */
    private void advanceVideoIdleCount(){
        if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()){
            Iterator<Map.Entry<Long, Connector>> iterator = ChargerInfoUtil.getConnectorBaseInfoHashMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, Connector> next = iterator.next();
                if (next != null && next.getValue() != null){
                    if (next.getValue().getBaseInfo() != null){
                        if (next.getValue().getBaseInfo().getStatusRegister().isConnected()) {
                            videoIdleCount = 0;
                            return;
                        }
                    }
                }
            }
            videoIdleCount ++;
            LogUtils.LOGV("MainActivity", "videoIdleCount++  videoIdleCount=" + videoIdleCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_ChargePointerUI);
        super.onCreate(savedInstanceState);
        GlobalData.log("MainActivity", "Events\tMainActivity\tEntry Main Ui");
        Display display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Screen width in dp, for example 2048 px at density 2.0 gives 1024, the value the layout,
        // panel sizes and dialog size compare against.
        GlobalValue.screenWidthDp = dm.widthPixels / dm.density;
        Intent intent = getIntent();
        // Without the extra, or with it false, FlashActivity is started on top of this screen;
        // init() runs only from onNewIntent, once an intent with inited true arrives.
        if (intent.hasExtra("inited")){
            inited = intent.getBooleanExtra("inited",false);
            LogUtils.LOGV("MainActivity","getBooleanExtra inited true or false: "+inited);
            if (!inited){
                Intent webIntent = new Intent(this, FlashActivity.class);
                startActivity(webIntent);
            }
        }
        else {
            Intent webIntent = new Intent(this, FlashActivity.class);
            startActivity(webIntent);
        }
        // The foreground check service is started on every create, independent of the inited
        // state.
        ContextCompat.startForegroundService(MainActivity.this, new Intent(MainActivity.this, CheckForegroundService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Reads "VideoUrl" from the OCPP configuration keys, then sends operation 0 to start
            // the 1 s video timer. Missing or empty values become the text "null"; an exception is
            // logged and the timer is not started.
            Map<String, String> map = OCPPConfigKeyManager.getInstance().getConfigsMap();
            if (map.containsKey("VideoUrl")) {
                remoteVideoUrl = map.get("VideoUrl");
                if ("".equals(remoteVideoUrl))
                    remoteVideoUrl = "null";
            } else {
                remoteVideoUrl = "null";
            }
            sendVideoControlMsg(0);
        }
        catch (Exception e){
            GlobalData.log(e.toString());
        }
    }

    /**
     * Everything below runs only when inited is true. The try block re-registers the listener,
     * reloads rates and config, starts polling, refreshes OCPP icons and may rebuild panels. The
     * firmware listener, temperature logging and currency follow outside it, so a failure in it
     * does not skip them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.LOGV("MainActivity", "onResume=" + inited);

        McSecure mcSecure = McSecure.getInstance(MyApplication.getInstance());
        mcSecure.setSecurePasswd("SECURE_PASSWORD", "SECURE_PASSWORD");
        mcSecure.registSafeProgram("SECURE_PASSWORD");
        ChargerManager.getInstance().setLoopTaskSleep(false);
        if (inited) {
            try{
                ChargerManager.getInstance().setOnChargerEventListener(MainActivity.this);
                // Tiered rate settings come from SPUtils; an empty "level_rate" string leaves the
                // previous list in GlobalValue unchanged.
                GlobalValue.isOpenWholeRate = SPUtils.getInstance().getBoolean("open_level_rate",false);
                GlobalValue.isLowPowerStop = MMKV.defaultMMKV().decodeBool("lowPowerStop",false);
                String result = SPUtils.getInstance().getString("level_rate","");
                if (!result.isEmpty()) {
                    Type type = new TypeToken<List<FiveLevelRateBean>>() {}.getType();
                    GlobalValue.fiveLevelRateList = new Gson().fromJson(result, type);
                }
                //个性化配置
                GsonUiConfigManager.getInstance().updateConfig();

                statusBarManager.updateStatusBar(findViewById(R.id.include_main_status_bar), 0);

                if (Constants.isSupportLanguageSwitching && GsonUiConfigManager.getInstance().getConfig().isQuicklyLanguages()) {
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_switch_language).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_switch_language).setVisibility(View.GONE);
                }

                // Polls the control board version once a second until onPause clears
                // isUpdateThreadRun or a later resume starts a newer loop. Each resume submits a
                // new loop to the pool. An interrupt ends the loop by rethrowing it as a
                // RuntimeException.
                isUpdateThreadRun = true;
                // For example: resume gives generation 1, pause clears the flag, the next resume
                // sets it and gives 2; loop 1 wakes, sees 1 ≠ 2 and exits.
                final int generation = ++updateThreadGeneration;
                GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        while (isUpdateThreadRun && generation == updateThreadGeneration) {
                            try {
                                updateCtrVersion(mhandler); // 获取控制板版本号
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });

                // Same icon rule as the OCPP messages in mhandler, applied once here because the
                // connection may have changed while the screen was paused; the second OCPP channel
                // follows the same rule below.
                if (ChargerManager.getInstance().isOcppConnected()) {
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                } else {
                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.GONE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                    }
                }
                if (ChargerManager.getInstance().isOcpp2Connected()) {
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status2).setVisibility(View.VISIBLE);
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.GONE);
                } else {
                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status2).setVisibility(View.VISIBLE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status2).setVisibility(View.GONE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.GONE);
                    }
                }

                //Configure change
                LogUtils.LOGV("MainActivity", "configure changed: " + getSharedPreferences("Charger Ui", MODE_PRIVATE).getBoolean("configure changed", false));
                // The flag is cleared before rebuilding, so the panels are rebuilt once per init()
                // rather than on every resume.
                if (getSharedPreferences("Charger Ui", MODE_PRIVATE).getBoolean("configure changed", false)) {
                    // Serial numbers are derived from the Ethernet MAC with CBSN and CPSN prefixes
                    // and saved on a pool thread.
                    GlobalThreadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            ChargerSettingManager chargerSettingManager = ChargerSettingManager.getInstance();
                            chargerSettingManager.getChargerInfoSettings().setChargeBoxSerialNumber("CBSN" + MACUtils.getEthernetMac());
                            chargerSettingManager.getChargerInfoSettings().setChargePointSerialNumber("CPSN" + MACUtils.getEthernetMac());
                            chargerSettingManager.save();
                        }
                    });

                    SharedPreferences.Editor editor = charger_ui_shared_data.edit();
                    editor.putBoolean("configure changed", false);
                    editor.apply();

                    List<SharedPreferences> data = new ArrayList<>();
                    List<ConnectorOutputVoltageType> connector_data = new ArrayList<>();
                    List<String> connector_id = new ArrayList<>();
                    List<String> connector_name = new ArrayList<>();
                    LinkedList<ConnectorSettings> list = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
                    if (list == null) {
                        GlobalData.log("MainActivity", "Error\tConfigure\tConnector Setting get null");
                    } else {

                        // Per connector: its output type, a preferences file named "charging info
                        // " plus the connector ID (e.g. "charging info 2"), and its display name,
                        // which becomes initGunUi's gunTypes.
                        for (ConnectorSettings connectorSettings : list) {
                            connector_data.add(connectorSettings.getOutputVoltageType());
                            String name = "charging info " + connectorSettings.getConnectorId();
                            connector_id.add(name);
                            data.add(getSharedPreferences(name, MODE_PRIVATE));
                            connector_name.add(connectorSettings.getName());

                        }
                    }
                    // With a null connector list all four lists are empty, so initGunUi hides
                    // every panel.
                    initGunUi(data, connector_id, connector_data, connector_name);

                    // Schuko detection runs off the main thread and reports back only through
                    // mhandler.
                    GlobalThreadPool.addTask(this::getGunConfigure);
                }
            }
            catch (Exception e){
                GlobalData.log("MainActivityResumeException="+e.getMessage());
            }
            //固件升级监听
            GlobalThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // The firmware listener is set again on every resume and cleared in onDestroy.
                    ChargerManager.getInstance().setonUpdateFirmwareListener(new OnDownloadFirmwareListener() {
                        @Override
                        public void onDownloadingFirmware(FirmwareType firmwareType, String s, long l, int i, int i1) {
                            LogUtils.LOGV("MainActivity", "file type: " + firmwareType.toString() + " process: " + i);
                            GlobalData.log("Events" + "\t" + "Firmware" + "\t" + "Remote Downloading " + firmwareType.toString() + " "  + i + "%");
                            // Progress, completion and failure reach the UI through mhandler as
                            // msg_what_firmware_loading, _finish and _failed. Only loading carries
                            // data: the two int values and the string from the callback.
                            Message message = new Message();
                            message.what = Defines.msg_what_firmware_loading;
                            message.arg1 = i;
                            message.arg2 = i1;
                            message.obj = s;
                            mhandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadFirmwareFailed(FirmwareType firmwareType, String s, int i, String s1) {
                            GlobalData.log("Events" + "\t" + "Firmware" + "\t" + "Remote Failed " + firmwareType.toString() + " Reason " + s1);
                            StatusDialogUi.with(MainActivity.this).setCancelable(false).setPrompt(firmwareType.toString() + " " + MainActivity.this.getString(R.string.DownloadFailed)).setType(32).setDelayTime(5000).setCancelable(true).show();
                            // firmware_cancel is set here and again by the finish or failed
                            // handler case, so the next download can show the progress dialog.
                            firmware_cancel = true;
                            Message message = new Message();
                            message.what = Defines.msg_what_firmware_failed;
                            mhandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadFirmwareCompleted(FirmwareType firmwareType, String s) {
                            GlobalData.log("Events" + "\t" + "Firmware Update" + "\t" + "Remote Completed " + firmwareType.toString());
                            StatusDialogUi.with(MainActivity.this).setCancelable(false).setPrompt(firmwareType.toString() + " " + MainActivity.this.getString(R.string.DownloadingSuccess)).setType(33).setDelayTime(5000).setCancelable(true).show();
                            firmware_cancel = true;
                            Message message = new Message();
                            message.what = Defines.msg_what_firmware_finish;
                            mhandler.sendMessage(message);
                        }
                    });

                }
            });


            // Temperature logging follows the advanced setting on each resume, so a change made in
            // settings takes effect when this screen returns.
            if (ChargerSettingManager.getInstance().getAdvancedSettings().isPrintTemperature()) {
                FileWriteScheduler.getInstance().start();
            } else {
                FileWriteScheduler.getInstance().stop();
            }

            try {
                currencyType = GsonUiConfigManager.getInstance().getConfig().getCurrencyType();
            } catch (Exception e) {
                LogUtils.LOGD("MainActivity", e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the version polling loop and the status bar's updates; the video timer keeps
        // ticking, but the video logic is skipped while not resumed.
        isUpdateThreadRun = false;
        if (statusBarManager!= null) {
            statusBarManager.closeUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting the idle count means the full interval has to pass again after returning
        // before the video starts.
        videoIdleCount = 0;


    }


    /**
     * Opens the detail screen only when the connector with ID position + 1 is in Charging; any
     * other state, or an unknown ID, ignores the tap. The panel's charging-info preferences name
     * travels as the "charging info" extra.
     */
    void JumpChargingInfoUi(GunDevUi gunDevUi) { // 跳转充电信息界面
        Connector connector = ChargerInfoUtil.getConnectorBaseInfoHashMap().get((long) Integer.parseInt(gunDevUi.connectorId) + 1);
        if (connector != null) {
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ChargingInfoUi.class);
                intent.putExtra("charging info", gunDevUi.chargingInfosharedPreferences_name);
                GlobalData.log("MainActivity", "Events\tConnector id: " + gunDevUi.connectorId + "\tTry Entry to Charging Detailed");
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Updates the current connector's panel in a fixed order: temperatures, plug-and-charge and
     * default auth, debug text, then station alarms, inoperative, reservation and finally the
     * plugged or unplugged state. The alarm, inoperative, reservation and unplugged-fault branches
     * redraw and return; the rest redraw only when updatePage is set. Errors are logged and the
     * update dropped.
     */
    @Override
    public void onGetChargingInfo(ChargerInfo chargeInfo) {

        try {
            Connector connector = chargeInfo.getCurrentConnector();

            // AC and CHAdeMO panels hide the gun temperatures; the others rewrite them only when
            // the max or min text has changed.
            if (gun_ui.get((int) (connector.getConnectorId() - 1))
                    .current_type == ConnectorOutputVoltageType.AC
                    || gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                    .getText().toString().contains("CHAdeMO")) {
                gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                        .setVisibility(View.INVISIBLE);
                gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                        .setVisibility(View.INVISIBLE);
            } else {
                String sMax = connector.getBaseInfo().getSenerData()
                        .getMaxTemperature_DegreeCentigrade() + "℃";
                String sMin = connector.getBaseInfo().getSenerData()
                        .getMinTemperature_DegreeCentigrade() + "℃";
                if (!sMax.equals(gun_ui.get((int) (connector.getConnectorId() - 1))
                        .txt_positive_temperature.getText().toString())
                        || !sMin.equals(gun_ui.get((int) (connector.getConnectorId() - 1))
                        .txt_negative_temperature.getText().toString())) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                            .setText(sMax);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                            .setText(sMin);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                            .setVisibility(View.VISIBLE);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                            .setVisibility(View.VISIBLE);
                }
            }

            // Plug-and-charge forces certified_type 4 and re-arms the latch, so the default auth
            // is chosen again once plug-and-charge ends.
            if (connector.isExecutingPlugAndCharge()) {
                LogUtils.LOGV("MainActivity", "connector.isExecutingPlugAndCharge()==true");
                gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 4;
                gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge = false;
            } else {
                // updatePlugAndCharge is a one-shot latch: the default auth is applied once per
                // run outside plug-and-charge, so later updates do not overwrite a user's choice.
                // The priority is RFID, VIN, QR, POS, then anonymous.
                if (!gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge = true;
                    // Pick the default auth method from the UI config
                    if (GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get((int) (connector.getConnectorId() - 1)) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 1;
                        // RFID labels the start button "RFID", while the other defaults use the
                        // start-charging text.
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText("RFID");
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_RFID);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> RFID");
                    } else if (GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get((int) (connector.getConnectorId() - 1)) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 5;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_VIN);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> VIN");
                    } else if (GsonUiConfigManager.getInstance().getConfig().getAuthQR().get((int) (connector.getConnectorId() - 1)) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 2;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_QR);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> QR");
                    } else if (GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get((int) (connector.getConnectorId() - 1)) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 3;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_POS);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> POS");
                    } else {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 0;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        null);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> Anonymous");
                    }
                }
                // A pending authorisation turns the button into Cancel, matching the status 8
                // branch of the start/stop handler.
                if (gun_ui.get((int) (connector.getConnectorId() - 1)).waiting_certified) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                            .setText(getString(R.string.Cancel));
                }
            }

            // debugInfo is " status error2 error4" built from three registers and is rebuilt and
            // logged only when that text changes; codes 4, 0, 0 give " 4 0 0". With fault text
            // enabled, the display form adds the status code and both errors as text.
            if (!gun_ui.get((int) (connector.getConnectorId() - 1)).debugInfo
                    .equals(" " + connector.getBaseInfo().getStatusRegister().getRegister4()
                            .getStatusCode() + " "
                            + connector.getBaseInfo().getErrorCodeRegister().getRegister2()
                            .getErrorCode() + " "
                            + connector.getBaseInfo().getErrorCodeRegister().getRegister4()
                            .getErrorCode())) {
                gun_ui.get((int) (connector.getConnectorId() - 1)).debugInfo =
                        " " + connector.getBaseInfo().getStatusRegister().getRegister4()
                                .getStatusCode() + " " +
                                connector.getBaseInfo().getErrorCodeRegister().getRegister2()
                                        .getErrorCode() + " " +
                                connector.getBaseInfo().getErrorCodeRegister().getRegister4()
                                        .getErrorCode();
                if (GsonUiConfigManager.getInstance().getConfig().isEnableDisplayFaultText()) {
                    gun_ui.get((int) (connector.getConnectorId() - 1))
                            .debugInfoForDisplay =
                            gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .debugInfo + " " +
                                    connector.getBaseInfo().getStatusRegister().getRegister4()
                                            .getStatusCode() + " "
                                    + Code2StringUtils.gunErrorCode2String(connector.getBaseInfo()
                                    .getErrorCodeRegister().getRegister2().getErrorCode())
                                    + " "
                                    + Code2StringUtils.moduleErrorCode2String(connector
                                    .getBaseInfo().getErrorCodeRegister().getRegister4()
                                    .getErrorCode());
                } else {
                    gun_ui.get((int) (connector.getConnectorId() - 1))
                            .debugInfoForDisplay =
                            gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .debugInfo;
                }
                GlobalData.log("MainActivity",
                        "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                + " Debug info -> " + gun_ui
                                .get((int) (connector.getConnectorId() - 1)).debugInfo);
            }

            // An emergency stop, surge protection fault or open door affects every connector. The
            // message follows that priority, so an open door with the emergency stop pressed shows
            // the emergency warning.
            if (chargeInfo.getChargerStatusRegister().isEmergencyPressed()
                    || chargeInfo.getChargerStatusRegister().isLightningProtectionSwitchFault()
                    || chargeInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
                String message = "";
                if (chargeInfo.getChargerStatusRegister().isEmergencyPressed()) {
                    message = getString(R.string.WarningEmergency);
                } else if (chargeInfo.getChargerStatusRegister()
                        .isLightningProtectionSwitchFault()) {
                    message = getString(R.string.ErrorSurgeProtection);
                } else if (chargeInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
                    message = getString(R.string.WarningDoorOpen);
                }
                for (int i = 0; i < chargeInfo.getAllConnectors().size(); i++) {
                    // A charging panel (2) moves to billing (9), a billing panel stays in billing,
                    // and every other panel resets to status 10 as both current and old status.
                    if (gun_ui.get(i).dev_gun_status == 2) {
                        gun_ui.get(i).dev_gun_status = 9;
                    } else if (gun_ui.get(i).dev_gun_status != 9) {
                        gun_ui.get(i).initGun();
                        gun_ui.get(i).dev_gun_status = 10;
                        gun_ui.get(i).dev_gun_status_old = 10;
                    }
                    gun_ui.get(i).updateStatusUi(message);
                }
                // If the current connector is billing, it shows energy as (stored last meter -
                // start meter) / 1000 with 10 decimals; 15,250 Wh and 12,000 Wh give 3.25 kWh.
                // MMKV lastBattery plus the ID wins over the live total.
                if (gun_ui.get((int) (connector.getConnectorId() - 1)).dev_gun_status == 9) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_status =
                            "Billing";
                    LogUtils.LOGI("wcatoo",
                            "gun_selected_ui.dev_gun_status == Types" +
                                    ".STATUS_FINISH");

                    String lastBattery = String.valueOf(MMKV.defaultMMKV()
                            .decodeString("lastBattery" +
                                            connector.getConnectorId(),
                                    String.valueOf(
                                            connector.getBaseInfo().getChargingData()
                                                    .getOutPutMeter().getMeterDataTotal()
                                                    .getEnergy_Wh())));
                    BigDecimal bigDecimal1 = new BigDecimal(lastBattery);
                    String valueStart = String.valueOf(
                            connector.getBaseInfo().getChargingData()
                                    .getOutPutMeter().getMeterStart_Wh());
                    BigDecimal bigDecimal2 = new
                            BigDecimal(valueStart);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).meter_dev.elect = Double.parseDouble(bigDecimal1.subtract(bigDecimal2)
                            .divide(new BigDecimal("1000"),
                                    10, RoundingMode.HALF_UP)
                            .toString());

                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_billing_energy
                            .setText(getString(R.string.Energy) + ": " +
                                    gun_ui.get((int) (connector.getConnectorId() - 1)).meter_dev.elect
                                    +
                                    " " + getString(R.string.kWh));
                }
                // Returns without looking at availability, reservation or plug state while the
                // alarm persists.
                return;
            }

            long connectorId = connector.getConnectorId();
            GunDevUi ui =
                    gun_ui.get((int) (connectorId - 1));

            // Inoperative availability shows the reason text and pins both current and old status
            // at 10.
            if (connector.getAvailabilityType() == AvailabilityType.Inoperative) {
                String strReason = getString(R.string.inoperative);
                ui.dev_gun_status = 10;
                ui.dev_gun_status_old = 10;

                ui.updateStatusUi(strReason);
                return;
            }
            // A reservation shows its expiry as yy-MM-dd HH:mm:ss in the charging-time slot and
            // puts the panel in status 4, unless an authorisation (8) is pending. Setting
            // dev_gun_status_old to 4 lets a start press pass the 0-or-4 checks.
            if (connector.getReserveNowInfo().isReserve()) {
                if(ui.dev_gun_status == 8){
                    ui.txt_status =
                            getString(R.string.ChargingStatusChecking);
                    ui.updateStatusUi("");
                    return;
                }
                if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                    ui.is_plugin = true;
                } else {
                    ui.is_plugin = false;
                }

                ui.include_charging_time.setVisibility(View.VISIBLE);
                ui.dev_gun_status_old = 4;

                TextView txtRemainInfo = ui.include_charging_time.findViewById(R.id.txt_charging);
                txtRemainInfo.setText(
                        new SimpleDateFormat(
                                "yy-MM-dd HH:mm:ss")
                                .format(connector.getReserveNowInfo()
                                        .getExpiryDate()
                                        .getTime()));
                ui.dev_gun_status = 4;
                ui.updateStatusUi("Reserved");
                return;
            }

            // updatePage records whether anything visible changed, so updateStatusUi runs only
            // then.
            boolean updatePage = false;
            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                // Cases follow the ordinal of the connector's charging status
                switch (connector.getBaseInfo().getChargingStatus().ordinal()) {
                    case 0:
                        if (!ui.is_plugin) {
                            ui.is_plugin = true;
                        }
                        ui.is_charging = false;
                        // The Idle text is set only when no authorisation (8) or billing (9) is on
                        // screen; those keep their own text.
                        if(ui.dev_gun_status == 8) {
                            ui.txt_status =
                                    getString(R.string.ChargingStatusChecking);
                        }else if(ui.dev_gun_status == 9) {
                            ui.txt_status =
                                    "Billing";
                        }else{
                            ui.dev_gun_status = 0;
                            ui.txt_status =
                                getString(R.string.Idle);
                        }
                        // msg_what_selectamount_hide is posted on every idle callback, whether or
                        // not anything changed.
                        mhandler.sendEmptyMessage(Defines.msg_what_selectamount_hide);
                        updatePage = true;
                        break;
                    // This ordinal only sets status 1 and, for DC, logs voltage and SOC once
                    // register 4's status code is above 3.
                    case 1:
                        ui.dev_gun_status = 1;
                        try {
                            if (connector.getBaseInfo().getStatusRegister().getRegister4()
                                    .getStatusCode() > 3 &&
                                    ui.current_type == ConnectorOutputVoltageType.DC) {
                                GlobalData.log("MainActivity",
                                        "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                                " Charging info -> DC V:" + (float) ui.meter_dev.voltage_1
                                                + " SOC:" + ui.txt_SOC.getText().toString());
                            }
                        } catch (Exception e) {
                        }
                        updatePage = true;
                        break;
                    // This ordinal refreshes every live value, saves them with SaveChargingInfo
                    // and then moves the panel to status 2; temperatures are logged only for names
                    // containing neither "CCS" nor "GB".
                    case 2:
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                .getText().toString().contains("CCS") && !gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                .getText().toString().contains("GB")) {
                            GlobalData.log("MainActivity",
                                    "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                            + " Temperature -> " + gun_ui
                                            .get((int) (connector.getConnectorId() - 1))
                                            .txt_positive_temperature.getText().toString() +
                                            " " + gun_ui.get((int) (connector.getConnectorId() - 1))
                                            .txt_negative_temperature.getText().toString());
                        }

                        String lastBattery = String.valueOf(MMKV.defaultMMKV()
                                .decodeString("lastBattery" +
                                                connector.getConnectorId(),
                                        String.valueOf(
                                                connector.getBaseInfo().getChargingData()
                                                        .getOutPutMeter().getMeterDataTotal()
                                                        .getEnergy_Wh())));
                        BigDecimal bigDecimal1 = new BigDecimal(lastBattery);
                        String valueStart = String.valueOf(
                                connector.getBaseInfo().getChargingData()
                                        .getOutPutMeter().getMeterStart_Wh());
                        BigDecimal bigDecimal2 = new
                                BigDecimal(valueStart);
                        // Same energy formula as the billing case: stored last meter or live
                        // total, minus the start meter, divided by 1000 with 10 decimals and
                        // HALF_UP rounding.
                        ui.meter_dev.elect = Double.parseDouble(bigDecimal1.subtract(bigDecimal2)
                                .divide(new BigDecimal("1000"),
                                        10, RoundingMode.HALF_UP)
                                .toString());

                        ui.txt_elect.setText(ui.meter_dev.elect + " " +
                                getString(R.string.kWh));

                        ui.charging_time = connector.getBaseInfo().getChargingData()
                                .getChargingTimeSecond();
                        // Seconds become HH:MM:SS with each part padded to two digits; 3725 s
                        // gives 01:02:05, and 100 hours or more shows three hour digits.
                        ui.txt_time.setText(
                                (ui.charging_time / 3600 < 10 ? "0" + ui.charging_time / 3600
                                        : ui.charging_time / 3600) + ":" + (
                                        (ui.charging_time % 3600) / 60 < 10 ?
                                                "0" + (ui.charging_time % 3600) / 60 : (ui.charging_time % 3600) / 60)
                                        + ":" + (ui.charging_time % 60 < 10 ? "0" + ui.charging_time % 60 : ui.charging_time % 60));

                        // Power is W / 1000, so 7400 W shows as 7.4 kW.
                        ui.power_w = connector.getBaseInfo().getChargingData()
                                .getOutPutMeter().getMeterDataTotal().getPower_W() / 1000.0;
                        ui.txt_power.setText(ui.power_w + " " +
                                getString(R.string.kW));
                        // DC reads total voltage and current plus SOC and remaining minutes from
                        // the vehicle; AC reads all three phases and leaves SOC and time-to-finish
                        // untouched.
                        if (ui.current_type == ConnectorOutputVoltageType.DC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getCurrent_A();
                            ui.SOC = connector
                                    .getBaseInfo().getVehicleInfo().getSoc();
                            ui.txt_SOC.setText(Float.toString(ui.SOC)
                                    + " %");
                            ui.time_to_finish = connector
                                    .getBaseInfo().getVehicleInfo().getRemainingChargingTimeMinute();
                            ui.txt_time_to_finish.setText(Integer.toString((int) ui.time_to_finish) + " " +
                                    getString(R.string.min));
                        } else if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getVoltage_V();
                            ui.meter_dev.current_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getVoltage_V();
                            ui.meter_dev.current_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getCurrent_A();
                        }
                        ui.current_amount =
                                connector.getBaseInfo().getChargingData().getChargingCost();
                        ui.txt_current_amount.setText(ui.current_amount + " " + currencyType);
                        ui.txt_billing_time.setText(getString(R.string.ChargingTime) + ": " +
                                ui.txt_time.getText().toString());
                        ui.txt_billing_energy.setText(getString(R.string.Energy) + ": " +
                                ui.txt_elect.getText().toString());
                        double chargingCost = 0;
                        int authType;
                        // Auth type and cost come from the local charging record when one exists
                        // for this transaction, otherwise from the connector. Auth 2, 1 and 4 map
                        // to certified_type 3 (POS), 1 (RFID) and 5 (VIN); other values keep the
                        // current type.
                        ChargingRecord chargingRecordByTransLocal =
                                ChargingRecordManager.getInstance()
                                        .getChargingRecordByTransActionIdLocal
                                                (connector.getTransactionIdLocal());
                        if (chargingRecordByTransLocal == null) {
                            authType = connector.getAuthType();
                            LogUtils.LOGD("MainActivity",
                                    "MainActivity ChargingRecord = null");
                            chargingCost = connector.getBaseInfo().getChargingData()
                                    .getChargingCost();

                            if (authType == 2) {
                                ui.certified_type = 3;
                            } else if (authType == 1) {
                                ui.certified_type = 1;
                            } else if (authType == 4) {
                                ui.certified_type = 5;
                            }
                        } else {
                            LogUtils.LOGD("MainActivity",
                                    "MainActivity chargingRecordByTransLocal gunId = "
                                            + chargingRecordByTransLocal.getConnectorId()
                                            + " AuthType = " + chargingRecordByTransLocal.getAuthType()
                                            + " tarnsId = " + chargingRecordByTransLocal.getTransactionId()
                                            + " tranPos = " + chargingRecordByTransLocal.getPostransId()
                                            + " tranLocal = " + chargingRecordByTransLocal.getTransIdLocal()
                            );
                            chargingCost = chargingRecordByTransLocal.getCost();
                            if (chargingRecordByTransLocal.getAuthType().intValue() == 2) {
                                ui.certified_type = 3;
                            } else if (chargingRecordByTransLocal.getAuthType().intValue() == 1) {
                                ui.certified_type = 1;
                            } else if (chargingRecordByTransLocal.getAuthType().intValue()
                                    == 4) {
                                ui.certified_type = 5;
                            }
                        }

                        // "#.###" keeps at most three decimals and drops trailing zeros, so
                        // 12.3400 shows 12.34 and 5.0 shows 5.
                        DecimalFormat df2 = new DecimalFormat("#.###");
                        ui.txt_billing_money.setText(getString(R.string.Amount) + ": " +
                                df2.format(chargingCost) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType());
                        ui.chargingAmount = df2.format(chargingCost) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType();
                        ui.SaveChargingInfo();

                        ui.is_charging = true;
                        String str = "";
                        if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            str = "AC Va:" + (float) ui.meter_dev.voltage_1 +
                                    " Ca:" + (float) ui.meter_dev.current_1 +
                                    " Vb:" + (float) ui.meter_dev.voltage_2 +
                                    " Cb:" + (float) ui.meter_dev.current_2 +
                                    " Vc:" + (float) ui.meter_dev.voltage_3 +
                                    " Cc:" + (float) ui.meter_dev.current_3;
                        } else {
                            str = "DC V:" + (float) ui.meter_dev.voltage_1 +
                                    " C:" + (float) ui.meter_dev.current_1 +
                                    " SOC:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .txt_SOC.getText().toString();
                        }
                        str += " E:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                .txt_elect.getText().toString() + " P:" +
                                gun_ui.get((int) (connector.getConnectorId() - 1))
                                        .txt_power.getText().toString();
                        // Station limits and sensor temperatures are only for the log line; a
                        // failure reading them shortens the line and nothing else.
                        try {
                            str += " CS A:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxCurrent() +
                                    " CS P:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxPower();
                            if (gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .current_type != ConnectorOutputVoltageType.AC
                                    && !gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                    .getText().toString().contains("CHAdeMO")) {
                                str += " GT Max:" + connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() + "℃" +
                                        " GT Min:" + connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() + "℃";
                            }
                        } catch (Exception e) {
                        }
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                        " Charging info -> " + str +
                                        ", vehicle request: cId = "
                                        + connector.getConnectorId()
                                        + ", V = " + connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() + "V"
                                        + ", c = " + connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() + "A"
                        );
                        // While an authorisation is pending, the status is left as it is and no
                        // redraw is forced; otherwise the panel moves to charging (2), and 2 also
                        // becomes its old status.
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1))
                                .waiting_certified) {
                            ui.txt_status = getString(R.string.ChargingStatusCharging);
                            ui.dev_gun_status = 2;
                            ui.dev_gun_status_old = 2;
                            updatePage = true;
                        }
                        LogUtils.LOGV("MainActivity", "Charging connectorId = "+ connectorId);
                        break;
                    // This ordinal repeats the refresh with differences: no charging record
                    // lookup, so certified_type is unchanged; the raw cost is printed with
                    // Double.toString; no temperature log; and the panel ends in status 3.
                    case 3:
                        String lastBattery1 = String.valueOf(MMKV.defaultMMKV()
                                .decodeString("lastBattery" +
                                                connector.getConnectorId(),
                                        String.valueOf(
                                                connector.getBaseInfo().getChargingData()
                                                        .getOutPutMeter().getMeterDataTotal()
                                                        .getEnergy_Wh())));
                        BigDecimal bigDecimal3 = new BigDecimal(lastBattery1);
                        String valueStart1 = String.valueOf(
                                connector.getBaseInfo().getChargingData()
                                        .getOutPutMeter().getMeterStart_Wh());
                        BigDecimal bigDecimal4 = new
                                BigDecimal(valueStart1);

                        ui.meter_dev.elect = Double.parseDouble(bigDecimal3.subtract(bigDecimal4)
                                .divide(new BigDecimal("1000"),
                                        10, RoundingMode.HALF_UP)
                                .toString());

                        ui.txt_elect.setText(ui.meter_dev.elect + " " +
                                getString(R.string.kWh));
                        LogUtils.LOGV("getCost",
                                "getCost setView=" + gun_ui.get((int) (connector.getConnectorId() - 1)).txt_elect.getText().toString() +
                                        ", 总电量=" + connector
                                        .getBaseInfo().getChargingData().getOutPutMeter()
                                        .getMeterDataTotal().getEnergy_Wh() +
                                        ",充电启动电量=" + connector
                                        .getBaseInfo().getChargingData()
                                        .getOutPutMeter()
                                        .getMeterStart_Wh());

                        ui.charging_time = connector.getBaseInfo().getChargingData()
                                .getChargingTimeSecond();
                        ui.txt_time.setText(
                                (ui.charging_time / 3600 < 10 ? "0" + ui.charging_time / 3600
                                        : ui.charging_time / 3600) + ":" + (
                                        (ui.charging_time % 3600) / 60 < 10 ?
                                                "0" + (ui.charging_time % 3600) / 60 : (ui.charging_time % 3600) / 60)
                                        + ":" + (ui.charging_time % 60 < 10 ? "0" + ui.charging_time % 60 : ui.charging_time % 60));

                        ui.power_w = connector.getBaseInfo().getChargingData()
                                .getOutPutMeter().getMeterDataTotal().getPower_W() / 1000.0;
                        ui.txt_power.setText(ui.power_w + " " +
                                getString(R.string.kW));
                        if (ui.current_type == ConnectorOutputVoltageType.DC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getCurrent_A();
                            ui.SOC = connector
                                    .getBaseInfo().getVehicleInfo().getSoc();
                            ui.txt_SOC.setText(Float.toString(ui.SOC)
                                    + " %");
                            ui.time_to_finish = connector
                                    .getBaseInfo().getVehicleInfo().getRemainingChargingTimeMinute();
                            ui.txt_time_to_finish.setText(Integer.toString((int) ui.time_to_finish) + " " +
                                    getString(R.string.min));
                        } else if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getVoltage_V();
                            ui.meter_dev.current_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getVoltage_V();
                            ui.meter_dev.current_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getCurrent_A();
                        }
                        ui.current_amount =
                                connector.getBaseInfo().getChargingData().getChargingCost();
                        ui.txt_current_amount.setText(ui.current_amount + " " + currencyType);
                        ui.txt_billing_time.setText(getString(R.string.ChargingTime) + ": " +
                                ui.txt_time.getText().toString());
                        ui.txt_billing_energy.setText(getString(R.string.Energy) + ": " +
                                ui.txt_elect.getText().toString());
                        ui.txt_billing_money.setText(getString(R.string.Amount) + ": " +
                                Double.toString(connector.getBaseInfo().getChargingData().getChargingCost()) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType());
                        ui.chargingAmount = connector.getBaseInfo().getChargingData().getChargingCost()
                                + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType();

                        ui.SaveChargingInfo();

                        ui.is_charging = true;
                        String str1 = "";
                        if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            str1 = "AC Va:" + (float) ui.meter_dev.voltage_1 +
                                    " Ca:" + (float) ui.meter_dev.current_1 +
                                    " Vb:" + (float) ui.meter_dev.voltage_2 +
                                    " Cb:" + (float) ui.meter_dev.current_2 +
                                    " Vc:" + (float) ui.meter_dev.voltage_3 +
                                    " Cc:" + (float) ui.meter_dev.current_3;
                        } else {
                            str1 = "DC V:" + (float) ui.meter_dev.voltage_1 +
                                    " C:" + (float) ui.meter_dev.current_1 +
                                    " SOC:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .txt_SOC.getText().toString();
                        }
                        str1 += " E:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                .txt_elect.getText().toString() + " P:" +
                                gun_ui.get((int) (connector.getConnectorId() - 1))
                                        .txt_power.getText().toString();
                        try {
                            str1 += " CS A:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxCurrent() +
                                    " CS P:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxPower();
                        } catch (Exception e) {
                        }
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                        " Charging info -> " + str1);
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1))
                                .waiting_certified) {
                            ui.txt_status = getString(R.string.ChargingStatusCharging);
                            ui.dev_gun_status = 3;
                            ui.dev_gun_status_old = 3;
                            updatePage = true;
                        }
                        break;
                    // Ordinal 5 sets status 5; any other ordinal changes nothing and leaves
                    // updatePage false.
                    case 5:
                        ui.dev_gun_status = 5;
                        updatePage = true;
                        break;
                    default:
                        break;
                }
                // A Suspend status overrides the status text after whichever case ran.
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
                    ui.txt_status = getString(R.string.ChargingStatusSuspend);
                }
            } else {
                // Unplugged: a fault shows status 5 at once. Otherwise billing is closed and the
                // panel returns to idle (0), redrawing only if it was marked plugged or showed
                // another status.
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                    LogUtils.LOGV("MainActivity", "当前未插枪并且故障状态,设置为故障状态");
                    ui.dev_gun_status = 5;
                    ui.updateStatusUi("");
                    return;
                }

                ui.is_billing = false;
                if (ui.is_plugin) {
                    updatePage = true;
                    ui.is_plugin = false;
                }
                if (ui.dev_gun_status != 0) {
                    updatePage = true;

                    ui.dev_gun_status = 0;
                    ui.dev_gun_status_old = 0;
                }
                // The idle line always carries debugInfoForDisplay, so fault codes stay visible
                // while nothing is plugged in.
                ui.txt_gun_info.setText(getResources().getString(R.string.Idle) + ui.debugInfoForDisplay);
            }

            if (!updatePage) {
                return;
            }
            ui.updateStatusUi("");
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }

    }

    @Override
    public void onDiscoverCard(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverCard(Connector connector)");
        try {

            int i1 = (int) connector.getConnectorId();
            // A discovered card ends the wait, so the next charging-info update no longer labels
            // the button Cancel.
            gun_ui.get(i1 - 1).waiting_certified = false;
            GlobalData.log("MainActivity","Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered RFID id " + connector.getCardInfo().getCardNumber());
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverCardTimeout(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverCardTimeout(Connector connector)");
        try {

            int i1 = (int) connector.getConnectorId();
            // An ID of 0 or below is ignored, since no panel sits at index ID - 1 for it.
            if (i1 > 0) {
                gun_ui.get(i1 - 1).waiting_certified = false;
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered RFID TIMEOUT ");
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverVin(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverVin(Connector connector)");
        try {
            int i1 = (int) connector.getConnectorId();
            // A discovered VIN ends the wait the same way as a card; the log shows the vehicle's
            // MAC from its info.
            gun_ui.get(i1 - 1).waiting_certified = false;
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered VIN id " + connector.getBaseInfo().getVehicleInfo().getMac());
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverVinTimeout(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverVinTimeout(Connector connector)");
        try {
            int i1 = (int) connector.getConnectorId();
            if (i1 > 0) {
                gun_ui.get(i1 - 1).waiting_certified = false;
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered VIN TIMEOUT ");
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onCardStatusChange(Connector connector) {
        LogUtils.LOGD("MainActivity", "onCardStatusChange(Connector connector)");
    }

    /**
     * The message comes from the register-2 table, else from the connector's error text. When the
     * MMKV "batteryFull" flag is on, SOC is at least 99 and the code is 30, 60, 61 or 63, a 5 s
     * completion prompt replaces the 15 s fault prompt.
     */
    @Override
    public void onChargingFault(ChargerInfo chargerInfo) {
        /**
         * 充电故障时触发此回调.
         * Callback triggered when a charging fault occurred.
         */
        LogUtils.LOGD("MainActivity", "onChargingFault(ChargerInfo chargerInfo)");
        try{
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            String ErrorMessage = getErrorMessage(errorCode);
            if ("".equals(getErrorMessage(errorCode))){
                ErrorMessage = ""+chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            try{
                if ( MMKV.defaultMMKV().decodeBool("batteryFull", false)  && chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() >= 99 && (errorCode == 30 || errorCode == 60 || errorCode == 61 || errorCode == 63)){
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Charging Complete" + "=" + "The battery is fully charged" + ";" + "SOC" + "=" + chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() + "%" + ";" + "errorCode" + "=" + errorCode);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.charging_complete)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + "The battery is fully charged").setType(33).setDelayTime(5000).show();
                }else {
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Charging Fault Reason " + ErrorMessage);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.charging_fault)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }
            }catch (Exception ignored){};


        }catch (Exception e){
            GlobalData.log(e.toString());
        }


    }

    @Override
    public void onStartChargingSucceed(Connector connector) {
        /**
         * 表示开始充电成功.
         * Indicates start charging success; the UI state of the connector is updated here.
         */


        LogUtils.LOGD("MainActivity", "onStartChargingSucceed(Connector connector)");
        // A confirmed start marks the panel certified, charging and no longer waiting; the
        // displayed status follows from the next charging-info update.
        try{
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Start Charging Success");
            gun_ui.get((int)connector.getConnectorId()-1).is_certified = true;
            gun_ui.get((int)connector.getConnectorId()-1).waiting_certified = false;
            gun_ui.get((int)connector.getConnectorId()-1).is_charging = true;
        }catch (Exception e){
            GlobalData.log(e.toString());
        }
    }

    /**
     * Fixed English texts for register-2 codes 1 to 19 and 69; any other code gives "", which
     * callers treat as no entry and replace with another source.
     */
    String getErrorMessage(int errCode){
        String message;
        switch (errCode){
            case 1:
                message = "Error code: 1 -> Insulation timeout";
                break;
            case 2:
                message = "Error code: 2 -> Insulation working voltage < 200v";
                break;
            case 3:
                message = "Error code: 3 -> Insulation failure";
                break;
            case 4:
                message = "Error code: 4 -> Meter timeout";
                break;
            case 5:
                message = "Error code: 5 -> Module shutdown timeout";
                break;
            case 6:
                message = "Error code: 6 -> Overvoltage fault";
                break;
            case 7:
                message = "Error code: 7 -> Overcurrent fault";
                break;
            case 8:
                message = "Error code: 8 -> Connector positive contactor failure";
                break;
            case 9:
                message = "Error code: 9 -> Connector negative contactor failure";
                break;
            case 10:
                message = "Error code: 10 -> Connector public positive contactor failure";
                break;
            case 11:
                message = "Error code: 11 -> Connector public negative contactor failure";
                break;
            case 12:
                message = "Error code: 12 -> Connector BCL overvoltage fault";
                break;
            case 13:
                message = "Error code: 13 -> BMS terminal voltage abnormal";
                break;
            case 14:
                message = "Error code: 14 -> Connector lock failure GBT";
                break;
            case 15:
                message = "Error code: 15 -> Connector connection failure GBT";
                break;
            case 16:
                message = "Error code: 16 -> Pre-charge failure";
                break;
            case 17:
                message = "Error code: 17 -> Precharge voltage > BMS voltage";
                break;
            case 18:
                message = "Error code: 18 -> Failed to match BMS parameters";
                break;
            case 19:
                message = "Error code: 19 -> Connector unlock failed";
                break;
            case 69:
                message = "Error code: 69 -> SLAC Failed, Please unplug the gun and wait for 10 seconds before plugging it in to charge";
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Texts for register-3 codes 4 to 25. Codes 1 to 3 give "unknown" and the rest give "";
     * callers replace both with the connector's error text.
     */
    String getErrorMessageRegister3(int errCode){
        String message;
        switch (errCode){
            //register3
            case 1:
                message = "unknown";
                break;
            case 2:
                message = "unknown";
                break;
            case 3:
                message = "unknown";
                break;
            case 4:
                message = "Error code: 4 -> Kilowatt-hour Meter Communication Timeout";
                break;
            case 5:
                message = "Error code: 5 -> Kilowatt-hour Meter Fault";
                break;
            case 6:
                message = "Error code: 6 -> Phase A Overvoltage Fault";
                break;
            case 7:
                message = "Error code: 7 -> Phase B Overvoltage Fault";
                break;
            case 8:
                message = "Error code: 8 -> Phase C Overvoltage Fault";
                break;
            case 9:
                message = "Error code: 9 -> Phase A Undervoltage Fault";
                break;
            case 10:
                message = "Error code: 10 -> Phase B Undervoltage Fault";
                break;
            case 11:
                message = "Error code: 11 -> Phase C Undervoltage Fault";
                break;
            case 12:
                message = "Error code: 12 -> Phase A Overcurrent Fault";
                break;
            case 13:
                message = "Error code: 13 -> Phase B Overcurrent Fault";
                break;
            case 14:
                message = "Error code: 14 -> Phase C Overcurrent Fault";
                break;
            case 15:
                message = "Error code: 15 -> Gun Positive Contactor Fault";
                break;
            case 16:
                message = "Error code: 16 -> Gun Negative Contactor Fault";
                break;
            case 17:
                message = "Error code: 17 -> Gun Lock Fault";
                break;
            case 18:
                message = "Error code: 18 -> Gun Connection Fault";
                break;
            case 19:
                message = "Error code: 19 -> Gun Unlock Failure";
                break;
            case 20:
                message = "Error code: 20 -> Charger Internal High Temperature Fault";
                break;
            case 21:
                message = "Error code: 21 -> Leakage Fault";
                break;
            case 22:
                message = "Error code: 22 -> Temperature Sensor Fault";
                break;
            case 23:
                message = "Error code: 23 -> CP Signal Negative Pressure Fault";
                break;
            case 24:
                message = "Error code: 24 -> CP Fault";
                break;
            case 25:
                message = "Error code: 25 -> CP Duty Cycle Fault";
                break;
            default:
                message = "";
        }
        return message;
    }


    /**
     * Falls back to the connector's stop reason when register 2 has no text. The panel leaves
     * charging and waiting, returns to its old status and redraws. The full-battery rule of
     * onChargingFault turns the prompt into a 5 s "fully charged" notice.
     */
    @Override
    public void onStartChargingFailed(ChargerInfo chargerInfo) {
        /**
         * 开启充电失败时触发此回调，具体可根据ChargerInfo的ErrorCodeRegister获取到
         */
        LogUtils.LOGD("MainActivity", "onStartChargingFailed(ChargerInfo chargerInfo)");

        int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
        String ErrorMessage = getErrorMessage(errorCode);
        if ("".equals(getErrorMessage(errorCode))){
            ErrorMessage = chargerInfo.getCurrentConnector().getStopChargingReason().toString();
        }
            
        try {

            // The failed connector is stored back into ChargerInfoUtil before the panel is reset,
            // so later reads see its final state.
            ChargerInfoUtil.updateChargingConnector(chargerInfo.getCurrentConnector());
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_charging = false;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).waiting_certified = false;
           gun_ui.get((int) (chargerInfo.getCurrentConnector().getConnectorId() - 1)).dev_gun_status = gun_ui.get((int) chargerInfo.getCurrentConnector().getConnectorId() - 1).dev_gun_status_old;
            gun_ui.get((int) (chargerInfo.getCurrentConnector().getConnectorId() - 1)).updateStatusUi(" ");

            try{
                if (MMKV.defaultMMKV().decodeBool("batteryFull", false) && chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() >= 99 && (errorCode == 30 || errorCode == 60 || errorCode == 61 || errorCode == 63)){
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Start Charging Failed" + "=" +"The battery is fully charged" + ";" + "SOC" + "=" + chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() + "%" + ";" + "errorCode" + "=" + errorCode);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StartChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " +"The battery is fully charged").setType(32).setDelayTime(5000).show();
                }else {
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Start Charging Failed"+ " "+ ErrorMessage);
                StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StartChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }
            } catch (Exception ignored){};

        } catch (Exception e) {

        }
    }

    /**
     * Persists is_charging false, then fills the billing lines from the local charging record when
     * it has a cost, and finally puts the panel into billing (9). is_billing stays set until the
     * start/stop button or an unplug clears it.
     */
    @Override
    public void onChargingComplete(Connector connector) {
        /**
         * 表示充电已完成.
         * Indicates that the charge has been completed; the billing details are shown for the connector.
         */

        LogUtils.LOGD("MainActivity", "onChargingComplete(Connector connector)");
        try {

            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Charging Complete");
            stopChargingUi((int) (connector.getConnectorId() - 1));
            GunDevUi gun_ui = this.gun_ui.get((int) (connector.getConnectorId() - 1));
            ChargingRecord chargingRecord = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdLocal(connector.getTransactionIdLocal());
            if (chargingRecord != null) {
                Double platformCost = chargingRecord.getCost();
                if (platformCost != null ){
                    // The cost is rounded to 3 places and printed without trailing zeros or an
                    // exponent: 5.1 shows 5.1, and 10 shows 10 where stripTrailingZeros alone
                    // would give 1E+1.
                    BigDecimal platformCostBigDecimal = new BigDecimal(platformCost.toString()).setScale(3, RoundingMode.HALF_UP);
                    String ChargingTime = getString(R.string.ChargingTime);
                    String Energy = getString(R.string.Energy);
                    String Amount = BaseApplication.getInstance().getString(R.string.Amount);
                    String timerResult = secondFormat(chargingRecord.getChargingTimeSecond());
                    gun_ui.txt_billing_time.setText(ChargingTime+ ": " + timerResult);
                    // Energy here is the record's raw Wh value, unlike the kWh figure shown while
                    // charging.
                    gun_ui.txt_billing_energy.setText(Energy+": " + chargingRecord.getEnergy_Wh() + " Wh");
                    gun_ui.txt_billing_money.setText(Amount+ ": " + platformCostBigDecimal.stripTrailingZeros().toPlainString() + " "+ GsonUiConfigManager.getInstance().getConfig().getCurrencyType() );
                }

            }
            // 9: billing status
            gun_ui.dev_gun_status = 9;
            gun_ui.is_billing = true;
            gun_ui.is_certified = true;
            gun_ui.is_charging = false;
            gun_ui.waiting_certified = false;
            gun_ui.updateStatusUi(" ");
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    /**
     * Formats seconds as HH:MM:SS with two-digit padding; 3725 gives 01:02:05 and 360000 gives
     * 100:00:00.
     */
    private String secondFormat(long second) {
        StringBuilder builder=new StringBuilder();
        //时
        long hTemp=second/3600;
        //1小时是3600秒
        builder.append((hTemp<10)?"0"+hTemp:hTemp);
        builder.append(":");

        //分

        long mTemp=second%3600/60;
        builder.append((mTemp<10)?"0"+mTemp:mTemp);

        builder.append(":");

        //秒
        long sTemp=second%60;

        builder.append(sTemp<10?"0"+sTemp:sTemp);

        return builder.toString();


    }

    @Override
    public void onStopChargingFailed(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onStopChargingFailed(ChargerInfo chargerInfo)");

        String ErrorMessage;
        try {
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            ErrorMessage = getErrorMessage(errorCode);
            // The message is resolved in order: the register2 table, then the register3 table. It
            // falls back to the connector's error text whenever neither table has an entry or
            // register3 gave "unknown".
            if ("".equals(ErrorMessage)){
                ErrorMessage = getErrorMessageRegister3(chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode());
            }
            if ("".equals(ErrorMessage) || "unknown".equals(ErrorMessage)){
                ErrorMessage = chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Stop Charging Failed"+ " "+ ErrorMessage);
        } catch (Exception e){
            GlobalData.log(e.toString());
            // If the message cannot be built, the panel is left untouched and no prompt is shown.
            return;
        }

        try {
            StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StopChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + ErrorMessage).setType(32).setDelayTime(15000).show();
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_charging = false;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).waiting_certified = false;
            // Unlike a failed start, is_certified is set true here; the panel returns to its old
            // status and redraws.
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_certified = true;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).dev_gun_status = gun_ui.get((int) chargerInfo.getCurrentConnector().getConnectorId() - 1).dev_gun_status_old;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).updateStatusUi(" ");
        } catch (Exception ignored){};
    }

    /**
     * Uses the same message order as onStopChargingFailed and shows it for 15 s. Only a
     * RuntimeException from the dialog is caught inside; anything else is logged by the outer
     * catch.
     */
    @Override
    public void onErrorNotification(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onErrorNotification(ChargerInfo chargerInfo)");

        try {
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            String ErrorMessage = getErrorMessage(errorCode);
            if ("".equals(ErrorMessage)){
                ErrorMessage = getErrorMessageRegister3(chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode());
            }
            if ("".equals(ErrorMessage) || "unknown".equals(ErrorMessage)){
                ErrorMessage = chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            GlobalData.log("MainActivity", "Events" + "\t" + "Connector id : " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Error Notification " + ErrorMessage);

            try {
                StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.prompt_error)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }catch (RuntimeException ignored){};
        } catch (Exception e){
            GlobalData.log(e.toString());
        }


    }

    @Override
    public void onNormalNotification(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onNormalNotification(ChargerInfo chargerInfo)");
        ErrorInformation errorInformation = chargerInfo.getCurrentConnector().getErrorInformation();

        try {
            // The connector's error-information message is shown as a 5 s information prompt; a
            // RuntimeException from the dialog is ignored.
            StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.prompt_Information)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + errorInformation.getMessage()).setType(35).setDelayTime(5000).show();
        }catch (RuntimeException ignored){};
    }

    /**
     * Only logs and posts to mhandler, which updates the OCPP icons on the main thread; the log
     * includes the configured OCPP URL and charge point ID.
     */
    @Override
    public void onOCPPStatusChanged(boolean isConnected, int errorCode, String msg) {
        LogUtils.LOGD("MainActivity", "onOCPPStatusChanged(boolean isConnected, int errorCode, String msg)) isConnected=" + isConnected + " errorCode=" + errorCode + " msg" + msg);
        GlobalData.log("MainActivity",  "Status" + "\t" + "OCPP" + " " + msg + " -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
        Message message = new Message();
        message.what = isConnected ? Defines.msg_what_ocpp_connected : Defines.msg_what_ocpp_not_connected;
        mhandler.sendMessage(message);
    }

    /**
     * Only logs; the second OCPP channel's icons are set in onResume.
     */
    @Override
    public void onOCPP2StatusChanged(boolean isUseOcpp2, int errorCode, String msg) {

        LogUtils.LOGD("MainActivity", "onOCPP2StatusChanged(boolean isConnected, int errorCode, String msg)) isConnected=" + isUseOcpp2 + " errorCode=" + errorCode + " msg" + msg);
    }
    /**
     * Takes the 0-based panel index and writes is_charging false to the panel and to its
     * charging-info preferences, so the detail screen reads the same state.
     */
    private void stopChargingUi(int connectorID) {
        try {
            SharedPreferences.Editor editor = gun_ui.get(connectorID).chargingInfosharedPreferences.edit();
            gun_ui.get(connectorID).is_charging = false;
            editor.putBoolean("is_charging", false);
            editor.apply();
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }


    /**
     * On confirm, the UI config is reloaded and the text stored under "dialog input 1" is compared
     * with the user or admin password, depending on the default login type. A match opens
     * settings; a wrong password does nothing.
     */
    private void showLoginDialog(final SharedPreferences charger_ui_shared_data) {
        try {
            final String[] user_pswd = new String[1];
            AlertDialogUi.with(this, this.charger_ui_shared_data)
                    .setCancelable(true).setAlterType(16)
                    .setContent("admin")
                    .setTitle(getResources().getString(R.string.Login))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.videoIdleCount = 0;
                            user_pswd[0] = MainActivity.this.charger_ui_shared_data.getString("dialog input 1", "");
                            GsonUiConfigManager.getInstance().updateConfig();
                            GlobalData.log("MainActivity", "Events\tInput " + GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType() + "Password ******");
                            if (GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType().equals("user") && user_pswd[0].equals(ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword())) {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, SettingUi.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(0, 0);
                            } else if (GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType().equals("admin") && user_pswd[0].equals(ChargerSettingManager.getInstance().getPasswordSettings().getAdminPassword())) {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, SettingUi.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    /**
     * Maps 0 to the timer, 1 to start, 2 to pause and 3 to stop; values above 3 are ignored. The
     * message is queued, so the action runs later on the handler's thread.
     */
    public void sendVideoControlMsg(int operation) {
        LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) operation=" + operation);
        if (operation > 3) return;
        Message msg = new Message();
        if (operation == 0) {
            msg.what = Defines.msg_what_videoplayer_inittimer;
        } else if (operation == 1) {
            msg.what = Defines.msg_what_videoplayer_startplay;
        } else if (operation == 2) {
            msg.what = Defines.msg_what_videoplayer_pauseplay;
        } else if (operation == 3) {
            msg.what = Defines.msg_what_videoplayer_stopplay;
        }
        if (mhandler != null) {
            LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) mhandler!=null");
            mhandler.sendMessage(msg);
        } else {
            LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) mhandler=null");
        }
    }


    /**
     * When remote video is in use and a video is playing, switches the player to the first listed
     * movie file, or the configured path, if that differs from the current URL. It only calls
     * setUp and does not start playback itself.
     */
    public void checkAdPath() {
        LogUtils.LOGV("MainActivity", "checkAdPath()");
        if (GsonUiConfigManager.getInstance().getConfig().getEnableVideoPlay() && !GsonUiConfigManager.getInstance().getConfig().getEnableLocaleVideo()) {
            List<File> files = FileUtil.getDirAllFileBytimeAndExcept(new File(FileUtil.getMoviesPath()), false, ".crippled");
            String videoPath = GsonUiConfigManager.getInstance().getConfig().getVideoPlayPath();
            // a local movie file takes precedence over the configured path
            if (!files.isEmpty()) {
                for (File file : files) {
                    LogUtils.LOGV("MainActivity", "files =" + (file == null ? "file==null" : file.getName()));
                }
                videoPath = files.get(0).getAbsolutePath();
                LogUtils.LOGV("MainActivity", "remote videoPath3=" + videoPath);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                LogUtils.LOGV("MainActivity", "mVideoView.mUrl3=" + mVideoView.mUrl);
                LogUtils.LOGV("MainActivity", "mVideoView.mOriginUrl3=" + mVideoView.mOriginUrl);
                if (!videoPath.equals(mVideoView.mUrl) && mVideoView.getGSYVideoManager().isPlaying()) {
                    mVideoView.setUp(videoPath, false, "");
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Detaches all charger listeners, stops the Modbus service and file writing, releases the
     * charger manager and status bar, and unregisters receivers and USB hooks. It then ends the
     * whole process with System.exit(0). An exception skips the rest of the try block, but the USB
     * cleanup and exit still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LogUtils.LOGD("MainActivity", "onDestroy()");
            ChargerManager.getInstance().setGlobalDataLogEventListener(null);
            ChargerManager.getInstance().setOnChargerEventListener(null);
            ChargerManager.getInstance().setonUpdateFirmwareListener(null);
            ModbusSlaveServiceManager.getInstance().stopService();
            ChargerManager.getInstance().release();

            if (statusBarManager != null) {
                statusBarManager.releaseResource();
            }
            FileWriteScheduler.getInstance().stop();
            unregisterReceiverAll();
        } catch (Exception e) {

        }
        BaseApplication.getInstance().getUsbReceiver().removeUsbpluginLis("MainActivity");
        BaseApplication.getInstance().unregisterReceiver();
        System.exit(0);
    }

    /**
     * Applies the saved language before resources load: systems that LanguageUtils reports as
     * newer than 11 get updated resources, older ones a wrapped context. Without language
     * switching, the base context is used as it is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContext = newBase;
        if (Constants.isSupportLanguageSwitching) {
            if (LanguageUtils.isSystemVersionGreaterThan11()) {
                newContext = LanguageUtils.updateResources(newBase, LocaleTransform.getLanguage(LanguageUtils.language));
            } else {
                newContext = LanguageContextWrapper.wrap(newBase, LanguageUtils.language);
            }
        }
        super.attachBaseContext(newContext);
    }
}
