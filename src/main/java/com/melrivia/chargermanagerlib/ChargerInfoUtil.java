/*
 * Keeps charger-wide state in static fields and answers connector lookups, status counts and
 * start-eligibility checks over it. There are two connector views: the list inside the ChargerInfo
 * stored by setChargerInfo, addressed by connector ID minus one, and a concurrent map keyed by ID
 * that setConnectorBaseInfoHashMap fills. Lookups by ID, transaction and idTag, and the start
 * checks, read the list and its control-parameter status. hasChargingConnector,
 * getParameterConnector and getChargingConnectorCount read the base-info status held in the map.
 * Offered power and the DC count come from ChargerSettingManager's connector settings. Lookups
 * return null, 0 or false when no ChargerInfo is set, but setConnector, hasChargingSchuko and
 * cancelReservationStatusByReservationId dereference it directly, so setChargerInfo must run
 * before them.
 */
package com.melrivia.chargermanagerlib;

import android.util.Log;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChargerInfoUtil {
    private static final String TAG = "ChargerInfoUtil";
    /**
     * This is a constant low-temperature stop threshold, paired with the mutable
     * ConnectorHighTemperatureStopChargingValue below; neither threshold is read anywhere in this
     * class.
     */
    public static final int ConnectorLowTemperatureStopChargingValue = -110;
    /**
     * 充电桩信息实例
     */
    private static volatile ChargerInfo chargerInfo;

    public static ChargerInfo getChargerInfo() {
        return ChargerInfoUtil.chargerInfo;
    }

    /**
     * The field is volatile, so an instance stored here from one thread is visible to
     * getChargerInfo on other threads; until this is called, the getter returns null.
     */
    public static void setChargerInfo(ChargerInfo mChargerInfo) {
        ChargerInfoUtil.chargerInfo = mChargerInfo;
    }

    /**
     * 过温保护停机 温度值
     */
    public static int ConnectorHighTemperatureStopChargingValue = 110;

    //region 充电接口基本信息

    /**
     * 所有充电接口基本信息集合
     */
    private static ConcurrentHashMap<Long, Connector> connectorBaseInfoHashMap = new ConcurrentHashMap<>();
    /**
     * Adds the connector, or replaces any entry already under the same id. ConcurrentHashMap
     * rejects null keys and values, so a null id or connector throws NullPointerException.
     */
    public static void setConnectorBaseInfoHashMap(Long id, Connector connector) {
        connectorBaseInfoHashMap.put(id, connector);
    }
    /**
     * Returns the live map rather than a snapshot, so changes made through it are seen by every
     * caller and by the status queries below.
     */
    public static ConcurrentHashMap<Long, Connector> getConnectorBaseInfoHashMap() {
        return ChargerInfoUtil.connectorBaseInfoHashMap;
    }

    //endregion

    private ChargerInfoUtil() {
    }

    /**
     * 通过 连接点得到Schuko 连接点 从0 开始
     */
    public static Schuko getSchukoByPoint(int point) {
        // point is a zero-based index. Only negative values and a missing or empty schuko list are
        // screened here, so callers must keep point below the list size.
        if (point < 0 || null == ChargerInfoUtil.chargerInfo || null == ChargerInfoUtil.chargerInfo.getAllSchukos() || 0 == ChargerInfoUtil.chargerInfo.getAllSchukos().size()) {
            LogUtils.LOGE("getSchukoByPoint null point =" + point);
            return null;
        }
        return ChargerInfoUtil.chargerInfo.getAllSchukos().get(point);
    }

    /**
     * Connector IDs are one-based: ID 1 reads index 0 and ID 3 reads index 2. An ID of 0 or below
     * returns null, and the ID must not exceed the list size.
     */
    public static Connector getConnectorByConnectorId(long connectorId) {
        if (connectorId <= 0 || null == ChargerInfoUtil.chargerInfo || null == ChargerInfoUtil.chargerInfo.getAllConnectors() || 0 == ChargerInfoUtil.chargerInfo.getAllConnectors().size()) {
            LogUtils.LOGE("connectorId <= 0 || null == chargerInfo || null == chargerInfo.getAllConnectors() || 0 == chargerInfo.getAllConnectors().size()");
            return null;
        }
        return ChargerInfoUtil.chargerInfo.getAllConnectors().get((int) (connectorId - 1));
    }

    /**
     * 替换对应接口信息并打印所有接口信息
     */
    public static void setConnector(Connector connector) {
        // Requires chargerInfo to be set and the connector's ID minus one to name an existing
        // slot. After the replacement, every connector in the list is logged under tag Base.
        ChargerInfoUtil.chargerInfo.getAllConnectors().set((int) (connector.getConnectorId() - 1), connector);
        for (final Connector c : ChargerInfoUtil.chargerInfo.getAllConnectors()) {
            Log.i("Base", "connector info: " + c.toString());
        }
    }

    /**
     * 获取额定输出功率  ConnectorId 为0 获取的时充电桩给限制的输出功率
     */
    public static double getConnectorOfferedPower_W_ByConnectorId(long connectorId) {
        final LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();

        // A negative ID, or an absent or empty connector list, returns 0 before the settings are
        // consulted.
        if (connectorId < 0 || null == ChargerInfoUtil.chargerInfo || null == ChargerInfoUtil.chargerInfo.getAllConnectors() || 0 == ChargerInfoUtil.chargerInfo.getAllConnectors().size()) {
            return 0;
        }
        // ID 0 stands for the whole charger, so the charger-wide maximum output power from
        // settings is returned instead of a per-connector value.
        if (0 == connectorId) {
            return ChargerSettingManager.getInstance().getChargerInfoSettings().getMaxOutputPower_W();
        }
        // Settings are also indexed by ID minus one. With two settings entries, ID 3 gives index
        // 2; since size 2 <= 2, the method returns 0.
        if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() == 0 || ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() <= (int) (connectorId - 1)) {
            return 0;
        }
        final ConnectorSettings connectorSettings1 = connectorSettings.get((int) (connectorId - 1));
        // The AC and non-AC branches both return the setting's maxOutputPower_W, so the output
        // voltage type does not change the result.
        return connectorSettings1.getOutputVoltageType() == ConnectorOutputVoltageType.AC ? connectorSettings1.getMaxOutputPower_W() : connectorSettings1.getMaxOutputPower_W();//TODO 这里根据输入电流判断一下
    }

    /**
     * 获取直流接口数量
     */
    public static int getDCConnectorCount() {
        // Counts from the configured connector settings rather than from ChargerInfo, so it does
        // not depend on setChargerInfo. Null or empty settings give 0.
        final LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        if (connectorSettings == null || connectorSettings.isEmpty()) {
            return 0;
        } else {
            int count = 0;
            for (final ConnectorSettings entry : connectorSettings) {
                // Only the four DC types listed here are counted; every other connector type is
                // skipped.
                if (entry.getConnectorType() == ConnectorType.DC_CCS_Type1
                        || entry.getConnectorType() == ConnectorType.DC_CCS_Type2
                        || entry.getConnectorType() == ConnectorType.DC_GBT
                        || entry.getConnectorType() == ConnectorType.DC_CHAdeMO) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * 是否有正在充电的正常状态枪，可充电
     */
    public static boolean hasChargingConnector() {
        // Reads the base-info status from the ID-keyed map. Null connectors and connectors with a
        // null base info are skipped.
        for (final Map.Entry<Long, Connector> entry : ChargerInfoUtil.connectorBaseInfoHashMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getBaseInfo() != null) {
                LogUtils.LOGV(TAG,"hasChargingConnector= "+entry.getValue().getBaseInfo().getChargingStatus());
                // Suspend counts here but not in getChargingConnectorCount: a connector in Suspend
                // makes this method true while adding 0 to that count.
                if (entry.getValue().getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                        || entry.getValue().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart
                        || entry.getValue().getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取带电 schuko
     */
    public static boolean hasChargingSchuko() {
        // chargerInfo is dereferenced without a null check. Only Charging counts here, not
        // tryStart or Suspend.
        if (chargerInfo.getAllSchukos() == null) return false;
        for (Schuko schuko : chargerInfo.getAllSchukos()) {
            if (schuko.getChargingStatus() == ChargingStatus.Charging)
                return true;
        }
        return false;
    }

    /**
     * 获取某种状态下的电枪
     */
    public static List<Connector> getParameterConnector(ChargingStatus chargingStatus) {

        // Always returns a new list, which is empty when nothing matches. Its order follows
        // ConcurrentHashMap iteration, not connector ID.
        List<Connector> charging = new ArrayList<>();

        for (final Map.Entry<Long, Connector> entry : ChargerInfoUtil.connectorBaseInfoHashMap.entrySet()) {
            if (entry.getValue() != null &&
                    entry.getValue().getBaseInfo()
                            != null &&
                    entry.getValue().getBaseInfo().getChargingStatus() == chargingStatus) {
                charging.add(entry.getValue());
            }
        }
        return charging;
    }

    /**
     * 获取正在充电的接口数量
     */
    public static int getChargingConnectorCount() {
        int c = 0;
        for (final Map.Entry<Long, Connector> entry : ChargerInfoUtil.connectorBaseInfoHashMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getBaseInfo() != null) {
                LogUtils.LOGV(TAG,"hasChargingConnector= "+entry.getValue().getBaseInfo().getChargingStatus());
                // Counts only Charging and tryStart. For three connectors in Charging, Suspend and
                // tryStart, the result is 2.
                if (entry.getValue().getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                        || entry.getValue().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                    c++;
                }
            }
        }
        return c;
    }

    /**
     * 更新ChargingStatus状态
     */
    public static boolean updateChargingConnector(final Connector connector) {
        // Unlike the map-based queries, this walks the ChargerInfo list and changes the
        // control-parameter status, not the base-info status.
        if (ChargerInfoUtil.chargerInfo != null && ChargerInfoUtil.chargerInfo.getAllConnectors() != null) {
            for (final Connector c : ChargerInfoUtil.chargerInfo.getAllConnectors()) {

                LogUtils.LOGV(TAG,"updateChargingConnector getCtrChargingStataus: "+c.getCtrlParameter().getCtrChargingStataus());
                // Stops at the first connector with the same ID and sets its control status to
                // Idle; connectors visited before it are only logged.
                if (c.getConnectorId() == connector.getConnectorId()) {
                    c.getCtrlParameter().setCtrChargingStataus(ChargingStatus.Idle);
                    break;
                }
            }
        }
        // Returns false on every path, whether or not a matching connector was found.
        return false;
    }


    /**
     * 通过充电的TransactionId 获取接口
     */
    public static Connector getConnectorByTransactionId(long TransactionId) {
        // Scans the list in order and returns the first connector with an equal transaction ID. It
        // returns null when nothing matches or when no connectors are set.
        if (ChargerInfoUtil.chargerInfo != null && ChargerInfoUtil.chargerInfo.getAllConnectors() != null && ChargerInfoUtil.chargerInfo.getAllConnectors().size() != 0) {
            for (final Connector connector : ChargerInfoUtil.chargerInfo.getAllConnectors()) {
                if (connector.getTransactionId() == TransactionId)
                    return connector;
            }
        }
        return null;
    }

    /**
     * 通过IdTag获取充电接口
     */
    public static Connector getConnectorByidTag(String idTag) {
        if (idTag == null) {
            return null;
        }
        if (ChargerInfoUtil.chargerInfo == null || ChargerInfoUtil.chargerInfo.getAllConnectors() == null || ChargerInfoUtil.chargerInfo.getAllConnectors().size() == 0) {
            return null;
        }
        for (final Connector connector : ChargerInfoUtil.chargerInfo.getAllConnectors()) {
            // Each connector's card info and card number must be non-null at this point. The first
            // connector whose card number equals idTag is returned.
            if (connector.getCardInfo().getCardNumber().equals(idTag)) {
                return connector;
            }
        }
        return null;
    }

    /**
     * 通过IdTag获取接口数据（判断正在充电时使用）
     */
    public static Connector getIsChargingConnectorByIdTag(String idTag) {
        final Connector connector = ChargerInfoUtil.getConnectorByidTag(idTag);
        if (connector == null) {
            return null;
        }
        // Checks the control-parameter status: a matching connector in Suspend or any other state
        // yields null.
        return connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging || connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart ? connector
                : null;
    }

    /**
     * 通过接口状态判断是否该接口是否可以充电
     */
    public static boolean isConnectorCanCharging(int connectorId, String parentIdTag) {

        // The int ID widens to long for the lookup. A null result covers an ID of 0 or below and
        // an unset ChargerInfo.
        Connector connector = getConnectorByConnectorId(connectorId);
        if (connector == null)
            return false;

        // A connector that is already charging or starting is refused without recording a failure
        // reason.
        if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging
                || connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
            LogUtils.LOGE("=======connector is charging or trying start");
            return false;
        }

        // The hardware checks run in a fixed order: emergency stop, then lightning protection,
        // then box door. The first one that trips stores its reason on the connector and returns,
        // so with both an emergency stop and an open door only EmergencyStop is recorded.
        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) {
            LogUtils.LOGE("========ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()");
            connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.EmergencyStop);
            return false;
        }

        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {
            LogUtils.LOGE("===========ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().setLightningProtectionSwitchFault()");
            connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.LightningProtectionSwitchFault);
            return false;
        }

        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()) {
            LogUtils.LOGE("===========connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.BoxDoorIsOpen)");
            connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.BoxDoorIsOpen);
            return false;
        }

        // The Inoperative availability blocks charging only when OCPP is enabled in settings; with
        // OCPP off it is ignored.
        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            if (AvailabilityType.Inoperative == connector.getAvailabilityType()) {
                LogUtils.LOGE("=========AvailabilityType.Inoperative == connector.getAvailabilityType()");
                connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.ConnectorInoperative);
                return false;
            }
        }
        return true;
    }

    /**
     * 通过预订编号 取消预订状态
     */
    public static void cancelReservationStatusByReservationId(final int reservationId)
    {
        // chargerInfo and its connector list are dereferenced without checks. Every connector
        // holding this reservation ID is released, not just the first.
        for (final Connector connector: getChargerInfo().getAllConnectors()) {
            // The int reservationId widens to long for the comparison with the stored ID.
            if (connector.getReserveNowInfo() != null && connector.getReserveNowInfo().getReservationId() == reservationId) {
                connector.getReserveNowInfo().setReserve(false);
                // The status becomes Preparing if a plug is still connected, otherwise Available.
                // Only the reserve flag is cleared; the ID, tags and expiry stay in the info
                // object.
                connector.setConnectorStatus(connector.getBaseInfo().getStatusRegister().isConnected()?ChargePointStatus.Preparing:ChargePointStatus.Available);
            }
        }
    }

    /**
     * Runs the same checks in the same order as the int overload, but any exception, such as a
     * null control parameter or an ID past the list end, is logged and turned into false.
     */
    public static boolean isConnectorCanCharging(long connectorId) {
        try {
            Connector connector = getConnectorByConnectorId(connectorId);
            if (connector == null)
                return false;

            if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging
                    || connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
                LogUtils.LOGE("=======connector is charging or trying start");
                return false;
            }

            if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) {
                LogUtils.LOGE("========ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()");
                connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.EmergencyStop);
                return false;
            }

            if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {
                LogUtils.LOGE("===========ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().setLightningProtectionSwitchFault()");
                connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.LightningProtectionSwitchFault);
                return false;
            }

            if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()) {
                LogUtils.LOGE("===========connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.BoxDoorIsOpen)");
                connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.BoxDoorIsOpen);
                return false;
            }

            if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                if (AvailabilityType.Inoperative == connector.getAvailabilityType()) {
                    LogUtils.LOGE("=========AvailabilityType.Inoperative == connector.getAvailabilityType()");
                    connector.getErrorInformation().setStartStopChargingFailedReason(StartStopChargingFailedReason.ConnectorInoperative);
                    return false;
                }
            }
            return true;
        } catch (Exception exception) {
            LogUtils.LOGE(exception.toString());
            return false;
        }
    }
}
