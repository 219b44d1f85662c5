/*
 * Carries the charge point's reply to a clear-charging-profile request as one
 * ChargingProfileStatus value, bound to the XML element ClearChargingProfileResponse. The status
 * comes from the constructor or the @XmlElement setter. validate only checks that it is non-null,
 * and transactionRelated always returns false.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 充电点删除所有(匹配)充电配置文件，成功返回：{@link ChargingProfileStatus#Accepted}，否则返回：{@link ChargingProfileStatus#Unknown}
 */
@XmlRootElement(name = "ClearChargingProfileResponse")
public class ClearChargingProfileConfirmation implements Confirmation {
    /**
     * Null until set; setStatus stores null without complaint, which leaves validate false.
     */
    private ChargingProfileStatus status;

    /**
     * 没有参数的构造函数。 主要用于创建后更改消息时使用（反序列化）。
     */
    public ClearChargingProfileConfirmation() {
    }

    /**
     * 充电点对删除充电配置文件请求的响应。
     *
     * @param status 状态充电点删除所有(匹配)充电配置文件，成功返回：{@link ChargingProfileStatus#Accepted}，否则返回：{@link ChargingProfileStatus#Unknown}
     */
    public ClearChargingProfileConfirmation(ChargingProfileStatus status) {
        setStatus(status);
    }

    /**
     * 充电点删除所有(匹配)充电配置文件，成功返回：{@link ChargingProfileStatus#Accepted}，否则返回：{@link ChargingProfileStatus#Unknown}
     */
    public ChargingProfileStatus getStatus() {
        return status;
    }

    /**
     * <p>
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

    @Override
    public boolean validate() {
        // No check on which enum value is held: any non-null status, including Rejected or
        // NotSupported, passes.
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

}
