/*
 * Carries a request to clear charging profiles, with four optional filters: profile id, connector
 * id, purpose and stack level. The four-argument constructor assigns the fields directly, so it
 * skips the non-negative check in setConnectorId and accepts a null or negative connector id. Only
 * the setter path, which XML binding uses for that element, enforces the check. validate always
 * returns true, so it rejects no combination of fields, even all null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.PropertyConstraintException;
import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 由中央系统发送到充电点，以删除充电点管理的所有（匹配的）充电配置文件。
 */
@XmlRootElement
public class ClearChargingProfileRequest extends RequestWithId {
    /**
     * Null means no filter on profile id, per the accessor docs; no range check is applied.
     */
    private Long id;
    /**
     * Can hold null or a negative value only through the constructors, because setConnectorId
     * rejects both.
     */
    private Long connectorId;
    private ChargingProfilePurposeType chargingProfilePurpose;
    /**
     * Unchecked: null or negative values are stored as given.
     */
    private Long stackLevel;

    /**
     * 没有参数的构造函数。 主要用于创建后更改消息时使用（反序列化）。
     */
    public ClearChargingProfileRequest() {
    }

    /**
     * 由中央系统发送到充电点，以删除充电点管理的所有（匹配的）充电配置文件。
     *
     * @param id                    (可选）如果存在，则清除具有匹配id的配置文件。
     * @param connectorId           (可选）如果大于0：仅清除具有匹配connectorId的充电配置文件；
     *                              如果为0：仅清除已设置为应用于充电站而非特定连接器的充电配置文件。
     * @param chargingProfilePurpose (可选）如果存在，则仅清除具有匹配 {@link ChargingProfilePurposeType}的配置文件。
     * @param stackLevel             (可选）如果存在，则仅清除具有匹配stackLevel的配置文件。
     */
    public ClearChargingProfileRequest(Long id, Long connectorId, ChargingProfilePurposeType chargingProfilePurpose, Long stackLevel) {
        this.id = id;
        // Assigned directly instead of through setConnectorId, so a value such as -3 is stored
        // here without an exception.
        this.connectorId = connectorId;
        this.chargingProfilePurpose = chargingProfilePurpose;
        this.stackLevel = stackLevel;
    }

    /**
     * @return 如果大于0：仅清除具有匹配connectorId的充电配置文件；<br>
     * 如果为0：仅清除已设置为应用于充电站而非特定连接器的充电配置文件。
     */
    public Long getConnectorId() {
        return connectorId;
    }

    /**
     * 设置connectorId，如果大于0：仅清除具有匹配connectorId的充电配置文件； <br>
     * 如果为0：仅清除已设置为应用于充电站而非特定连接器的充电配置文件。
     */
    @XmlElement
    public void setConnectorId(Long connectorId) {
        // Null and anything below 0 throw. For example, -3 raises
        // PropertyConstraintException.
        if (connectorId == null || connectorId < 0) {
            throw new PropertyConstraintException(connectorId, "connectorId must be >= 0");
        }
        this.connectorId = connectorId;
    }


    /**
     * @return (可选）如果存在，则清除具有匹配id的配置文件。
     */
    public Long getId() {
        return id;
    }

    /**
     * 设置(可选）如果存在，则清除具有匹配id的配置文件。
     */
    public void setId(Long id) {
        // This setter and the two filter setters below carry no @XmlElement, unlike
        // setConnectorId, and none of them validate input.
        this.id = id;
    }

    /**
     * @return （可选）如果存在，则仅清除具有匹配 {@link ChargingProfilePurposeType}的配置文件。
     */
    public ChargingProfilePurposeType getChargingProfilePurpose() {
        return chargingProfilePurpose;
    }

    /**
     * 设置（可选）如果存在，则仅清除具有匹配 {@link ChargingProfilePurposeType}的配置文件。
     */
    public void setChargingProfilePurpose(ChargingProfilePurposeType chargingProfilePurpose) {
        this.chargingProfilePurpose = chargingProfilePurpose;
    }

    /**
     * @return （可选）如果存在，则仅清除具有匹配stackLevel的配置文件。
     */
    public Long getStackLevel() {
        return stackLevel;
    }

    /**
     * 设置（可选）如果存在，则仅清除具有匹配stackLevel的配置文件。
     */
    public void setStackLevel(Long stackLevel) {
        this.stackLevel = stackLevel;
    }



    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public boolean validate() {
        // Returns true even when the constructor stored a negative connectorId, since only the
        // setter checks the range.
        return true;
    }
}
