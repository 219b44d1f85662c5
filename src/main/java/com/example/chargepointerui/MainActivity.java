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

/**
 * This is the main charger screen. It receives charger events and log callbacks, and its view
 * updates are posted to mhandler as numbered messages.
 */
public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {
    public static final String TAG = "MainActivity";

    /**
     * This holds the literal text "null", not a null reference.
     */
    public static String remoteVideoUrl = "null";
    /**
     * It is volatile because it is written from the click handler and may be read from other
     * threads.
     */
    public static volatile int videoIdleCount = 0;
    public boolean inited = false;
    private ImageView btnSchuko;

    public static boolean isUpdateThreadRun = false;

    public static int ctrFlag = 0;

    public static StatusBarManager statusBarManager;

    @Override
    public void log(String tag, String msg) {
        GlobalData.log(tag, msg);
    }

    private TextView txt_test, boxTemperature;

    int[] include_id;

    private StandardGSYVideoCusPlayer mVideoView;
    private OrientationUtils orientationUtils;

    private AlertDialog usbDialog = null;
    private SelectAmountDialog selectAmountDialog = null;
    private InputAmountDialog inputAmountDialog = null;
    /**
     * This map is sent to SchukoActivity as JSON under the "data" extra.
     */
    private Map<Integer, Integer> gunLockMap = new HashMap<>();

    NotifyDialog notifyDialog;
    BroadcastReceiver changeLogoBroadcastReceiver;
    BroadcastReceiver downADCompleteBroadcastReceiver;
    BroadcastReceiver notifyBroadcastReceiver;

    public String currencyType;

    private void initActionListener() {

        btnSchuko.setOnClickListener(view -> {
            // If schuko settings exist and are non-empty, billing authorization opens. If they
            // exist but are empty, nothing happens. Only when there are no schuko settings at all
            // is SchukoActivity opened, and then only if no connector is charging.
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
                    // Gson writes the Integer keys as JSON strings, e.g. {1=0} becomes {"1":0}, so
                    // the receiver must read them back as map keys from strings.
                    String data = new Gson().toJson(gunLockMap);
                    intent.putExtra("data", data);
                    startActivity(intent);
                } else {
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
                videoIdleCount = 0;
                // Settings are blocked while any connector is charging. The warning closes itself
                // after 5000 ms.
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
                LanguageUtils.clickSwitchLanguage(MainActivity.this);
            }
        });

        txt_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApkUtils.restartApp(MainActivity.this, 3000L);
            }
        });

        // 连续点击LOGO五次，弹出修改LOGO名称的输入窗口
        findViewById(R.id.include_main_status_bar).findViewById(R.id.LOGO).setOnClickListener(view -> {
            long now = System.currentTimeMillis();
            // The gap is measured from the previous tap, because lastClick is updated on every
            // tap, not from the first tap of the series. Five taps, each within 500 ms of the one
            // before, open the dialog.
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
                            // Empty input falls back to the default name rather than storing an
                            // empty logo name.
                            String logoName = editText.getText().toString().isEmpty() ? "examplebrand" : editText.getText().toString();
                            // The new name is written to the config only when statusBarManager
                            // exists. Otherwise the input is discarded.
                            if (statusBarManager != null) {
                                GsonUiConfigManager.getInstance().getConfig().setShowLogoName(logoName);
                                GsonUiConfigManager.getInstance().writeConfig();
                                statusBarManager.UpdateLogo();
                            }
                        })
                        .show();
                // The count is reset when the dialog opens, so a sixth quick tap starts a new
                // series instead of counting on from 5.
                clickCount = 0; // info: 归零方便下次点击
            }
            lastClick = now;
        });
    }

    private int clickCount = 0;
    private long lastClick = 0;

    private void initView() {

        btnSchuko = (ImageView) findViewById(R.id.btnSchuko);

        findViewById(R.id.include_main_status_bar).setVisibility(View.VISIBLE);
        mVideoView = (StandardGSYVideoCusPlayer) findViewById(R.id.video_view);
        txt_test = (TextView) findViewById(R.id.txt_test);
        boxTemperature = (TextView) findViewById(R.id.boxTemperature);

        // The test label and the temperature are hidden at start; the test label restarts the app
        // 3000 ms after a tap.
        txt_test.setVisibility(View.GONE);
        boxTemperature.setVisibility(View.GONE);

        initCustomDialog(this);
        initPlayer();

    }

    /**
     * The Handler is bound to the looper of the thread that builds the activity, so every case
     * here runs there and may touch views. Returning false lets the Handler's own handleMessage
     * run after the callback.
     */
    Handler mhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 293: // 显示Schuko按钮
                    btnSchuko.setVisibility(View.VISIBLE);
                    break;

                case 294: // 隐藏Schuko按钮
                    btnSchuko.setVisibility(View.GONE);
                    break;

                case 1793: // msg_what_delete_data_files
                    try {
                        LogUtils.LOGV(TAG, "handleMessage msg_what_delete_data_files");
                        if (!GlobalValue.isDiagnostics) {
                            GlobalValue.isDeleting = true;
                            ReverseTask task = new ReverseTask();
                            task.execute();
                        }
                    } catch (Exception e) {
                        // If starting the task throws, isDeleting is cleared so the flag is not
                        // left set with no task running.
                        GlobalValue.isDeleting = false;
                    }

                    // The delete task is rescheduled every 8 hours (8 * 60 * 60 * 1000 =
                    // 28,800,000 ms, which fits in an int). It is rescheduled even when
                    // diagnostics skipped the run or starting it threw, so once started the cycle
                    // keeps going.
                    mhandler.sendEmptyMessageDelayed(1793, 8 * 60 * 60 * 1000);
                    break;

                case 282: // msg_what_ocpp_connected
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_ocpp_connected");

                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                    break;

                case 283: // msg_what_ocpp_not_connected
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_ocpp_not_connected");

                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.GONE);
                        findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                    }

                    break;

                case 284: // msg_what_firmware_loading
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_loading");
                    if (firmware_process_dialog != null) {
                        // firmware_cancel works as a "dialog not yet opened for this download"
                        // gate. The dialog is shown on the first progress message only, and finish
                        // or failure re-arms the gate.
                        if (!firmware_process_dialog.isShowing() && firmware_cancel) {
                            firmware_process_dialog.show();
                            firmware_cancel = false;
                        }

                        // The plain title is used only when obj is non-null and is not
                        // "updateFirmWare". A null obj or "updateFirmWare" gets the title with the
                        // update number from arg2. arg1 is always the progress value.
                        if (msg.obj != null && !msg.obj.equals("updateFirmWare")) {
                            firmware_process_dialog.setTitle(getString(R.string.Downloading));
                        } else {
                            firmware_process_dialog.setTitle(getString(R.string.Downloading) + "-updateFirmWare number:" + msg.arg2);
                        }
                        firmware_process_dialog.setProgress(msg.arg1);
                    }
                    break;

                // There is no break here on purpose: a failed firmware download falls through and
                // is handled like a finished one, which resets firmware_cancel and dismisses the
                // dialog.
                case 286: // msg_what_firmware_failed，之后按结束处理
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_failed");
                case 285: // msg_what_firmware_finish
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_finish");
                    firmware_cancel = true;
                    firmware_process_dialog.dismiss();
                    break;

                case 287: // msg_what_firmware_cancel
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_firmware_cancel");
                    break;

                case 288: // 显示版本号
                    TextView txt_version = (TextView) findViewById(R.id.txt_main_version);
                    if (Constants.isSupportMultipleDCLoadBalance) {
                        MMKV kv = MMKV.defaultMMKV();
                        boolean multipleDcPileLoadBalance = kv.getBoolean("MultipleDcPileLoadBalance", false);
                        // Cancel is only logged. The dialog and firmware_cancel are left
                        // unchanged.
                        txt_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V" + msg.obj + "\nMultipleDcPileLoadBalance: " + (multipleDcPileLoadBalance ? "open" : "close"));
                    } else {
                        txt_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V" + msg.obj);
                    }
                    txt_version.setVisibility(View.VISIBLE);
                    break;

                case 289: // msg_what_version_lost
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_version_lost");
                    TextView txt_main_version = (TextView) findViewById(R.id.txt_main_version);
                    txt_main_version.setText("Ui:V" + StringUtil.getLocalVersionName(getApplicationContext()) + "\nControl board:V Error");
                    txt_main_version.setVisibility(View.VISIBLE);

                    LinkedList<ConnectorSettings> connectorSettingsLinkedList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
                    if (connectorSettingsLinkedList == null) {
                        connectorSettingsLinkedList = new LinkedList<>();
                    }
                    // The index into gun_ui follows the connector settings list, so gun_ui must
                    // hold at least as many entries as there are connectors. A null list is
                    // treated as empty, and no gun is touched.
                    for (int index = 0; index < connectorSettingsLinkedList.size(); index++) {
                        gun_ui.get(index).initGun();
                        gun_ui.get(index).txt_gun_info.setText(getString(R.string.CommunicationError));
                        // The status is set to 5 before updateStatusUi so that the redraw reflects
                        // the communication error state.
                        gun_ui.get(index).dev_gun_status = 5;
                        gun_ui.get(index).updateStatusUi(getString(R.string.CommunicationError));
                    }
                    break;

                case 290: // msg_what_usb_find
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_usb_find");
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_usb_status).setVisibility(View.VISIBLE);
                    break;

                case 291: // msg_what_usb_lost
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_usb_lost");
                    findViewById(R.id.include_main_status_bar).findViewById(R.id.icon_usb_status).setVisibility(View.GONE);
                    break;

                case 1536: // msg_what_videoplayer_inittimer
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_inittimer");

                    if (GsonUiConfigManager.getInstance().getConfig() != null && GsonUiConfigManager.getInstance().getConfig().getEnableVideoPlay()) {
                        if (Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
                            checkPlayAD();
                        }
                        // Removing pending 1536 messages before re-posting keeps at most one
                        // queued, so this acts as a single 1 s timer. It stops re-arming as soon
                        // as video play is disabled or the config is null. While the activity is
                        // not resumed it keeps ticking but skips checkPlayAD.
                        mhandler.removeMessages(1536);
                        mhandler.sendEmptyMessageDelayed(1536, 1000);
                    }
                    break;

                case 1537: // msg_what_videoplayer_startplay
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_startplay");
                    String path = "";
                    if (mVideoView != null) {
                        // If something is already playing, no new video is started. A playing
                        // player with an empty mUrl is paused, and the break is reached either
                        // way.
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
                    // With local video enabled, the configured path is used as is. Otherwise the
                    // first file of the time-ordered Movies listing (".crippled" files excluded)
                    // wins, and the configured path is only the fallback when that directory has
                    // no files.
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
                            File f = files.get(0);
                            String filePath = f.getAbsolutePath();                      //获取路径
                            path = filePath;
                            LogUtils.LOGV(TAG, "remote videoPath=" + path);
                        }
                    }
                    // An empty path means nothing is started, and the player keeps its current
                    // state.
                    if (!TextUtils.isEmpty(path)) {
                        startPlayVideo(path);
                    }
                    break;

                case 1538: // msg_what_videoplayer_pauseplay
                    LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_pauseplay");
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

                case 1539: // msg_what_videoplayer_stopplay
                    if (mVideoView != null) {
                        LogUtils.LOGV(TAG, "handleMessage Defines.msg_what_videoplayer_stopplay");
                        if (mVideoView.getGSYVideoManager().isPlaying()) {
                            mVideoView.getGSYVideoManager().stop();
                            mVideoView.setLooping(false);
                        }
                        if (mVideoView.getVisibility() == View.VISIBLE) {
                            LogUtils.LOGV(TAG, "mVideoView.getVisibility()==View.VISIBLE)");
                            mVideoView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case 1540: // 视频播放时关闭选择金额对话框
                    if (!isFinishing()) {
                        if (selectAmountDialog != null) {
                            if (selectAmountDialog.isShowing()) {
                                // The amount selection dialog is closed only while the video is
                                // actually playing, so it is not dismissed by a stray 1540 message
                                // when no video is showing.
                                if (mVideoView != null && mVideoView.getGSYVideoManager().isPlaying()) {
                                    selectAmountDialog.dismiss();
                                }
                            }
                        }
                    }
                    break;

                default:
                    LogUtils.LOGV(TAG, "handleMessage default message.what=" + msg.what);
                    break;
            }
            return false;
        }
    });

    private List<GunDevUi> gun_ui = new ArrayList<>();
    private ProgressDialog firmware_process_dialog;
    private boolean firmware_cancel = true;

    private SharedPreferences charger_ui_shared_data;

    private void createFloatingWindow() {
        // The floating power readout exists only when multiple DC load balancing is supported.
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
        // The offset is 70 px down from the top-left anchor set by the gravity.
        layoutParams.y = 70; // 设置悬浮窗口位置为顶部
        windowManager.addView(floatingWindowView, layoutParams);
        // A background thread polls once per second. The text itself is set through runOnUiThread
        // because views may only be changed on the UI thread.
        new Thread(() -> {
            while (true) {
                runOnUiThread(() -> {
                    textView.setText("运行总功率: " + ModbusSlaveServiceManager.getInstance().getMeterOutputPower() +
                            ",最大需求功率: " + ModbusSlaveServiceManager.getInstance().getVehicleRequiredPower() +
                            ",盒子的限制输出功率: " + MMKV.defaultMMKV().getInt("NormalMaximumPowerLimit", 15) +
                            ",盒子状态: " + (MMKV.defaultMMKV().getBoolean("FaultPowerMaxLimit", false) ? "故障" : "正常"));
                });
                SystemClock.sleep(1000);
            }
        }).start();
    }

}
