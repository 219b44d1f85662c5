package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.UsbFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.Devices.OnDiscoverCardListener;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.chargercorelib.modbus.ModbusSlave;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargercorelib.model.MeterParameter;
import com.melrivia.chargercorelib.model.MeterType;
import com.melrivia.chargercorelib.model.SchukoBaseInfo;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordDatabase;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.DiagnosticsManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.chargermanagerlib.settings.SchukoSettings;
import com.melrivia.chargermanagerlib.settings.ScreenFan.FanControlManager;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.chargermanagerlib.strategy.ProcessStrategy;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.chargermanagerlib.utils.OTGStorageUtils;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.CustomVersion;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.IdUtils;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.OnTimerLoopTaskTimeOutListener;
import com.melrivia.common.utilslib.SPUtils;
import com.melrivia.common.utilslib.TimeUtils;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.basenetwork.WebSocketParameter;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that receives OCPP remote-control, OCPP status and firmware-download callbacks, and
 * forwards events to UI listeners through a main-looper Handler.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener,
        OnOCPPStatusListener,OnDownloadFirmwareListener, OnTimerLoopTaskTimeOutListener {
    public static final String TAG = "ChargerManager";

    private static volatile ChargerManager instance = null;
    volatile static public
    Double  value     = 0.0;
    volatile static public
    boolean needAverage = false;

    public static final double minChargingPower_W = 0.0;
    private static final int READ_CHARER_INFO_PERIOD_MS = 200;
    private static final int ctrlBoardBaud = 115200;

    private FanControlManager fanControlManager;

    FiveLevelRateBean fiveLevelRateBean;
    private final ConcurrentHashMap<Long, FiveLevelRateBean> lastFiveLevelRateBeanMap = new ConcurrentHashMap<>();

    HandlerThread handlerThread;
    ProcessStrategy ledStrategy;
    private ScheduledExecutorService mScheduledThreadPool;

    private OCPPClientCoreEventHandlerImpl ocppClientCoreEventHandler;
    private OCPPClientCoreEventHandlerImplForMaintenance ocppClientCoreEventHandlerImplForMaintenance;

    BigDecimal rate;

    private Connector selectConnector;//用户选中的枪口
    private Timer timer;

    /**
     * Holds what the vehicle requests on one connector. Fields start at 0.0, so an entry that was
     * never set reads as a zero request.
     */
    public static class VehicleReqInfo {
        private double voltage_V = 0.0;
        private double current_A = 0.0;
        private double power_W = 0.0;

        public double getVoltage_V() {
            return voltage_V;
        }

        public void setVoltage_V(double voltage_V) {
            this.voltage_V = voltage_V;
        }

        public double getCurrent_A() {
            return current_A;
        }

        public void setCurrent_A(double current_A) {
            this.current_A = current_A;
        }

        public double getPower_W() {
            return power_W;
        }

        public void setPower_W(double power_W) {
            this.power_W = power_W;
        }

        @Override
        public String toString() {
            return "VehicleReqInfo{" +
                    "voltage_V=" + voltage_V +
                    ", current_A=" + current_A +
                    ", power_W=" + power_W +
                    '}';
        }
    }

    /**
     * Has 16 entries, one per connector slot, matching the size of chargingStatusArray.
     */
    private VehicleReqInfo[] vehicleReqInfo = {new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(),
            new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(),
            new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(),
            new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(), new VehicleReqInfo(),
            new VehicleReqInfo()};

    public static ChargingStatus[] chargingStatusArray  = new ChargingStatus[16];
    static {
        // Every slot starts as Idle, so readers never see a null status before a real status is
        // written.
        for (int i = 0;i<16;i++)
            chargingStatusArray[i] = ChargingStatus.Idle;
    }

    private OnGlobalDataLogEventListener globalDataLogEventListener;

    public void setGlobalDataLogEventListener(OnGlobalDataLogEventListener globalDataLogEventListener) {
        this.globalDataLogEventListener = globalDataLogEventListener;
    }

    private ChargerCtrlBoard chargerCtrlBoard = null;
    private LEDControlManager ledControlManager = null;
    private ChargerInfo oldChargerInfo = null;
    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;
    private CopyOnWriteArrayList<Connector> connectorSaveStatus = null;
    private int selectedConnectorId = 1;
    /**
     * These per-connector counters have 20 slots and the update arrays below have 30. Any
     * connector index used with them must stay below the array length.
     */
    private long[] connectorTimeOutCntArray = new long[20];
    private long[] connectorHighTempCntArray = new long[20];
    private int[] connectorIdleCntArray = new int[20];
    private int[] connectorErrorCntArray = new int[20];
    private boolean posIsReady = false;
    private OnDownloadFirmwareListener onDownloadFirmwareListener = null;
    private ConcurrentHashMap<Long, String> batteryMap = new ConcurrentHashMap<>();

    int flag = 0;
    private volatile boolean isLoopTaskSleep = false;
    int ledCtrlCount = 0;
    int x = 0;
    private int countSaveChargStatus = 0;
    BigDecimal tolerance = new BigDecimal("0.01");
    public Long[] reserveIdArray = {null, null, null, null, null, null, null, null, null, null};
    private long[] updageChargingCurrentArray = new long[30];
    private long[] updageChargingRecordArray = new long[30];
    private final int checkStartStopTimeOut = 1200;
    Handler handler = new Handler(Looper.getMainLooper());
    private int proCheckStopCount = 0;
    private volatile boolean noSend = true;
    /**
     * Created together with the singleton, at 19200 baud on the card-reader port.
     */
    private CardReader cardReader = new CardReader(BaseUart.getCardReaderPortName(), 19200);
    private int[] countConnectorConnected = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int currentReadConnectorId = 0, readChargerInfoCount = 0;
    private int[] chargingTimeSeconds = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public volatile boolean isHalved = false;

    private int action = 1;
    private int color = 6;
    private int frequency = 0;
    private int action2 = 1;
    private int color2 = 6;
    private int frequency2 = 0;

    /**
     * Runs only once, on the first getInstance call. It checks the directory and database, then
     * deletes the log files, so logs written before that point are lost.
     */
    private ChargerManager() {
        checkDirAndDatabase();

        // 删除日志文件
        com.melrivia.common.utilslib.LogToFile.delFile();
    }

    public ChargerCtrlBoard getChargerCtrlBoard() {
        return chargerCtrlBoard;
    }

    /**
     * The instance is created lazily exactly once. It is volatile so that other threads see a
     * fully constructed object.
     */
    public static synchronized ChargerManager getInstance() {
        if (instance == null) {
            synchronized (ChargerManager.class) {
                if (instance == null) {
                    instance = new ChargerManager();
                }
            }
        }
        return instance;
    }

    // 以固定间隔周期执行 onTimerLoopTaskTimeOut
    private void scheduleWithFixedDelay() {
        // The pool is replaced when it is null or shut down. Otherwise scheduling onto a shut-down
        // executor would be rejected.
        ScheduledExecutorService pool = this.mScheduledThreadPool;
        if (pool == null || pool.isShutdown()) {
            this.mScheduledThreadPool = Executors.newScheduledThreadPool(1);
        }
        Runnable runnable = this::onTimerLoopTaskTimeOut;
        // Fixed delay means each 200 ms wait starts after the previous run ends. With a single
        // thread, loop runs never overlap, and a slow run delays the next one instead of piling
        // up.
        this.mScheduledThreadPool.scheduleWithFixedDelay(runnable, 0L, READ_CHARER_INFO_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    private   boolean isUpdating=false;

    private FirmwareMsg firmwareMsg = new FirmwareMsg();

    /**
     * UI消息定义
     */
    private static final int SETTLE_POS_bill = 18;

    //开始充电成功
    private static final int Msg_Charging_Start_Successful = 1;//开始充电成功
    private static final int Msg_Charging_Completed = 2;//充电完成
    //充电实时数据上报
    private static final int Msg_Get_Charging_Data = 3;
    private static final int MSG_CHARGING_STATUS_CHANGE = 4;
    //充电故障
    private static final int Msg_Charging_Fult = 5;
    private static final int Msg_Discover_Card = 6;

    //开始充电失败
    private static final int Msg_Start_Charging_Failed = 7;
    private static final int Msg_Card_Number_Error = 8;

    private static final int Msg_Discover_Card_Timeout = 61;

    private static final int Msg_Error_Notification = 10;

    private static final int Msg_Normal_Notification = 11;

    //停止充电失败
    private static final int Msg_Stop_Charging_Failed = 12;

    private static final int Msg_Connection_Timeout = 13;
    //升级 回调给UI
    private static final int MSG_Firmware_DownLoading = 14;
    private static final int MSG_Firmware_Failed = 15;
    private static final int MSG_Firmware_Completed = 16;

    private static final int Msg_Discover_Vin = 19;

    private static final int Msg_Discover_Vin_Timeout = 20;

    /**
     * 充电事件监听器
     */
    private OnChargerEventListener onChargerEventListener = null;

    //推送充电器状态给上层
    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;

    /**
     * Bound to the main looper, so every listener callback below runs on the UI thread, whichever
     * thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without an event listener, every message is dropped, including firmware messages
            // meant for onDownloadFirmwareListener.
            if (onChargerEventListener == null) {
                LogUtils.LOGV(TAG, "handleMessage null == onChargerEventListener");
                return;
            }

            //升级消息
            if (MSG_Firmware_DownLoading == msg.what || MSG_Firmware_Failed == msg.what
                    || MSG_Firmware_Completed == msg.what) {

                // Firmware messages carry a FirmwareMsg, not a Connector. They must be handled and
                // returned here, before the Connector cast below.
                FirmwareMsg firmwareMsg = (FirmwareMsg) msg.obj;

                if (null != firmwareMsg && null != onDownloadFirmwareListener) {
                    if (MSG_Firmware_DownLoading == msg.what) {
                        onDownloadFirmwareListener.onDownloadingFirmware(firmwareMsg.firmwareType
                                , firmwareMsg.name
                                , firmwareMsg.fileTotalLength
                                , firmwareMsg.progress
                                , firmwareMsg.gunNumber);
                    } else if (MSG_Firmware_Failed == msg.what) {
                        onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareMsg.firmwareType
                                , firmwareMsg.name
                                , firmwareMsg.errorCode
                                , firmwareMsg.msg);
                    } else if (MSG_Firmware_Completed == msg.what) {
                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareMsg.firmwareType
                                , firmwareMsg.name);
                    }
                }
                return;
            }

            Connector connector;
            ChargerInfo chargerInfo;
            // Listeners get deep copies, so they cannot alter the live connector or charger state.
            try {//深克隆
                connector = (Connector) ((Connector) msg.obj).deepClone();
                chargerInfo = (ChargerInfo) ChargerInfoUtil.getChargerInfo().deepClone();
                chargerInfo.setCurrentConnector(connector);
            } catch (Exception e) {
                LogUtils.LOGW(e.toString());
                // A clone failure is rethrown unchecked out of handleMessage, on the main thread.
                throw new RuntimeException(e);
            }
            switch (msg.what) {
                case Msg_Discover_Card:
                    onChargerEventListener.onDiscoverCard(connector);
                    break;
                case Msg_Start_Charging_Failed:
                    onChargerEventListener.onStartChargingFailed(chargerInfo);
                    break;
                case Msg_Stop_Charging_Failed:
                    onChargerEventListener.onStopChargingFailed(chargerInfo);
                    break;
                case Msg_Card_Number_Error:
                    onChargerEventListener.onErrorNotification(chargerInfo);
                    break;
                case Msg_Connection_Timeout:
                    onChargerEventListener.onNormalNotification(chargerInfo);
                    break;
                case Msg_Get_Charging_Data:
                    // On tryStart, the current meter energy is stored as the baseline for this
                    // connector, both in MMKV under "lastBattery"+id and in batteryMap.
                    if (chargerInfo.getCurrentConnector().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                        // Appending "" stores Double's text form; for example, 1234.5 Wh becomes
                        // "1234.5".
                        String battery = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() + "";
                        MMKV.defaultMMKV().encode("lastBattery" + connector.getConnectorId(), battery);
                        batteryMap.put(connector.getConnectorId(), battery);
                        // This zeroes the cost on the shared ChargerInfo, not the clone. The copy
                        // already sent to the listener keeps the cost it had before the reset.
                        if (ChargerInfoUtil.getChargerInfo()!=null){
                            ChargerInfoUtil.getChargerInfo().getCurrentConnector().getBaseInfo().getChargingData().setChargingCost(0.0d);
                        }

                    }
                    onChargerEventListener.onGetChargingInfo(chargerInfo);

                    break;
                case Msg_Charging_Fult:
                    onChargerEventListener.onChargingFault(chargerInfo);
                    break;
                case Msg_Charging_Start_Successful:
                    String battery2 = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() + "";
                    MMKV.defaultMMKV().encode("lastBattery" + connector.getConnectorId(), battery2);
                    batteryMap.put(connector.getConnectorId(), battery2);
                    if (ChargerInfoUtil.getChargerInfo()!=null){
                        ChargerInfoUtil.getChargerInfo().getCurrentConnector().getBaseInfo().getChargingData().setChargingCost(0.0d);
                    }
                    // When a session starts, the previous rate bean is cleared and the persisted
                    // cost for this connector is reset to "0", so the new session does not inherit
                    // the last session's cost.
                    lastFiveLevelRateBeanMap.remove(connector.getConnectorId());
                    MMKV.defaultMMKV().encode("cost" + connector.getConnectorId(), "0");

                    onChargerEventListener.onStartChargingSucceed(connector);
                    break;
                case Msg_Charging_Completed:
                    onChargerEventListener.onChargingComplete(connector);
                    break;
                case Msg_Discover_Vin:
                    onChargerEventListener.onDiscoverVin(connector);
                    break;
                case Msg_Discover_Vin_Timeout:
                    LogUtils.LOGV(TAG, "handleMessage() Msg_Discover_Vin_Timeout");
                    onChargerEventListener.onDiscoverVinTimeout(connector);
                    break;
                case Msg_Discover_Card_Timeout:
                    LogUtils.LOGV(TAG, "handleMessage() Msg_Discover_Card_Timeout");
                    onChargerEventListener.onDiscoverCardTimeout(connector);
                    break;
                default:
                    break;
            }
        }
    };


    //OCPP 状态监听
    private OnOCPPStatusListener onOCPPStatusListener = null;

    private Handler mHandler2 = null;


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
                        case SETTLE_POS_bill: {
                            ChargingRecord chargingRecord = (ChargingRecord) msg.obj;
                            LogUtils.LOGD("ChargerManager", "PosTranster.getInstance().preAuthFinish()1");
                            if (chargingRecord != null) {
                                String postransId = chargingRecord.getPostransId();
                                if (!TextUtils.isEmpty(postransId)) {
                                    // Records with an empty postransId are not settled.
                                    PosTranster.getInstance().settlementold((int) chargingRecord.getConnectorId().longValue(), posAmount(chargingRecord.getCost()), postransId);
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
        int bardRate = ctrlBoardBaud;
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

    public boolean setCarEndStop(byte modbusAddress, boolean enable) {
        // Returns false when there is no control board, the same as a refused command.
        if (chargerCtrlBoard != null) {
            return chargerCtrlBoard.setCarEndStop(modbusAddress, enable);
        }
        return false;
    }

    /**
     * SOC参数下发到充电板上
     */
    public void setSocStopChargingOnVehicle(int chargeStopSoc) {
        if (chargerCtrlBoard == null) {
            return;
        }

        // Sends the SOC limit to every connector's board address. The stacked mode is read from
        // settings on each iteration.
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
            chargerCtrlBoard.setSocStopChargingOnVehicle(connector.getCtrlParameter().getAddress(), connector.getConnectorId(), chargeStopSoc,
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
        }
    }


    /**
     * 读取控制板的软件版本号
     */
    public String getCtrlBoardSoftWareVersion(int controlAddress) {
        if (chargerCtrlBoard == null) {
            return null;
        }

        // Reads the flag once so the check and the early return rely on a single value. While an
        // update is running the caller gets "" rather than null, and null means no control board.
        boolean _isUpdating = isUpdating;

        if (_isUpdating) {
            return "";//如果是正在升级中,返回空
        }

        String version = "";
        // Tries up to 5 times and sleeps 30 ms after each null reply, so the worst case waits
        // about 150 ms. If every try returns null, version ends up null.
        for (int index = 0; index < 5; index++) {
            version = chargerCtrlBoard.getCtrlBoardSoftWareVersion(controlAddress);
            if (version != null) {
                break;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops retrying. The version read
                // so far (possibly null) is still stored and returned.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Address 1 writes the version to every connector. Any other address picks the connector
        // at list index controlAddress - 1, so address 3 updates the third connector. The address
        // must be within the connector count.
        if (controlAddress == 1) {
            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
            for (Connector connector : connectors) {
                connector.setControlBoardSoftwareVersion(version);
            }
        } else {
            // Calls List.get, which throws IndexOutOfBoundsException when controlAddress - 1 is
            // outside the connector list.
            ChargerInfoUtil.getChargerInfo().getAllConnectors().get(controlAddress - 1)
                    .setControlBoardSoftwareVersion(version);
        }
        return version;
    }

    /**
     * 检查并创建配置目录
     */
    private void checkDirAndDatabase() {
        String configPath = GlobalValue.FILE_ROOT_PATH + "configs/";
        String last = configPath.substring(configPath.length() - 1);
        if (last.equals("/")) {
            configPath = configPath.substring(0, configPath.length() - 1);
        }
        File configDir = new File(configPath);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
    }


    /**
     * 将ConfigKeys中的二维码信息写入配置文件中
     */
    public void fillQRCodeToSettingFile() {
        // There are only 8 QR keys, so connector ids must be 1..8. Id 1 maps to QrCodeConnector1,
        // and id 9 would throw ArrayIndexOutOfBoundsException.
        OCPPConfigKeyDef[] keysQRCode = {OCPPConfigKeyDef.QrCodeConnector1,
                OCPPConfigKeyDef.QrCodeConnector2, OCPPConfigKeyDef.QrCodeConnector3, OCPPConfigKeyDef.QrCodeConnector4,
                OCPPConfigKeyDef.QrCodeConnector5, OCPPConfigKeyDef.QrCodeConnector6, OCPPConfigKeyDef.QrCodeConnector7, OCPPConfigKeyDef.QrCodeConnector8};

        List<ConnectorSettings> connectorSettingsList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        for (ConnectorSettings item : connectorSettingsList) {
            item.setQRCode(OCPPConfigKeyManager.getInstance().getValueByKey(keysQRCode[(int) item.getConnectorId() - 1]));
        }
        // Saves the settings once, after every connector has its QR code copied in.
        ChargerSettingManager.getInstance().save();
    }

    //当前启动的桩需要发送电桩启动命令
    private void isRestartSynchronization(final Connector connectorBaseInfo) {
        // Only starts the resync loop for a connector that is in tryStart and has no local
        // transaction id.
        if (TextUtils.isEmpty(connectorBaseInfo.getTransactionIdLocal())
                && (connectorBaseInfo.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart)) {
            // Uses a single-thread scheduler that runs at once, then again 1000 ms after each run
            // finishes. This loop stops itself only when the connector is gone from the map.
            // Otherwise the executor is handed to restartSynchronizationStartCharging.
            final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleWithFixedDelay(() -> {
                        // Looks the connector up again on every tick, so each run acts on the
                        // map's current object rather than the one captured at scheduling.
                        Connector connector = ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connectorBaseInfo.getConnectorId());
                        if (null == connector) {
                            if (!scheduledExecutorService.isShutdown()) {
                                scheduledExecutorService.shutdown();
                            }
                            return;
                        }

                        restartSynchronizationStartCharging(scheduledExecutorService, connector);
                    },
                    0,
                    1000,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 从配置文件中填充基本信息
     */
    public boolean fillChargerInfo() {
        LogUtils.LOGD("ChargerManager", "fillChargerInfo()");
        List<ConnectorSettings> settindsConnectorList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        // Returns false with no connector settings, leaving the current ChargerInfo and snapshots
        // untouched.
        if (null == settindsConnectorList || settindsConnectorList.isEmpty()) {
            LogUtils.LOGW("null == ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()");
            return false;
        }
        OCPPConfigKeyDef[] keysQRCode = {OCPPConfigKeyDef.QrCodeConnector1,
                OCPPConfigKeyDef.QrCodeConnector2, OCPPConfigKeyDef.QrCodeConnector3, OCPPConfigKeyDef.QrCodeConnector4,
                OCPPConfigKeyDef.QrCodeConnector5, OCPPConfigKeyDef.QrCodeConnector6, OCPPConfigKeyDef.QrCodeConnector7, OCPPConfigKeyDef.QrCodeConnector8};

        ChargerInfo chargerInfoTmp = ChargerInfoUtil.getChargerInfo();

        LinkedList<Connector> allConnectors = new LinkedList<Connector>();
        Map<Long, ChargeRealTimeData> connectorInfo = ChargeStatusRealTimeStorageManager.getInstance().getConnectorInfo();
        if (connectorInfo != null) {
            LogUtils.LOGV("ChargerManager", "Map<Long,ChargeRealTimeData> size = " + connectorInfo.size()
                    + "  datas=" + connectorInfo.toString());
            for (Map.Entry<Long, ChargeRealTimeData> entry : connectorInfo.entrySet()) {
                // Null entries are only skipped for this log loop. The per-connector lookups below
                // check for null again.
                if(entry == null || entry.getValue() == null || entry.getValue().getConnectorInfo() == null) {
                    continue;
                }
                LogUtils.LOGV("fillChargerInfo", "fillChargerInfo 初始化读取缓存的map 数据 "
                        + "Key: " + entry.getKey() + ", Value: " + entry.getValue().getConnectorInfo().toString());
            }
        }
        for (ConnectorSettings item : settindsConnectorList) {
            if (item == null) {
                continue;
            }

            if (item.getQRCode() == null) {
                LogUtils.LOGW("fillChargerInfo BaseNet test_qrcode  null == item.getQRCode()");
                // The null QR code is replaced before it is written to the OCPP key. This means
                // the key never receives null.
                item.setQRCode("");//为空的话,就要填空值来修正
            }
            // Saves the OCPP keys after each connector, not once after the loop.
            OCPPConfigKeyManager.getInstance().setValueByKey(keysQRCode[(int) (item.getConnectorId() - 1)], item.getQRCode(), false);
            OCPPConfigKeyManager.getInstance().save();
            Long connectorId = item.getConnectorId();
            //进入充电保持的缓存信息对象,必须是充电状态才进入这个逻辑
            if (connectorInfo != null &&
                    connectorInfo.get(connectorId) != null
                    && connectorInfo.get(connectorId).getConnectorInfo() != null
                    && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo() != null
                    && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                // A connector cached while Charging is reused as-is, keeping its state. Settings
                // fill its parameters only if the cached ctrl parameter is missing. An existing
                // cached ctrl parameter is kept over the settings values.
                Connector cacheConnector = connectorInfo.get(connectorId).getConnectorInfo();
                if (cacheConnector.getCtrlParameter() == null) {
                    LogUtils.LOGV("ChargerManager", "当前枪配置参数未配置,通过本地文件数据设置当前内存中的数据"
                            + "CardNumber= " + cacheConnector.getCardInfo().getCardNumber()
                            + ",ConnectorId= " + cacheConnector.getConnectorId());
                    cacheConnector.setCtrlParameter(new ConnectorCtrlParameter());
                    cacheConnector.getCtrlParameter().setConnectorType(item.getConnectorType());
                    cacheConnector.getCtrlParameter().setAddress((byte) item.getAddress());
                    cacheConnector.getCtrlParameter().setMaxCurrent_A(item.getMaxOutputCurrent_A());
                    cacheConnector.getCtrlParameter().setMaxPower_W(item.getMaxOutputPower_W());
                    cacheConnector.getCtrlParameter().setMaxVoltage_V(item.getMaxOutputVoltage_V());
                    cacheConnector.getCtrlParameter().setMinVoltage_V(item.getMinOutputVoltage_V());
                    cacheConnector.getCtrlParameter().setOutputVoltageType(item.getOutputVoltageType());
                    cacheConnector.setMeterParameter(new MeterParameter());
                    cacheConnector.getMeterParameter().setMeterType(MeterType.AC_3Ph);//必须重新设置三相计量表
                    cacheConnector.setChargingRateSettings(item.getChargingRateSettings());
                    cacheConnector.setName(item.getName());
                }
                allConnectors.add(cacheConnector);
                LogUtils.LOGV("ChargerManager", "fillChargerInfo id=" + connectorId + "cacheConnector=" + cacheConnector.toString());
            } else {
                LogUtils.LOGV("ChargerManager", "当前内存中枪非充电状态,新建枪信息,通过本地文件数据设置当前内存中的数据");
                // Any connector not cached as Charging is rebuilt from settings. setTryStartData
                // may then overlay cached tryStart data on it.
                Connector connector = new Connector();
                connector.setConnectorId(item.getConnectorId());
                connector.setCtrlParameter(new ConnectorCtrlParameter());
                connector.getCtrlParameter().setConnectorType(item.getConnectorType());
                connector.getCtrlParameter().setAddress((byte) item.getAddress());
                connector.getCtrlParameter().setMaxCurrent_A(item.getMaxOutputCurrent_A());
                connector.getCtrlParameter().setMaxPower_W(item.getMaxOutputPower_W());
                connector.getCtrlParameter().setMaxVoltage_V(item.getMaxOutputVoltage_V());
                connector.getCtrlParameter().setMinVoltage_V(item.getMinOutputVoltage_V());
                connector.getCtrlParameter().setOutputVoltageType(item.getOutputVoltageType());
                connector.setMeterParameter(new MeterParameter());
                connector.getMeterParameter().setMeterType(MeterType.AC_3Ph);//必须重新设置三相计量表
                connector.setChargingRateSettings(item.getChargingRateSettings());
                connector.setName(item.getName());
                // Returns the same connector object it was given, changed in place when the cache
                // holds it in tryStart.
                Connector cacheConnector = setTryStartData(connectorInfo, connectorId, connector);
                allConnectors.add(cacheConnector);
                LogUtils.LOGV("ChargerManager", "fillChargerInfo id=" + connectorId + "connector=" + cacheConnector);
            }
        }

        LogUtils.LOGV("ChargerManager", "fillChargerInfo allConnectors=" + allConnectors);

        //填充ChargerInfo
        if (null == chargerInfoTmp) {
            LogUtils.LOGV("ChargerManager", "fillChargerInfo ChargerInfoUtil.getChargerInfo=null");
            ChargerInfoUtil.setChargerInfo(new ChargerInfo());
        } else {
            LogUtils.LOGV("ChargerManager", "fillChargerInfo ChargerInfoUtil.getChargerInfo=" + chargerInfoTmp);
        }

        ChargerInfoUtil.getChargerInfo().setAllConnectors(allConnectors);

        //设置插座信息
        if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null &&
                ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() != null
                && ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().isEmpty() == false
                && ChargerInfoUtil.getChargerInfo().getAllSchukos() == null) {
            LinkedList<Schuko> allSchukos = new LinkedList<>();
            for (SchukoSettings item : ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings()) {
                Schuko schuko = new Schuko();
                schuko.setName(item.getName());
                // Socket ids are offset by getConnectorTotal(), which is read after
                // setAllConnectors above. If that returns 2, socket id 1 becomes id 3.
                schuko.setSchukoId(item.getSchukoId() + ChargerInfoUtil.getChargerInfo().getConnectorTotal());
                schuko.getCtrlParameter().setAddress((byte) item.getAddress());
                schuko.setChargingRateSettings(item.getChargingRateSettings());
                allSchukos.add(schuko);
            }
            //当从settings.json中读取到有效的插座信息的时候就启动充电线程
            ChargerInfoUtil.getChargerInfo().setAllSchukos(allSchukos);
            SchukoChargerManager.getInstance();//通过这个方法来启动SchukoChargerManager里的充电线程
        }

        checkStartStopObjList = new CopyOnWriteArrayList<CheckStartStopObj>();
        /*进入充电系统的数据保持操作*/
        checkStartStopObjList = new CopyOnWriteArrayList<CheckStartStopObj>();
        // Deep clones each connector so the saved copy does not follow later changes to the live
        // objects. A clone failure becomes a RuntimeException and aborts the fill.
        connectorSaveStatus = new CopyOnWriteArrayList<Connector>();
        for (Connector c : allConnectors) {
            try {
                LogUtils.LOGV("ChargerManager", "fillChargerInfo for(Connector c:allConnectors) c=" + c);
                connectorSaveStatus.add((Connector) c.deepClone());
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            // Keeps a deep copy of the filled ChargerInfo as the "old" baseline.
            oldChargerInfo = (ChargerInfo) ChargerInfoUtil.getChargerInfo().deepClone();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // Runs after both snapshots exist. fillSaveData then writes the copies out to file.
        ChargeStatusRealTimeStorageManager.getInstance().getUnuploadedAndsendChargeInfo();
        fillSaveData();//存储文件

        return true;
    }

    private Connector setTryStartData(Map<Long, ChargeRealTimeData> connectorInfo, Long connectorId, Connector connector) {
        //缓存中的枪处于tryStart状态时,恢复其启动数据
        if (connectorInfo != null
                && connectorInfo.get(connectorId) != null
                && connectorInfo.get(connectorId).getConnectorInfo() != null
                && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo() != null
                && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
            // Acts only when the cached connector is in tryStart. Connectors with any other cached
            // status come back unchanged.
            LogUtils.LOGV("setTryStartData", "当前启动的枪: " + connector.getCardInfo()
                    + ", 缓存中的枪: " + connectorInfo.get(connectorId).getConnectorInfo().getCardInfo());
            //当前枪没有卡号而缓存中有卡号时,使用缓存中的卡信息
            if ((connector.getCardInfo() == null || TextUtils.isEmpty(connector.getCardInfo().getCardNumber())) &&
                    (connectorInfo.get(connectorId).getConnectorInfo().getCardInfo() != null
                            && !TextUtils.isEmpty(connectorInfo.get(connectorId).getConnectorInfo().getCardInfo().getCardNumber()))) {
                connector.setCardInfo(connectorInfo.get(connectorId).getConnectorInfo().getCardInfo());
            }
            // The cached ctrl parameter replaces the one just built from settings.
            connector.setCtrlParameter(connectorInfo.get(connectorId).getConnectorInfo().getCtrlParameter());
            connector.setAuthType(connectorInfo.get(connectorId).getConnectorInfo().getAuthType());

            //控制状态为tryStart时恢复为Idle
            if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
                LogUtils.LOGV("ChargerManager", "setTryStartData,恢复当前枪的tryStart为Idle");
                connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.Idle);
            }
        }
        return connector;
    }


    /**
     * Restores the stored availability and reservation onto each connector. Any exception ends the
     * loop, so connectors after the failing one are not restored.
     */
    public void fillSaveData() {
        try {
            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
            for (Connector connector : connectors) {
                AvailabilityType availabilityType = AvailabilityManager.getInstance().getAvailabilityByConnectorId(connector.getConnectorId());
                if (null != availabilityType) {
                    connector.setAvailabilityType(availabilityType);
                    LogUtils.LOGD("test_Availability  setAvailabilityType " + availabilityType + ", connectorId = "+connector.getConnectorId());
                } else {
                    LogUtils.LOGD("test_Availability  null ==  getAvailabilityByConnectorId connectorid = "+connector.getConnectorId());
                }

                ReserveNowRequest reserveNowRequest = ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(connector.getConnectorId());
                // Connectors without a stored reservation keep whatever reserve info they already
                // had.
                if (null != reserveNowRequest) {
                    ConnectorReserveNowInfo connectorReserveNowInfo = new ConnectorReserveNowInfo();
                    connectorReserveNowInfo.setConnectorId(reserveNowRequest.getConnectorId());
                    LogUtils.LOGI("Base","set reserve fillData");
                    connectorReserveNowInfo.setReserve(true);
                    connectorReserveNowInfo.setExpiryDate(reserveNowRequest.getExpiryDate());
                    connectorReserveNowInfo.setIdTag(reserveNowRequest.getIdTag());
                    connectorReserveNowInfo.setParentIdTag(reserveNowRequest.getParentIdTag());
                    connectorReserveNowInfo.setReservationId(reserveNowRequest.getReservationId());
                    connector.setReserveNowInfo(connectorReserveNowInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    public boolean isOcppConnected() {
        return OCPPManager.getInstance().isConnected();
    }

    public boolean isOcpp2Connected() {
        return OCPPManagerForMaintenance.getInstance().isConnected();
    }

    public ChargingRecordManager getChargingRecordManager() {
        return ChargingRecordManager.getInstance();
    }


    /**
     * Only the first USB mass-storage device is used. Root file names are logged, then logo.png is
     * copied to FILE_ROOT_PATH. A failed copy is only logged.
     */
    public void importLogo() {
        UsbMassStorageDevice[] devices = OTGStorageUtils.redDeviceList();
        if (null == devices || 0 == devices.length) {
            LogUtils.LOGW("test_usb null == devices || 0 == devices.length");
            return;
        }
        // Permission is checked only after a device is found. With no device, the method returns
        // without asking.
        if (!(OTGStorageUtils.checkOTGStoragePermission())) {
            LogUtils.LOGW("test_usb false == OTGStorageUtils.checkOTGStoragePermission(context");
            return;
        }
        UsbFile[] files = OTGStorageUtils.readRootFiles(devices[0]);
        if (null == files || 0 == files.length) {
            LogUtils.LOGD("test_usb null == files || 0 == files.length");
            return;
        }
        for (int i = 0; i < files.length; i++) {
            LogUtils.LOGD("test_usb file.getName = "+files[i].getName());
        }
        String fileName = "logo.png";
        boolean result = OTGStorageUtils.getFileFromOtg(fileName,GlobalValue.FILE_ROOT_PATH+fileName);
        LogUtils.LOGD("test_usb get logo.png from usb, result = "+result);
    }

    /**
     * The listener is stored even when this returns false. It is handed on only once the main OCPP
     * event handler exists, and the maintenance handler gets it only if it exists too.
     */
    public boolean setonUpdateFirmwareListener(OnDownloadFirmwareListener onDownloadFirmwareListener) {
        this.onDownloadFirmwareListener = onDownloadFirmwareListener;
        if (null == ocppClientCoreEventHandler) {
            LogUtils.LOGW("null == ocppClientCoreEventHandler");
            return false;
        }
        ocppClientCoreEventHandler.setonUpdateFirmwareListener(onDownloadFirmwareListener);
        if (null != ocppClientCoreEventHandlerImplForMaintenance)
            ocppClientCoreEventHandlerImplForMaintenance.setonUpdateFirmwareListener(onDownloadFirmwareListener);
        return true;
    }

    /**
     * The cancel reaches the POS only when the POS is enabled and PosTranster reports it was
     * initialised. Otherwise it is silently ignored.
     */
    public void cancelTransaction(int connectorId) {
        if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            if (PosTranster.getInstance().isCheckInitPosS()) {
                PosTranster.getInstance().cancelVend(connectorId);
            }
        }
    }

    /**
     * Forwards status of the maintenance OCPP connection to onOCPP2StatusChanged, kept apart from
     * the main connection's status.
     */
    private class Ocpp2Status implements OnOCPPStatusListener {

        @Override
        public void OnOCPPStatus(boolean isSuccess, int responseCode, String errorMsg) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(isSuccess, responseCode, errorMsg);
        }
    }


    /**
     * Posts to mHandler. The lock only serialises posting from the POS, OCPP and worker threads.
     */
    private void sendMessage(int what, Object object) {
        synchronized (this) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            mHandler.sendMessage(message);
        }
    }


    /**
     * mHandler2 starts null, so this must not be called before mHandler2 is assigned. Messages go
     * to the worker thread, not the main handler.
     */
    private void sendMessage2WorkThread(int what, Object object) {
        LogUtils.LOGV("sendMessage(int what, Object obj) what=" + what);
        synchronized (this) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            mHandler2.sendMessage(message);
        }
    }


    /**
     * All POS work happens only when the POS is enabled in settings. The driver init runs on one
     * thread, and a second thread waits for readiness and then starts settling unpaid records.
     */
    private void initPos() {
        LogUtils.LOGD("ChargerManager", "initPos()");
        if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            Thread initPosThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //进行POS的初始化
                    POSModel pm = ChargerSettingManager.getInstance().getPosSettings().getModel();
                    LogUtils.LOGD("ChargerManager", "initPos() pm =" + pm);
                    // The POS model is mapped to the driver type passed to init: NayaxVposTouch 0,
                    // wizarpos 1, PasimPos 2. Any other model passes -1.
                    int type = -1;
                    if (pm.equals(POSModel.NayaxVposTouch)) {
                        type = 0;
                    } else if (pm.equals(POSModel.wizarpos)) {
                        type = 1;
                    } else if (pm.equals(POSModel.PasimPos)) {
                        type = 2;
                    }


                    // The POS link is opened at 115200 baud, with one vend slot per connector
                    // known at this point.
                    PosTranster.getInstance().init(
                            BaseUart.getPosPortName(),
                            115200,
                            ChargerInfoUtil.getChargerInfo().getAllConnectors().size(),
                            type,
                            new PosVendListener() {
                                @Override
                                public void onReady() {
                                    posIsReady = true;
                                    LogUtils.LOGD("ChargerManager", "PosTranster.getInstance().init() posIsReady = " + posIsReady);
                                }

                                @Override
                                public void onVendApproved(boolean success, String cardId, String trancId, int connecterId) {

                                    LogUtils.LOGI("POS", "POS onVendApproved success=" + success + ", cardId=" + cardId + ", trancId=" + trancId + " connecterId=" + connecterId);

                                    if (success) {
                                        if (connecterId > 0) {
                                            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();

                                            // -1000 marks an unparsable POS transaction id. If
                                            // trancId does not parse, the connector is left
                                            // untouched and charging is not started. A trancId
                                            // that really parses to -1000 is treated the same way.
                                            long tranId = -1000;
                                            try {
                                                tranId = Long.parseLong(trancId);
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            if (tranId != -1000) {
                                                // Connector ids are 1-based and are used as list
                                                // indexes, so the list from getAllConnectors() must
                                                // be in id order, with id 1 at index 0.
                                                connectors.get(connecterId - 1).setTransactionIdPOS(tranId);
                                                connectors.get(connecterId - 1).setAuthType(2);
                                                LogUtils.LOGD("POS", "onVendApproved selectConnector connectorId = " + connectors.get(connecterId - 1).getConnectorId());
                                                // Every approved connector gets the POS transaction
                                                // id and auth type 2. Only the currently selected
                                                // connector also gets its card number and prepay
                                                // amount, and starts charging.
                                                if (selectConnector.getConnectorId() == connecterId) {
                                                    selectConnector.setTransactionIdPOS(tranId);
                                                    selectConnector.setAuthType(2);
                                                    // A vend approval has no prepaid amount, so it is
                                                    // reset to 0 here. That keeps a previous purchase's
                                                    // amount from carrying over.
                                                    selectConnector.setTransactionPrepayAmount(0);
                                                    selectConnector.getCardInfo().setCardNumber(cardId);
                                                    tryStartCharging(selectConnector);
                                                }
                                            }

                                            LogUtils.LOGD("POS", "onVendApproved selectConnector connectorId = " + selectConnector.getConnectorId() + "" + "connecterId = " + connecterId);
                                        }
                                    } else {
                                        try {
                                            Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(connecterId - 1);
                                        } catch (Exception e) {
                                            LogUtils.LOGD(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onPurchaseApproved(boolean success, String cardId, String trancId, int connecterId, String amount) {


                                    LogUtils.LOGI("POS", "POS onPurchaseApproved success=" + success + ", cardId=" + cardId + ", trancId=" + trancId + " connecterId=" + connecterId + " amount="+amount);

                                    if (success) {
                                        if (connecterId > 0) {
                                            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
                                            long tranId = -1000;

                                            try {
                                                tranId = Long.parseLong(trancId);
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            int amountI = 0;
                                            try {
                                                // The POS amount string is divided by 100 with
                                                // integer division. "2500" gives 25 and "2599" also
                                                // gives 25. If parsing fails, amountI stays 0.
                                                amountI = Integer.parseInt(amount)/100;
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            if (tranId != -1000) {
                                                connectors.get(connecterId - 1).setTransactionIdPOS(tranId);
                                                connectors.get(connecterId - 1).setAuthType(2);
                                                LogUtils.LOGD("POS", "onPurchaseApproved selectConnector connectorId = " + connectors.get(connecterId - 1).getConnectorId() +" amountI = "+amountI);
                                                if (selectConnector.getConnectorId() == connecterId) {
                                                    selectConnector.setTransactionIdPOS(tranId);
                                                    selectConnector.setAuthType(2);
                                                    selectConnector.getCardInfo().setCardNumber(cardId);
                                                    // This is the only place a non-zero prepay amount
                                                    // reaches the connector.
                                                    selectConnector.setTransactionPrepayAmount(amountI);
                                                    tryStartCharging(selectConnector);
                                                }
                                            }

                                            LogUtils.LOGD("POS", "onPurchaseApproved selectConnector connectorId = " + selectConnector.getConnectorId() + "" + "connecterId = " + connecterId);
                                        }
                                    } else {
                                        try {
                                            Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(connecterId - 1);
                                        } catch (Exception e) {
                                            LogUtils.LOGD(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onVendDenied() {
                                    LogUtils.LOGI("POS", "onVendDenied ");
                                }

                                @Override
                                public void onVendFinished(boolean success, String receiptNumber, int connecterId) {
                                    LogUtils.LOGD("POS", "onVendFinished(boolean isSuccess,String transId,int connecterId) isSuccess=" + success + " transId=" + receiptNumber + " connecterId=" + connecterId);
                                    if (success) {
                                        ChargingRecord chargingRecord = ChargingRecordManager.getInstance().querySingleUnpaidRecords(receiptNumber);
                                        if (chargingRecord != null) {
                                            chargingRecord.setPaymentStatus("yes");
                                            ChargingRecordManager.getInstance().update(chargingRecord);
                                        } else {
                                            LogUtils.LOGD("POS", "onVendFinished yes records==null");
                                        }

                                        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connecterId);
                                        // A record is settled against a connector at most once per
                                        // charge. The isHaveAlreadySettled check plus the flag set
                                        // below stops a repeated vend result from updating the
                                        // record again.
                                        if (connector != null && connector.getBaseInfo() != null && connector.getBaseInfo().getChargingData() != null && !connector.getBaseInfo().getChargingData().isHaveAlreadySettled() && chargingRecord != null) {
                                            boolean connected = chargingRecord.getTransIdLocal() != null;
                                            // The paid record belongs to this connector's charge
                                            // only if its local transaction id matches the
                                            // connector's current one. Otherwise the connector is
                                            // left as it is.
                                            boolean isOrderExceptionEnded = connected && chargingRecord.getTransIdLocal().equals(connector.getTransactionIdLocal());

                                            if (isOrderExceptionEnded) {
                                                // The flag is set before updateRecord, so the
                                                // settled state is in place when the record is
                                                // written.
                                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                                updateRecord(connector, false, false);
                                                // This clears the POS session: auth type 0, POS
                                                // transaction id 0 and local transaction id "". The
                                                // next charge on this connector then starts without
                                                // POS state.
                                                connector.setAuthType(0);
                                                connector.setTransactionIdPOS(0);
                                                connector.setTransactionIdLocal("");
                                            }
                                        }

                                        // Settlement is chained one record at a time. After each
                                        // vend result, the next unpaid record with auth type 2 and
                                        // a POS transaction id is posted to the worker thread as
                                        // message 18. That repeats until none is left.
                                        chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleAuthTypeUnpaidRecords(2);
                                        if (chargingRecord != null && !TextUtils.isEmpty(chargingRecord.getPostransId())) {

                                            LogUtils.LOGD("POS", "affter settle success querySingleAuthTypeUnpaidRecords gunId = " + chargingRecord.getConnectorId() + " AuthType = " + chargingRecord.getAuthType() + " tarnsId = " + chargingRecord.getTransactionId() + " tranPos = " + chargingRecord.getPostransId() + " tranLocal = " + chargingRecord.getTransIdLocal());
                                            sendMessage2WorkThread(SETTLE_POS_bill, chargingRecord);
                                        }

                                    } else {
                                        ChargingRecord chargingRecord = ChargingRecordManager.getInstance().querySingleUnpaidRecords(receiptNumber);
                                        if (chargingRecord != null) {
                                            // A failed payment is still stored, as "fail", so the
                                            // record is no longer returned as unpaid by receipt
                                            // number.
                                            chargingRecord.setPaymentStatus("fail");
                                            ChargingRecordManager.getInstance().update(chargingRecord);
                                        } else {
                                            LogUtils.LOGD("POS", "onVendFinished fail records==null");
                                        }
                                        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connecterId);
                                        if (connector != null && connector.getBaseInfo() != null && connector.getBaseInfo().getChargingData() != null && !connector.getBaseInfo().getChargingData().isHaveAlreadySettled()) {
                                            boolean isOrderExceptionEnded = (chargingRecord != null && chargingRecord.getTransIdLocal() != null && chargingRecord.getTransIdLocal().equals(connector.getTransactionIdLocal()));
                                            if (isOrderExceptionEnded) {
                                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                                updateRecord(connector, false, false);
                                                connector.setAuthType(0);
                                                connector.setTransactionIdPOS(0);
                                                connector.setTransactionIdLocal("");
                                            }
                                        }

                                        // The failure path chains to the next unpaid record just
                                        // as the success path does. One declined record therefore
                                        // does not block the ones after it.
                                        chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleAuthTypeUnpaidRecords(2);
                                        if (chargingRecord != null && !TextUtils.isEmpty(chargingRecord.getPostransId())) {
                                            LogUtils.LOGD("POS", "affter settle success querySingleAuthTypeUnpaidRecords gunId = " + chargingRecord.getConnectorId() + " AuthType = " + chargingRecord.getAuthType() + " tarnsId = " + chargingRecord.getTransactionId() + " tranPos = " + chargingRecord.getPostransId() + " tranLocal = " + chargingRecord.getTransIdLocal());
                                            sendMessage2WorkThread(SETTLE_POS_bill, chargingRecord);
                                        }
                                    }
                                }

                                @Override
                                public void onVerifyCardPan(boolean cardEnough, String cardId, final int connectorid) {
                                    LogUtils.LOGD("POS", "VPOS card number = " + cardId + ", connecterId = " + connectorid);
                                    final Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorid);
                                    if (null == connector) {
                                        return;
                                    }
                                    // cardEnough means the presented card may stop this charge.
                                    // The stop runs on its own thread with reason Local, and the
                                    // connector is looked up again by id there.
                                    if (cardEnough) {
                                        LogUtils.LOGD("=========call tryStopCharging============");
                                        new Thread(
                                                () -> {
                                                    LogUtils.LOGD("POS", "************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorid);
                                                    connector.setStopChargingReason(Reason.Local);
                                                    tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorid));
                                                }).start();
                                    } else {
                                        ErrorInformation errorInformation = new ErrorInformation();
                                        // A card that does not match is reported to the main
                                        // handler as message 8, carrying a WrongIdTag error on the
                                        // connector.
                                        errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                        errorInformation.setMessage("Wrong card number/idTag");
                                        connector.setErrorInformation(errorInformation);
                                        sendMessage(Msg_Card_Number_Error, connector);
                                    }
                                }

                                @Override
                                public void onVendCancel() {

                                }

                                @Override
                                public void onTransactionInfo(String merchantId) {
                                }


                            });
                }
            });
            // MAX_PRIORITY - 2 is priority 8.
            initPosThread.setPriority(Thread.MAX_PRIORITY - 2);
            initPosThread.start();


            new Thread(
                    () -> {
                        // This polls once per second until onReady sets posIsReady. If onReady
                        // never fires, the thread keeps polling.
                        while (!posIsReady) {
                            SystemClock.sleep(1000);
                        }
                        // After the POS reports ready there is a fixed 8 s wait before the first
                        // settlement is sent.
                        SystemClock.sleep(8000);
                        // 查询未扣款的记录，并进行笔结算
                        List<ChargingRecord> records = ChargingRecordManager.getInstance().queryAuthTyoeUnpaidRecords(2);
                        if (null != records && !records.isEmpty()) {
                            LogUtils.LOGD("POS", "ChargingRecordManager.getInstance().queryUnpaidRecords() size=" + records.size());
                            // Only the first unpaid record is sent from here. The rest follow
                            // through the chain in onVendFinished.
                            sendMessage2WorkThread(SETTLE_POS_bill, records.get(0));
                        }
                    }).start();
        }
    }

    public void connectOcpp(String url, String chargerID) {
        LogUtils.LOGD("connectOcpp url = " + url + ", chargerId = " + chargerID);
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "OCPP enable == false in settings");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "ocpp url is empty");
            return;
        }
        if (TextUtils.isEmpty(chargerID)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "charger id is empty");
            return;
        }
        // Every call that passes the checks reports a not-connected status before the connect
        // attempt. The manager itself is then passed as the status listener.
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPPStatusChanged(false, -1, "please call init() method firest");
        OCPPManager.getInstance().connect(url, chargerID, this);
    }

    public void connectOcpp2(String url, String chargerID) {
        LogUtils.LOGD("connectOcpp2 url = " + url + ", chargerId = " + chargerID);
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "OCPP enable == false in settings");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "ocpp url is empty");
            return;
        }
        if (TextUtils.isEmpty(chargerID)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "charger id is empty");
            return;
        }
        // As with connectOcpp, a not-connected status is reported before connecting. Here status
        // updates go through Ocpp2Status to onOCPP2StatusChanged.
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPP2StatusChanged(false, -1, "please call init() method firest");
        OCPPManagerForMaintenance.getInstance().connect(url, chargerID, new Ocpp2Status());
    }

    /**
     * Always returns true, whatever disconnect does.
     */
    public boolean disconnectOcpp() {
        OCPPManager.getInstance().disconnect();
        return true;
    }

    public boolean disconnectOcpp2() {
        OCPPManagerForMaintenance.getInstance().disconnect();
        return true;
    }

    public void updateFirmWare(FirmwareType firmwareType, String name, byte[] data) {
        LogUtils.LOGD("ChargerManager", "updateFirmWare(FirmwareType firmwareType, String name, byte[] data) firmwareType = " + firmwareType + "name = " + name);
        // While isUpdating is true, further updates are ignored and the timer loop skips every
        // tick.
        if (isUpdating) return;
        isUpdating = true;
        try {
            // A name containing "tl_all" or "tl_led_all", or incremental-address stacking, takes
            // the all-boards path. Both paths get the connector count.
            if (name.contains("tl_all") || name.contains("tl_led_all") || ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode() == ControlBoardStackedMode.ControlBoardsUseIncrementalAddress) {
                chargerCtrlBoard.updateFirmWareAll(firmwareType, ChargerInfoUtil.getChargerInfo().getAllConnectors().size(), name, data, this);
            } else {
                chargerCtrlBoard.updateFirmWare(firmwareType, ChargerInfoUtil.getChargerInfo().getAllConnectors().size(), name, data, this);
            }
            // The baud rate is set back to 115200 whether the update returns or throws. On a
            // throw, the firmware status is also set to "idle".
            chargerCtrlBoard.reSetBaud(ctrlBoardBaud);
        } catch (Exception exception) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            isUpdating = false;
            chargerCtrlBoard.reSetBaud(ctrlBoardBaud);
        }
    }


    /**
     * Fails when there is no charger info or no connectors, or when id is greater than the
     * connector count.
     */
    public boolean selectConnector(int id) {
        if (ChargerInfoUtil.getChargerInfo() == null) return false;
        if (ChargerInfoUtil.getChargerInfo().getAllConnectors().isEmpty()) return false;

        if (id > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) return false;
        selectedConnectorId = id;
        return true;
    }

    public void directOutputEnable(int connectorId, float Current_A, float Voltage_V) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.directOutputEnable(connectorId, Current_A, Voltage_V);

    }

    public void openAllDCModules(float voltage_V, float current_A) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.openAllDCModules(voltage_V, current_A);

    }

    public void closeAllDCModules() {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.closeAllDCModules();
    }

    public void directOutputDisable(int connectorId) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.directOutputDisable(connectorId);
    }

    public void connectionTimeOutNotification(Connector connector) {

        ErrorInformation errorInformation = new ErrorInformation();
        errorInformation.setMessage("Connection Timeout");
        connector.setErrorInformation(errorInformation);
        sendMessage(Msg_Connection_Timeout, connector);
    }

    public boolean isSleep() {
        return isLoopTaskSleep;
    }

    public void setLoopTaskSleep(boolean isLoopTaskSleep) {
        this.isLoopTaskSleep = isLoopTaskSleep;
    }

    @Override
    public void onTimerLoopTaskTimeOut() {
        try {
            if (isSleep()) return;


            if (isUpdating) return;

            int status;
            // Only the first connector's LED id is checked (60 or 80). An empty connector settings
            // list throws here, and the outer catch then skips the whole tick.
            if ((ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 60 || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 80) && !ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() && timer == null) {
                timer = new Timer();
                // The timer is created only while the field is null, so it is set up once. It
                // stays running and flips the LED every 1000 ms after a 1000 ms delay.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // This catch stops an exception from ending the timer thread. An uncaught
                        // exception would cancel the java.util.Timer and stop all later LED
                        // updates.
                        try {
                            if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()
                                    || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()
                                    || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {
                                ChargerManager.getInstance().openSplitPowerLed(1);
                            } else {
                                ChargerManager.getInstance().openSplitPowerLed(0);
                            }
                        } catch (Exception exception) {
                            LogUtils.LOGW(exception.getMessage());
                        }
                    }
                }, 1000, 1000);
            }

            ChargerInfo chargerInfo = readChargerInfo();
            Connector connector = chargerInfo.getCurrentConnector();

            if (connector != null) {
                // The cached status and the live status must both be Idle. The cache is indexed by
                // connector id minus one, so ids start at 1.
                if (chargingStatusArray[(int) connector.getConnectorId() - 1] == ChargingStatus.Idle && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) {
                    proAutoCharging(connector);
                }
                // The first entry of the AuthVIN config decides whether VIN charging runs, with 1
                // meaning on.
                if (GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(0) == 1) {
                    proVINCharging(connector);
                }

                if (connector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle) {
                    status = (int) connector.getConnectorId() - 1;
                    // status holds the array index here. The cache is updated only when voltage,
                    // current or power changes, so the log line is written once per change, not
                    // every tick.
                    if (vehicleReqInfo[status].current_A != connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() ||
                            vehicleReqInfo[status].getVoltage_V() != connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() ||
                            vehicleReqInfo[status].power_W != connector.getBaseInfo().getVehicleInfo().getRequestPower_W()) {

                        vehicleReqInfo[status].setCurrent_A(connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A());
                        vehicleReqInfo[status].setVoltage_V(connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V());
                        vehicleReqInfo[status].setPower_W(connector.getBaseInfo().getVehicleInfo().getRequestPower_W());
                        LogUtils.LOGI("vehicle", "vehicle request: connectorId = " + connector.getConnectorId() + ", Voltage = " + connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() + "V, current = " + connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() + "A, power = " + connector.getBaseInfo().getVehicleInfo().getRequestPower_W() + "W");
                    }
                }
                // Custom-version handling needs a non-empty connector settings list.
                if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null && !ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().isEmpty()) {
                    proCheckCustomVersion();
                }

                // These steps run once per tick, and only for the current connector.
                getCost(connector, false);
                checkTime(connector);
                checkMeterStart(connector);
                proCheckStart(connector);
                proCheckStop(connector);
                proChargingError(chargerInfo);
                handleNewInfo(chargerInfo, connector);
                checkRealTimeAdjChargingCurrent(connector);
                realTimeUpdateChargingRecord(connector);
                checkOcppPar(connector);
                proSaveCommand(connector);
                checkFanWithScreen(chargerInfo);
                chargingTerminationSOC(connector);
            }
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            LogUtils.LOGI("onTimerLoopTaskTimeOut_Exception: " + stringWriter.toString());
        }
    }


    private void chargingTerminationSOC(Connector connector) {
        ChargingStatus chargingStatus = connector.getBaseInfo().getChargingStatus();
        if (chargingStatus == ChargingStatus.Charging || chargingStatus == ChargingStatus.Suspend) {
            // The SOC limit applies only while Charging or Suspend and only when the stored flag
            // is set. The threshold defaults to "100".
            boolean carEndStop = MMKV.defaultMMKV().getBoolean("carEndStop", false);
            if (!carEndStop) {
                return;
            }
            String carEndStopSOC = MMKV.defaultMMKV().getString("CarEndStopSOC", "100");
            // Any fraction is dropped before comparing, so with a threshold of 80 a SOC of 79.9
            // counts as 79 and does not stop. A non-numeric stored value makes parseInt throw,
            // which ends the tick.
            int soc = (int) connector.getBaseInfo().getVehicleInfo().getSoc();
            if (!TextUtils.isEmpty(carEndStopSOC)) {
                if (soc >= Integer.parseInt(carEndStopSOC)) {
                    tryStopCharging(connector);
                }
            }
        }
    }

    private void checkFanWithScreen(ChargerInfo chargerInfo) {
        List<ControlScreenFanBean> controlScreenFanBeans = loadTimeIntervals();
        // The intervals are loaded every tick, even when no fan manager exists.
        if (fanControlManager != null) {
            fanControlManager.addTimeIntervals(controlScreenFanBeans);
            fanControlManager.controlFan(chargerInfo);
        }
    }

    private void proCheckCustomVersion() {
        if (ChargerSettingManager.getInstance().getChargerInfoSettings().isEnableChargerBoxLedAutoControl() && !ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerBoxLedOpen()) {
            LogUtils.LOGI("LED strip", "set charger box auto");
            // The counter goes up once per tick, so the hour check runs on every 31st call. The
            // LED is on for hours 0–8 and 18–23 and off for 9–17.
            ledCtrlCount++;
            if (ledCtrlCount > 30) {
                ledCtrlCount = 0;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
                String format = simpleDateFormat.format(new Date());
                LogUtils.LOGD("test_led current time == " + format);
                int hour = Integer.parseInt(format);
                if (hour >= 0 && hour <= 8) {
                    setChargerBoxLed(true);
                } else if (hour > 8 && hour <= 17) {
                    setChargerBoxLed(false);
                } else if (hour > 17 && hour <= 23) {
                    setChargerBoxLed(true);
                }
            }
        } else {
            setChargerBoxLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerBoxLedOpen());
        }
        // Active means Charging or tryStart. With two connectors active and the third Idle, the
        // idle one is set Inoperative. With one or none active, all three are Operative. Any other
        // mix, such as three active or one in Suspend, leaves availability unchanged.
        if (CustomVersion.getInstance().getVersionSelected() == CustomVersion.VersionDef.V_Total_3Connectors_But_2Connectors_Can_Be_Use_At_Same_Time) {
            LogUtils.LOGI("ChargerManager", "V_Total_3Connectors_But_2Connectors_Can_Be_Use_At_Same_Time");
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() == null) {
                return;
            }
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() < 3) {
                return;
            }
            Connector connectorA = ChargerInfoUtil.getConnectorByConnectorId(1);
            Connector connectorB = ChargerInfoUtil.getConnectorByConnectorId(2);
            Connector connectorC = ChargerInfoUtil.getConnectorByConnectorId(3);
            if (connectorA == null || connectorB == null || connectorC == null) return;

            // Only two of the three connectors may be in use at the same time; block the remaining one accordingly
            if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Inoperative);
            } else if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Inoperative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Inoperative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            }
        }
    }


    public boolean unlockConnector(byte address, int id) {
        if (chargerCtrlBoard == null) return false;
        int i = 0;
        boolean isUnlocked = false;
        // Up to three attempts, 50 ms apart
        do {
            // Up to three attempts. The 50 ms sleep follows every attempt, including a successful
            // one, so the call blocks for 50 to 150 ms.
            isUnlocked = chargerCtrlBoard.unlockConnector(address, id, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
            i++;
            SystemClock.sleep(50);
        } while (!isUnlocked && i < 3);
        return isUnlocked;

    }

    public boolean lockConnectorByType(byte address, int id, byte type) {
        if (chargerCtrlBoard == null) return false;
        return chargerCtrlBoard.lockConnectorByType(address, id, type, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());

    }


    public int getSchukoType(int address, int id) {
        return chargerCtrlBoard.getSchukoType(address, id, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());

    }

    public boolean setCloseDoorAlarm(boolean isClose) {
        if (chargerCtrlBoard == null) return false;
        return chargerCtrlBoard.setCloseDoorAlarm(isClose);
    }

    public int getDoorAlarm() {
        return chargerCtrlBoard.getDoorAlarm();
    }

    private void proAutoCharging(Connector connector) {
        if (connector.isExecutingPlugAndCharge() && ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
            // Until the boot finish has been sent, plug-and-charge is cancelled rather than
            // retried.
            if (!OCPPManager.getInstance().sendBootFinish) {
                connector.setExecutingPlugAndCharge(false);
                return;
            }
            // Unplugged clears the flag. The AC branch then returns, and the DC path below starts
            // charging only if the flag is still set.
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                LogUtils.LOGI("ChargerManager", "==== proAutoCharging() connector.isExecutingPlugAndCharge()=true isConnected = false, id=" + connector.getConnectorId());
                connector.setExecutingPlugAndCharge(false);
            }
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                if (!connector.isExecutingPlugAndCharge()) {
                    return;
                }
                // The generated tag is written to both the card number and the authorization id
                // tag.
                connector.getCardInfo().setCardNumber(generateAutoChargingIdTag(connector));
                connector.getAuthorizationData().setIdTag(generateAutoChargingIdTag(connector));
                LogUtils.LOGD("test_plug_charge BaseNet ========== auto start a ac connector ");
                startChargingByConnectorId(connector.getConnectorId());
            } else {
                String mac = connector.getBaseInfo().getVehicleInfo().getMac();
                String machead = ChargerSettingManager.getInstance().getChargerInfoSettings().getMachead();
                // The configured prefix goes in front of the vehicle MAC. The empty check and the
                // placeholder checks below apply to the combined string.
                mac = machead + mac;

                // Each tick with an unusable MAC raises the count by one. After 121 such reads,
                // the next tick drops plug-and-charge for this connector.
                if (connector.getRedMacCount() > 120) {
                    connector.setExecutingPlugAndCharge(false);
                    return;
                }
                LogUtils.LOGD("test_plug_charge BaseNet proAutoCharging ");
                // After the prefix, all-zero or all-F values of 12 or 34 digits count as no MAC.
                // Only a MAC that passes this check is used as the card number and id tag.
                if (!TextUtils.isEmpty(mac) && !mac.equals(machead + "000000000000") && !mac.equals(machead + "0000000000000000000000000000000000") && !mac.equals(machead + "FFFFFFFFFFFF") && !mac.equals(machead + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {

                    if (connector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle) {
                        return;
                    }

                    // The slot is marked tryStart before the start call, so on the next tick the
                    // check at the top of the loop sees a non-Idle value and does not start this
                    // connector again.
                    if (chargingStatusArray[(int) connector.getConnectorId() - 1] == ChargingStatus.Idle) {
                        LogUtils.LOGD("test_plug_charge BaseNet ctrlStatu == " + chargingStatusArray[(int) connector.getConnectorId() - 1]);
                        chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.tryStart;
                        if (connector.isExecutingPlugAndCharge()) {
                            connector.getCardInfo().setCardNumber(mac);
                            connector.getAuthorizationData().setIdTag(mac);
                            LogUtils.LOGI("test_plug_charge BaseNet ========== auto start charging mac =  " + connector.getAuthorizationData().getIdTag());
                            startChargingByConnectorId(connector.getConnectorId());
                        }
                    }
                } else {
                    LogUtils.LOGD("test_plug_charge ==== =connectorID = " + connector.getConnectorId() + ", MAC = " + mac);
                    connector.setRedMacCount(connector.getRedMacCount() + 1);
                }
            }
        }
    }

    /**
     * VIN自动启动充电
     *
     * @param connector
     */
    private void proVINCharging(Connector connector) {
        // The VIN used below is the configured prefix followed by this vehicle-reported value.
        String mac = connector.getBaseInfo().getVehicleInfo().getMac();
        //如果是VIN启动，检查VIN码
        if (!TextUtils.isEmpty(mac) && connector.getAuthType() == 4) {
            String machead = ChargerSettingManager.getInstance().getChargerInfoSettings().getMachead();
            String vin = machead+mac;
            //排除全0和全F的无效VIN
            if (!TextUtils.isEmpty(vin) && !vin.equals(machead+"000000000000") && !vin.equals(machead+"0000000000000000000000000000000000") && !vin.equals(machead+"FFFFFFFFFFFF") && !vin.equals(machead+"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                //充电桩空闲，开始自动充电
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart && ChargerManager.chargingStatusArray[((int)connector.getConnectorId()) - 1] == ChargingStatus.Idle) {
                    // The status slot is set to tryStart below, so the next pass no longer sees
                    // Idle and this branch fires once per start attempt.
                    LogUtils.LOGD("test_VIN_charge BaseNet ctrlStatu == "+ChargerManager.chargingStatusArray[((int)connector.getConnectorId()) - 1]);
                    //标记状态为尝试启动
                    ChargerManager.chargingStatusArray[((int)connector.getConnectorId()) - 1] = ChargingStatus.tryStart;

                    // The VIN becomes both the card number and the id tag, so the session started
                    // below is identified by the VIN.
                    connector.getCardInfo().setCardNumber(vin);
                    connector.getAuthorizationData().setIdTag(vin);
                    LogUtils.LOGD("test_vin_charge BaseNet ========== auto start charging VIN =  "+connector.getAuthorizationData().getIdTag());

                    startChargingByConnectorIdAndVIN(connector.getConnectorId());
                }
            } else {
                LogUtils.LOGD("test_vin_charge" + "=====connectorID = " + connector.getConnectorId() + ", VIN = " + vin);
            }
        }
    }

    /**
     * Sets or recovers the session's start meter reading, clamps the stop reading early in a
     * session, and drives the SOC light. A null connector is logged and ignored.
     */
    private void checkMeterStart(Connector connector) {
        //防御性
        if (connector == null) {
            LogUtils.LOGW("ChargerManager","checkMeterStart() connector=null");
            return;
        }

        // While a start is being attempted, the start reading follows the live meter on every
        // pass. It therefore ends up as the last reading taken before the status leaves tryStart.
        if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart || connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
            double meter_now = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
            connector.getBaseInfo().getChargingData().getOutPutMeter().setMeterStart_Wh(meter_now);
            LogUtils.LOGI("ChargerManager", "设置充电启动电量 checkMeterStart() meterNow = " + meter_now + ", ChargingStatus: " + connector.getBaseInfo().getChargingStatus() + ", ConnectorId: " + connector.getConnectorId());
        } else if (new BigDecimal(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh()).compareTo(BigDecimal.ZERO) == 0 && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
            // A session already charging with a zero start reading gets the start reading from its
            // local charging record, looked up by local transaction id.
            for (Connector connector1 : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                //启动电量为0且已在充电中，从本地充电记录恢复
                if (connector1.getConnectorId() == connector.getConnectorId()) {
                    ChargingRecord chargingRecordByTransActionIdLocal = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdLocal(connector1.getTransactionIdLocal(), connector1.getConnectorId());
                    if (null != chargingRecordByTransActionIdLocal) {
                        double now_meter_localStart_Wh = chargingRecordByTransActionIdLocal.getMeterStart_Wh();
                        // A stored start of 0 is not applied, so meterStart stays 0.
                        if (now_meter_localStart_Wh > 0.) {
                            connector.getBaseInfo().getChargingData().getOutPutMeter().setMeterStart_Wh(now_meter_localStart_Wh);
                            printfGlobalDataLog("ChargerManager","checkMeterStart 查询到本地电量数据的: " + now_meter_localStart_Wh);
                        }
                        // The loop stops only once a record is found.
                        break;
                    }
                }
            }
        }

        //充电开始30秒内启动电量大于当前电量时，以当前电量作为停止电量
        if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
            // For the first 30 seconds only: if the start reading exceeds the live reading, the
            // stop reading is set to the live one. For example, start 12000 Wh and live 11950 Wh
            // give a stop of 11950 Wh.
            if (connector.getBaseInfo().getChargingData().getChargingTimeSecond() <= 30) {
                if (connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh() > connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh()) {
                    connector.getBaseInfo().getChargingData().getOutPutMeter().setMeterStop_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
                    LogUtils.LOGI("ChargerManager", "checkMeterStart() Energy_Wh = " + connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
                }
            }
        }


        //充电中按SOC更新灯效
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
            // Connector ids are 1-based. Light and settings indexes are 0-based, so connector 1
            // maps to index 0.
            int lightIndex = (int) (connector.getConnectorId() - 1);//灯的gid
            // Ids of 0 or less have no light slot and are skipped.
            if(lightIndex >=0){
                float soc = connector.getBaseInfo().getVehicleInfo().getSoc();
                int ledId = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId();
                // Only LED type 20 shows SOC progress. The SOC is truncated, so 57.8 becomes 57.
                if(ledId==20){
                    LEDControlManager.getInstance().getChargingProcess(lightIndex,(int)soc);
                }
            }
        }
    }

    /**
     * Bills one connector while it is charging, or one last time when _isEnd is true; only while it
     * charges are the prepaid and energy limits applied. Without rate cells, nothing is billed and
     * the limit is not checked.
     */
    private void getCost(Connector connector,boolean _isEnd) {

        if (null == connector) {
            return;
        }
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || _isEnd) {
            if (null == connector.getChargingRateSettings() || null == connector.getChargingRateSettings().getChargingRateCells() || 0 == connector.getChargingRateSettings().getChargingRateCells().size()) {
                LogUtils.LOGW("test_cost null == connector.getChargingRateSettings() || null == connector.getChargingRateSettings().getChargingRateCells() || 0 == connector.getChargingRateSettings().getChargingRateCells().size()");
                return;
            }
            // 获取第一个计费单元
            ChargingRateCell chargingRateCell = connector.getChargingRateSettings().getChargingRateCells().getFirst();
            BigDecimal cost;
            //计费单元信息
            if (null == chargingRateCell) {
                LogUtils.LOGW("test_cost null == chargingRateCell");
                return;
            } else {
                // Time-period billing needs both the switch and a non-empty period list. Otherwise
                // the first rate cell's flat rate is used.
                if (GlobalValue.isOpenWholeRate && !GlobalValue.fiveLevelRateList.isEmpty()) {
                    //时段计费（param= list<五级计费>）
                    fiveLevelRateBean = TimeUtils.getCurrentTimePeriod(GlobalValue.fiveLevelRateList);
                    // After a data restore, the cost is seeded once from the connector's own
                    // charging cost, and the flag is cleared so later passes read the persisted
                    // cost.
                    if (connector.isRestoreData) {
                        cost = BigDecimal.valueOf(
                                connector.getBaseInfo().getChargingData().getChargingCost()
                        );
                        connector.setRestoreData(false);
                    } else {
                        // A missing or empty persisted cost counts as zero.
                        String costStored = MMKV.defaultMMKV().decodeString("cost"+connector.getConnectorId());
                        if (TextUtils.isEmpty(costStored)){
                            cost = BigDecimal.ZERO;
                        }else {
                            cost = new BigDecimal(costStored);
                        }
                    }

                    // If no period matches the current time, cost keeps its seeded value, and that
                    // value is still written back to the connector below.
                    if (fiveLevelRateBean != null) {
                        boolean isChangeRate =false;
                        // A rate change is detected on the first call or when the period's
                        // startHour differs from the last one seen for this connector.
                        FiveLevelRateBean lastRateBean = lastFiveLevelRateBeanMap.get(connector.getConnectorId());
                        if (null == lastRateBean || lastRateBean.startHour != fiveLevelRateBean.startHour){
                            lastFiveLevelRateBeanMap.put(connector.getConnectorId(), fiveLevelRateBean);
                            isChangeRate = true;
                        }
                        // Rate per kWh is electricity fee plus service fee, for example 0.8 + 0.4
                        // = 1.2. Going through String.valueOf keeps the decimal digits as printed.
                        BigDecimal currentRate = new BigDecimal(String.valueOf((fiveLevelRateBean.electricityFee)))
                                .add(new BigDecimal(String.valueOf(fiveLevelRateBean.serviceFee)));
                        String meterNow = String.valueOf(connector.getBaseInfo()
                                .getChargingData()
                                .getOutPutMeter()
                                .getMeterDataTotal()
                                .getEnergy_Wh());
                        MMKV.defaultMMKV().encode("lastBattery"+connector.getConnectorId(),meterNow);
                        BigDecimal meterNowDecimal = new BigDecimal(
                                meterNow
                        );
                        BigDecimal meterStart = new BigDecimal(String.valueOf(
                                connector.getBaseInfo()
                                        .getChargingData()
                                        .getOutPutMeter()
                                        .getMeterStart_Wh()
                        ));
                        BigDecimal costNow = meterNowDecimal
                                .subtract(meterStart)  // 计算差值
                                .divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP)  // 10位精度,四舍五入
                                .multiply(currentRate);
                        // At a period change, the baseline reading and the cost so far are saved.
                        // Later passes add to that saved cost.
                        if (isChangeRate){
                            batteryMap.put(connector.getConnectorId(),meterNow);
                            MMKV.defaultMMKV().encode("cost"+connector.getConnectorId(),String.valueOf(connector.getBaseInfo()
                                            .getChargingData()
                                            .getChargingCost()
                            ));
                        }

                        // The baseline is held in memory per connector id.
                        String consumeEPANoWStr = batteryMap.get(Long.parseLong(String.valueOf(connector.getConnectorId())));
                        // A missing, empty or "0" baseline falls back to the persisted reading,
                        // which defaults to "0".
                        if (consumeEPANoWStr==null || consumeEPANoWStr.isEmpty() || "0".equals(consumeEPANoWStr)){
                            consumeEPANoWStr = MMKV.defaultMMKV().decodeString("lastBattery" + connector.getConnectorId(),"0");
                        }
                        BigDecimal consumeEPANow = new BigDecimal(consumeEPANoWStr);
                        // If no energy was used since the baseline, the method returns without
                        // updating the cost or checking the limit.
                        if (meterNowDecimal.compareTo(consumeEPANow)==0){
                            return;
                        }
                        // Energy since the baseline, in kWh. For example, (15500 − 12000) / 1000 =
                        // 3.5, and at a rate of 1.2 that adds 4.2. The baseline only moves on a
                        // period change, so cost = cost at period start + rate × energy since
                        // period start.
                        BigDecimal duration = meterNowDecimal.subtract(consumeEPANow)
                                .divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP);
                        BigDecimal costOther = currentRate.multiply(duration);
                        cost = cost.add(costOther);

                        LogUtils.LOGI("caculateCostAndStop","五挡计费模式 "+"当前已充金额: " + cost + ", 已使用电量kwh: " + duration+
                                ", 设置的费率: " + currentRate +
                                ", 设置的预充金额: " + connector.getTransactionPrepayAmount() + " ,ConnectorId= " + connector.getConnectorId()+
                                "启动时电量: " + connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh() +
                                ", 结束时电量: " + meterNow+
                                ", isChargingEnd: " + _isEnd);
                        if (!_isEnd) caculateCostAndStop(isNewElectricMeter(duration), cost, currentRate, connector);
                    }
                } else {

                    //通用计费
                    rate = new BigDecimal(String.valueOf(chargingRateCell.getRate())); // 费率
                    //启动时电量（本地）
                    double meterStart_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh();
                    //当前电量

                    double meterNow = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
                    //已使用电量kwh
                    BigDecimal duration = new BigDecimal(String.valueOf(meterNow))
                            .subtract(new BigDecimal(String.valueOf(meterStart_Wh)))
                            .divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP);

                    // Flat cost is recomputed from the whole session each pass. For example, 1.5 ×
                    // (15500 − 12000) / 1000 = 5.25.
                    cost = rate.multiply(duration);
                    LogUtils.LOGI("caculateCostAndStop","当前已充金额: " + cost + ", 已使用电量kwh: " + duration+
                            ", 设置的费率: " + rate +
                            ", 设置的预充金额: " + connector.getTransactionPrepayAmount() + " ,ConnectorId= " + connector.getConnectorId()+
                            "启动时电量: " + meterStart_Wh +
                            ", 结束时电量: " + meterNow+
                            ", isChargingEnd: " + _isEnd);

                    // The cost and the current reading are persisted under the same per-connector
                    // keys that period mode reads.
                    MMKV.defaultMMKV().encode("cost"+connector.getConnectorId(),cost.toString());

                    String consumeEPANow = String.valueOf(meterNow);
                    MMKV.defaultMMKV().encode("lastBattery"+connector.getConnectorId(),consumeEPANow);

                    if (!_isEnd) caculateCostAndStop(isNewElectricMeter(duration), cost, rate, connector);
                }
            }
            // The connector's cost is replaced by the computed value on every pass that reaches
            // here.
            connector.getBaseInfo().getChargingData().setChargingCost(Double.parseDouble(cost.toString()));
            //检测是否达到设定电量，达到则停止充电
            Double aDouble = GlobalValue.limitKwMap.get(connector.getConnectorId());
            // The limit is in kWh, and null or 0 or less means no limit. Stopping happens once
            // session energy comes within 0.01 kWh (10 Wh) of it or passes it: a target of 5
            // matches from 4.99 kWh upward.
            if (aDouble!=null){
                if (aDouble>0 && !_isEnd){
                    BigDecimal meterNow = BigDecimal.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());

                    BigDecimal startMeter = BigDecimal.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh());
                    BigDecimal nowKw = meterNow.subtract(startMeter)
                            .divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
                    BigDecimal difference = nowKw.subtract(BigDecimal.valueOf(aDouble));

                    if (difference.compareTo(tolerance.negate()) >= 0){
                        connector.setStopChargingReason(Reason.Local);
                        // The connector is fetched again by id, so the stop acts on the registered
                        // instance.
                        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()));
                    }
                }

            }
        }

    }
    /**
     * Variant of getCost in which period mode advances the baseline on every pass. Each pass adds
     * rate × energy since the previous pass, and both the cost and the baseline are persisted each
     * time. Restored-data seeding is not handled here.
     */
    private void getCostBack(Connector connector,boolean _isEnd) {
        if (null == connector) {
            return;
        }
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || _isEnd) {
            if (null == connector.getChargingRateSettings() || null == connector.getChargingRateSettings().getChargingRateCells() || 0 == connector.getChargingRateSettings().getChargingRateCells().size()) {
                LogUtils.LOGW("test_cost null == connector.getChargingRateSettings() || null == connector.getChargingRateSettings().getChargingRateCells() || 0 == connector.getChargingRateSettings().getChargingRateCells().size()");
                return;
            }
            // 获取第一个计费单元
            ChargingRateCell chargingRateCell = connector.getChargingRateSettings().getChargingRateCells().getFirst();
            BigDecimal cost;
            //计费单元信息
            if (null == chargingRateCell) {
                LogUtils.LOGW("test_cost null == chargingRateCell");
                return;
            } else {
                if (GlobalValue.isOpenWholeRate && !GlobalValue.fiveLevelRateList.isEmpty()) {
                    //时段计费
                    fiveLevelRateBean = TimeUtils.getCurrentTimePeriod(GlobalValue.fiveLevelRateList);
                    String costStored = MMKV.defaultMMKV().decodeString("cost"+connector.getConnectorId());
                    // Only a null stored cost counts as zero here.
                    if (costStored!=null){
                        cost = new BigDecimal(costStored);
                    }else {
                        cost = BigDecimal.ZERO;
                    }

                    if (fiveLevelRateBean != null) {
                        BigDecimal currentRate = new BigDecimal(String.valueOf((fiveLevelRateBean.electricityFee)))
                                .add(new BigDecimal(String.valueOf(fiveLevelRateBean.serviceFee)));
                        String meterNow = String.valueOf(connector.getBaseInfo()
                                .getChargingData()
                                .getOutPutMeter()
                                .getMeterDataTotal()
                                .getEnergy_Wh());
                        BigDecimal meterNowDecimal = new BigDecimal(
                                meterNow
                        );
                        String consumeEPANoWStr = batteryMap.get(Long.parseLong(String.valueOf(connector.getConnectorId())));
                        if (consumeEPANoWStr==null || consumeEPANoWStr.isEmpty() || consumeEPANoWStr.equals("0")){
                            consumeEPANoWStr = MMKV.defaultMMKV().decodeString("lastBattery" + connector.getConnectorId(),"0");
                            LogUtils.LOGI("caculateCostAndStop","lastBatteryStr为空,读取本地缓存的数据: "+consumeEPANoWStr);
                        }
                        BigDecimal consumeEPANow = new BigDecimal(consumeEPANoWStr);
                        if (meterNowDecimal.compareTo(consumeEPANow)==0){
                            return;
                        }

                        BigDecimal duration = meterNowDecimal.subtract(consumeEPANow)
                                .divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP);
                        // The baseline moves to the current reading after the delta is taken, so
                        // the same energy is never billed twice within this method.
                        batteryMap.put(connector.getConnectorId(),meterNow);
                        LogUtils.LOGI("caculateCostAndStop","存储当前电表数据到本地: "+consumeEPANoWStr);
                        MMKV.defaultMMKV().encode("lastBattery"+connector.getConnectorId(), meterNow);

                        BigDecimal costOther = currentRate.multiply(duration);
                        cost = cost.add(costOther);

                        // Persisting the cost on every pass lets a restart continue from the
                        // latest total.
                        MMKV.defaultMMKV().encode("cost"+connector.getConnectorId(),cost.toString());

                        LogUtils.LOGI("caculateCostAndStop","五挡计费模式 "+"当前已充金额: " + cost + ", 已使用电量kwh: " + duration+
                                ", 设置的费率: " + currentRate +
                                ", 设置的预充金额: " + connector.getTransactionPrepayAmount() + " ,ConnectorId= " + connector.getConnectorId()+
                                "启动时电量: " + connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh() +
                                ", 结束时电量: " + meterNow+
                                ", isChargingEnd: " + _isEnd);
                        caculateCostAndStop(isNewElectricMeter(duration), cost, currentRate, connector);
                    }
                } else {

                    //通用计费
                    rate = new BigDecimal(String.valueOf(chargingRateCell.getRate())); // 费率
                    //启动时电量（本地）
                    double meterStart_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh();
                    //当前电量

                    double meterNow = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
                    //已使用电量kwh
                    BigDecimal duration = new BigDecimal(String.valueOf(meterNow))
                            .subtract(new BigDecimal(String.valueOf(meterStart_Wh)))
                            .divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP);

                    cost = rate.multiply(duration);
                    LogUtils.LOGI("caculateCostAndStop","当前已充金额: " + cost + ", 已使用电量kwh: " + duration+
                            ", 设置的费率: " + rate +
                            ", 设置的预充金额: " + connector.getTransactionPrepayAmount() + " ,ConnectorId= " + connector.getConnectorId()+
                            "启动时电量: " + meterStart_Wh +
                            ", 结束时电量: " + meterNow);

                    MMKV.defaultMMKV().encode("cost"+connector.getConnectorId(),cost.toString());
                    String s = String.valueOf(meterNow);
                    MMKV.defaultMMKV().encode("lastBattery"+connector.getConnectorId(),s);
                    caculateCostAndStop(isNewElectricMeter(duration), cost, rate, connector);
                }
            }
            connector.getBaseInfo().getChargingData().setChargingCost(Double.parseDouble(cost.toString()));
            //检测是否达到设定电量，达到则停止充电
            Double aDouble = GlobalValue.limitKwMap.get(connector.getConnectorId());
            if (aDouble!=null){
                if (aDouble>0){
                    BigDecimal meterNow = BigDecimal.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());

                    BigDecimal startMeter = BigDecimal.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh());
                    BigDecimal nowKw = meterNow.subtract(startMeter)
                            .divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
                    BigDecimal difference = nowKw.subtract(BigDecimal.valueOf(aDouble))
                            .abs();

                    if (difference.compareTo(tolerance) <= 0){
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()));
                    }
                }

            }
        }

    }



    /**
     * Stops a charging connector once its elapsed time reaches the preset duration. Null parts or
     * zero elapsed time skip the check.
     */
    private void checkTime(Connector connector) {
        if (connector != null && connector.getBaseInfo() != null && connector.getBaseInfo().getChargingData() != null) {
            if (connector.getBaseInfo().getChargingData().getChargingTimeSecond() > 0) {
                try {
                    if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                        int charging_time = connector.getBaseInfo().getChargingData().getChargingTimeSecond();//充电时间 秒

                        LogUtils.LOGV("ChargerManager", "checkTime() charging_time = " + charging_time);
                        LogUtils.LOGV("ChargerManager", "checkTime() prepayTime = " + connector.getTransactionPrepayTime());
                        //预设充电时长（分钟）到达则停止充电
                        if (connector.getTransactionPrepayTime() > 0) {
                            if (charging_time >= BigDecimal.valueOf(connector.getTransactionPrepayTime()).multiply(BigDecimal.valueOf(60)).intValue()) {
                                LogUtils.LOGD("ChargerManager", "checkTime() tryStop");
                                connector.setStopChargingReason(Reason.Local);
                                tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.LOGW(e.getMessage());
                }
            }
        }
    }

    private void caculateCostAndStop(boolean isNewElectricMeter, BigDecimal costBigDecimal, BigDecimal energyCosePrice, Connector connector) {
        if (null == energyCosePrice || null == connector || null == connector.getBaseInfo()) {
            return;
        }

        // Both default to 0, so if either read fails, the guards below end the check without
        // stopping.
        double presetCost = 0d;
        double outputPower = 0d;
        try {
            presetCost = connector.getTransactionPrepayAmount();
            outputPower = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getCurrent_A() * connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V();
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }

        // If no prepaid amount is set, or it could not be read, there is no cost-based stop.
        if (presetCost <= 0d) {
            return;
        }

        // No stop decision is made while the cost so far is at most 0.1, or while output power
        // (total current times voltage) is at most 0.1.
        if (costBigDecimal == null || costBigDecimal.doubleValue() <= 0.1 || outputPower <= 0.1) {
            return;
        }

        // Safety margin added to the cost so far before it is compared with the prepaid amount. It
        // is 1% of the prepaid amount for the new meter type and 10% otherwise. With 50 prepaid,
        // charging stops once the cost reaches 49.5 on the new meter, or 45 on the old one.
        BigDecimal costAdd;
        if (isNewElectricMeter) {
            costAdd = BigDecimal.valueOf(0.01).multiply(BigDecimal.valueOf(presetCost));
        } else {
            costAdd = (BigDecimal.valueOf(0.1)).multiply(BigDecimal.valueOf(presetCost));
        }

        // 1是大于 0是等于 负数是小于
        int str = costBigDecimal.add(costAdd).compareTo(BigDecimal.valueOf(presetCost));

        String log = "";
        if (str >= 0) {
            log = "当前已充金额超过预付金额 停止当前交易";
        }

        LogUtils.LOGI("caculateCostAndStop", "isNewElectricMeter: "
                + isNewElectricMeter + ",预计下一轮充电费用是: " + costAdd
                + ", 当前实际充电费用: " + costBigDecimal + ", 设置的预充电费用: " + presetCost + ", " + log);

        if (str >= 0) {
            connector.setStopChargingReason(Reason.Local);
            LogUtils.LOGI("caculateCostAndStop", "当前已充金额超过预付金额 停止当前交易 :" + costBigDecimal + ", " + presetCost + " ,ConnectorId= " + connector.getConnectorId());
            // The connector is looked up again by id, so the stop acts on the instance that
            // ChargerInfoUtil holds.
            tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()));
        }
    }

    private void proSaveCommand(Connector connector) {
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
            // Refreshed on every active call, so it holds the last time the connector was seen
            // active.
            connector.setStopChargingTimeStamp(Calendar.getInstance());
            // 每调用5次保存一次实时充电状态
            if (++countSaveChargStatus >= 5) {
                // One counter serves all connectors. The fifth active call from any connector
                // triggers the save, and only that connector is saved.
                countSaveChargStatus = 0;
                ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connector);
            }
        }
    }

    private void checkOcppPar(Connector connector) {
        if (null == connector) {
            return;
        }
        new ConnectorReserveNowInfo();
        ReserveNowRequest reserveNowRequest = ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(connector.getConnectorId());
        if (null != reserveNowRequest) {
            // The array has 10 slots, for connectorId 1 to 10; other ids throw. The id stays
            // recorded even when the reservation is cancelled below.
            reserveIdArray[(int) connector.getConnectorId() - 1] = reserveNowRequest.getReservationId();
            // 预约已过期则取消
            if (OCPPTimeUtils.isBeforeCurrentTime(reserveNowRequest.getExpiryDate())) {
                ReserveNowManager.getInstance().cancelReservation(reserveNowRequest.getReservationId().longValue());
            }
        } else if (null != connector.getReserveNowInfo() && connector.getReserveNowInfo().isReserve()) {
            connector.getReserveNowInfo().setReserve(false);
            LogUtils.LOGI("Base", "checkOcpp");
            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                // A notification is sent only when the status actually changes.
                if (connector.getConnectorStatus() != ChargePointStatus.Preparing) {
                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                    LogUtils.LOGV("wwwwwwwwwwww", "555555555555555");
                    OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                }
            } else {
                // Not connected but already Preparing: returns without sending Available.
                if (connector.getConnectorStatus() == ChargePointStatus.Preparing) {
                    return;
                }
                connector.setConnectorStatus(ChargePointStatus.Available);
                OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
            }
        }
    }

    private void checkRealTimeAdjChargingCurrent(Connector connector) {
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return;
        }
        // 充电中每调用4次调整一次充电电流
        if ((connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging
                || connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart
                || connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Suspend)
                && ++updageChargingCurrentArray[(int) connector.getConnectorId() - 1] > 3) {
            updageChargingCurrentArray[(int) connector.getConnectorId() - 1] = 0;
            execRealTimeAdjChargingCurrent(connector);
        }
    }

    private ChargingProfileManager.MyChargingProfile isStartModbusSlaveService(ChargingProfileManager.MyChargingProfile myChargingProfile, int dcTypeCount) {
        if (MMKV.defaultMMKV().getBoolean("MultipleDcPileLoadBalance", false)) {
            if (MMKV.defaultMMKV().getBoolean("FaultPowerMaxLimit", false)) {
                int power = MMKV.defaultMMKV().getInt("MaxPowerFaultLoadBalance", 15) * 1000;
                // value holds the whole configured power, while only the per-gun share goes into
                // the profile.
                value = (double) power;
                LogUtils.LOGI("ChargerManager", "启动多台直流桩负载均衡功能,存在故障设置的功率为: " + power);
                // The stored kW setting is turned into watts and split with integer division. The
                // 15 kW default gives 15000, which is 7500 each over 2 DC guns and 2142 each over
                // 7, with the fraction dropped. This replaces the limit computed by the caller.
                myChargingProfile.setLimit((double) (power / dcTypeCount));
            } else {
                int power = MMKV.defaultMMKV().getInt("NormalMaximumPowerLimit", 15) * 1000;
                value = (double) power;
                LogUtils.LOGI("ChargerManager", "启动多台直流桩负载均衡功能,未存在故障设置的功率为: " + power);
                myChargingProfile.setLimit((double) (power / dcTypeCount));
            }
        }
        return myChargingProfile;
    }

    private void execRealTimeAdjChargingCurrent(Connector connector) {
        LogUtils.LOGD("ChargingProfile execRealTimeAdjChargingCurrent");
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return;
        }
        ChargingProfileManager.MyChargingProfile myChargingProfile = ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        ChargingProfileManager.MyChargingProfile myMaxChargingProfile = ChargingProfileManager.getInstance().getMyMaxChargingProfile(connector);
        if (null == myChargingProfile || null == myChargingProfile.getLimit() || null == myChargingProfile.getUnitType()) {
            LogUtils.LOGW("ChargingProfile null == myChargingProfile || null == myChargingProfile.getLimit() || null == myChargingProfile.getUnitType()");
            return;
        }
        LogUtils.LOGV("ChargingProfile execRealTimeAdjChargingCurrent myChargingProfile=" + myChargingProfile);
        // Expired and recurrent profiles are settled before the relative ones below are given a
        // start time.
        ChargingProfileManager.getInstance().clearExpireProfile(connector.getConnectorId());
        ChargingProfileManager.getInstance().checkRecurrentProfile();
        try {
            // 相对时间的profile在开始充电时设置开始时间，转为绝对profile
            ConcurrentHashMap<Long, ChargingProfile> txRelativeProfileMap = ChargingProfileManager.getInstance().getTxChargingProfile(connector.getConnectorId()).getRelativeProfileMap();
            if (null != txRelativeProfileMap && txRelativeProfileMap.containsKey(connector.getConnectorId())) {
                ChargingProfile profile = txRelativeProfileMap.get(connector.getConnectorId());
                // A relative profile gets its start time only at tryStart, so its schedule counts
                // from the start of the session. It is then added with that absolute start.
                if (null != profile && null != profile.getChargingSchedule()
                        && null == profile.getChargingSchedule().getStartSchedule()
                        && null != connector.getBaseInfo()
                        && ChargingStatus.tryStart.equals(connector.getBaseInfo().getChargingStatus())) {
                    Calendar startSchedule = Calendar.getInstance();
                    startSchedule.setTimeInMillis(System.currentTimeMillis());
                    profile.getChargingSchedule().setStartSchedule(startSchedule);
                    ChargingProfileManager.getInstance().addTxProfile(profile.getChargingProfileId(), profile);
                    txRelativeProfileMap.remove(profile.getChargingProfileId(), profile);
                }
            }
            ConcurrentHashMap<Long, ChargingProfile> defaultRelativeProfileMap = ChargingProfileManager.getInstance().getTxDefaultProfiles().getRelativeProfileMap();
            if (null != defaultRelativeProfileMap && defaultRelativeProfileMap.containsKey(connector.getConnectorId())) {
                ChargingProfile profile = defaultRelativeProfileMap.get(connector.getConnectorId());
                if (null != profile && null != profile.getChargingSchedule()
                        && null == profile.getChargingSchedule().getStartSchedule()
                        && null != connector.getBaseInfo()
                        && ChargingStatus.tryStart.equals(connector.getBaseInfo().getChargingStatus())) {
                    Calendar startSchedule = Calendar.getInstance();
                    startSchedule.setTimeInMillis(System.currentTimeMillis());
                    profile.getChargingSchedule().setStartSchedule(startSchedule);
                    ChargingProfileManager.getInstance().addDefaultProfile(profile.getChargingProfileId(), profile);
                    defaultRelativeProfileMap.remove(profile.getChargingProfileId(), profile);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }

        // 统计正在充电的直流枪数量
        LinkedList<Connector> allConnectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
        LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        int dcChargingCount = 0;
        for (Connector item : allConnectors) {
            // Settings are indexed by connectorId - 1, so the settings list must follow connector
            // order with ids starting at 1. Only non-AC types in Charging or tryStart are counted;
            // Suspend is not.
            ConnectorType connectorType = connectorSettings.get((int) item.getConnectorId() - 1).getConnectorType();
            if (connectorType != ConnectorType.AC_CCS_Type2
                    && connectorType != ConnectorType.AC_CCS_Type1
                    && connectorType != ConnectorType.AC_GBT
                    && connectorType != ConnectorType.AC_CHAdeMO
                    && connectorType != ConnectorType.AC_NACS
                    && (item.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                    || item.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart)) {
                dcChargingCount++;
                LogUtils.LOGI("execRealTimeAdjChargingCurrent", "当前启动的直流枪connectorId: " + item.getConnectorId());
            }
        }
        LogUtils.LOGI("Base", "execRealTimeAdjChargingCurrent: " + myChargingProfile.toString());
        if (null == myChargingProfile.getChargingProfilePurposeType()) {
            LogUtils.LOGI("Base", "null");
        }
        boolean forcedInequalityMax = ChargerSettingManager.getInstance().getChargerInfoSettings().isForcedInequalityMax();
        Double limit = myChargingProfile.getLimit();
        Double maxLimit = myMaxChargingProfile.getLimit();
        Double totalLimit;
        // The charger's own maximum output replaces the profile maximum as the total only under
        // three conditions: it is enabled, the profile unit is W, and the setting is at least 1000
        // W.
        if (ChargerSettingManager.getInstance().getChargerInfoSettings().isEnableChargerMaxPower()
                && myChargingProfile.getUnitType() == ChargingRateUnitType.W
                && ChargerSettingManager.getInstance().getChargerInfoSettings().getMaxOutputPower_W() >= 1000.0) {
            totalLimit = ChargerSettingManager.getInstance().getChargerInfoSettings().getMaxOutputPower_W();
        } else {
            totalLimit = maxLimit;
        }

        if (dcChargingCount == 1) {
            needAverage = false;
            try {
                Double minLimit = Math.min(limit.doubleValue(), maxLimit.doubleValue());
                // Takes the smallest of limit, max limit and total, and ignores total when it is
                // null. Limit 22000, max 30000 and total 20000 give 20000. A null limit falls back
                // to the max limit in the catch.
                myChargingProfile.setLimit(null != totalLimit ? Double.valueOf(Math.min(minLimit.doubleValue(), totalLimit.doubleValue())) : minLimit);
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
                myChargingProfile.setLimit(maxLimit);
            }
        } else if (dcChargingCount > 1) {
            // 多枪充电时按总限值平均分配
            Double averageLimit = totalLimit / dcChargingCount;
            Double fallbackLimit = averageLimit;
            try {
                Double minLimit = Math.min(limit.doubleValue(), maxLimit.doubleValue());
                fallbackLimit = minLimit;
                if (forcedInequalityMax) {
                    needAverage = false;
                } else {
                    needAverage = true;
                    minLimit = Math.min(minLimit.doubleValue(), averageLimit.doubleValue());
                }
                fallbackLimit = minLimit;
                value = minLimit;
                myChargingProfile.setLimit(minLimit);
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
                myChargingProfile.setLimit(fallbackLimit);
            }
        } else {
            // No DC gun is counted, for example while only AC connectors charge. The limit is
            // still capped by the max and the total, and needAverage is set to true.
            try {
                limit = Math.min(limit.doubleValue(), maxLimit.doubleValue());
                limit = Math.min(limit.doubleValue(), totalLimit.doubleValue());
                myChargingProfile.setLimit(limit);
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
                myChargingProfile.setLimit(limit);
            }
            value = limit;
            needAverage = true;
        }

        // Stored load-balance settings override the limit only when at least one DC gun is
        // charging. This also keeps the division in isStartModbusSlaveService away from zero.
        if (MMKV.defaultMMKV().getBoolean("MultipleDcPileLoadBalance", false) && dcChargingCount != 0) {
            myChargingProfile = isStartModbusSlaveService(myChargingProfile, dcChargingCount);
        }
        LogUtils.LOGI("Base", "execRealTimeAdjChargingCurrent end: " + myChargingProfile.getLimit());
        // The final limit is passed with the profile's unit type unchanged.
        adjChargCurrent(connector, myChargingProfile.getLimit(), myChargingProfile.getUnitType());
    }

    private void realTimeUpdateChargingRecord(Connector connector) {
        if (null == connector || null == connector.getCtrlParameter()) {
            LogUtils.LOGW("ChargerManager", "realTimeUpdateChargingRecord(Connector connector) null == connector || null == connector.getCtrlParameter()");
            return;
        }
        try {
            // 充电中每调用7次更新一次充电记录
            if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
                if (++updageChargingRecordArray[(int) connector.getConnectorId() - 1] > 6) {
                    updageChargingRecordArray[(int) connector.getConnectorId() - 1] = 0;
                    updateRecord(connector, false, false);
                }
            } else {
                // Reset whenever the connector is not in Charging, Suspend included, so each
                // session waits the full seven calls.
                updageChargingRecordArray[(int) connector.getConnectorId() - 1] = 0;
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    /**
     * A cost as the POS takes it: in exact hundredths, the rest dropped, and a cost of 0 as 1, so
     * a finish never carries 0. For example, 1.5 gives 150, 12.345 gives 1234 and 0 gives 1.
     */
    private static int posAmount(double cost) {
        return cost * 100 == 0 ? 1 : BigDecimal.valueOf(cost).movePointRight(2).intValue();
    }

    /**
     * 完成POS预授权交易
     **/
    public void POSCompleteVend(int t_session_num, int t_unit_price, int t_quantity) {
        // Completion runs only when the POS reports it is initialised; otherwise only an error is
        // logged.
        if (PosTranster.getInstance().isCheckInitPosS()) {
            LogUtils.LOGD("ChargerManager", "preAuthFinish()2");
            PosTranster.getInstance().preAuthFinish(t_session_num, t_unit_price);
        } else {
            LogUtils.LOGE("ChargerManager", "POS NOT INIT");
        }

    }

    public String generateAutoChargingIdTag(Connector connector) {
        // For example, connector 2 gives "CFFFFFC2".
        return "CFFFFFC" + connector.getConnectorId();
    }

    public void startChargingByConnectorIdAndPOS(long connectorId, int amount) {
        LogUtils.LOGD("========= startChargingByConnectorId ============ connectorid = " + connectorId + " amount = " + amount);
        {
            // selectConnector is replaced before the checks below, so it holds this connector even
            // if charging is then refused.
            selectConnector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);

            if (null == selectConnector) {
                return;
            }

            //查看通道是否可以工作
            if (!ChargerInfoUtil.isConnectorCanCharging(connectorId)) {
                return;
            }

            //未启用即插即充时，使用自动生成的IdTag
            if (!ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
                // Card number and idTag both get the same generated tag.
                selectConnector.getCardInfo().setCardNumber(generateAutoChargingIdTag(selectConnector));
                selectConnector.getAuthorizationData().setIdTag(generateAutoChargingIdTag(selectConnector));
            }

            //使能了POS and POS启用时
            if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
                LogUtils.LOGD("ChargerManager", "startChargingByConnectorId() ChargerSettingManager.getInstance().getPosSettings().isEnable()");
                if (null == PosTranster.getInstance()) {
                    LogUtils.LOGD("ChargerManager", "initPos()1");
                    initPos();
                }
                // The POS idTag is the ForceAuthorizeId config value, or "PaidByPos" when that key
                // has no value.
                ChargerSettingManager.getInstance().getPosSettings().setPOSIdTag(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ForceAuthorizeId) == null ? "PaidByPos" : OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ForceAuthorizeId));
                // Pay type 1 charges amount at once. Any other type pre-authorizes the configured
                // pre-authorization amount and ignores amount.
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1) {
                    PosTranster.getInstance().purchase((int) connectorId, amount);
                } else {
                    PosTranster.getInstance().preAuth((int) connectorId, (int) ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount());
                }
            }
        }
    }


    public void startChargingByConnectorId(long connectorId) {
        LogUtils.LOGD("========= startChargingByConnectorId ============ connectorid = " + connectorId);
        // Kept in a field, so the callbacks below read whichever connector is selected when they
        // run, not when they were registered.
        selectConnector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(selectConnector == null) {
            return;
        }
        if(!ChargerInfoUtil.isConnectorCanCharging(connectorId)) {
            return;
        }
        if(!ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
            // Without plug-and-charge, a generated tag goes into both the card number and the
            // authorization id tag, so the OCPP check at 44 sees it as the card number.
            selectConnector.getCardInfo().setCardNumber(generateAutoChargingIdTag(selectConnector));
            selectConnector.getAuthorizationData().setIdTag(generateAutoChargingIdTag(selectConnector));
        }
        // Auth type 0 marks a start by connector or card; the VIN path uses 4, and the matching
        // stop methods set the same codes.
        selectConnector.setAuthType(0);
        // The listener path is taken only with OCPP enabled and either no OCPP connection or a
        // card number other than "NoAuthorize"; otherwise charging starts locally with no
        // authorization.
        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && (!OCPPManager.getInstance().isConnected() || !"NoAuthorize".equals(selectConnector.getCardInfo().getCardNumber()))) {
            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    // A null result means authorization succeeded; any non-null object is a
                    // failure.
                    if (object == null) {
                        LogUtils.LOGI("test_plug_charge BaseNet ========== auto authorize success=  " + selectConnector.getAuthorizationData().getIdTag());
                        tryStartCharging(selectConnector);
                     } else {
                        LogUtils.LOGI("test_plug_charge BaseNet ========== auto authorize fail=  " + selectConnector.getAuthorizationData().getIdTag());
                        if (selectConnector.isExecutingPlugAndCharge()==true) {
                            // The unlock runs on its own thread after a one second pause, so the
                            // callback thread does not block; it happens only while
                            // plug-and-charge is executing.
                            new Thread(() -> {
                                SystemClock.sleep(1000);
                                unlockConnector(selectConnector.getCtrlParameter().getAddress(),(int)selectConnector.getConnectorId());
                             }).start();
                        }
                        chargingStatusArray[(int) selectConnector.getConnectorId() - 1] = ChargingStatus.Idle;
                        try {
                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                // The LED flag comes from the configured led id: 0 gives false,
                                // any other id gives true and is passed through as well.
                                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(),
                                        (int) selectConnector.getConnectorId(),
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1))
                                                .getLedId() == 0 ? false : true,
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                            }
                            // The flag is read with a default of false. When it is set and
                            // plug-and-charge is on, the method returns without a DeAuthorized
                            // reason or message 7, so no failure is shown.
                            if(MMKV.defaultMMKV().decodeBool("skipMacAuthFailurePromptAndRedirectToCard",false) && (ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge())) {//智利客户要求即插即充模式下,当mac鉴权失败后,直接跳转到其他启动页面,不要提示鉴权失败
                                LogUtils.LOGI("ChargerManager","智利客户要求即插即充模式下,当mac鉴权失败后,直接跳转到其他启动页面,不要提示鉴权失败");
                                selectConnector.setExecutingPlugAndCharge(false);
                                return;
                            }
                            selectConnector.setExecutingPlugAndCharge(false);
                            selectConnector.setStopChargingReason(Reason.DeAuthorized);
                            // The stop reason is set first because message 7 carries the connector
                            // that holds it.
                            sendMessage(Msg_Start_Charging_Failed, selectConnector);
                         } catch (Exception e) {
                            e.printStackTrace();
                         }
                         }
                }
            });
         } else {
            LogUtils.LOGI("Base","here2");
            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getAddress(), (int)selectConnector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false: true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId());
            }
            tryStartCharging(selectConnector);
         }
    }

    /**
     * 发现车辆时启动充电
     * @param connectorId 枪id
     */
    public void startChargingByConnectorIdAndVIN(long connectorId) {
        LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN connectorId: " + connectorId);
        selectConnector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);

        if (selectConnector == null)
            return;
        if(!ChargerInfoUtil.isConnectorCanCharging(connectorId))
            return;

        selectConnector.setAuthType(4);
        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && (!OCPPManager.getInstance().isConnected() || !"NoAuthorize".equals(selectConnector.getCardInfo().getCardNumber()))) {
            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.DiscoverVINStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    if (object == null) {
                        LogUtils.LOGI("startChargingByConnectorIdAndVIN auto authorize success tryStartCharging=  " + selectConnector.getAuthorizationData().getIdTag());
                        tryStartCharging(selectConnector);
                        // VIN reading starts only after a successful authorization.
                        getInstance().startReadVINAuccess((int) selectConnector.getConnectorId());
                    } else {
                        LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN auto authorize fail=;, id=" + selectConnector.getConnectorId());
                        chargingStatusArray[(int) selectConnector.getConnectorId() - 1] = ChargingStatus.Idle;
                         try {
                            selectConnector.setStopChargingReason(Reason.DeAuthorized);
                            sendMessage(Msg_Start_Charging_Failed, selectConnector);
                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(),
                                        (int) selectConnector.getConnectorId(),
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1))
                                                .getLedId());
                            }

                            // Unlike the card path, a failed VIN authorization also calls
                            // tryStopCharging.
                            getInstance().tryStopCharging(selectConnector);

                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                }
            });
         } else {
            LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN NoAuthorize OR NoEnableOCPP tryStartCharging");
            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getAddress(), (int)selectConnector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false: true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId());
            }
            tryStartCharging(selectConnector);
         }
    }


    /**
     * pos机停止充电
     */
    public void stopChargingByConnectorIdAndPOS(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorIdAndPOS() connectorId = " + connectorId);
         Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }

        if(ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() ChargerSettingManager.getInstance().getPosSettings().isEnable()");
         }

        if(ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            // With a Nayax terminal, a connector with card info goes through a user check; one
            // without card info is stopped locally with reason Local.
            if(POSModel.NayaxVposTouch == ChargerSettingManager.getInstance().getPosSettings().getModel()) {
                //nayax
                if(connector.getCardInfo() != null) {
                    LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId POSModel.NayaxVposTouch checkUser");
                    PosTranster.getInstance().checkUser((int)connectorId, connector.getCardInfo().getCardNumber());
                 } else {
                    LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId tryStopCharging connectorId = " + connectorId);
                    connector.setStopChargingReason(Reason.Local);
                    tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
                }
             } else {
                //pos
                LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId  checkUser");
                PosTranster.getInstance().checkUser((int) connectorId, connector.getCardInfo().getCardNumber());
            }
         } else {
            LogUtils.LOGI("ChargerManager", "NoEnable stopChargingByConnectorId tryStopCharging connectorId = " + connectorId);
            connector.setStopChargingReason(Reason.Local);
            tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
        }

    }

    /**
     * 停止指定枪的充电
     */
    public void stopChargingByConnectorId(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() connectorId = " + connectorId);
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }
        connector.setAuthType(0);
        LogUtils.LOGD("************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorId);
        connector.setStopChargingReason(Reason.Local);
        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
    }


    /**
     * 发现车辆时停止充电
     */
    public void stopChargingByConnectorIdAndVIN(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() connectorId = " + connectorId);
         Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }
        connector.setAuthType(4);
        LogUtils.LOGD("************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorId);
        connector.setStopChargingReason(Reason.Local);
        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
    }

    /**
     * Marks a failed start: sets the reason, sends message 7 and turns off the start LED. Any
     * exception is printed and swallowed, including a connector id with no matching settings
     * entry.
     */
    private void refreshChargingFailUI(Connector connector, Reason reason) {
        try {
            connector.setStopChargingReason(reason);
            sendMessage(Msg_Start_Charging_Failed, connector);
            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(),
                        (int) connector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when the connector's stored state is Charging or Suspend; in any other state it
     * does nothing and the executor keeps running.
     */
    private void restartSynchronizationStartCharging(ScheduledExecutorService executorService, Connector connector) {
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
            connector.getCtrlParameter().setCtrChargingStataus(connector.getBaseInfo().getChargingStatus());
            connector.getCtrlParameter().setTryStarted(false);
            // The shared array gets Charging for Suspend as well; only the OCPP status separates
            // them, as SuspendedEVSE.
            chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.Charging;
            connector.setConnectorStatus(connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                    ? ChargePointStatus.Charging : ChargePointStatus.SuspendedEVSE);
            fillStartChargingParm(connector);
            connector.getBaseInfo().getChargingData().setHaveAlreadySettled(false);
            // The local transaction id is built from the connector id and the start timestamp, so
            // that timestamp must be set before this line.
            connector.setTransactionIdLocal(IdUtils.generateLocalId(connector.getConnectorId(), connector.getStartChargingTimestamp().getTimeInMillis()));

            this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    if (object != null) {
                        LogUtils.LOGE("************** tryStopCharging, onExecReaultListener connectorid = " + connector.getConnectorId());
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                        OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                        LogUtils.LOGD("ChargerManager", "preAuthFinish()3");

                        refreshChargingFailUI(connector, Reason.Local);

                        PosTranster.getInstance().preAuthFinish((int) connector.getConnectorId(), posAmount(connector.getBaseInfo().getChargingData().getChargingCost()));

                    }
                }
            });
            // The executor is shut down only after the state is restored, so it stops polling once
            // this has run.
            ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connector);
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdown();
            }
        }
    }


    /**
     * 三枪桩中两枪在充电时，将空闲枪设置为不可用；三枪都在充电时，停止并禁用传入的枪
     * @param parameterConnector 触发检查的枪
     */
    private void ConnectorStatusReportUnavailable(Connector parameterConnector) {
        String logo = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
        LinkedList<Connector> allConnectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
        if (allConnectors != null && allConnectors.size() == 3 && "voltfuel".equals(logo)) {
            Connector connector = null;
            int chargingNumbers = 0;
            for (Connector mconnector : allConnectors) {
                ChargingStatus status = mconnector.getBaseInfo().getChargingStatus();
                if (status == ChargingStatus.Charging) {
                    chargingNumbers++;
                } else if (status == ChargingStatus.Idle) {
                    // If several connectors are Idle, the last one in list order is the one kept.
                    connector = mconnector;
                }
            }
            // Two charging plus an idle one: that idle connector is marked unavailable.
            if (chargingNumbers == 2 && connector != null) {
                for (Connector mconnector : allConnectors) {
                    if (mconnector.getConnectorId() == connector.getConnectorId()) {
                        setAvailabilityType(mconnector, true);
                        break;
                    }
                }
            }
            // All three charging: the connector that triggered the check is stopped and marked
            // unavailable.
            if (chargingNumbers == 3) {
                for (Connector mconnector : allConnectors) {
                    if (parameterConnector.getConnectorId() == mconnector.getConnectorId()) {
                        tryStopCharging(mconnector);
                        setAvailabilityType(mconnector, true);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Sets the OCPP status and the availability type together and sends a StatusNotification right
     * away, so the central system sees the change at once.
     */
    private void setAvailabilityType(Connector connector, boolean isUnavailable) {
        connector.setConnectorStatus(isUnavailable ? ChargePointStatus.Unavailable : ChargePointStatus.Available);
        connector.setAvailabilityType(isUnavailable ? AvailabilityType.Inoperative : AvailabilityType.Operative);
        OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, true);
    }

    //三枪桩中充电枪不超过一个时,将不可用的枪恢复为可用
    private void connectorStatusReportAvailable() {
        String logo = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
         LinkedList<Connector> allConnectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
        if (allConnectors != null && allConnectors.size() == 3 && "voltfuel".equals(logo)) {
            List<Connector> lists = new ArrayList<>();
            int chargingNumbers = 0;
            for (Connector mconnector : allConnectors) {
                ChargingStatus status = mconnector.getBaseInfo().getChargingStatus();
                ChargePointStatus pointStatus = mconnector.getConnectorStatus();
                if (status == ChargingStatus.Charging) {
                    chargingNumbers++;
                }
                if (pointStatus == ChargePointStatus.Unavailable) {
                    lists.add(mconnector);
                }
            }
            // With zero or one connector charging, every connector whose status is Unavailable is
            // made Available, whatever made it unavailable.
            if ((chargingNumbers == 1 || chargingNumbers == 0) && !lists.isEmpty()) {
                for (Connector mconnector : lists) {
                    setAvailabilityType(mconnector, false);
                 }
             }

        }
    }

    /**
     * Polls the pending start request of the connector: sends the start command to the control board,
     * counts timer ticks and finishes the request on success, timeout or a status change.
     */
    private void proCheckStart(final Connector connector) {
        // The null/empty guard reads the field once into a local.
        CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = this.checkStartStopObjList;
        if (checkStartStopObjList == null || checkStartStopObjList.isEmpty()) {
            return;
        }
        // The list is a CopyOnWriteArrayList, so this loop walks a snapshot. Removing an entry
        // inside the loop does not throw, and the removed entry is still processed by the checks
        // further down in this pass.
        for (CheckStartStopObj checkStartStopObj : this.checkStartStopObjList) {
            if (checkStartStopObj.getConnectorId() != connector.getConnectorId() || !checkStartStopObj.isCheckStart()) {
                continue;
            }
            // The start command is re-sent on every tick until the control board answers true.
            // After that the object only counts ticks.
            if (!checkStartStopObj.isHasReceiveCtrlBoardResponse()) {
                execRealTimeAdjChargingCurrent(connector);
                boolean responseStartChargeState = this.chargerCtrlBoard.startCharging(
                        connector.getCtrlParameter().getAddress(), checkStartStopObj.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getControlBoardStackedMode());
                LogUtils.LOGI("ChargerManager", "startCharging return= " + responseStartChargeState);
                connector.getCtrlParameter().setTryStarted(false);
                checkStartStopObj.setHasReceiveCtrlBoardResponse(responseStartChargeState);
            }
            // The count rises once per call, and the 50 and 1200 thresholds below are measured in
            // these calls.
            checkStartStopObj.setTimerOutCount(checkStartStopObj.getTimerOutCount() + 1);
            LogUtils.LOGD("getTimerOutCount = " + checkStartStopObj.getTimerOutCount());
            // Either Charging or Suspend counts as a successful start. The connector status
            // becomes Charging or SuspendedEVSE to match.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                    || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend)) {
                LogUtils.LOGI("ChargerManager", TextUtils.isEmpty(connector.getControlBoardSoftwareVersion()) ? "getControlBoardSoftwareVersion null" : "getControlBoardSoftwareVersion: " + connector.getControlBoardSoftwareVersion());
                LogUtils.LOGI("ChargerManager", "start charging sucess connectorId: " + connector.getConnectorId());
                FileUtil.getDevicesStorageSpace();
                this.checkStartStopObjList.remove(checkStartStopObj);
                connector.getCtrlParameter().setCtrChargingStataus(connector.getBaseInfo().getChargingStatus());
                connector.getCtrlParameter().setTryStarted(false);
                // The array is indexed by connectorId - 1, so this path needs connector ids
                // starting at 1. A suspended start is also recorded here as Charging.
                this.chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.Charging;
                connector.setConnectorStatus(connector.getBaseInfo().getChargingStatus()
                        == ChargingStatus.Charging ? ChargePointStatus.Charging : ChargePointStatus.SuspendedEVSE);
                //将启动参数填入
                fillStartChargingParm(connector);
                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(false);
                // The local transaction id is built from the connector id and the start timestamp.
                // That is why it is generated after the start parameters have been filled in.
                connector.setTransactionIdLocal(IdUtils.generateLocalId(connector.getConnectorId(),
                        connector.getStartChargingTimestamp().getTimeInMillis()));
                updateRecord(connector, true, false);
                sendMessage(Msg_Charging_Start_Successful, connector);
                ConnectorStatusReportUnavailable(connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartCharging, new OnChargerStatusChaneExecReaultListener() {
                    @Override
                    public void onExecReaultListener(Object result) {
                        // A non-null result means the platform refused the start. The reason
                        // defaults to Local and becomes DeAuthorized only for an Invalid id tag.
                        // If the cast or lookup throws, the reason stays Local.
                        if (result != null) {
                            LogUtils.LOGE("平台拒绝充电,tryStopCharging,connectorId = " + connector.getConnectorId());
                            connector.setStopChargingReason(Reason.Local);
                            try {
                                if (((StartTransactionConfirmation) result).getIdTagInfo().getStatus() == AuthorizationStatus.Invalid) {
                                    connector.setStopChargingReason(Reason.DeAuthorized);
                                }
                            } catch (Exception ex) {
                                LogUtils.LOGD(ex.getMessage());
                            }
                            tryStopCharging(connector);
                            OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                            LogUtils.LOGD("ChargerManager", "preAuthFinish()3");
                            refreshChargingFailUI(connector, Reason.Local);
                            // The zero test is done on cost * 100 before the int cast. A cost of
                            // 2.345 gives 234, and a cost of 0 gives 1.
                            PosTranster.getInstance().preAuthFinish(
                                    (int) connector.getConnectorId(),
                                    (int) ((connector.getBaseInfo().getChargingData()
                                                    .getChargingCost() * 100 == 0)
                                                    ? 1
                                                    : connector.getBaseInfo()
                                                    .getChargingData().getChargingCost() * 100));
                        }
                    }
                });

                // The real-time status is stored after the start has been reported to the
                // listener.
                ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connector);
            } else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle
                    && connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
            }
            // The timeout and the Idle/Fault checks below are not exclusive. With a count of 1200
            // or more and an Idle or Fault status, both branches run in the same pass. This
            // timeout branch reports the failure without calling tryStopCharging.
            if (checkStartStopObj.getTimerOutCount() >= 1200) {
                LogUtils.LOGI("ChargerManager", "start charging timeout,more than 2 minutes ConnectorId: " + connector.getConnectorId());
                connector.RemoteStartReady = false;
                this.checkStartStopObjList.remove(checkStartStopObj);
                // Every failure path clears the saved card number and sends message 7. Success
                // sends message 1.
                OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                sendMessage(Msg_Start_Charging_Failed, connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                    // The connector settings list is also indexed by connectorId - 1. A LED id of
                    // 0 is passed as a disabled flag.
                    ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                }
                // A POS reversal of the prepaid amount is made only when pay type is 1, auth type
                // is 2, the prepay is positive and the connector id is above 0.
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                    PosTranster.getInstance()
                            .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                }
            }
            // After 50 ticks, an Idle or Fault status ends the attempt whatever the try-start
            // flags say. It sends a stop, reports the failure and reverses any POS prepayment.
            if (checkStartStopObj.getTimerOutCount() > 50 && (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault)) {
                LogUtils.LOGI("ChargerManager", "已启动超过50S,枪状态发生变更,停止充电tryStopCharging ChargingStatus:" + connector.getBaseInfo().getChargingStatus() + ", connectorId: " + connector.getConnectorId());
                connector.RemoteStartReady = false;
                this.checkStartStopObjList.remove(checkStartStopObj);
                OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                sendMessage(Msg_Start_Charging_Failed, connector);
                connector.setStopChargingReason(Reason.Local);
                tryStopCharging(connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                    ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                }
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                    PosTranster.getInstance()
                            .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                }
            }

            // Within the first 50 ticks, a status change stops the attempt only while the
            // connector is flagged try-started and the control state is still tryStart.
            if (checkStartStopObj.getTimerOutCount() <= 50) {
                if (connector.getConnectorId() == 0) {
                    LogUtils.LOGD("ChargerManager", "procheckStart() connectorId = 0");
                } else {
                    LogUtils.LOGD("ChargerManager", "procheckStart() connectorId = " + connector.getConnectorId() + " connector.getBaseInfo().getChargingStatus() = " + connector.getBaseInfo().getChargingStatus() + " connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus() + " connector.getCtrlParameter().isTryStarted() = " + connector.getCtrlParameter().isTryStarted());
                }
                if ((((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle))
                        || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault))
                        && connector.getCtrlParameter().isTryStarted()) {
                    LogUtils.LOGD("ChargerManager", "procheckStart() check 1 CtrlParameter().isTryStarted()");

                    if (((connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart))) {
                        LogUtils.LOGI("ChargerManager", "已启动小于50S,枪状态发生变更,停止充电tryStopCharging ChargingStatus:" + connector.getBaseInfo().getChargingStatus() + ", connectorId: " + connector.getConnectorId());
                        connector.RemoteStartReady = false;
                        this.checkStartStopObjList.remove(checkStartStopObj);
                        OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                        sendMessage(Msg_Start_Charging_Failed, connector);
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                        this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(),
                                    ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                    ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                        }
                        if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                            PosTranster.getInstance()
                                    .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                        }

                        connector.getCtrlParameter().setTryStarted(false);
                    }
                }
            }
        }
    }
    /**
     * 判断设备停止充电状态
     * @param connector
     */
    private void proCheckStop(Connector connector){
        if(checkStartStopObjList !=null && !checkStartStopObjList.isEmpty()){
            for(CheckStartStopObj startStopObj : checkStartStopObjList){
                if(startStopObj.getConnectorId() ==  connector.getConnectorId()){
                    if(startStopObj.isCheckStart() ==false ){
                            // The stop command is sent again on every pass until the connector
                            // reports Idle or the entry times out, and each send adds one to the
                            // entry's timeout count.
                            chargerCtrlBoard.stopCharging( connector.getCtrlParameter().getAddress(),startStopObj.getConnectorId(),
                                                           ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
                            startStopObj.setTimerOutCount(startStopObj.getTimerOutCount() + 1);

                        //判断是否已停止
                        if(connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle){
                            LogUtils.LOGI("ChargerManager","stop charging sucess" + " ConnectorId: " + connector.getConnectorId());
                            //删除对象
                            checkStartStopObjList.remove(startStopObj);
                            //记录结束充电时间
                            connector.setStopChargingTimeStamp(Calendar.getInstance());//更新停止充电时间
                            //记录表枕电量
                            connector.getBaseInfo().getChargingData().getOutPutMeter().setMeterStop_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
                            connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.Idle);
                            // Clearing the try-started flag lets the connector take a new start
                            // request.
                            connector.getCtrlParameter().setTryStarted(false);//重置可以开始充电

                            // Connector ids start at 1, so connector 1 is stored at index 0 of
                            // chargingStatusArray.
                            chargingStatusArray[ (int)connector.getConnectorId()-1] = ChargingStatus.Idle;
                            connectorStatusReportAvailable();

                            // If POS is enabled and no PosTranster exists yet, it is created here,
                            // before the settlement below calls PosTranster.getInstance().
                            if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
                                LogUtils.LOGD("ChargerManager","proCheckStop ChargerSettingManager.getInstance().getPosSettings().isEnable()");
                                if(PosTranster.getInstance() ==null){
                                    LogUtils.LOGD("ChargerManager","initPos()2");
                                    initPos();
                                }
                            }

                            //启动结算流程
                            LogUtils.LOGD("ChargerManager","proCheckStop() connectorID = " + connector.getConnectorId()+" AuthType = " + connector.getAuthType());
                            //计算费用
                            getCost(connector,true);


                            // getCost has just run, so getChargingCost holds the final cost used
                            // here. Auth type 2 settles through POS; every other auth type is
                            // marked settled at once.
                            if(connector.getAuthType() == 2){
                                LogUtils.LOGD("ChargerManager","preAuthFinish3");
                                //pos结算
                                if(connector.getTransactionPrepayAmount() == 0){
                                    PosTranster.getInstance().preAuthFinish((int) connector.getConnectorId(), posAmount(connector.getBaseInfo().getChargingData().getChargingCost()));
                                }else{
                                    // When a prepay amount is set, no POS finish is sent; the
                                    // prepay amount is only reset to 0.
                                    connector.setTransactionPrepayAmount(0);
                                }
                                updateRecord(connector,false,true);//回写数据进数据库
                            }else{
                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                updateRecord(connector,false,true);//回写数据进数据库
                            }

                            //更新插座状态
                            if(connector.getBaseInfo().getStatusRegister().isConnected()){
                                // A gun that is still plugged in leaves the connector in
                                // Finishing; a gun that is out makes it Available at once.
                                connector.setConnectorStatus(ChargePointStatus.Finishing);//枪未拔出，停止充电状态
                            }else{ //枪未插入状态
                                connector.setConnectorStatus(ChargePointStatus.Available);
                            }

                            LogUtils.LOGI("Base","Led test");

                            // The normal finish LEDs run only when there is no emergency stop, no
                            // open box door and no lightning protection fault; any of those takes
                            // the error LED branch.
                            if((!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) && (!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()) && (!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault())){
                                //闪烁3次
                                if(proCheckStopCount > 6){
                                    if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                        // These LED calls always use the first connector's
                                        // settings, whatever connector stopped. An LED id of 0 is
                                        // passed as false in the third argument.
                                        closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        // With an LED id of 70, an AC output and the gun still
                                        // connected, the try-start LED is turned back on after the
                                        // error LED is closed.
                                        if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                        {
                                            if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                    openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                }
                                            }
                                        }
                                        // Steps 2, 3 and 4 go out at once, after 50 ms and after
                                        // 100 ms. The runnables read the settings again when they
                                        // run, so they use the values current at that time.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                                {
                                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                            openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                        }
                                                    }
                                                }
                                            }
                                        },50);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                                {
                                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                            openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                        }
                                                    }
                                                }

                                            }
                                        },100);
                                        // The reset sits inside the LED-enabled check, so with
                                        // status LEDs off the count is never reset here.
                                        proCheckStopCount = 0;
                                    }
                                }
                                LogUtils.LOGI("ChargerManager","proCheckStop,Msg_Charging_Completed");

                                // Message 2 is sent whether or not the LEDs were driven in this
                                // pass.
                                sendMessage(Msg_Charging_Completed,connector);
                            }else{//存在整桩故障
                                LogUtils.LOGI("ChargerManager","proCheckStop 停止充电,存在整桩故障");
                                //闪烁
                                if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                    if(proCheckStopCount > 6) {
                                        LogUtils.LOGI("ChargerManager", "proCheckStop,灯板控制");
                                        // Same three-step timing as the normal branch, but it
                                        // opens the error LED and has no try-start LED handling.
                                        openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            }
                                        },50);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            }
                                        },100);
                                        // This reset is also inside the LED-enabled check, like
                                        // the one in the normal branch.
                                        proCheckStopCount = 0;
                                    }
                                }
                            }
                            // onChargerStatusChaneListener starts as null, so it must be set
                            // before a stop completes.
                            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(),connector, ChargerStatusChangeType.ConnectorChargingCompleted,null);
                            // Real-time charging status is cleared only after the record has been
                            // written and the connector status has been updated.
                            ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(false,connector);
                            //清除充电计划
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorIdAndProfilePurposeType(
                                                     connector.getConnectorId(),ChargingProfilePurposeType.TxProfile);
                        }
                        // After 1200 passes without reaching Idle, the entry is dropped so no more
                        // stop commands go out, and message 12 plus ConnectorStopChargingFail are
                        // sent instead of the completion path.
                        if(startStopObj.getTimerOutCount() >= 1200){
                            LogUtils.LOGI("ChargerManager","proCheckStop charging timeout");
                            checkStartStopObjList.remove(startStopObj);
                            sendMessage(Msg_Stop_Charging_Failed,connector);
                            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                {
                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                            // The timeout path uses the settings of this connector
                                            // (connector id minus 1), while the completion path
                                            // always uses the first connector's LED settings.
                                            ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                        }else{
                                            ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                        }
                                    }else{
                                        ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                    }
                                }else {
                                    ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                }

                            }
                            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(),connector, ChargerStatusChangeType.ConnectorStopChargingFail,null);
                        }
                    }
                }

            }
        }
    }


    /**
     * 错误检测：充电中枪状态为空闲/故障、枪掉线或枪温异常时停止充电。
     */
    private void proChargingError(ChargerInfo chargerInfo) {
        if (null == chargerInfo) {
            return;
        }
        Connector connector = chargerInfo.getCurrentConnector();
        if (null == connector) {
            return;
        }
        // Connector IDs are 1-based, so ID 1 uses slot 0. An ID outside 1 to 20 is out of range
        // for these 20-slot arrays and throws ArrayIndexOutOfBoundsException.
        int j = (int) connector.getConnectorId() - 1;
        if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                // Counts consecutive ticks in Idle or Fault while a charge is still commanded. Any
                // other status resets the count, so a stop needs 5 readings in a row.
                connectorIdleCntArray[j]++;
                if (connectorIdleCntArray[j] >= 5) {
                    connectorIdleCntArray[j] = 0;

                    if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                        sendMessage(Msg_Charging_Fult, connector);
                    }

                    LogUtils.LOGD("proChargingError, connector.getConnectorStatus() = " + connector.getConnectorStatus());
                    LogUtils.LOGD("proChargingError, connector = " + connector.getBaseInfo().getChargingStatus());
                    LogUtils.LOGD("proChargingError, connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus());
                    LogUtils.LOGD("tryStopCharging, status==idle or status == fault, connectorid = " + connector.getConnectorId());
                    if (true == chargerInfo.getChargerStatusRegister().isEmergencyPressed()) { // 急停
                        connector.setStopChargingReason(Reason.EmergencyStop);
                        tryStopCharging(connector);
                    } else if (false == connector.getBaseInfo().getStatusRegister().isConnected()) { // 枪线断开
                        // A connector in SuspendedEVSE is left running even with the cable
                        // disconnected.
                        if (connector.getConnectorStatus() != ChargePointStatus.SuspendedEVSE) {
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                        }

                    } else { // 车体自动停止(车辆主动暂停)
                        // The config values are compared as exact strings such as "true", "false"
                        // and "0". A missing or differently written value falls through to the
                        // final branch and stops with reason Local.
                        String xValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.StopTransactionOnEVSideDisconnect);
                        String minStatusValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MinimumStatusDuration);
                        String unLockConnectorOnEVSideValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.UnlockConnectorOnEVSideDisconnect);
                        if ((true + "").equals(xValue) && (0 + "").equals(minStatusValue) && (false + "").equals(unLockConnectorOnEVSideValue)) {
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_2");
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                        } else if ((true + "").equals(xValue) && (0 + "").equals(minStatusValue) && (true + "").equals(unLockConnectorOnEVSideValue)) {
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_1");
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                            connector.setStopChargingReason(Reason.EVDisconnected);
                        } else if ((false + "").equals(xValue) && (0 + "").equals(minStatusValue) && (false + "").equals(unLockConnectorOnEVSideValue)) {
                            // No stop happens here. The counter was already reset, so this is
                            // logged again after every 5 more idle ticks.
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_3");
                        } else {
                            connector.setStopChargingReason(Reason.Local);
                            tryStopCharging(connector);
                        }
                    }
                }
            } else {
                connectorIdleCntArray[j] = 0;
            }

            // Counts ticks where the gun is disconnected or register 3 reports error code 3. The
            // transaction stops after 5 in a row and any clean reading resets the count.
            if (connector.getBaseInfo().getStatusRegister().isConnected() == true &&
                    connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() != 3) {
                connectorErrorCntArray[j] = 0;
            } else {
                connectorErrorCntArray[j]++;
                if (connectorErrorCntArray[j] >= 5) {
                    connectorErrorCntArray[j] = 0;
                    sendMessage(Msg_Charging_Fult, connector);
                    connector.setStopChargingReason(Reason.EVDisconnected);
                    LogUtils.LOGI("ChargerManager", "充电过程中,枪掉线或Register3 Error==3,导致交易停止" +
                            "ErrorCode: " + connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() + ", " +
                            "isConnected" + connector.getBaseInfo().getStatusRegister().isConnected() + ", " +
                            "ConnectorId: " + connector.getConnectorId());
                    tryStopCharging(connector);
                }
            }
        }

        //连接器的允许温度过高的时候停止充电。
        if (connector.getConnectorStatus() == ChargePointStatus.Charging &&
                connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC) {
            // The settings list is indexed by the same connectorId - 1, so it needs an entry for
            // every connector reaching this point.
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(j).isEnableTemperatureProtection()) {
                // A reading at or below -110 counts as abnormal the same way as a reading at or
                // above the stop threshold.
                if ((connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() >= ChargerInfoUtil.ConnectorHighTemperatureStopChargingValue) ||
                        (connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() >= ChargerInfoUtil.ConnectorHighTemperatureStopChargingValue) ||
                        (connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() <= -110) ||
                        (connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() <= -110)) {
                    connectorHighTempCntArray[j]++;
                    // Temperature needs 10 consecutive abnormal ticks, double the idle and
                    // disconnect checks. For example, 9 hot ticks followed by one normal tick
                    // resets it to 0.
                    if (connectorHighTempCntArray[j] >= 10) {
                        connectorHighTempCntArray[j] = 0;
                        sendMessage(Msg_Charging_Fult, connector);
                        LogUtils.LOGI("ChargerManager", "充电过程中,枪温异常终止当前交易tryStopCharging : " + connector.getConnectorId());
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                    }
                } else {
                    connectorHighTempCntArray[j] = 0;
                }
            }
        }
    }


    /**
     * Returns true if any pending start/stop entry has this connector's ID. The list starts as
     * null and must be assigned before this is called. Iterating a CopyOnWriteArrayList walks a
     * snapshot, so concurrent additions do not throw.
     */
    private boolean isExitStopCharge(Connector connector) {
        for (CheckStartStopObj item : checkStartStopObjList) {
            if (item.getConnectorId() == connector.getConnectorId()) {
                return true;
            }
        }
        return false;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    /**
     * Arms the card reader on connectorId for checkCardTime. type 0, 1 or 2 selects no limit,
     * prepaid amount or prepaid time, and amount holds the value. On a card, a matching card stops
     * the running session, a different card is checked for the right to stop it, and on a
     * connector that is Idle or reserved a start is attempted.
     */
    public void startCheckCard(final int type, int connectorId, int checkCardTime, final Double amount) {
        try {
            // Any exception from arming the reader is caught and dropped at the end, so the caller
            // sees no failure.
            cardReader.startCheckCard(connectorId, checkCardTime, new OnDiscoverCardListener() {
                @Override
                public void onDiscoverCard(CardInfo state) {
                    printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard=" + state.toString() + ", thread = " + Thread.currentThread().getId());
                    // A swiped card is ignored entirely while onChargerEventListener is null.
                    if (onChargerEventListener != null) {
                        // This local hides the field and is looked up by selectedConnectorId, not
                        // by the connectorId handed to the reader. A card read on another
                        // connector therefore still acts on the selected one.
                        Connector selectConnector = ChargerInfoUtil.getConnectorByConnectorId(selectedConnectorId);

                        if (null == selectConnector || null == selectConnector.getBaseInfo()) {
                            LogUtils.LOGW("null == selectConnector || null == selectConnector.getBaseInfo()");
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard null == selectConnector || null == selectConnector.getBaseInfo()");
                            return;
                        }
                        Connector connector = null;
                        try {
                            // The clone, not the live connector, gets the swiped card for message
                            // 6. The live connector keeps the card of any running session, and the
                            // match test further down still compares against that card. If cloning
                            // throws, message 6 is skipped but handling goes on.
                            connector = (Connector) selectConnector.deepClone();
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                        if (null != connector) {
                            // Prepay limits are written to the live connector, not the clone. Type
                            // 1 takes amount as a prepaid amount and type 2 takes it as prepaid
                            // time, and each of them zeroes the other limit. Type 0 clears both. A
                            // null amount with type 1 or 2, or any other type, keeps the previous
                            // limits.
                            switch (type) {
                                case 1:
                                    //预付金额
                                    if (amount != null) {
                                        selectConnector.setTransactionPrepayAmount(amount);
                                        selectConnector.setTransactionPrepayTime(0d);
                                    }
                                    break;
                                case 2:
                                    //预付时间
                                    if (amount != null) {
                                        selectConnector.setTransactionPrepayTime(amount);
                                        selectConnector.setTransactionPrepayAmount(0d);
                                    }
                                    break;
                                case 0:
                                    //没限制 重置
                                    selectConnector.setTransactionPrepayTime(0d);
                                    selectConnector.setTransactionPrepayAmount(0d);
                                    break;
                            }
                            connector.setCardInfo(state);
                            connector.getAuthorizationData().setIdTag(state.getCardNumber());
                            sendMessage(Msg_Discover_Card, connector);   // NOTE : 先上报 On_Discover_Card 事件，再进行后续动作
                        }

                        //充电中
                        if (selectConnector.getBaseInfo().getChargingStatus() != null) {
                            LogUtils.LOGI("Base", "connector status => " + selectConnector.getBaseInfo().getChargingStatus().toString());
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard ChargingStatus= " + selectConnector.getBaseInfo().getChargingStatus().toString() + ",isReserve= " + selectConnector.getReserveNowInfo().isReserve());
                        }
                        // A null charging status counts as not Idle. A reserved connector always
                        // takes the start branch below, even while it is not Idle.
                        if (selectConnector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle
                            && !selectConnector.getReserveNowInfo().isReserve()) {
                            LogUtils.LOGI("Base", "============ fonud cardNumber = " + state.getCardNumber()
                                    + ", connector Card Number = " + selectConnector.getCardInfo().getCardNumber());

                            //卡号匹配判定
                            if (state.getCardNumber().equalsIgnoreCase(selectConnector.getCardInfo().getCardNumber())) {
                                // The swiped card matched the session's card, compared ignoring
                                // case; the reservation checks below use exact equals instead.
                                // Offline, the stop reason becomes Local only when
                                // LocalAuthorizeOffline is "true" and the card is in the local
                                // list; otherwise the reason already on the connector is kept.
                                // Online, both branches below set Local, so the list and cache
                                // tests only decide whether the keys get logged.
                                if (!ChargerManager.getInstance().isOcppConnected()) {   // 单机模式，本地授权列表有卡
                                        if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline))) {
                                            if (LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber())) {
                                                selectConnector.setStopChargingReason(Reason.Local);
                                            }
                                        }
                                }
                                if (ChargerManager.getInstance().isOcppConnected()) {
                                    if (("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled)) && LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber()))
                                        || ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled)) && LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {
                                        LogUtils.LOGI("ChargerManager", "localAuthListEnabled :" + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled) + " AuthorizationCacheEnabled: " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled));
                                        selectConnector.setStopChargingReason(Reason.Local);
                                    } else {
                                        selectConnector.setStopChargingReason(Reason.Local);
                                    }
                                }
                                LogUtils.LOGD("************** tryStopCharging, swiping card stop,  connectorid = " + selectConnector.getConnectorId());
                                // Same card as the running session: stop it.
                                tryStopCharging(selectConnector);
                            }
                            else {
                                //卡不匹配 未授权 通知app&充电桩 STOP
                                ErrorInformation errorInformation = new ErrorInformation();
                                // The error is set before any OCPP round trip. Every later message
                                // 8 on this path carries WrongIdTag, including the one sent when
                                // the reply has no parentIdTag.
                                errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                errorInformation.setMessage("Wrong card number/idTag");
                                selectConnector.setErrorInformation(errorInformation);
                                // This test uses the enable setting plus OCPPManager.isConnected,
                                // not isOcppConnected as above.
                                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()
                                        && OCPPManager.getInstance().isConnected()) {
                                    if (selectConnector.getAuthorizationData() != null) {
                                        LogUtils.LOGV("BaseNet TEST_STOP STOP BY parentIdTag getAuthorizationData = " + selectConnector.getAuthorizationData().toString());
                                        if (selectConnector.getAuthorizationData().getIdTagInfo() != null) {
                                            // This is the parent tag of the session in progress. A
                                            // different card may stop the session only if the
                                            // central system returns this same parent tag for it.
                                            final String parentIdTag = selectConnector.getAuthorizationData().getIdTagInfo().getParentIdTag();
                                            // The Authorize reply arrives in a callback. A null
                                            // confirmation does nothing: no stop and no message.
                                            if (!TextUtils.isEmpty(parentIdTag)) {
                                                //发送 authorize 请求，获取刷卡的 parentIdTag
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {
                                                        if (result != null) {
                                                            AuthorizeConfirmation authorizeConfirm = (AuthorizeConfirmation) result;  //状态
                                                            // Unlike the start path, the reply is cached
                                                            // whatever its authorization status.
                                                            if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))) {
                                                                AuthorizationData authorizationData = new AuthorizationData();
                                                                authorizationData.setIdTag(state.getCardNumber());
                                                                authorizationData.setIdTagInfo(authorizeConfirm.getIdTagInfo());
                                                                LocalListManager.getInstance().addAuthorizationCacheByIdTag(state.getCardNumber(), authorizationData);
                                                            }
                                                            String opIdTag = null;
                                                            // The try also covers a missing idTagInfo. opIdTag
                                                            // then stays null and the card is rejected.
                                                            try {
                                                                opIdTag = authorizeConfirm.getIdTagInfo().getParentIdTag();
                                                            } catch (Exception e) {
                                                                LogUtils.LOGW(e.toString());
                                                            }
                                                            if (TextUtils.isEmpty(opIdTag)) {
                                                                //没有 parentIdTag 提示 未授权
                                                                sendMessage(Msg_Card_Number_Error, selectConnector);
                                                            } else if (opIdTag.equals(parentIdTag)) {
                                                                //parentIdTag 与当前交易的 parentIdTag 相同则 stop
                                                                LogUtils.LOGD("************** tryStopCharging, swiping card stop,  connectorid = " + selectConnector.getConnectorId());
                                                                // Before stopping, the live connector takes the
                                                                // swiped card as its idTag and card number, so the
                                                                // stop is recorded against the card that ended the
                                                                // session.
                                                                selectConnector.getAuthorizationData().setIdTag(state.getCardNumber());
                                                                selectConnector.getCardInfo().setCardNumber(state.getCardNumber());
                                                                selectConnector.setStopChargingReason(Reason.Local);
                                                                tryStopCharging(selectConnector);
                                                            } else {
                                                                ErrorInformation errorInformation = new ErrorInformation();
                                                                errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                                                errorInformation.setMessage("Wrong card number/idTag");
                                                                selectConnector.setErrorInformation(errorInformation);
                                                                sendMessage(Msg_Card_Number_Error, selectConnector);
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                // When the running session has no parent tag, the
                                                // card is rejected at once. The Authorize request
                                                // still goes out, but its reply is ignored.
                                                LogUtils.LOGV("BaseNet TEST_STOP STOP BY sendMessage(Msg_Card_Number_Error, selectConnector) authorize cardInfo = " + state);
                                                sendMessage(Msg_Card_Number_Error, selectConnector);
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {

                                                    }
                                                });
                                            }
                                        } else {
                                            sendMessage(Msg_Card_Number_Error, selectConnector);
                                        }
                                    } else {
                                        sendMessage(Msg_Card_Number_Error, selectConnector);
                                    }
                                } else {
                                    // Without OCPP both enabled and connected, a card other than
                                    // the session's can never stop it.
                                    ErrorInformation errorInformation2 = new ErrorInformation();
                                    errorInformation2.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                    errorInformation2.setMessage("Wrong card number/idTag");
                                    selectConnector.setErrorInformation(errorInformation2);
                                    sendMessage(Msg_Card_Number_Error, selectConnector);
                                    LogUtils.LOGI("========================== Wrong card number/idTag =================");
                                }


                            }



                        } else {
                            //未充电
                            LogUtils.LOGI("Base", "start check card -> " + selectConnector.getReserveNowInfo().isReserve());
                            // On the start path the live connector itself takes the card and
                            // idTag, before it is known whether charging may start.
                            selectConnector.setCardInfo(state);
                            selectConnector.getAuthorizationData().setIdTag(state.getCardNumber());
                            LogUtils.LOGD("test_time getStartChargingTimestamp = " + selectConnector.getStartChargingTimestamp());
                            boolean connectorCanCharging = ChargerInfoUtil.isConnectorCanCharging(selectConnector.getConnectorId());
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard isConnectorCanCharging= " + connectorCanCharging);
                            if (connectorCanCharging) {//判断插枪是否启动 开始充电 判断所有枪
                                // When OCPP is offline, or online with LocalPreAuthorize "true",
                                // local rules decide. Otherwise the else branch hands the decision
                                // to the listener.
                                if (!ChargerManager.getInstance().isOcppConnected()
                                    || "true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) {
                                    //【预授权模式】OCPP处于断开状态，或者 ocpp已经连接,但是 LocalPreAuthorize=true
                                    LogUtils.LOGI("Base", "ocpp offline or LocalPreAuthorize");
                                    if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                        // Connector settings are indexed by connectorId - 1, so
                                        // ids are 1-based: connector 1 reads entry 0. A ledId of 0
                                        // is passed as LED disabled.
                                        ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                    }
                                    // Reserved connector: the reserved card starts at once. Any
                                    // other card starts only if its parentIdTag equals the
                                    // reservation's, taken from the local list, the cache or an
                                    // Authorize reply. In that case the reservation is cancelled
                                    // before starting.
                                    if (selectConnector.getReserveNowInfo().isReserve()) {
                                        //当前有有效预约
                                        if (state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                            //预约的卡号
                                            tryStartCharging(selectConnector);
                                        } else {//不是预约卡
                                            //判断本地授权列表或授权缓存中的 parentIdTag 是否与预约的 parentIdTag 相同
                                            if ((LocalListManager.getInstance().getLocalListDataByIdTag(state.getCardNumber()) != null && LocalListManager.getInstance().getLocalListDataByIdTag(state.getCardNumber()).getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag()))
                                                    || (LocalListManager.getInstance().getAuthorizationCacheByIdTag(state.getCardNumber()) != null && LocalListManager.getInstance().getAuthorizationCacheByIdTag(state.getCardNumber()).getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag()))) {
                                                //取消预约
                                                ReserveNowManager.getInstance().cancelReservation(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getIdTag());
                                                //开始充电
                                                tryStartCharging(selectConnector);
                                            } else {
                                                //发送Authorize
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {
                                                        // The start needs an Accepted reply whose
                                                        // parentIdTag equals the reservation's. Any other
                                                        // reply, including null, does nothing and sends no
                                                        // message. The cache here matches "true" exactly
                                                        // rather than ignoring case, and it stores Accepted
                                                        // replies only.
                                                        AuthorizeConfirmation authorizeConfirm = (AuthorizeConfirmation) result;
                                                        //判断 本地授权缓存 情况
                                                        if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))
                                                                && authorizeConfirm != null
                                                                && authorizeConfirm.getIdTagInfo() != null
                                                                && AuthorizationStatus.Accepted.equals(authorizeConfirm.getIdTagInfo().getStatus())) { //状态
                                                            AuthorizationData authorizationData = new AuthorizationData();
                                                            authorizationData.setIdTag(state.getCardNumber());
                                                            authorizationData.setIdTagInfo(authorizeConfirm.getIdTagInfo());
                                                            LocalListManager.getInstance().addAuthorizationCacheByIdTag(state.getCardNumber(), authorizationData);
                                                        }

                                                        //parentIdTag 与预约的 parentIdTag 相同则开始充电
                                                        if (authorizeConfirm != null && authorizeConfirm.getIdTagInfo() != null
                                                                && AuthorizationStatus.Accepted.equals(authorizeConfirm.getIdTagInfo().getStatus())
                                                                && authorizeConfirm.getIdTagInfo().getParentIdTag() != null) {
                                                            if (authorizeConfirm.getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag())) {
                                                                //取消预约
                                                                ReserveNowManager.getInstance().cancelReservation(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getIdTag());
                                                                //启动充电
                                                                tryStartCharging(selectConnector);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {//离线或预授权模式下的授权情况
                                        // Checks run in this order: local list when both
                                        // LocalAuthListEnabled and LocalAuthorizeOffline are
                                        // "true"; then the authorization cache; then
                                        // LocalPreAuthorize with either store; then
                                        // AllowOfflineTxForUnknownId; then, if OCPP is connected,
                                        // the listener decides. Only when every check fails is the
                                        // LED switched off, and no message is sent.
                                        if ((("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled))
                                                && "true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline))) && LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber()))
                                                || ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled)) && LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {
                                            LogUtils.LOGI("Base", "offline local list or authorization cache start charging");
                                            tryStartCharging(selectConnector);
                                        } else if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))//LocalPreAuthorize= true
                                                && (LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber())//本地授权列表存在
                                                || LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {//或 本地授权缓存存在
                                            LogUtils.LOGI("Base", "LocalPreAuthorize use local list or authorization cache start charging");
                                            tryStartCharging(selectConnector);
                                        } else if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AllowOfflineTxForUnknownId))) {
                                            LogUtils.LOGI("Base", "offline unknown id start charging");
                                            //允许使用未知id 开始充电
                                            tryStartCharging(selectConnector);
                                        } else if (OCPPManager.getInstance().isConnected()) {
                                            // When the connector is reserved for a different card,
                                            // this gate gives no start and no message.
                                            if (!selectConnector.getReserveNowInfo().isReserve() || state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                                selectConnector.setAuthType(1);
                                                // Only onChargerEventListener is null-checked above;
                                                // this call also needs onChargerStatusChaneListener
                                                // to be set. AuthType 1 is set on the connector
                                                // before it is handed over.
                                                onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                                                    @Override
                                                    public void onExecReaultListener(Object result) {
                                                        // A null result lets the start go ahead. Any
                                                        // non-null result ends the attempt here.
                                                        if (result == null) {
                                                            // If the gun is not plugged in, the start is
                                                            // deferred by flagging TryStartAtDisconnected and
                                                            // clearing the connection timeout instead of
                                                            // starting now.
                                                            if (!selectConnector.getBaseInfo().getStatusRegister().isConnected()) {
                                                                //未插枪：插枪后再启动
                                                                LogUtils.LOGD("BaseNet =========== setTryStartAtDisconnected(true) ===============");
                                                                LogUtils.LOGI("Base", "start check card");
                                                                // The StatusNotification is built from a fresh
                                                                // Connector holding selectedConnectorId and
                                                                // Preparing. The reserve flag logged next belongs to
                                                                // that fresh object, not to the live connector.
                                                                Connector connector = new Connector();
                                                                connector.setConnectorId(selectedConnectorId);
                                                                LogUtils.LOGI("Base", "reserve status -> " + connector.getReserveNowInfo().isReserve());

                                                                //非预约状态才上报 Preparing
                                                                if (!selectConnector.getReserveNowInfo().isReserve()) {
                                                                    // Preparing is reported, and set on the live
                                                                    // connector, only when the connector is not
                                                                    // reserved.
                                                                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                                                                    selectConnector.setConnectorStatus(ChargePointStatus.Preparing);
                                                                    OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                                                                }

                                                                selectConnector.setConnectionTimeOut(false);
                                                                selectConnector.setTryStartAtDisconnected(true);
                                                            } else {
                                                                tryStartCharging(selectConnector);
                                                            }

                                                        }
                                                    }
                                                });
                                            }
                                        } else

                                        {//离线且未知 IdTag：拒绝
                                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                                ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                            }
                                        }
                                    }

                                } else {
                                   //【预授权模式】OCPP已经处于就绪状态，且 LocalPreAuthorize=FALSE
                                    if (!selectConnector.getReserveNowInfo().isReserve() || state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                        // Online with LocalPreAuthorize not "true", the listener
                                        // decides. The same reservation gate and the same deferred
                                        // start for an unplugged gun apply as in the offline
                                        // branch.
                                        selectConnector.setAuthType(1);
                                        onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                                            @Override
                                            public void onExecReaultListener(Object result) {
                                                if (result == null) {
                                                    if (!selectConnector.getBaseInfo().getStatusRegister().isConnected()) {
                                                        //未插枪：插枪后再启动
                                                        LogUtils.LOGD("BaseNet =========== setTryStartAtDisconnected(true) ===============");
                                                        LogUtils.LOGI("Base", "start check card");
                                                        Connector connector = new Connector();
                                                        connector.setConnectorId(selectedConnectorId);
                                                        LogUtils.LOGI("Base", "reserve status -> " + connector.getReserveNowInfo().isReserve());

                                                        //非预约状态才上报 Preparing
                                                        if (!selectConnector.getReserveNowInfo().isReserve()) {
                                                            connector.setConnectorStatus(ChargePointStatus.Preparing);
                                                            selectConnector.setConnectorStatus(ChargePointStatus.Preparing);
                                                            OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                                                        }

                                                        selectConnector.setConnectionTimeOut(false);
                                                        selectConnector.setTryStartAtDisconnected(true);
                                                    } else {
                                                        tryStartCharging(selectConnector);
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                //没有可以充电的枪
                                sendMessage(Msg_Start_Charging_Failed, selectConnector);
                                // No connector can charge: message 7 has gone out and the LED is
                                // switched off.
                                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                    ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                }
                            }
                        }
                    }
                }

                // Only a -1 code with the message "timeout" is reported, as message 61 on a fresh
                // Connector carrying the reader's connectorId. Other failures are only logged.
                @Override
                public void onCheckCardFailed(int resultCode, String message, long connectorId) {
                    LogUtils.LOGV("ChargerManager", "onCheckCardFailed0(int errorCode, String errorInfo) errorCode = " + resultCode + " errorCode = " + resultCode);
                    if (resultCode == -1 && "timeout".equals(message)) {
                        try {
                            Connector connector = new Connector();
                            connector.setConnectorId(connectorId);
                            sendMessage(Msg_Discover_Card_Timeout, connector);
                            LogUtils.LOGV("ChargerManager", "onCheckCardFailed1(int errorCode, String errorInfo) errorCode = " + resultCode + " errorCode = " + resultCode);
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }




    public void  stopCheckCard(){
        cardReader.stopCheckCard();
    }



    public void startReadVIN(int type, int connectorId, int durationSecond, Double amount)  {
        // Only the low 8 bits of the board address are kept, so addresses above 127 become
        // negative bytes.
        byte ctrlboardAddress = ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAuthType(4);
            chargerCtrlBoard.startChargingForVIN(3, ctrlboardAddress,
                    connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }

    /**
     * Sends the same VIN command as startReadVIN but with mode 1 instead of 3.
     */
    public void startReadVINAuccess(int connectorId)  {
        byte ctrlboardAddress = ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAuthType(4);

        chargerCtrlBoard.startChargingForVIN(1, ctrlboardAddress,
                connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }

    public void stoptReadVIN(int connectorId)  {
        byte ctrlboardAddress = ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();

        chargerCtrlBoard.stopChargingForVIN(2, ctrlboardAddress,
                connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }




    /**
     * Returns false without touching any state when the connector is null or cannot charge;
     * otherwise it resets the per-session flags and always returns true.
     */
    public boolean tryStartCharging(Connector connector) {
        LogUtils.LOGD("============== tryStartCharging =============");
        if (null == connector) {
            LogUtils.LOGE("============== null == connector =============");
            return false;
        }
        if (ChargerInfoUtil.isConnectorCanCharging(connector.getConnectorId())==false)
        {
            LogUtils.LOGE("============== false == ChargerInfoUtil.isConnectorCanCharging(connector.getConnectorId()) =============");
            return false;
        }
        // Cleared on both start and stop; volatile so other threads see the change.
        isHalved = false;
        connector.setStartChargingTimestamp(Calendar.getInstance());
        connector.setHasReceivedStartTransactionResponse(false);
        connector.setHasStartSucceed(false);
        connector.setHasSendStop(false);
        connector.setTryStartAtDisconnected(false);
        // A new session starts with Local as its stop reason.
        connector.setStopChargingReason(Reason.Local);
        executeStartCharging(connector);
        return true;
    }


    private boolean executeStartCharging(Connector connector)
    {
        LogUtils.LOGI(" ========= executeStartCharging =========");


        //rest to default
        GlobalValue.limitKwMap.put(connector.getConnectorId(), -1.0);//set default value;
        // Cancels any reservation held by the starting card, so the connector's card info must be
        // set before starting.
        ReserveNowManager.getInstance().cancelReservation(connector.getCardInfo().getCardNumber());

        // The connector's own status and the shared array are both set to tryStart before the
        // check is queued.
        connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.tryStart);
        // Status slots are indexed by connectorId - 1, so connector 1 uses slot 0; an id of 0 or
        // above the array length throws.
        chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.tryStart;
        checkStart(connector.getConnectorId());

        return true;
    }



    private void checkStart(long connectorId)
    {
        CheckStartStopObj checkStartStopObj = new CheckStartStopObj();
        checkStartStopObj.setCheckStart(true);
        checkStartStopObj.setTimerOutCount(0);
        checkStartStopObj.setConnectorId(connectorId);
        // Start is only queued here with a zero timeout count. The CopyOnWriteArrayList lets other
        // threads add entries while the list is being iterated, without a
        // ConcurrentModificationException.
        checkStartStopObjList.add(checkStartStopObj);
    }


    /**
     * If connector 1's settings have LED id 70, AC output and this connector is connected, the
     * try-start LED is turned on; otherwise this connector's LED is closed. LED settings are
     * looked up at index connectorId - 1.
     */
    public boolean tryStopCharging(Connector connector) {
        isHalved = false;
        //stop connector flash at once
        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
            // ac sign customized with connector1
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70
                    && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                    && connector.getBaseInfo().getStatusRegister().isConnected()) {
                ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getLedId() != 0,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L)).getLedId());
            } else {
                ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getLedId() != 0,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L)).getLedId());
            }
        }
        // Cleared before the stop is executed, so a pending remote start is not kept after the
        // stop.
        connector.RemoteStartReady = false;
        LogUtils.LOGD("tryStopCharging");

        executeStopCharging(connector);
        return true;
    }


    private boolean executeStopCharging(Connector connector) {
        //stop connector flash at once
        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
            // ac sign customized with connector1
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70
                    && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                    && connector.getBaseInfo().getStatusRegister().isConnected()) {
                ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getLedId() != 0,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L)).getLedId());
            } else {
                ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L)).getLedId() != 0,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L)).getLedId());
            }
        }
        LogUtils.LOGI("ChargerManager","========= executeStopCharging ==========" + ", id=" + connector.getConnectorId());
        //stop charging
        boolean success = true;
        // Plug-and-charge and the transaction charging profile are cleared before the stop check
        // is queued.
        connector.setExecutingPlugAndCharge(false);
        ChargingProfileManager.getInstance().removeTxChargingProfile(connector.getConnectorId());
        checkStop(connector.getConnectorId());
        // Always true; no step here reports failure.
        return success;
    }


    private void checkStop(long connectorId)
    {
        for (CheckStartStopObj item : checkStartStopObjList) {
            if (item.getConnectorId() == connectorId && !item.isCheckStart()) {
                return;
            }
        }
        CheckStartStopObj checkStartStopObj = new CheckStartStopObj();
        checkStartStopObj.setCheckStart(false);
        checkStartStopObj.setTimerOutCount(0);
        checkStartStopObj.setConnectorId(connectorId);
        // Stop is queued the same way as start; only the checkStart flag tells the two apart.
        checkStartStopObjList.add(checkStartStopObj);
    }

    /**
     * Compares a new reading with the saved state and acts on changes in door, emergency button,
     * plug, status and charging state. It returns without action when an argument is null, no
     * connector state is saved, or oldChargerInfo is null. onChargerStatusChaneListener must be
     * set before a door, emergency or disconnect change arrives, because it is called without a
     * null check.
     */
    private void handleNewInfo(final ChargerInfo newChargerInfo, final Connector connector) {
        if (null == newChargerInfo || null == connector) {
            LogUtils.LOGW("null == newChargerInfo || null == connector");
            return;
        }
        if (null == connectorSaveStatus || 0 == connectorSaveStatus.size()) {
            LogUtils.LOGW("null == connectorSaveStatus || 0 == connectorSaveStatus.size()");
            return;
        }
        if (null == oldChargerInfo) {
            LogUtils.LOGW("null == oldChargerInfo");
            return;
        }
        // Box door opened or closed: notify the listener; on opening, stop charging on this connector
        boolean oldBoxDoorStatus = oldChargerInfo.getChargerStatusRegister().isBoxDoorIsOpen();
        boolean newBoxDoorStatus = newChargerInfo.getChargerStatusRegister().isBoxDoorIsOpen();
        if (oldBoxDoorStatus != newBoxDoorStatus) {
            // The saved flag is updated before the listener runs, so each door change is reported
            // once.
            oldChargerInfo.getChargerStatusRegister().setBoxDoorIsOpen(newBoxDoorStatus);

            onChargerStatusChaneListener.onChargerStatusChane(
                    ChargerInfoUtil.getChargerInfo(),
                    connector,
                    ChargerStatusChangeType.ChargerDoorStatusChange,
                    null);
            // Only the connector passed in is stopped when the door opens, and only if it is in
            // Charging, tryStart or Suspend.
            if (newBoxDoorStatus) {
                for (Connector c : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    if (ChargingStatus.Charging == c.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.tryStart == c.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.Suspend == c.getCtrlParameter().getCtrChargingStataus()) {
                        LogUtils.LOGV("ChargerManager", "connector.getConnectorId() = " + connector.getConnectorId() + " connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus() + " item.getConnectorId() = " + c.getConnectorId() + " item.getCtrlParameter().getCtrChargingStataus() =" + c.getCtrlParameter().getCtrChargingStataus() + " item.getBaseInfo().getChargingStatus() = " + c.getBaseInfo().getChargingStatus());
                        if (connector.getConnectorId() == c.getConnectorId()) {//仅关当前被设置的枪
                            if (ChargingStatus.Charging == c.getCtrlParameter().getCtrChargingStataus()) {
                                // The control state can say Charging before the base info does.
                                // Then no stop command is sent, and the connector is only marked
                                // with hasSendStop.
                                if (ChargingStatus.Charging == connector.getBaseInfo().getChargingStatus()) {
                                    c.setStopChargingReason(Reason.Other);
                                    LogUtils.LOGD("************** tryStopCharging, box door is open, connectorid = " + connector.getConnectorId());
                                    tryStopCharging(c);
                                    sendMessage(Msg_Charging_Fult, connector);
                                } else {
                                    connector.setHasSendStop(true);
                                }

                            } else {

                                c.setStopChargingReason(Reason.Other);
                                LogUtils.LOGD("************** tryStopCharging, box door is open, connectorid = " + connector.getConnectorId());
                                tryStopCharging(c);
                                sendMessage(Msg_Charging_Fult, connector);
                            }
                        } else {
                            // When the door opens while another connector is active, the saved
                            // door flag goes back to false, so the next reading with the door open
                            // counts as a change again.
                            oldChargerInfo.getChargerStatusRegister().setBoxDoorIsOpen(false);
                        }
                    }
                }
            }
        }

        boolean oldEmergencyStatus = oldChargerInfo.getChargerStatusRegister().isEmergencyPressed();
        boolean newEmergencyStatus = newChargerInfo.getChargerStatusRegister().isEmergencyPressed();
        if (newEmergencyStatus != oldEmergencyStatus) {
            // The saved flag is updated first, so a held emergency button triggers the stop loop
            // only once.
            oldChargerInfo.getChargerStatusRegister().setEmergencyPressed(newEmergencyStatus);

            onChargerStatusChaneListener.onChargerStatusChane(
                    ChargerInfoUtil.getChargerInfo(),
                    connector,
                    ChargerStatusChangeType.EmergencyStopSwitchChanged,
                    null);
            LogUtils.LOGD("BaseNet newEmergencyStatus != oldEmergencyStatus =================");
            if (true == newEmergencyStatus) {
                // Unlocking runs before the stop loop below, so plug-and-charge connectors are
                // released before their sessions are stopped.
                for (Connector c : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {      //急停按下，解锁正在执行即插即充且已插入的枪
                    if (true == c.isExecutingPlugAndCharge() && c.getBaseInfo().getStatusRegister().isConnected()) {
                        LogUtils.LOGD("BaseNet item.getBaseInfo().getStatusRegister().isConnected() ================= connector = " + c.getConnectorId());
                        unlockConnector(c.getCtrlParameter().getAddress(), (int) c.getConnectorId());
                        // Spaces the unlock commands 50 ms apart. This blocks the calling thread
                        // for 50 ms per unlocked connector.
                        SystemClock.sleep(50);
                    }
                }
                for (Connector item : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {   //急停按下，关掉正在进行的充电
                    // Every connector in Charging, tryStart or Suspend is stopped with reason
                    // EmergencyStop, not only the one passed in.
                    if (ChargingStatus.Charging == item.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.tryStart == item.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.Suspend == item.getCtrlParameter().getCtrChargingStataus()) {
                        item.setStopChargingReason(Reason.EmergencyStop);
                        LogUtils.LOGD("************** tryStopCharging, EmergencyStop button pressed, connectorid = " + connector.getConnectorId());
                        tryStopCharging(item);
                        sendMessage(Msg_Charging_Fult, connector);
                    }
                }
            }
        }

        // Connector ids are 1-based: id 1 maps to index 0. An id of 0, or one above the number of
        // saved connectors, throws here, and countConnectorConnected must be at least as long as
        // connectorSaveStatus.
        Connector saveConnector = connectorSaveStatus.get((int) (connector.getConnectorId() - 1));
        boolean newConnectedStatus = connector.getBaseInfo().getStatusRegister().isConnected();
        boolean oldConnectedStatus = saveConnector.getBaseInfo().getStatusRegister().isConnected();
        LogUtils.LOGV("handleNewInfo, newConnectedStatus = " + newConnectedStatus + " oldConnectedStatus = " + oldConnectedStatus);
        // A change of the plug state is accepted only after three calls in a row report it. For
        // example, readings of connected, connected, connected against a saved "disconnected"
        // apply on the third call. One matching reading in between resets the count to zero.
        if (newConnectedStatus != oldConnectedStatus) {
            // The new connection state is only accepted after it has been seen three times in a row
            countConnectorConnected[(int) (connector.getConnectorId() - 1)]++;
            if (countConnectorConnected[(int) (connector.getConnectorId() - 1)] >= 3) {
                countConnectorConnected[(int) (connector.getConnectorId() - 1)] = 0;
                saveConnector.getBaseInfo().getStatusRegister().setConnected(newConnectedStatus);
                if (newConnectedStatus) {
                    LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++" + connector.getConnectorStatus().toString() + " ");
                    LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++" + connector.getConnectorStatus().toString() + " ");
                    // Guards against a repeat Preparing notification when the connector is already
                    // Preparing or Charging.
                    if (connector.getConnectorStatus() != ChargePointStatus.Preparing &&
                            connector.getConnectorStatus() != ChargePointStatus.Charging) {
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                        // The LED is switched only if the first connector's settings match (LED id
                        // 70, AC output) and the status LED is enabled. The address and LED id
                        // passed on come from this connector's own settings.
                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70 && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC && ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().openTryStartChargingLed(
                                    ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(),
                                    (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0,
                                    ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                        }
                        OCPPManager.getInstance().statusNotification(connector.getConnectorId(),
                                ChargePointErrorCode.NoError,
                                ChargePointStatus.Preparing,
                                "",
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),
                                "",
                                new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                                        printfGlobalDataLog("ChargerManager", "statusNotification ChargePointStatus.Preparing: " + sendRequstResult);
                                    }
                                });
                    }
                    // Plug-and-charge is armed on plug-in only when the setting is on, and the red
                    // LED count is reset with it.
                    if (true == ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
                        LogUtils.LOGI("ChargerManager", "----- chandleNewInfo() ChargerSettingManager.isEnablePlugAndCharge()=true, id=" + connector.getConnectorId());
                        connector.setExecutingPlugAndCharge(true);
                        connector.setRedMacCount(0);  //清除枪灯红灯次数
                    }
                } else {//断开连接


                    // On unplug, the current plug-and-charge setting is written again to this
                    // connector's address.
                    enableOrDisablePlugAndCharge(connector.getCtrlParameter().getAddress(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge());

                    LogUtils.LOGI("ChargerManager", "----- chandleNewInfo() ChargerSettingManager.isEnablePlugAndCharge()=false, id=" + connector.getConnectorId());
                    connector.setExecutingPlugAndCharge(false);
                    // A reserved connector keeps its status, and no disconnect event goes to the
                    // listener.
                    if (!connector.getReserveNowInfo().isReserve() && connector.getConnectorStatus() != ChargePointStatus.Available) {
                        connector.setConnectorStatus(ChargePointStatus.Available);
                        printfGlobalDataLog("ChargerManager", "onChargerStatusChane ChargerStatusChangeType.ConnectorDisconnected");
                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70 && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC && ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().closeTryStartChargingLed(
                                    ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(),
                                    (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                    ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                        }
                        onChargerStatusChaneListener.onChargerStatusChane(
                                ChargerInfoUtil.getChargerInfo(),
                                connector,
                                ChargerStatusChangeType.ConnectorDisconnected,
                                null);
                    }
                }
            }
        } else {

            // A reading that matches the saved plug state ends any run in progress.
            countConnectorConnected[(int) (connector.getConnectorId() - 1)] = 0;
            ChargePointStatus saveStatus = saveConnector.getConnectorStatus();
            ChargePointStatus newStatus = connector.getConnectorStatus();

            // Preparing is reported here when a reservation was made without a plug, or when the
            // status moves from Available to Preparing while noSend is set. The reservation flag
            // is cleared, so that case reports only once.
            if (connector.getReserveNowInfo().isNotPlugReserve || (saveStatus == ChargePointStatus.Available && newStatus == ChargePointStatus.Preparing && noSend)) {
                //预约后未插枪
                LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++2" + connector.getConnectorStatus().toString() + " ");
                LogUtils.LOGV("wwwwwwwwwwww", "11111111111111111");
                if (connector.getReserveNowInfo().isNotPlugReserve()) {
                    connector.getReserveNowInfo().setNotPlugReserve(false);
                }
                OCPPManager.getInstance().statusNotification(connector.getConnectorId(),
                        ChargePointErrorCode.NoError,
                        ChargePointStatus.Preparing,
                        "",
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),
                        "",
                        new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                            }
                        });
            }
        }
        // Runs on every call, so the next call compares against the latest status even when the
        // plug state was unchanged.
        saveConnector.setConnectorStatus(connector.getConnectorStatus());

        ChargingStatus savetConnectorChargingStatus = saveConnector.getBaseInfo().getChargingStatus();
        ChargingStatus newConnectorChargingStatus = connector.getBaseInfo().getChargingStatus();

        // Only entering Suspend, or going from Suspend back to Charging, sends a status
        // notification. Every other change is only recorded.
        if (savetConnectorChargingStatus != newConnectorChargingStatus) { //若是充电状态发生变换
            // Entering suspend, or resuming from suspend to charging
            if (newConnectorChargingStatus == ChargingStatus.Suspend
                    || (newConnectorChargingStatus == ChargingStatus.Charging && savetConnectorChargingStatus == ChargingStatus.Suspend)) {
                LogUtils.LOGI("base", "handler new ");
                printfGlobalDataLog("ChargerManager", "sendStatusNotification: " + connector.getConnectorStatus());
                OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
            }
            saveConnector.getBaseInfo().setChargingStatus(newConnectorChargingStatus);
        }

    }

    /**
     * Does nothing when no log listener is set.
     */
    private void printfGlobalDataLog(String tag, String tMessage) {
        if (null != globalDataLogEventListener) {
            globalDataLogEventListener.log(tag, tMessage);
        }
    }

    /**
     * Start and stop timestamps both get the current time, each as its own Calendar instance.
     */
    private void fillStartChargingParm(Connector connector) {
        connector.setStartChargingTimestamp(Calendar.getInstance());
        LogUtils.LOGI("Base", "fill start time stamp + " + connector.getStartChargingTimestamp().toString());
        connector.setStopChargingTimeStamp(Calendar.getInstance());
    }

    /**
     * 读取 桩 连接器 插座 信息，并缓存
     * @return 桩信息
     */
    private ChargerInfo readChargerInfo() {
        // Without a control board nothing is read and the cursor does not advance.
        if(chargerCtrlBoard == null){
            LogUtils.LOGV("ChargerManager", "readChargerInfo() null == chargerCtrlBoard");
            return null;
        }

        //控制版读取连接头信息
        //这里面的信息都是实时更新的，所以每次都需要在缓存区 拿取最新的connector信息
        if(currentReadConnectorId == 0) {
            //控制板读注册信息
            LogUtils.LOGV("ChargerManager", "readChargerInfo 从控制版读当前枪号:" + currentReadConnectorId);
            // Charger-level registers are read through connector 1's control parameters. Without
            // connector 1 nothing is updated, but the cursor still advances.
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(1L);
            if (connector != null) {
                ChargerBaseInfo chargerBaseInfo = chargerCtrlBoard.getChargerInfo(connector.getCtrlParameter(), ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().isEnable());
                if (chargerBaseInfo != null) {
                    LogUtils.LOGV("ChargerManager", "readChargerInfo 从控制版读出了当前桩值" +
                            " Connector Name="+connector.getName() + ", ConnectorId= " + connector.getConnectorId()  + "connector.getBaseInfo().getChargingStatus() = " + connector.getBaseInfo().getChargingStatus()+  ", ConnectorStatus= " + connector.getConnectorStatus() +            ", chargerBaseInfo= " + chargerBaseInfo.toString());
                    ChargerInfoUtil.getChargerInfo().setChargerStatusRegister(chargerBaseInfo.getStatusRegister());

                    // LED state is refreshed only once the count has passed 5. The count is then
                    // reset to 0 and incremented to 1, so this runs on every sixth charger-level
                    // read, the first time on the seventh.
                    if (readChargerInfoCount > 5) {
                        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()
                                || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()
                                || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {

                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                getInstance().openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                // The error LED is driven with argument 2 first and with argument
                                // 3 100 ms later on the handler. Closing uses the reverse order, 3
                                // then 2.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInstance().openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                    }
                                },100);

                            }
                        } else {
                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                //指示灯判定
                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 20) {
                                    getInstance().closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                    getInstance().closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                }
                                // The try-start indication applies only to LED id 70 on an AC
                                // first connector. It lights for each connected connector in the
                                // map when connector 1 is plugged in and not charging.
                                if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70 && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {

                                    //有车插入且未在充电时点亮尝试启动充电指示灯
                                    if (ChargerInfoUtil.getConnectorByConnectorId(1L).getBaseInfo().getStatusRegister().isConnected() && connector.getBaseInfo().getChargingStatus() != ChargingStatus.Charging ) {
                                        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70) {
                                            for (Map.Entry<Long, Connector> longConnectorEntry : ChargerInfoUtil.getConnectorBaseInfoHashMap().entrySet()) {
                                                if (longConnectorEntry != null && longConnectorEntry.getValue() != null && longConnectorEntry.getValue().getBaseInfo() != null) {
                                                    if (longConnectorEntry.getValue().getBaseInfo().getStatusRegister().isConnected()) {
                                                        getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(),(int) longConnectorEntry.getValue().getConnectorId(),ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                    }
                                                }
                                            }
                                        } else {
                                            getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), (int) connector.getConnectorId(),ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() != 0,ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        }
                                    }

                                }

                            }
                        }
                        readChargerInfoCount = 0;
                    }
                    readChargerInfoCount++;

                    ChargerInfoUtil.getChargerInfo().getHomeMeter().setMeterDataPh1(chargerBaseInfo.getHomeMeter().getMeterDataPh1());
                    ChargerInfoUtil.getChargerInfo().getHomeMeter().setMeterDataPh2(chargerBaseInfo.getHomeMeter().getMeterDataPh2());
                    ChargerInfoUtil.getChargerInfo().getHomeMeter().setMeterDataPh3(chargerBaseInfo.getHomeMeter().getMeterDataPh3());
                    ChargerInfoUtil.getChargerInfo().getHomeMeter().setMeterDataTotal(chargerBaseInfo.getHomeMeter().getMeterDataTotal());
                    ChargerInfoUtil.getChargerInfo().setAirInletTemperature(chargerBaseInfo.getAirInletTemperature());
                    ChargerInfoUtil.getChargerInfo().setAirOutletTemperature(chargerBaseInfo.getAirOutletTemperature());
                    ChargerInfoUtil.getChargerInfo().setBoxMaximumTemperature(chargerBaseInfo.getBoxMaximumTemperature());
                }
            }
        }
        //读取连接头信息
        else if (currentReadConnectorId <= ChargerInfoUtil.getChargerInfo().getConnectorTotal()) {
            Connector currentConnector = ChargerInfoUtil.getConnectorByConnectorId(currentReadConnectorId);
            ConnectorBaseInfo connectorBaseInfo = chargerCtrlBoard.getConnectorChargingInfo(currentConnector.getName(), currentConnector.getCtrlParameter(), currentReadConnectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
            if (connectorBaseInfo != null) {
               if (connectorBaseInfo.getChargingData().getOutPutMeter() == null) {
                LogUtils.LOGW("ChargerManager", "readChargerInfo() etChargingData().getOutPutMeter() = null");
               }
                // tryStarted latches once the board first reports tryStart and is never cleared
                // here.
                if( connectorBaseInfo.getChargingStatus() == ChargingStatus.tryStart && !currentConnector.getCtrlParameter().isTryStarted() ){
                    currentConnector.getCtrlParameter().setTryStarted(true);
                }
                // The fresh board read replaces the connector's base info a few lines below. The
                // start and stop meter values and the cost held on the cached connector are copied
                // into it first. Doing this after setBaseInfo would lose them.
                connectorBaseInfo.getChargingData().getOutPutMeter().setMeterStart_Wh(currentConnector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh());
                connectorBaseInfo.getChargingData().getOutPutMeter().setMeterStop_Wh(currentConnector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh());
                connectorBaseInfo.getChargingData().setChargingCost(currentConnector.getBaseInfo().getChargingData().getChargingCost());

                //读取的信息覆盖到当前枪
                currentConnector.setBaseInfo(connectorBaseInfo);
                LogUtils.LOGV("ChargerManager", "readChargerInfo 从控制版读出了当前枪值" +
                        " Connector Name="+currentConnector.getName() + ", ConnectorId= " + currentConnector.getConnectorId() + ", 当前枪的插拔状态 StatusRegister Connected= " + currentConnector.getBaseInfo().getStatusRegister().isConnected() +", 当前枪的充电状态 ChargingStatus= " + currentConnector.getBaseInfo().getChargingStatus()     + ", chargerBaseInfo= " + connectorBaseInfo.toString());

                //更新基本信息到hashmap
                ChargerInfoUtil.setConnectorBaseInfoHashMap(currentConnector.getConnectorId(), currentConnector);
                //更新基本信息到chargerinfo
                ChargerInfoUtil.getChargerInfo().setCurrentConnector(currentConnector);
                // No message 3 is sent while the board reports Idle but the control state is still
                // tryStart, so an Idle reading during a pending start is not passed on.
                if( ! (connectorBaseInfo.getChargingStatus() == ChargingStatus.Idle && currentConnector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) ){
                    sendMessage(Msg_Get_Charging_Data, currentConnector);
                }

            } else {
                LogUtils.LOGV("ChargerManager", "readChargerInfo() connectorBaseInfo = null, currentReadConnectorId = " + currentReadConnectorId);
            }
        }
        //读取插座信息
        else {
            // The cursor value is used directly as the schuko id, so cursor 3 looks up schuko id
            // 3. A missing socket is skipped.
            Schuko currentSchuko = ChargerInfoUtil.getChargerInfo().getSchukoBySchukoId(currentReadConnectorId);
            if (currentSchuko != null) {
                SchukoBaseInfo schukoBaseInfo = chargerCtrlBoard.getSchukoChargingInfo(currentSchuko.getCtrlParameter(), currentReadConnectorId, ChargerInfoUtil.getChargerInfo().getConnectorTotal(), ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
                if (schukoBaseInfo != null) {
                    currentSchuko.setBaseInfo(schukoBaseInfo);
                    // Counts successful socket reads, capped at 10.
                    if (SchukoChargerManager.getInstance().startRecerveDataCount < 10) {
                        SchukoChargerManager.getInstance().startRecerveDataCount++;
                    }
                    LogUtils.LOGV("ChargerManager", "readChargerInfo 从控制版读取当前插座值 schukoId = " + currentSchuko.getSchukoId() + " schukoLockStatus = " + currentSchuko.getBaseInfo().getSchukoLockStatus());
                } else {
                    LogUtils.LOGV("ChargerManager", "readChargerInfo() schukoBaseInfo = null, currentReadConnectorId = " + currentReadConnectorId);
                }
            }
        }

        //如果读到最后一把枪 那么就从第0把枪开始重新循环
        currentReadConnectorId++;
        // The cursor cycles from 0 to connectorTotal + schukoTotal. With 2 connectors and 1 socket
        // it visits 0 (charger), 1 and 2 (connectors) and 3 (socket), then wraps to 0. So
        // charger-level data is refreshed once per full cycle.
        if (currentReadConnectorId >= ChargerInfoUtil.getChargerInfo().getConnectorTotal() + ChargerInfoUtil.getChargerInfo().getSchukoTotal() + 1) {
            currentReadConnectorId = 0;//0的时候才会再读取桩的信息
        }
        return ChargerInfoUtil.getChargerInfo();
    }

    /**
     * Writes the charging record for a connector. On start it inserts a new record. Otherwise it
     * looks the record up by local transaction id and connector id, inserting a new one if none is
     * found. It returns false and writes nothing when the connector is Idle and this is not a
     * stop, and true otherwise.
     */
    public boolean updateRecord(Connector connector, boolean isStartCharging, boolean isStopCharging) {
        if(null != connector && null != connector.getBaseInfo()) {
            LogUtils.LOGV("Base", "updateRecord connector.getBaseInfo()" +
                    connector.getBaseInfo());
            LogUtils.LOGV("ChargerManager", "updateRecord() isStartCharging = " + isStartCharging +
                    " connectorID = " + connector.getConnectorId() + " AuthType = " +
                    connector.getAuthType() + " transId = " +connector.getTransactionId() +
                    " transIdPOS = " +connector.getTransactionIdPOS() + " transIdLocal = " +
                    connector.getTransactionIdLocal());
            if((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && !isStopCharging)
                return false;
        }
        // Start uses the start timestamp. Otherwise the stop timestamp is used if set, else the
        // current time.
        Long timeStamp = null;
        if (isStartCharging) {
                timeStamp = connector.getStartChargingTimestamp().getTimeInMillis();
            if (LogUtils.LOGGING_ENABLED && timeStamp == null) {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                connector.setStartChargingTimestamp(now);
                timeStamp = connector.getStartChargingTimestamp().getTimeInMillis();
            }
            LogUtils.LOGV("ChargerManager", "update set start time: " + timeStamp);
        } else if (connector != null && connector.getStopChargingTimeStamp() != null) {
            timeStamp = connector.getStopChargingTimeStamp().getTimeInMillis();

        } else {
            timeStamp = System.currentTimeMillis();
        }

        ChargingRecord record = null;
        boolean isInsert = false;
        if (isStartCharging) {
            isInsert = true;
            record = new ChargingRecord();
            //开始充电时先用负枪号作为交易号
            record.setTransactionId(0 - connector.getConnectorId());
            connector.setTransactionId(0 - connector.getConnectorId());
            record.setTransIdLocal(connector.getTransactionIdLocal());

        } else {
            //通过transIdLocal找到对应的记录并更新
            record = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdLocal(connector.getTransactionIdLocal(), connector.getConnectorId());
            LogUtils.LOGI("ChargerManager", "updateRecord() record = " + connector.getTransactionId());
        }
        // A stop or update with no matching record still produces a record, inserted rather than
        // updated.
        if (null == record) {
            record = new ChargingRecord();
            isInsert = true;
            record.setTransIdLocal(connector.getTransactionIdLocal());
        }

        record.setTransactionId(connector.getTransactionId());

        record.setConnectorId(connector.getConnectorId());
        record.setIdTag(connector.getCardInfo().getCardNumber());
        if(isStartCharging)
            record.setStartChargingTime(timeStamp);
        else
            record.setStopChargingTime(timeStamp);
        record.setStopReason(connector.getStopChargingReason().toString());
        record.setConnectorType(connector.getCtrlParameter().getConnectorType().toString());
        record.setMeterStart_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh());
        record.setOrderId("order_" + connector.getTransactionId());
        record.setEnergy_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() - connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh());
        BigDecimal e = new BigDecimal(String.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh()));
        BigDecimal s = new BigDecimal(String.valueOf(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh()));
        // This overwrites the Wh difference set just above. Subtracting via BigDecimal built from
        // decimal strings avoids double rounding noise. The field ends up holding the difference
        // divided by 1000, to 10 places: a total of 12345.6 and a start of 10000 give 2.3456.
        record.setEnergy_Wh(Double.parseDouble(e.subtract(s).divide(new BigDecimal("1000"), 10, RoundingMode.HALF_UP).toString()));
        record.setCost(connector.getBaseInfo().getChargingData().getChargingCost());
        record.setMeterStop_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh());
        record.setAuthType(connector.getAuthType());
        // The POS id is recorded only for auth type 2 with a non-zero POS id. A positive prepay
        // amount is truncated to int, e.g. 12.9 gives 12.
        if(connector.getAuthType() ==  2 && connector.getTransactionIdPOS() != 0) {
            record.setPostransId("" + connector.getTransactionIdPOS());
            //先加入交易额
            if(connector.getTransactionPrepayAmount() > 0)
                record.setPosPurchaseAmount((int)connector.getTransactionPrepayAmount());

        }
        // chargingTimeSeconds is indexed from 0 while connector ids start at 1.
        int connectorId = ((int) connector.getConnectorId()) - 1;
        if(!isStartCharging) {
            // Only the largest duration seen is kept. A lower board reading, e.g. 120 after 300
            // was stored, leaves the record at 300. A start resets it to 0.
            if (chargingTimeSeconds[connectorId] < connector.getBaseInfo().getChargingData().getChargingTimeSecond()) {
                chargingTimeSeconds[connectorId] = connector.getBaseInfo().getChargingData().getChargingTimeSecond();
            }
        }
        else {
            chargingTimeSeconds[connectorId] = 0;
        }
        record.setChargingTimeSecond(chargingTimeSeconds[connectorId]);
        record.setDescription("");
        // Payment status is stored as the string "yes" or "no".
        if(connector.getBaseInfo().getChargingData().isHaveAlreadySettled()) {
            record.setPaymentStatus("yes");
        } else {
            record.setPaymentStatus("no");
        }

        if(isInsert) {
            LogUtils.LOGD("Base", "insert: " + record.toString());
            ChargingRecordManager.getInstance().insert(record);
        }
        else {
            LogUtils.LOGD("Base", "update: " + record.toString());
            ChargingRecordManager.getInstance().updateChargingRecord(record);
        }
        return true;
    }

    /**
     * Applies a charging limit to a connector through the control board, in watts or amps
     * according to unitType. A null argument makes it return without changing anything.
     */
    public void adjChargCurrent(Connector connector, Double limit, ChargingRateUnitType unitType) {
        LogUtils.LOGD("================ChargingProfile adj charging power ================");
        if (null == connector || null == limit || null == unitType) {
            LogUtils.LOGW("null == connector || null == limit || null == unitType");
            return;
        }

        LogUtils.LOGD("ChargingProfile adj limit = " + limit + "unitType = " + unitType + ", connectorId = " + connector.getConnectorId());
        if (ChargingRateUnitType.W == unitType) {
            connector.exportType = ChargingRateUnitType.W;
            // A negative watt limit is sent as 0 only while Charging or tryStart. In any other
            // state nothing is sent to the board.
            if(limit < 0){ //0 at least
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                        || connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart
                ) {
                    LogUtils.LOGD("limit < minChargingPower_W, limit = " + limit + "W, minChargingPower_W = " + 0.0 + "W");
                    limit = 0.0;
                    chargerCtrlBoard.setMaxChargingPower(connector.getCtrlParameter().getAddress(), limit.intValue(), connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
                }
            } else {
                //低功率停充
                if (GlobalValue.isLowPowerStop   && limit < 1000) {
                    stopChargingByConnectorId(connector.getConnectorId());
                }
                LogUtils.LOGV("Base", "_+_+_+)+_+)_+)+_)_+)_+)_+)_+)   limit power -> " + limit.intValue());
                chargerCtrlBoard.setMaxChargingPower(connector.getCtrlParameter().getAddress(), limit.intValue(), connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
            }
        } else if (ChargingRateUnitType.A == unitType) {
            connector.exportType = ChargingRateUnitType.A;
            connector.exportCurrent = limit;
            LogUtils.LOGV("Base", "_+_+_+)+_+)_+)+_)_+)_+)_+)_+)   ChargingRateUnitType.A limit power -> " + limit.intValue());
            chargerCtrlBoard.setMaxChargingCurrent(connector.getCtrlParameter().getAddress(), limit, connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
        }
        // exportPower receives the limit for both units, so after an amp limit it holds amps.
        // After a negative watt limit it holds 0 if it was clamped, otherwise the negative value.
        connector.exportPower = limit;
    }

    private double applyTemperatureProtection(double tempC, double currentLimit) {
        // Hysteresis: halving starts above 110 °C and stays on until the temperature falls to 90
        // °C or below. At 100 °C the limit is halved only if it was already halved. So 32 A gives
        // 16 A after a spell above 110 °C, and 32 A otherwise.
        if (tempC > 110.0 || (isHalved && tempC > 90.0)) {
            isHalved = true;
            return currentLimit / 2.0;
        }
        isHalved = false;
        return currentLimit;
    }

    @Override
    public void OnOCPPStatus(boolean isConnected, int errorCode, String msg) {
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPPStatusChanged(isConnected, errorCode, msg);
    }

    @Override
    public boolean remoteStartTransaction(final Connector connector) {
        onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector,
                ChargerStatusChangeType.RemoteStartCharging,
                new OnChargerStatusChaneExecReaultListener() {
                    @Override
                    public void onExecReaultListener(Object obj) {
                        LogUtils.LOGD("========== onExecReaultListener ================");
                        LogUtils.LOGV("========== onExecReaultListener ================ obj = " + obj);
                        // A null result from the status listener means go ahead and start; any
                        // other result leaves charging unstarted.
                        if (obj == null) {
                            tryStartCharging(connector);
                        }
                    }
                }
        );
        // Returns true once the request is handed to the listener, before charging has actually
        // started.
        return true;
    }

    @Override
    public boolean remoteStopTransaction(Connector connector) {
        LogUtils.LOGD("************** tryStopCharging, remoteStopTransaction, connectorid = "
                + connector.getConnectorId());
        tryStopCharging(connector);
        return true;
    }

    @Override
    public boolean changeTxProfile(SetChargingProfileRequest setChargingProfileRequest) {
        LogUtils.LOGD("======================= changeTxProfile ========================");
        // Only TxProfile requests for a connector id above 0 are accepted; connector 0 is rejected
        // here.
        if ((null == setChargingProfileRequest)
                || (null == setChargingProfileRequest.getChargingProfile())
                || (setChargingProfileRequest.getConnectorId() <= 0)
                || (setChargingProfileRequest.getChargingProfile().getChargingProfilePurpose()
                != ChargingProfilePurposeType.TxProfile)) {
            LogUtils.LOGW("SetChargingProfile parameter error");
            LogUtils.LOGD("SetChargingProfile = " + setChargingProfileRequest);
            return false;
        }

        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(
                setChargingProfileRequest.getConnectorId());
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return false;
        }
        ChargingProfileManager.MyChargingProfile myChargingProfile =
                ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        LogUtils.LOGD("SetChargingProfile myChargingProfile = " + myChargingProfile.toString());

        ChargingProfileManager.EvseChargingProfiles evseChargingProfiles =
                ChargingProfileManager.getInstance().getmEvseChargingProfiles();
        if (evseChargingProfiles != null && evseChargingProfiles.getGunWithTimegragh() != null
                && evseChargingProfiles.getGunWithTimegragh().get(
                        setChargingProfileRequest.getConnectorId().intValue()) != null) {
            evseChargingProfiles.getGunWithTimegragh().get(
                    setChargingProfileRequest.getConnectorId().intValue());
        }
        evseChargingProfiles.getGunWithTimegragh()
                .get(setChargingProfileRequest.getConnectorId());

        // The applied limit and unit come from the profile stored in ChargingProfileManager for
        // this connector, not from the request itself.
        adjChargCurrent(connector, myChargingProfile.getLimit(), myChargingProfile.getUnitType());

        return true;
    }

    public void shutdownScheduledThreadPool() {
        if (null != mScheduledThreadPool) {
            if (!mScheduledThreadPool.isShutdown()) {
                // shutdown lets tasks already submitted finish and does not interrupt them;
                // calling it twice is avoided by the isShutdown check.
                mScheduledThreadPool.shutdown();
            }
        }
    }

    /**
     * Scheduling stops and the event listener is dropped before the hardware is released.
     * Afterwards chargerCtrlBoard is null, so the board and LED methods must not be called.
     */
    public void release() {

        shutdownScheduledThreadPool();
        onChargerEventListener = null;

        PosTranster.release();
        if (chargerCtrlBoard != null) {
            chargerCtrlBoard.release();
            chargerCtrlBoard = null;
        }
        if (cardReader != null) {
            stopCheckCard();
        }
        if (OCPPManager.getInstance() != null)
            OCPPManager.getInstance().release();
        if (OCPPManagerForMaintenance.getInstance() != null)
            OCPPManagerForMaintenance.getInstance().release();
        if (OCPPMeterValueHandler.getInstance() != null)
            OCPPMeterValueHandler.getInstance().release();
    }

    @Override
    public void onDownloadingFirmware(FirmwareType firmwareType, String fileName, long fileTotalLength,
                                      int progress, int index) {

        // The same firmwareMsg object is reused for every callback, so fields set by an earlier
        // call, such as errorCode and msg, stay in it. Message 14 carries progress, 15 failure and
        // 16 completion.
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        firmwareMsg.fileTotalLength = fileTotalLength;
        firmwareMsg.progress = progress;
        sendMessage(MSG_Firmware_DownLoading, firmwareMsg);
    }

    @Override
    public void onDownloadFirmwareFailed(FirmwareType firmwareType, String fileName, int errCode, String msg) {

        // Clearing isUpdating lets the LED methods, which send nothing in modes 60, 70, 80 and 20
        // while it is set, drive the status LEDs again.
        ChargerSharedPreferences.setFirmwareStatus("idle");
        isUpdating = false;
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        firmwareMsg.errorCode = errCode;
        firmwareMsg.msg = msg;
        sendMessage(MSG_Firmware_Failed, firmwareMsg);
    }

    @Override
    public void onDownloadFirmwareCompleted(FirmwareType firmwareType, String fileName) {

        ChargerSharedPreferences.setFirmwareStatus("idle");
        isUpdating = false;
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        sendMessage(MSG_Firmware_Completed, firmwareMsg);
        // Only a control board app download reports Installed over OCPP and resends status for
        // every connector; other firmware types stop after the local message.
        if (firmwareType == FirmwareType.ControlBoradApp) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            OCPPManager.getInstance().firmwareStatusNotification(FirmwareStatus.Installed);
            OCPPManager.getInstance().sendStatusNotificationForAllConnectors();
        }
    }

    public boolean sendParameter2CB(ChargerBaseInfo.CtrConfigure ctrConfigure) {
        return chargerCtrlBoard.setConnectorParameter(ctrConfigure);
    }

    public ChargerBaseInfo.CtrConfigure readConfigureParameter(int type, int connectorCount){
        return chargerCtrlBoard.readConnectorParameter(type, connectorCount);
    }

    public ChargerBaseInfo.CtrConfigure.ConfigCharger readChargerConfiguration(int instruction){
        return chargerCtrlBoard.getChargerConfig(instruction);
    }

    public boolean sendChargerConfiguration(int timeout, ChargerBaseInfo.CtrConfigure.ConfigCharger configCharger){
        // The timeout is narrowed to a byte, so only 0 to 127 keep their value; 200, for example,
        // arrives as -56.
        return chargerCtrlBoard.sendChargerConfig((byte)timeout, configCharger);
    }

    public boolean setLED(int location, int index, int brilliant, int color, int frequency) {
        // The board address is location + 0xDF: location 1 selects 0xE0 and location 2 selects
        // 0xE1, the two addresses the mode-specific methods use directly.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, index, brilliant, color, frequency);
    }


    public boolean openPowerLed(final int location, final int connectorId) {
        // Connector 1 maps to LED index 4 and connector 2 to index 3.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, 5 - connectorId, 1, 2, 0);
    }

    public boolean closePowerLed(final int location, final int connectorId) {
        return chargerCtrlBoard.setStatusLed(location + 0xDF, 5 - connectorId, 0, 0, 0);
    }

    public boolean openErrorLed(final int location, final int connectorId, boolean isDGUN) {
        // On double-gun units every connector shares error LED index 4.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, isDGUN ? 4 : 5 - connectorId, 1, 1, 0);
    }

    public boolean closeErrorLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(location + 0xDF, isDGUN ? 4 : 5 - connectorId, 0, 1, 0);
    }

    /**
     * Double-gun units number charging LEDs upward (connector 1 gives index 2), others downward
     * (connector 1 gives index 3).
     */
    public boolean openChargingLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(
                location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 3, 4, 10);
    }

    public boolean closeChargingLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(
                location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 0, 4, 10);
    }

    /**
     * Modes 60 and 80 drive the two boards 0xE0 and 0xE1 separately, mode 70 drives both channels
     * with one AC command, and mode 20 goes through LEDControlManager. The cached action, color
     * and frequency are replayed here, not changed.
     */
    public void openPowerLed(final int location, final int connectorId, final int chargerMode) {
        LogUtils.LOGV("aaaaaaaaaa","openPowerLed:action="+action+"color="+color+"action2="+action2+"color2="+color2+" settingLedId="+chargerMode);
        // In modes 60, 70, 80 and 20 nothing is sent while a firmware update is running.
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80
                || chargerMode == 20)
        {
            if(!isUpdating) {
                if (chargerMode == 60
                        || chargerMode == 80)
                {
                    chargerCtrlBoard.setStatusLed2(0xE0, 1, action, color, frequency);
                    chargerCtrlBoard.setStatusLed2(0xE1, 1, action2, color2, frequency2);
                }
                else if(chargerMode == 20)
                {
                    LEDControlManager.getInstance().openPowerLed(connectorId);
                }
                else
                {
                    chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, action2, color2, frequency2);
                }
            }
        }
        else {
            chargerCtrlBoard.setStatusLed(0xE0, 5 - connectorId, 1, 6, 0);
        }
    }
    /**
     * Mode 1 shows color 1 and every other mode color 4, on board 0xE0; nothing is sent during an
     * update.
     */
    public void openSplitPowerLed(int chargerMode){

        if(!isUpdating) {
            if(chargerMode == 1) {
                chargerCtrlBoard.setStatusLed2(0xE0, 1, 1, 1, 0);
            }else{
                chargerCtrlBoard.setStatusLed2(0xE0, 1, 1, 4, 0);
            }
        }


    }
    public void openErrorLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "openErrorLed:action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80)
        {

            if(!isUpdating) {
                if (chargerMode == 60
                        || chargerMode == 80)
                {
                    chargerCtrlBoard.setStatusLed2(0xE0, 4, 1, 1, 0);
                    chargerCtrlBoard.setStatusLed2(0xE1, 4, 1, 1, 0);
                }
                else
                {
                    chargerCtrlBoard.setACStatusLed(0xE0, 1, 1, 0, 1, 1, 0);
                }
                action = 1;
                color = 1;
                frequency = 0;

                action2 = 1;
                color2 = 1;
                frequency2 = 0;
            }
        }
        else if(chargerMode > 110 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusErrorLed( 0xE0, 0, 0, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().openErrorLed(0);
            LEDControlManager.getInstance().openErrorLed(1);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? 4 : 5 - connectorId, 1, 1, 0);
        }
    }
    public void closeErrorLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "closeErrorLed:action="+action+"color="+color+"action2="+action2+"color2="+color2+" settingLedId="+chargerMode);
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80)
        {
            if(!isUpdating) {
                // Only a channel whose cached state is exactly the error pattern (1, 1, 0) is
                // cleared. It is then recorded as (1, 6, 0), so a repeated call leaves it
                // untouched.
                if (action == 1 && color == 1 && frequency == 0) {
                    if (chargerMode == 60
                            || chargerMode == 80)
                    {
                        chargerCtrlBoard.setStatusLed2(0xE0, 4, 0, 1, 0);
                    } else {
                        // Mode 70 drives both channels in one command, so the other channel's
                        // cached values are passed back to keep it as it was.
                        chargerCtrlBoard.setACStatusLed(0xE0, 1, 6, 0, action2, color2, frequency2);
                    }
                    action = 1;
                    color = 6;
                    frequency = 0;
                }

                if (action2 == 1 && color2 == 1 && frequency2 == 0) {
                    if (chargerMode == 60
                            || chargerMode == 80)
                    {
                        chargerCtrlBoard.setStatusLed2(0xE1, 4, 0, 1, 0);
                    } else {
                        chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 1, 6, 0);
                    }

                    action2 = 1;
                    color2 = 6;
                    frequency2 = 0;
                }

            }

        }
        else if(chargerMode > 110 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed(0xE0, 5, 0, 1, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().closeErrorLed(0);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? 4 : 5 - connectorId, 0, 1, 0);
        }
    }

    public void openTryStartChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "openTryStartChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        // Modes 60 and 70 serve connectors 1 and 2; mode 80 serves connectors 2 and 3. Any other
        // connector id sends nothing.
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                // Color 1 on the first channel marks the error pattern set by openErrorLed. While
                // it is cached, no try-start update is sent for either connector, so the error
                // indication stays visible.
                if(color != 1) {
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE0, connectorId + 1, 1, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, 1, 4, 0, action2, color2, frequency2);
                        }
                        action = 1;
                        color = 4;
                        frequency = 0;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE1, connectorId + 1, 1, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 1, 4, 0);
                        }
                        action2 = 1;
                        color2 = 4;
                        frequency2 = 0;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1) {
                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2(0xE0, connectorId, 1, 4, 0);
                        action = 1;
                        color = 4;
                        frequency = 0;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2(0xE1, connectorId, 1, 4, 0);
                        action2 = 1;
                        color2 = 4;
                        frequency2 = 0;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {
            chargerCtrlBoard.setStatusLed(0xE0, connectorId + 2, 1, 4, 0);
        }
        else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed(0xE0, connectorId + 1, 1, 4, 0);
        }
        else if(chargerMode == 20)
        {

            LEDControlManager.getInstance().getTryStartlist(connectorId - 1);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 1, 4, 0);
        }
    }
    public void closeTryStartChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "closeTryStartChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                if(color != 1){
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE0, connectorId + 1, 0, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed( 0xE0, 0, 4, 0, action2, color2, frequency2);
                        }
                        // The cache records the idle state (1, 6, 0), not the values just sent,
                        // matching what closeErrorLed leaves behind.
                        action = 1;
                        color = 6;
                        frequency = 0;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE1, connectorId + 1, 0, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 0, 4, 0);
                        }
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1){

                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2( 0xE0, connectorId, 0, 4, 0);
                        action = 1;
                        color = 6;
                        frequency = 0;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2( 0xE1, connectorId, 0, 4, 0);
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 2, 0, 4, 0);
        }else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 1, 0, 4, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().closeTryStartlist(connectorId);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 0, 4, 0);
        }
    }
    /**
     * percent is used only in mode 20.
     */
    public void openChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode, final int percent) {
        LogUtils.LOGD("aaaaaaaaaa", "openChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                if(color != 1) {
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2( 0xE0, connectorId + 1, 3, 4, 10);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, 3, 4, 10, action2, color2, frequency2);
                        }
                        action = 3;
                        color = 4;
                        frequency = 10;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2( 0xE1, connectorId + 1, 3, 4, 10);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 3, 4, 10);
                        }
                        action2 = 3;
                        color2 = 4;
                        frequency2 = 10;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1) {
                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2( 0xE0, connectorId, 3, 4, 10);
                        action = 3;
                        color = 4;
                        frequency = 10;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2( 0xE1, connectorId, 3, 4, 10);
                        action2 = 3;
                        color2 = 4;
                        frequency2 = 10;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {

            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 2, 3, 4, 10);
        }
        else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 1, 3, 4, 10);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().getChargingProcess(connectorId, percent);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 3, 4, 10);
        }
    }

    public void closeChargingLed(int address, int gunNumber, boolean isNewLed, int stateID) {
        LogUtils.LOGD("aaaaaaaaaa", "closeChargingLed:connectorID=" + gunNumber + "action=" + action + "color=" + color + "action2=" + action2 + "color2=" + color2 + " settingLedId=" + stateID);
        // Stays silent while isUpdating is true, and stays silent when color equals 1. Under those
        // conditions stateID 60, 70 and 80 change neither the LEDs nor the cached
        // action/color/frequency values.
        if (stateID != 60 && stateID != 70) {
            // For stateID 80 the mapping is gun 2 to address 224 and the first cached triple, and
            // gun 3 to address 225 and the second triple. Any other gun number changes nothing.
            if (stateID == 80) {
                if (!isUpdating && color != 1) {
                    if (gunNumber == 2) {
                        chargerCtrlBoard.setStatusLed2(224, gunNumber, 0, 4, 10);
                        action = 1;
                        color = 6;
                        frequency = 0;
                    } else if (gunNumber == 3) {
                        chargerCtrlBoard.setStatusLed2(225, gunNumber, 0, 4, 10);
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }
                }
            } else if (stateID > 110 && stateID < 130) {
                // Both ranges are exclusive, so 110, 130 and 140 fall through to the final else
                // branch. The two ranges also offset the LED index differently: +2 here and +1
                // below.
                chargerCtrlBoard.setStatusLed(224, gunNumber + 2, 0, 4, 10);
            } else if (stateID > 130 && stateID < 140) {
                chargerCtrlBoard.setStatusLed(224, gunNumber + 1, 0, 4, 10);
            } else if (stateID == 20) {
                LEDControlManager.getInstance().closePowerLed(gunNumber);
            } else {
                // With new LEDs, gun 1 maps to address 224, index 2. With old LEDs, address 1 and
                // gun 1 map to address 224, index 3.
                chargerCtrlBoard.setStatusLed(isNewLed ? 224 : address + 223, isNewLed ? gunNumber + 1 : 4 - gunNumber, 0, 4, 10);
            }
        } else if (!isUpdating) {
            if (color != 1) {
                if (gunNumber == 1) {
                    if (stateID == 60) {
                        chargerCtrlBoard.setStatusLed2(224, gunNumber + 1, 0, 4, 10);
                    } else {
                        // The combined AC command sets both sides at once. It turns this side off
                        // and resends the other side's cached state, so the other side keeps its
                        // current LED.
                        chargerCtrlBoard.setACStatusLed(224, 0, 4, 10, action2, color2, frequency2);
                    }
                    // Caches this side's new state, so a later AC command for the other gun can
                    // resend it unchanged.
                    action = 1;
                    color = 6;
                    frequency = 0;
                } else if (gunNumber == 2) {
                    if (stateID == 60) {
                        chargerCtrlBoard.setStatusLed2(225, gunNumber + 1, 0, 4, 10);
                    } else {
                        // This is the mirror of the gun 1 case: the first side's cached state is
                        // resent, and the second side is turned off.
                        chargerCtrlBoard.setACStatusLed(224, action, color, frequency, 0, 4, 10);
                    }
                    action2 = 1;
                    color2 = 6;
                    frequency2 = 0;
                }
            }
        }
    }

    public boolean setAdScreenFan(boolean isOpen) {
        return chargerCtrlBoard.setAdScreenFan(isOpen);
    }

    public boolean setChargingSilentModuleConfig(int supplier, int mode) {
        return chargerCtrlBoard.setChargingSilentModuleConfig(supplier, mode, 1);
    }

    public ChargerBaseInfo getBoxMaximumTemperature() {
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(1L);
        // Always reads through connector 1's control parameters, whichever connector is charging.
        // It also passes whether home load balancing is enabled.
        return chargerCtrlBoard.getChargerInfo(connector.getCtrlParameter(), ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().isEnable());
    }

    public int[] readSupplierAndMode() {
        return chargerCtrlBoard.readSupplierAndMode();
    }

    private boolean isNewElectricMeter(BigDecimal meterReading) {
        return true;
    }

    private void testLedID(Connector connector) {

    }

    @Override
    public boolean remoteReset(ResetRequest resetRequest) {
        return true;
    }

    @Override
    public boolean remoteUnlock(UnlockConnectorRequest unlockRequest) {
        return true;
    }

    public void cancelVINTransaction(int connectorId) {

    }

    class FirmwareMsg {
        private FirmwareType firmwareType;
        /*固件文件名称*/
        private String name;
        /*文件总长度*/
        private long fileTotalLength;
        /*当前进度*/
        private int progress;
        private int errorCode;
        /*消息内容*/
        private String msg;
        private int gunNumber;

        public FirmwareType getFirmwareType() {
            return firmwareType;
        }

        public void setFirmwareType(FirmwareType firmwareType) {
            this.firmwareType = firmwareType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getFileTotalLength() {
            return fileTotalLength;
        }

        public void setFileTotalLength(long fileTotalLength) {
            this.fileTotalLength = fileTotalLength;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getGunNumber() {
            return gunNumber;
        }

        public void setGunNumber(int gunNumber) {
            this.gunNumber = gunNumber;
        }

        @Override
        public String toString() {
            // The string leaves out gunNumber.
            return "FirmwareMsg{" +
                    "firmwareType=" + firmwareType +
                    ", name='" + name + '\'' +
                    ", fileTotalLength=" + fileTotalLength +
                    ", progress=" + progress +
                    ", errorCode=" + errorCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
