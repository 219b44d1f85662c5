package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.modbus.ModbusSlave;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.ftp.DiagnosticsManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.ScreenFan.FanControlManager;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.chargermanagerlib.strategy.ProcessStrategy;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.SPUtils;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.basenetwork.WebSocketParameter;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 充电桩管理
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    /**
     * volatile so a published instance is seen by all threads.
     */
    private static volatile ChargerManager instance;

    private FanControlManager fanControlManager;

    HandlerThread handlerThread;

    private Timer timer;

    private OnChargerEventListener onChargerEventListener = null;//充电桩事件接口

    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;//充电桩状态变更事件接口

    private ChargerCtrlBoard chargerCtrlBoard = null;//充电桩控制板

    ProcessStrategy ledStrategy;

    private OnOCPPStatusListener onOCPPStatusListener = null;//充电桩ocpp在线状态改变 事件接口

    private OCPPClientCoreEventHandlerImpl ocppClientCoreEventHandler;
    private OCPPClientCoreEventHandlerImplForMaintenance ocppClientCoreEventHandlerImplForMaintenance;

    /**
     * Concurrent map because connector values may be read and written from the worker thread,
     * timers and callers.
     */
    private ConcurrentHashMap<Long, String> batteryMap = new ConcurrentHashMap<>();

    private Handler mHandler2 = null;

    Handler handler;

    /**
     * volatile because the flag is read and written across threads.
     */
    public volatile boolean isHalved;


    /**
     * @param appVersion             app版本号
     * @param onChargerEventListener 充电桩事件接口
     */
    public boolean init(String appVersion, String iccid, String imsi, OnChargerEventListener onChargerEventListener) {
        // The listener is stored before fillChargerInfo(), so it is kept even when init returns
        // false.
        this.onChargerEventListener = onChargerEventListener;
        boolean flag = fillChargerInfo();
        // A failed fillChargerInfo() returns before any thread, board or OCPP setup is done.
        if (!flag) {
            LogUtils.LOGW("ChargerManager", "init fillChargerInfo()=" + flag);
            return false;
        }
        // 没有则创建
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("onChargerThreadWork");
            handlerThread.start(); //创建一个HandlerThread并启动它
            mHandler2 = new Handler(handlerThread.getLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg == null) {
                        return;
                    }

                    // Only message 18 (settlement) is handled. Any other what value is ignored.
                    switch (msg.what) {
                        //结算
                        case 18: {
                            ChargingRecord chargingRecord = (ChargingRecord) msg.obj;
                            LogUtils.LOGD("ChargerManager", "PosTranster.getInstance().preAuthFinish()1");
                            if (chargingRecord != null) {
                                String postransId = chargingRecord.getPostransId();
                                if (!TextUtils.isEmpty(postransId)) {
                                    // Cost is truncated to whole units before scaling by 100, and
                                    // a zero result is sent as 1. For example, 12.7 becomes 12,
                                    // then 1200; 0.4 becomes 0, then 1. Records with an empty
                                    // postransId are not settled.
                                    PosTranster.getInstance().settlementold((int) chargingRecord.getConnectorId().longValue(), chargingRecord.getCost().intValue() * 100 == 0 ? 1 : chargingRecord.getCost().intValue() * 100, postransId);
                                }
                            }
                            break;
                        }
                    }
                }
            };
        }

        onOCPPStatusListener = this;
        onChargerStatusChaneListener = new ChargerStatusChangeEventHandlerImpl();
        try {
            // If the stored ping interval is missing or not a number, the exception is logged and
            // the previous interval stays in effect.
            WebSocketParameter.WebSocketPingInterval = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.WebSocketPingInterval));
            LogUtils.LOGD("ChargerManager", "WebSocketPingInterval = " + WebSocketParameter.WebSocketPingInterval);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }

        // The control board is reached over this fixed serial port at 115200 baud.
        String deviceName = "/dev/ttyS3";
        int bardRate = 115200;
        chargerCtrlBoard = new ChargerCtrlBoard(new ModbusSlave(deviceName, bardRate));
        // An LED setup failure is logged and does not stop init.
        try {
            ledStrategy = new ProcessStrategy();
            //允许同时开启的灯数
            int ledPortMaxTotal = 8;
            // At most 8 LEDs may be on at the same time.
            ledStrategy.init(ledPortMaxTotal);
            LEDControlManager.getInstance().init(chargerCtrlBoard, ledStrategy);
        } catch (Exception e) {
            LogUtils.LOGE("LED");
            LogUtils.LOGE(e.getMessage());
        }
        LogUtils.LOGI("ChargerManager", "getCtrlBoardSoftWareVersion start");
        // Reads the board version up to 10 times and stops at the first non-empty reply. If all 10
        // fail, init still carries on.
        for (int i = 0; i < 10; i++) {
            if (!TextUtils.isEmpty(getCtrlBoardSoftWareVersion(1))) {
                break;
            }
        }
        LogUtils.LOGI("ChargerManager", "getCtrlBoardSoftWareVersion end");
        ocppClientCoreEventHandler = new OCPPClientCoreEventHandlerImpl();
        ocppClientCoreEventHandler.setOnOCPPRemoteControlListener(this);
        OCPPManager.getInstance().init(appVersion, iccid, imsi);
        OCPPManager.getInstance().setClientCoreEventHandler(ocppClientCoreEventHandler);

        OffLineMessageManager.getInstance();
        // isHalved is reset to false on every init.
        isHalved = false;

        //清除诊断日志
        DiagnosticsManager.getInstance().deleteDiagnostics();

        // Each connector starts with battery value "0", keyed by connector id.
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
            batteryMap.put(connector.getConnectorId(), "0");
        }

        scheduleWithFixedDelay();

        OCPPMeterValueHandler.getInstance().init();

        //初始化pos
        LogUtils.LOGD("ChargerManager", "initPos()0");
        initPos();
        //使能插电充电共工作队列
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
            enableOrDisablePlugAndCharge(connector.getCtrlParameter().getAddress(), ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge());
        }
        // The connector count reported over OCPP includes Schuko sockets. For example, 2
        // connectors plus 1 Schuko gives "3". save() then persists the changed key.
        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.NumberOfConnectors, String.valueOf(ChargerInfoUtil.getChargerInfo().getConnectorTotal() + ChargerInfoUtil.getChargerInfo().getSchukoTotal()), false);
        OCPPConfigKeyManager.getInstance().save();
        ocppClientCoreEventHandlerImplForMaintenance = new OCPPClientCoreEventHandlerImplForMaintenance();
        OCPPManagerForMaintenance.getInstance().init(appVersion);
        OCPPManagerForMaintenance.getInstance().setClientCoreEventHandler(ocppClientCoreEventHandlerImplForMaintenance);

        // Every LED branch reads connector settings entry 0 outside any try block. init()
        // therefore requires at least one connector setting, or it throws here.
        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
            LogUtils.LOGI("ChargerManager", "ConnectorSettings LedId: " + ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0) {
                // For ledId above 100, the status LEDs are switched off before the power LED is
                // opened on channel 4.
                if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() > 100) {
                    chargerCtrlBoard.setStatusCloseLed(0xE0, 0, 0, 0);
                    getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                }
                // A previous timer is cancelled first, so calling init() again does not leave two
                // timers driving the same LEDs.
                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();
                // Runs once per second after a one-second delay. Exceptions are caught and logged
                // so one bad tick does not stop later ticks.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
                            boolean boxDoorIsOpen = chargerInfo.getChargerStatusRegister().isBoxDoorIsOpen();
                            boolean emergencyPressed = chargerInfo.getChargerStatusRegister().isEmergencyPressed();
                            boolean lightningProtectionSwitchFault = chargerInfo.getChargerStatusRegister().isLightningProtectionSwitchFault();
                            // While the box door is open, the emergency stop is pressed or the
                            // lightning protection switch has faulted, the timer leaves all
                            // connector LEDs as they are.
                            if (!boxDoorIsOpen && !emergencyPressed && !lightningProtectionSwitchFault) {
                                for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                                    // Connector 0 is skipped. Per-connector settings are read at
                                    // index connectorId - 1, so the settings list needs an entry
                                    // for the highest connector id. An out-of-range index throws,
                                    // which ends this tick for the remaining connectors.
                                    if (connector.getConnectorId() != 0) {
                                        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                                            ChargerManager.getInstance().openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        } else {
                                            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                //有插枪
                                                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                                                    // With ledId 20 or 70, a charging connector's LEDs
                                                    // are left untouched on every tick.
                                                    if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 20) {
                                                        continue;
                                                    }
                                                    if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70) {
                                                        continue;
                                                    }
                                                    if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 60 || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 80
                                                            || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 121 || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 122) {
                                                        ChargerManager.getInstance().openChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId(), 0);
                                                    } else {
                                                        ChargerManager.getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                    }
                                                } else {
                                                    if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 20) {
                                                        ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                                                    } else {
                                                        // Applies only to ledId 111 through 129. Idle
                                                        // connectors get their charging LED closed, and
                                                        // tryStart connectors get the try-start LED. The
                                                        // power LED is then opened in either case.
                                                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() > 110 && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() < 130) {
                                                            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) {
                                                                ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                                                            } else {
                                                                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                                                                    ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                                                                }
                                                            }
                                                        }
                                                        ChargerManager.getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                    }
                                                }
                                            } else if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 20) {
                                                //没有插枪
                                                ChargerManager.getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), (int) (connector.getConnectorId() - 1), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            } else {
                                                ChargerManager.getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                }, 1000, 1000);
            } else {
                // With ledId 0, no polling timer is started. Only the power LED on channel 1 is
                // opened.
                getInstance().openPowerLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 1, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
            }
            // Channels 1 and 2 are closed, then the error LED on channel 4. The three commands are
            // posted 50 ms apart so they reach the board one after another instead of at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 1, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                }
            }, 50);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                }
            }, 100);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                }
            }, 150);
        } else {
            // With the status LED disabled, only ledId 60 or 80 gets a timer. It sets the split
            // power LED to 0 in the normal state and to 1 when any of the three fault conditions
            // holds.
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 60 || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 80) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed() && !ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen() && !ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {
                                ChargerManager.getInstance().openSplitPowerLed(0);
                            } else {
                                ChargerManager.getInstance().openSplitPowerLed(1);
                            }
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                }, 1000, 1000);
            }
        }

        //风扇控制
        fanControlManager = new FanControlManager();
        // The fan schedule only switches the advertising screen fan on or off through
        // setAdScreenFan().
        fanControlManager.setCallback(new FanControlManager.TimeListenerCallback() {
            @Override
            public void onMethodOpenFan() {
                ChargerManager.this.setAdScreenFan(true);
            }

            @Override
            public void onMethodCloseFan() {
                ChargerManager.this.setAdScreenFan(false);
            }
        });

        LogUtils.LOGV("ChargerManager", "init end");
        return true;
    }

    /**
     * 加载保存的时间段数据
     */
    private List<ControlScreenFanBean> loadTimeIntervals() {
        // The result is never null. It is empty when nothing is stored, when the JSON fails to
        // parse, or when it parses to null.
        List<ControlScreenFanBean> loadedTimeIntervals = new ArrayList<>();
        loadedTimeIntervals.clear();
        // 读取保存的 JSON 字符串并反序列化为时间段列表
        String intervalString = SPUtils.getInstance().getString("level_fan", "");
        try {
            if (!intervalString.isEmpty()) {
                Type type = new TypeToken<List<ControlScreenFanBean>>() {
                }.getType();
                List<ControlScreenFanBean> tempList = new Gson().fromJson(intervalString, type);
                if (tempList != null) {
                    loadedTimeIntervals.addAll(tempList);
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and yields an empty list instead of throwing.
            Log.v("ChargerManager", "加载时间段数据失败", e);
        }
        return loadedTimeIntervals;
    }


    /**
     * 设置充电桩事件接口
     *
     * @param onChargerEventListener
     */
    public void setOnChargerEventListener(OnChargerEventListener onChargerEventListener) {
        this.onChargerEventListener = onChargerEventListener;
    }

    public boolean setChargerBoxLed(boolean isOpen) {
        // chargerCtrlBoard is assigned only in init(), so init() must have run before this is
        // called.
        return chargerCtrlBoard.setChargerBoxLed(isOpen);

    }


    public void sendDataTransfer(String vendorId, String messageId, String data) {
        // Data is sent only while OCPP is connected. Otherwise it is dropped. The confirmation is
        // ignored either way.
        if (OCPPManager.getInstance().isConnected()) {
            OCPPManager.getInstance().dataTransfer(vendorId, messageId, data, new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                }
            });
        }
    }

    /**
     * 使能禁用插电充电，充电队列
     *
     * @param address
     * @param isEnable
     */
    public void enableOrDisablePlugAndCharge(byte address, boolean isEnable) {
        // Before init() has created the board, this call does nothing.
        if (chargerCtrlBoard != null) {
            chargerCtrlBoard.enableOrDisablePlugAndCharge(address, isEnable);
        }
    }

}
