package com.example.chargepointerui;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import androidx.lifecycle.Lifecycle;
import com.example.chargepointerui.AppUi.DialogUi.InputAmountDialog;
import com.example.chargepointerui.AppUi.DialogUi.NotifyDialog;
import com.example.chargepointerui.AppUi.DialogUi.SelectAmountDialog;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.ThreadPool.ThreadPoolWithQueue;
import com.example.chargepointerui.Util.USBUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.app.receiver.UsbSDBroadcastReceiver;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {


    public static class GlobalThreadPool {

        private static ThreadPoolWithQueue threadPool = null;

        public static ThreadPoolWithQueue initThreadPool(String type, int num) {
            threadPool = new ThreadPoolWithQueue(num);
            GlobalData.log("MainActivity", "Events\t" + type + "thread\tCreate Success");
            return threadPool;
        }

        public static void addTask(Runnable task) {
            if (threadPool == null) {
                initThreadPool("listen", 6);
            }
            threadPool.addTask(task);
        }

    }


    public static int ctrFlag = 0;

    private Map<Integer, Integer> gunLockMap = new HashMap<>();


    public boolean inited = false;
    private AlertDialog usbDialog = null;

    public static StatusBarManager statusBarManager;


    NotifyDialog notifyDialog;
    private SelectAmountDialog selectAmountDialog = null;
    private InputAmountDialog inputAmountDialog = null;
    BroadcastReceiver downADCompleteBroadcastReceiver;
    BroadcastReceiver changeLogoBroadcastReceiver;
    BroadcastReceiver notifyBroadcastReceiver;

    private SharedPreferences charger_ui_shared_data;



    public static volatile int videoIdleCount = 0;
    private StandardGSYVideoCusPlayer mVideoView;


    private ProgressDialog firmware_process_dialog;
    private boolean firmware_cancel = true;


    int[] include_id;



    public void initCustomDialog(Context context) {
        notifyDialog = new NotifyDialog(context);
        Window window = notifyDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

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
        selectAmountDialog = new SelectAmountDialog(this, (connectorID, amount)->{
            LogUtils.LOGI("MainActivity", "SelectAmountDialog selectAmount = " + amount + ", connectorId: " + connectorID);
            ChargerManager.getInstance().startChargingByConnectorIdAndPOS(connectorID, amount);
        });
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


        downADCompleteBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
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
        unregisterReceiver(downADCompleteBroadcastReceiver);
        unregisterReceiver(changeLogoBroadcastReceiver);
        unregisterReceiver(notifyBroadcastReceiver);
    }

    /**
     * 开机视频播放初始化
     */
    private void initPlayer() {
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
                sendVideoControlMsg(3);
            }
        });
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


    public void updateCtrVersion(Handler handler) {
        String version = ChargerManager.getInstance().getCtrlBoardSoftWareVersion(1);
        if (null == version) {
            version = "0.0.0";
            ctrFlag++;
        }

        Message msg = new Message();

        if (version.equals("0.0.0")) {
            if (ctrFlag > 20) {
                msg.what = 289;
                ctrFlag = 21;
            }
        } else {
            ctrFlag = 0;
            msg.what = 288;
        }

        msg.obj = version;

        handler.sendMessage(msg);
    }

    public void getGunConfigure() {
        boolean haveSchuko = false;
        if (ChargerSettingManager.getInstance().getChargerInfoSettings() == null || ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() == null) {
            if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null && !ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().isEmpty()) {
                try {
                    LinkedList<Connector> connectorList = ChargerInfoUtil.getChargerInfo().getAllConnectors();
                    for (int i = 0; i < connectorList.size(); i++) {
                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).isHaveSchuko()) {
                            int status = ChargerManager.getInstance().getSchukoType(connectorList.get(i).getCtrlParameter().getAddress(), (int) connectorList.get(i).getConnectorId());
                            ChargerInfoUtil.getChargerInfo().getAllConnectors().get(i).setSchukoLockStatus(status);
                            gunLockMap.put((int) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getConnectorId(), connectorList.get(i).getSchukoLockStatus());
                            haveSchuko = true;
                        }
                    }
                    if (haveSchuko) {
                        mhandler.sendEmptyMessage(293);
                    } else {
                        mhandler.sendEmptyMessage(294);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGI("MainActivity", "Exception_getGunConfigure: " + e.getMessage());
                }
            }
        } else {
            // 不是空，则表示有带锁孔
            if (!ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().isEmpty()) {
                mhandler.sendEmptyMessage(293);
            } else {
                mhandler.sendEmptyMessage(294);
            }
        }
    }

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
                    videoIdleCount = GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval() + 1;
                } else {
                    videoIdleCount = GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval() + 1;
                    sendVideoControlMsg(1);
                }
            } else {
                LogUtils.LOGV("MainActivity", "videoIdleCount < GsonUiConfigManager.getInstance().getConfig().getVideoPlayInterval()");
                sendVideoControlMsg(2);
            }
        } else {
            LogUtils.LOGV("MainActivity", "GsonUiConfigManager.getInstance().getConfig()=" + GsonUiConfigManager.getInstance().getConfig());
            sendVideoControlMsg(2);
        }


    }


    private void init() {
        try {
            LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();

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

            editor.putBoolean("configure changed", true);

            editor.apply();
            initView();
            initActionListener();
            GlobalThreadPool.initThreadPool("listen", 5);
            statusBarManager = new StatusBarManager(BaseApplication.getInstance(), findViewById(R.id.include_main_status_bar));

            BaseApplication.getInstance().getUsbReceiver().addUsbpluginLis("MainActivity", new UsbSDBroadcastReceiver.Usbplugin() {
                @Override
                public void updateUI(boolean isUsbPlugin) {
                    statusBarManager.usbplugin(isUsbPlugin);
                    if (isUsbPlugin) {
                        if (USBUtils.checkHavaDataInUsb()) {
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
                                        .create();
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

        mhandler.sendEmptyMessageDelayed(1793, 14400000L);

        //注册广播
        initBroadCast();
    }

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
}
