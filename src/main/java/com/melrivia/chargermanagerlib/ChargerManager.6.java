package com.melrivia.chargermanagerlib;

import android.text.TextUtils;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimeUtils;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs per-connector work on the timer loop: starting a charge from a vehicle VIN, fixing the
 * session's start meter reading, billing, and stopping on a preset energy or time limit.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener,OnDownloadFirmwareListener{
    FiveLevelRateBean fiveLevelRateBean;
    FiveLevelRateBean lastFiveLevelRateBean;

    /**
     * Flat-mode per-kWh rate. It is overwritten from the first rate cell on every flat-mode
     * billing pass.
     */
    BigDecimal rate;  //电费

    //各枪最近一次计费时的电表读数（Wh）
    private ConcurrentHashMap<Long, String> batteryMap = new ConcurrentHashMap<>();

    /**
     * 限电误差阈值（0.01 kW）
     * <p>
     * 用于判断充电电量是否接近限电目标值，
     * 当 |当前电量差值 - 限电设定值| ≤ tolerance 时，
     * 认为已达到限电条件，可以执行停止充电。
     */
    BigDecimal tolerance = new BigDecimal("0.01");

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
                int ledId = ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId();
                // Only LED type 20 shows SOC progress. The SOC is truncated, so 57.8 becomes 57.
                if(ledId==20){
                    LEDControlManager.getInstance().getChargingProcess(lightIndex,(int)soc);
                }
            }
        }
    }

    /**
     * Bills one connector while it is charging, or one last time when _isEnd is true, then applies
     * the energy limit. Without rate cells, nothing is billed and the limit is not checked.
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
            ChargingRateCell chargingRateCell = (ChargingRateCell) connector.getChargingRateSettings().getChargingRateCells().getFirst();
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
                        // startHour differs from the last one seen.
                        if (null == lastFiveLevelRateBean){
                            lastFiveLevelRateBean = fiveLevelRateBean;
                            isChangeRate = true;
                        }else {
                            if (lastFiveLevelRateBean.startHour != fiveLevelRateBean.startHour){
                                lastFiveLevelRateBean = fiveLevelRateBean;
                                isChangeRate = true;
                            }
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

                    caculateCostAndStop(isNewElectricMeter(duration), cost, rate, connector);
                }
            }
            // The connector's cost is replaced by the computed value on every pass that reaches
            // here.
            connector.getBaseInfo().getChargingData().setChargingCost(Double.parseDouble(cost.toString()));
            //检测是否达到设定电量，达到则停止充电
            Double aDouble = GlobalValue.limitKwMap.get(connector.getConnectorId());
            // The limit is in kWh, and null or 0 or less means no limit. Stopping happens only
            // while session energy is within 0.01 kWh (10 Wh) of it: a target of 5 matches from
            // 4.99 to 5.01 kWh.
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
            ChargingRateCell chargingRateCell = (ChargingRateCell) connector.getChargingRateSettings().getChargingRateCells().getFirst();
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



    /**
     * One status slot per connector, indexed by connectorId − 1 and shared across all instances.
     * It must hold a slot for every connector id before the VIN start runs.
     */
    public static ChargingStatus[] chargingStatusArray;

}
