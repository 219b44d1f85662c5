/*
 * Drives OCPP meter-value reporting from a repeating timer that init starts: each tick checks that
 * OCPP is enabled, sends clock-aligned readings for all connectors, then handles each connector's
 * one-time transaction-begin reading and its periodic samples. Readings go straight to OCPPManager
 * when it reports a connection, and otherwise become OfflineMessage entries in
 * OffLineMessageManager. Periodic timing is a tick counter kept on each Connector
 * (meterValueSampleCount), which the begin step resets, while clock-aligned timing comes from the
 * wall clock. The handler is a lazily created singleton, and release stops its timer.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.OfflineMessage;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnTimerLoopTaskTimeOutListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own timer listener, so every tick runs onTimerLoopTaskTimeOut on this one instance.
 */
public class OCPPMeterValueHandler extends TimerLoopTask implements OnTimerLoopTaskTimeOutListener {

    private static OCPPMeterValueHandler instance;
    /**
     * Taken from the OCPPManager singleton once, when this handler is built.
     */
    private OCPPManager ocppManager = null;

    private int Sample_Periodic_Count = 0;
    private int Sample_Clock_Count = 0;
    int sampleRegularScheduleCount = 0;
    /**
     * Built on the first enabled tick, with one zero per connector counted at that moment.
     */
    ArrayList<Integer> sampleClockCount = null;

    private OCPPMeterValueHandler() {
        ocppManager = OCPPManager.getInstance();
    }

    /**
     * Synchronized so that two threads making the first call at once still share a single
     * instance.
     */
    public synchronized static OCPPMeterValueHandler getInstance() {
        if (null == instance)
            instance = new OCPPMeterValueHandler();
        return instance;
    }

    public void init() {
        // Passes 1000 as the period with this object as listener; the periodic sampling below
        // counts these ticks, so MeterValueSampleInterval is measured in ticks.
        startTimer(1000, this);
    }

    public int getSecondsOfToday() {
        Calendar calendar = Calendar.getInstance();
        // Seconds since local midnight, 0 to 86399; for example 01:02:03 gives 3600 + 120 + 3 =
        // 3723.
        int second = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        return second;
    }

    @Override
    public void onTimerLoopTaskTimeOut() {
        // With OCPP disabled the whole tick is skipped, so the per-connector sample counters do
        // not advance either.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        if (null == sampleClockCount) {
            sampleClockCount = new ArrayList<>();
            int connectorCount = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
            for (int i = 0; i < connectorCount; ++i)
                sampleClockCount.add(0);
        }

        // Long.parseLong throws on a null or non-numeric value, which ends this tick before any
        // periodic sampling.
        long Clock_Intever = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ClockAlignedDataInterval));
        if (Clock_Intever > 0 &&
                null != OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesAlignedData) &&
                !OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesAlignedData).isEmpty() ) {
            // Fires only on a tick that falls within an exact multiple of the interval; with 900
            // that means 00:00:00, 00:15:00 and so on, since 900 % 900 == 0.
            if (0 == getSecondsOfToday() % Clock_Intever) {
                LogUtils.LOGI("ContentValues", "0 == getSecondsOfToday() % Sample_Clock_Intever");
                for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    if (null != connector.getBaseInfo()) {
                        // The clock reading goes to sendMeterValue whatever the connection state,
                        // its result is ignored, and it is never queued offline.
                        ocppManager.sendMeterValue(connector, MeterValueReadingContext.Sample_Clock, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                            }
                        });
                    } else {
                        LogUtils.LOGW( "null == connector.getBaseInfo()");
                    }

                }
            }
        }

        long Sample_Intever = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValueSampleInterval));
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
            // The connector is fetched again by id, and every flag and counter below is read and
            // written on that fetched object.
            Connector tmp_connector = ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId());
            if(tmp_connector.getIsSendMeterValueTransactionBegin()){
                // Offline, the begin reading is queued and the flag cleared at once, so it is
                // queued a single time; resetting the counter starts periodic counting from this
                // tick.
                if(!ocppManager.isConnected()){
                    LogUtils.LOGI( "Base", "add offline transaction begin");
                    OfflineMessage offlineMessage = new OfflineMessage();
                    offlineMessage.setType(OffLineMessageType.MeterValue);
                    offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Transaction_Begin);
                    offlineMessage.setConnector(tmp_connector);
                    OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                    tmp_connector.setSendMeterValueTransactionBegin(false);
                    tmp_connector.startMeterValueTimer = true;
                    tmp_connector.meterValueSampleCount = 0;
                }else{
                    // When connected, nothing is sent or reset until the transaction has a
                    // non-negative id.
                    if(Long.valueOf(tmp_connector.getTransactionId()) >= 0){
                        LogUtils.LOGI( "Base", "send transaction begin");
                        ocppManager.sendMeterValue(tmp_connector, MeterValueReadingContext.Transaction_Begin, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                                LogUtils.LOGD("BaseNet  ============== sendMeterValue onSendRequst ***************************");
                            }
                        });
                        tmp_connector.setSendMeterValueTransactionBegin(false);
                        tmp_connector.startMeterValueTimer = true;
                        tmp_connector.meterValueSampleCount = 0;
                    }
                }
                // Continuing here ends only this connector's turn: it skips periodic counting
                // until the begin reading is queued or sent. When
                // connected with a negative transaction id, the flag stays set, so this repeats
                // every tick until an id arrives.
                continue;
            }

            // A zero or negative interval turns periodic samples off, and the counter does not
            // move.
            if (Sample_Intever > 0) {
                // The counter advances on every tick whether or not the connector is charging;
                // with interval 60 a sample is considered on the 60th tick after the last reset,
                // and the counter goes back to zero even if no reading is taken.
                tmp_connector.meterValueSampleCount++;
                if (tmp_connector.meterValueSampleCount >= Sample_Intever) {
                    tmp_connector.meterValueSampleCount = 0;
                    // A reading is taken only while Charging or Suspend and only once at least 10
                    // seconds of charging time have passed.
                    if (null != tmp_connector.getBaseInfo() &&
                            (tmp_connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || tmp_connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) &&
                            (tmp_connector.getBaseInfo().getChargingData().getChargingTimeSecond() >= 10)) {

                        // Offline, the periodic reading is queued for sending later.
                        if (!ocppManager.isConnected()) {
                            {
                                LogUtils.LOGD( "ContentValues", "ocppManager.isConnected() = " + ocppManager.isConnected() + "ocppManager.isSendOfflineMessageFinish() = " + ocppManager.isSendOfflineMessageFinish());
                                OfflineMessage offlineMessage = new OfflineMessage();
                                offlineMessage.setType(OffLineMessageType.MeterValue);
                                offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Sample_Periodic);
                                offlineMessage.setConnector(tmp_connector);
                                OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                            }
                        } else {
                            LogUtils.LOGI( "ContentValues", "send meter value ------------ 7");
                            Long transactionId = tmp_connector.getTransactionId();
                            String transactionIdLocal = tmp_connector.getTransactionIdLocal();
                            // A negative id means the server id is not known on the connector, so
                            // the offline map is searched by the local transaction id.
                            if (transactionId < 0) {
                                Integer cacheId = OffLineMessageManager.getInstance().getOfflineMessageMap().get(transactionIdLocal);
                                LogUtils.LOGD( "ContentValues", "transactionId<0  cacheId = " + cacheId);
                                // With no cached id the reading is queued offline even though a
                                // connection exists.
                                if (cacheId == null) {
                                    LogUtils.LOGD( "ContentValues", "transactionId<0 ," + "ocppManager.isConnected() = " + ocppManager.isConnected() + "ocppManager.isSendOfflineMessageFinish() = " + ocppManager.isSendOfflineMessageFinish());
                                    OfflineMessage offlineMessage = new OfflineMessage();
                                    offlineMessage.setType(OffLineMessageType.MeterValue);
                                    offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Sample_Periodic);
                                    offlineMessage.setConnector(tmp_connector);
                                    OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                                } else {
                                    LogUtils.LOGD( "ContentValues", "transactionId<0  connector.setTransactionId(cacheId),cacheId = " + cacheId);
                                    // Storing the cached id on the connector means the reading
                                    // carries it and later ticks take the non-negative branch.
                                    tmp_connector.setTransactionId(cacheId);
                                    ocppManager.sendMeterValue(tmp_connector, MeterValueReadingContext.Sample_Periodic, new OnSendRequstListener() {
                                        @Override
                                        public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                                        }
                                    });
                                }
                            } else {
                                ocppManager.sendMeterValue(tmp_connector, MeterValueReadingContext.Sample_Periodic, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                                    }
                                });
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Stops the tick loop; the singleton and its per-connector counters are kept.
     */
    public void release() {
        stopTimer();
    }
}
