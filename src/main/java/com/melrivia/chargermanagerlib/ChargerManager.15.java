package com.melrivia.chargermanagerlib;

import android.os.Handler;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.SchukoBaseInfo;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Map;

/**
 * 充电管理器
 */
public class ChargerManager  extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private ChargerCtrlBoard chargerCtrlBoard = null;

    private static volatile ChargerManager instance;

    /**
     * Longest charging time seen per connector, in seconds, indexed by connectorId - 1.
     */
    private int[] chargingTimeSeconds;
    /**
     * Polling cursor. 0 reads charger-level data, 1 to connectorTotal reads connectors, and higher
     * values read sockets.
     */
    private int currentReadConnectorId;
    /**
     * Counts charger-level reads between LED refreshes.
     */
    private int readChargerInfoCount;
    Handler handler;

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
                    sendMessage(3, currentConnector);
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

}
