package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;

/**
 * 充电桩各个事件的状态返回
 */
public interface OnChargerEventListener {
    /**
     * 充电桩异常
     * @param chargerInfo
     */
    public void onChargingFault(ChargerInfo chargerInfo);

    /**
     * 充电完成
     * @param connector
     */
    public void onChargingComplete(Connector connector);

    /**
     * 正常通知
     * @param chargerInfo
     */
    public void onNormalNotification(ChargerInfo chargerInfo);

    /**
     * 错误通知
     * @param chargerInfo
     */
    public void onErrorNotification(ChargerInfo chargerInfo);

    /**
     * 发现Vin
     * @param connector
     */
    public void onDiscoverVin(Connector connector);

    /**
     * 不识别Vin
     * @param connector
     */
    public void onDiscoverVinTimeout(Connector connector);

    /**
     * 发现Card
     * @param connector
     */
    public void onDiscoverCard(Connector connector);

    /**
     * 发现Card超时
     * @param connector
     */
    public void onDiscoverCardTimeout(Connector connector);

    /**
     * 发现枪信号变化
     * @param connector
     */
    public void onCardStatusChange(Connector connector);


    /**
     * Starting a charge failed. The whole charger info is passed.
     */
    void onStartChargingFailed(ChargerInfo chargerInfo);
    /**
     * Charging started on the given connector.
     */
    void onStartChargingSucceed(Connector connector);

    /**
     * Stopping a charge failed.
     */
    public void onStopChargingFailed(ChargerInfo chargerInfo);

    /**
     * The OCPP connection went online or offline, with an error code and message.
     */
    public void onOCPPStatusChanged(boolean isOnline, int errorCode, String errorMessage);

    /**
     * Same notification for the OCPP2 connection.
     */
    public void onOCPP2StatusChanged(boolean isOnline, int errorCode, String errorMessage);

    /**
     * 充电信息返回数据
     * @param chargerInfo
     */
    public void onGetChargingInfo(ChargerInfo chargerInfo);

}
