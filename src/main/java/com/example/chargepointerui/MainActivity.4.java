package com.example.chargepointerui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.example.chargepointerui.AppUi.ChargingInfoUi;
import com.example.chargepointerui.AppUi.DialogUi.InputAmountDialog;
import com.example.chargepointerui.AppUi.DialogUi.SelectAmountDialog;
import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.AppUi.GunDevUi;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.FileWriteScheduler;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.ThreadPool.ThreadPoolWithQueue;
import com.example.chargepointerui.service.CheckForegroundService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mc.enjoysdk.McSecure;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.MACUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.SPUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {

    private SharedPreferences charger_ui_shared_data;
    public boolean inited = false;
    public static boolean isUpdateThreadRun;
    /**
     * The string "null" marks that no remote video is configured.
     */
    public static String remoteVideoUrl = "null";
    private StandardGSYVideoCusPlayer mVideoView;

    /**
     * Volatile because the count is written from lifecycle code and may be read from other
     * threads.
     */
    public static volatile int videoIdleCount;
    public String currencyType;


    public void preCheckStartChargingByConnectorIdAndPOS(int connectorId) {
        try {
            if (ChargerSettingManager.getInstance().getPosSettings() == null){
                ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorId, 0);
            }
            else {
                // Only pay type 1 asks the user for an amount. A missing POS configuration or any
                // other pay type starts at once with amount 0.
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1) {
                    // The dialog is built once and reused. The connector id comes back through the
                    // callback, not from this call.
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
     * Idle or reserved connectors get the amount dialog. Any other known state selects the
     * connector and starts a card check. A null charging status does nothing.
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
     * Same as the RFID path, except that a non-idle connector is only selected and no card check
     * starts.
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
     * Reads in 4096-byte chunks and decodes each chunk with the platform default charset. Read
     * failures are logged, and whatever text was read so far is returned.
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

    public void printMemoryUsage(Context context) {
        //   获取系统服务ACTIVITY_SERVICE
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // 获取available_mem的信息
        am.getMemoryInfo(outInfo);
        // 获取Debug中的信息
       long availaMemory = Debug.getNativeHeapAllocatedSize();
        // Converts bytes to megabytes. For example, 1048576 bytes is logged as 1.0 M.
        LogUtils.LOGE("MainActivity", "BaseNet test_memory 当前进程分配的内存 = " + availaMemory + " bytes, = " + availaMemory / 1024.0 / 1024.0 + " M");
        LogUtils.LOGE("MainActivity", "BaseNet test_memory maxMemory = " + Runtime.getRuntime().maxMemory() + " bytes,= "
                + (Runtime.getRuntime().maxMemory() / (1024 * 1024f)) + "M" + ", freeMemory = " + Runtime.getRuntime().freeMemory() + " bytes,= "
                + (Runtime.getRuntime().freeMemory() / (1024 * 1024f)) + "M" + ", totalMemory = " + Runtime.getRuntime().totalMemory() + " bytes,= "
                + (Runtime.getRuntime().totalMemory() / (1024 * 1024f)) + "M");
    }

    /**
     * The pool is created lazily with size 6 on the first addTask. Calling initThreadPool again
     * replaces the stored pool.
     */
    public static class GlobalThreadPool{
        private static ThreadPoolWithQueue threadPool;

        public static ThreadPoolWithQueue initThreadPool(String task, int size){
            threadPool = new ThreadPoolWithQueue(size);
            GlobalData.log("MainActivity", "Events\t" + task + "thread\tCreate Success");
            return threadPool;
        }

        public static void addTask(Runnable task){
            if (threadPool == null){
                initThreadPool("listen",6);
            }
            threadPool.addTask(task);
        }
    }

    private boolean firmware_cancel = true;
    public static StatusBarManager statusBarManager;
    private SelectAmountDialog selectAmountDialog = null;
    private InputAmountDialog inputAmountDialog = null;

    void startPlayVideo(String tPath) {
        LogUtils.LOGV("MainActivity", "startPlayVideo(String tPath) tPath=" + tPath);
        try {
            // A null path throws here, and the catch below only logs it.
            if ("".equals(tPath) || !tPath.contains(".")) {
                return;
            }
            if (tPath.length() < 2) {
                return;
            }
            // The extension is taken from the last dot. For example, "/sdcard/ad.mp4" gives
            // ".mp4". Only all-lowercase or all-uppercase forms of the listed extensions match, so
            // ".Mp4" is skipped.
            String formatStr = tPath.substring(tPath.lastIndexOf("."));
            File mFile = new File(tPath);
            // Playback starts only when the player exists, nothing is already playing, and the
            // path is an existing regular file.
            if (mVideoView != null && !mVideoView.getGSYVideoManager().isPlaying() && mFile.isFile() && mFile.exists() && (formatStr.equals(".mov") || formatStr.equals(".MOV") || formatStr.equals(".mp4") || formatStr.equals(".MP4") || formatStr.equals(".AVI") || formatStr.equals(".avi"))) {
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
     * Counts only while the activity is resumed. Any connected connector resets the count to zero
     * and stops the scan. The count goes up by one per call only when no connector reports
     * connected. Entries with a null value or null base info are skipped.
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
        setTheme(R.style.Theme_ChargePointerUI);
        super.onCreate(savedInstanceState);
        GlobalData.log("MainActivity", "Events\tMainActivity\tEntry Main Ui");
        Display display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The width is stored in dp. For example, 1080 px at density 2.0 gives 540 dp.
        GlobalValue.screenWidthDp = dm.widthPixels / dm.density;
        Intent intent = getIntent();
        // FlashActivity is opened unless the intent carries inited=true. A missing extra is
        // treated the same as false.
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
        // The check service runs as a foreground service from the first creation of this activity.
        ContextCompat.startForegroundService(MainActivity.this, new Intent(MainActivity.this, CheckForegroundService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Map<String, String> map = OCPPConfigKeyManager.getInstance().getConfigsMap();
            if (map.containsKey("VideoUrl")) {
                remoteVideoUrl = map.get("VideoUrl");
                // An absent or empty VideoUrl is stored as the literal string "null", never as a
                // Java null. Code that reads remoteVideoUrl must compare against that string.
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

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.LOGV("MainActivity", "onResume=" + inited);

        McSecure mcSecure = McSecure.getInstance(MyApplication.getInstance());
        mcSecure.setSecurePasswd("SECURE_PASSWORD", "SECURE_PASSWORD");
        mcSecure.registSafeProgram("SECURE_PASSWORD");
        ChargerManager.getInstance().setLoopTaskSleep(false);
        // Everything below runs only after startup has finished. Otherwise onCreate has already
        // sent the user to FlashActivity.
        if (inited) {
            try{
                ChargerManager.getInstance().setOnChargerEventListener(MainActivity.this);
                GlobalValue.isOpenWholeRate = SPUtils.getInstance().getBoolean("open_level_rate",false);
                GlobalValue.isLowPowerStop = MMKV.defaultMMKV().decodeBool("lowPowerStop",false);
                String result = SPUtils.getInstance().getString("level_rate","");
                // With no saved rates, the parse is skipped and the current fiveLevelRateList is
                // left as it was.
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
                // isUpdateThreadRun. Each resume submits a new loop to the pool. An interrupt ends
                // the loop by rethrowing it as a RuntimeException.
                GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        isUpdateThreadRun = true;
                        while (isUpdateThreadRun) {
                            try {
                                updateCtrVersion(mhandler); // 获取控制板版本号
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });

                // Icon states: connected shows the status icon without the waiting icon. Enabled
                // but not yet connected shows both icons. Disabled hides both. The second OCPP
                // pair below follows the same rules.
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
                // The "configure changed" flag makes the serial numbers and gun UI rebuild run
                // once per change. The flag is then written back to false, so later resumes skip
                // this block.
                if (getSharedPreferences("Charger Ui", MODE_PRIVATE).getBoolean("configure changed", false)) {
                    GlobalThreadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            ChargerSettingManager chargerSettingManager = ChargerSettingManager.getInstance();
                            // Both serial numbers come from the Ethernet MAC with different
                            // prefixes. They are saved on a pool thread, off the UI thread.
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

                        // The four lists are filled in step, so index i of each one describes the
                        // same connector. Each connector's preferences file is named "charging
                        // info " plus its connector id.
                        for (ConnectorSettings connectorSettings : list) {
                            connector_data.add(connectorSettings.getOutputVoltageType());
                            String name = "charging info " + connectorSettings.getConnectorId();
                            connector_id.add(name);
                            data.add(getSharedPreferences(name, MODE_PRIVATE));
                            connector_name.add(connectorSettings.getName());

                        }
                    }
                    // A null connector list still reaches initGunUi, but with empty lists.
                    initGunUi(data, connector_id, connector_data, connector_name);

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
                    ChargerManager.getInstance().setonUpdateFirmwareListener(new OnDownloadFirmwareListener() {
                        @Override
                        public void onDownloadingFirmware(FirmwareType firmwareType, String s, long l, int i, int i1) {
                            LogUtils.LOGV("MainActivity", "file type: " + firmwareType.toString() + " process: " + i);
                            GlobalData.log("Events" + "\t" + "Firmware" + "\t" + "Remote Downloading " + firmwareType.toString() + " "  + i + "%");
                            // Progress, completion and failure reach the UI through mhandler as
                            // what codes 284, 285 and 286. Only 284 carries data: the two int
                            // values and the string from the callback.
                            Message message = new Message();
                            message.what = 284;
                            message.arg1 = i;
                            message.arg2 = i1;
                            message.obj = s;
                            mhandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadFirmwareFailed(FirmwareType firmwareType, String s, int i, String s1) {
                            GlobalData.log("Events" + "\t" + "Firmware" + "\t" + "Remote Failed " + firmwareType.toString() + " Reason " + s1);
                            StatusDialogUi.with(MainActivity.this).setCancelable(false).setPrompt(firmwareType.toString() + " " + MainActivity.this.getString(R.string.DownloadFailed)).setType(32).setDelayTime(5000).setCancelable(true).show();
                            // Marks the firmware flow as finished after a failure. The completion
                            // callback below does the same.
                            firmware_cancel = true;
                            Message message = new Message();
                            message.what = 286;
                            mhandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadFirmwareCompleted(FirmwareType firmwareType, String s) {
                            GlobalData.log("Events" + "\t" + "Firmware Update" + "\t" + "Remote Completed " + firmwareType.toString());
                            StatusDialogUi.with(MainActivity.this).setCancelable(false).setPrompt(firmwareType.toString() + " " + MainActivity.this.getString(R.string.DownloadingSuccess)).setType(33).setDelayTime(5000).setCancelable(true).show();
                            firmware_cancel = true;
                            Message message = new Message();
                            message.what = 285;
                            mhandler.sendMessage(message);
                        }
                    });

                }
            });


            // Starts or stops the temperature file writer on every resume so that it follows the
            // current setting.
            if (ChargerSettingManager.getInstance().getAdvancedSettings().isPrintTemperature()) {
                FileWriteScheduler.getInstance().start();
            } else {
                FileWriteScheduler.getInstance().stop();
            }

            try {
                // If the UI config cannot be read, currencyType keeps its previous value, which
                // may be null.
                currencyType = GsonUiConfigManager.getInstance().getConfig().getCurrencyType();
            } catch (Exception e) {
                LogUtils.LOGD("MainActivity", e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the version polling loop leave its while condition, at most about one sleep later.
        isUpdateThreadRun = false;
        if (statusBarManager!= null) {
            statusBarManager.closeUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the idle count so it starts fresh when the activity returns to the foreground.
        videoIdleCount = 0;


    }


    void JumpChargingInfoUi(GunDevUi gunDevUi) { // 跳转充电信息界面
        // The id is parsed as an int, widened to long, then increased by one, because the
        // connector map is keyed by Long and an Integer key would never match. For example,
        // connectorId "0" looks up key 1L. Only a connector that is currently Charging opens the
        // detail screen.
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

}
