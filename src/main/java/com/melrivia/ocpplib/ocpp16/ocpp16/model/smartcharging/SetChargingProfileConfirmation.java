/*
 * Carries the charge point's reply to a set-charging-profile request as a single
 * ChargingProfileStatus, bound to the XML element setChargingProfileResponse. The constructor
 * stores the status through setStatus, which performs no check, so a null status is kept and only
 * validate returning false reveals it. transactionRelated always returns false.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 充电点对设置充电配置文件请求的响应。
 */
@XmlRootElement(name = "setChargingProfileResponse")
public class SetChargingProfileConfirmation implements Confirmation {
    /**
     * Holds any ChargingProfileStatus value, including NotSupported and Unknown, because no subset
     * is enforced.
     */
    private ChargingProfileStatus status;

    /**
     * 没有参数的构造函数。 主要用于创建后更改消息时使用（反序列化）。
     */
    public SetChargingProfileConfirmation() {
    }


    /**
     * 创建SetChargingProfile.conf(CP->CS)消息。
     *
     * @param status 若成功则 {@link ChargingProfileStatus#Accepted},而原因如下 {@link ChargingProfileStatus#Rejected}
     */
    public SetChargingProfileConfirmation(ChargingProfileStatus status) {
        setStatus(status);
    }

    /**
     * 状态的返回值
     *
     * @return 能够返回 {@link ChargingProfileStatus#Accepted} / {@link ChargingProfileStatus#Rejected}。
     */
    public ChargingProfileStatus getStatus() {
        return status;
    }


    /**
     * 使用 {@link #getStatus()}
     *
     * @see #getStatus()
     */
    @Deprecated
    public ChargingProfileStatus objStatus() {
        // Reads the same field as getStatus.
        return status;
    }

    /**
     * 设置响应状态信息
     */
    @XmlElement
    public void setStatus(ChargingProfileStatus status) {
        this.status = status;
    }

    /**
     * 验证消息，以确保之前创建的消息仍然有效。
     */
    @Override
    public boolean validate() {
        // False after the no-argument constructor until XML binding or setStatus fills the status.
        return status != null;
    }

    /**
     * 这条消息不会导致OCPP的事务    {@link Confirmation#transactionRelated()}方法为false.
     */
    @Override
    public boolean transactionRelated() {
        return false;
    }
}
