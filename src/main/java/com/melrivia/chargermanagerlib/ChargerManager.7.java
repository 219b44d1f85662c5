package com.melrivia.chargermanagerlib;

import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class ChargerManager extends TimerLoopTask
        implements OnOCPPRemoteControlListener,
        OnOCPPStatusListener,
        OnDownloadFirmwareListener {

    private static volatile ChargerManager instance = null;

    // 供modbus多桩负载均衡使用的当前限值
    public static volatile Double value = 0d;
    /**
     * Set on each current adjustment. It is false when exactly one DC gun charges or when
     * forcedInequalityMax is set with several guns, and true otherwise.
     */
    public static volatile boolean needAverage = false;
    private int countSaveChargStatus = 0;

    private Connector selectConnector;

    /* 按 connectorId - 1 索引的预约ID */
    public Long reserveIdArray[] = {null, null, null, null, null, null, null, null, null, null};

    /**
     * Per-connector call counters, indexed by connectorId - 1.
     */
    private long updageChargingCurrentArray[] = new long[30];
    private long updageChargingRecordArray[] = new long[30];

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
}
