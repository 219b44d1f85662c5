package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;

/**
 * 此接口为 OCPP远程控制相关事件
 */
public interface OnOCPPRemoteControlListener {


    /**
     *此功能由远程控制，请求充电桩使所有充电枪硬件复位启动应用层程序。
     * @param resetRequest
     * @return
     */
    public boolean remoteReset(ResetRequest resetRequest);

    /**
     * 启动充电
     * @param connector
     * @return 远程控制是否能成功 true 代表可以能成功， false 则ocpp直接返回失败罢了
     */
    public boolean remoteStartTransaction(Connector connector);

    /**
     * 停止充电
     * @param connector
     * @return 远程控制是否能成功 true 代表可以能成功， false 则ocpp直接返回失败罢了
     */
    public boolean remoteStopTransaction(Connector connector);

    /**
     * 远程解锁枪
     * @param unlockConnectorRequest
     * @return
     */
    public boolean remoteUnlock(UnlockConnectorRequest unlockConnectorRequest);

    /**
     * 远程修改充电参数
     * @param setChargingProfileRequest 服务器返回过来的 修改充电策略 - 充电功率
     * @return
     */
    public boolean changeTxProfile(SetChargingProfileRequest setChargingProfileRequest);


}
