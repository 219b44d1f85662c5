package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ScreenFan.FanControlManager;
import com.melrivia.chargermanagerlib.strategy.ProcessStrategy;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.util.Timer;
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
        OnOCPPStatusListener,OnDownloadFirmwareListener {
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
    FiveLevelRateBean lastFiveLevelRateBean;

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
        this.mScheduledThreadPool.scheduleWithFixedDelay(runnable, 0L, 200L, TimeUnit.MILLISECONDS);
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
                    lastFiveLevelRateBean = null;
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

}
