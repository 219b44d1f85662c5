package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.PropertyConstraintException;
import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 由中央系统发送到充电点，设置充电配置文件。 充电站是根据充电配置文件限制它从电力网络中提取的功率。
 */

@XmlRootElement
public class SetChargingProfileRequest extends RequestWithId  {

    private Long connectorId;
    /**
     * This is marshalled under the element name csChargingProfiles, taken from the setter's
     * annotation, not from the accessor names.
     */
    private ChargingProfile csChargingProfiles;

    /**
     * 没有参数的构造函数。 主要用于创建后更改消息时使用（反序列化）。
     */
    public SetChargingProfileRequest() {
    }

    /**
     * 由中央系统发送到充电点，设置充电配置文件。 充电站是根据充电配置文件限制它从电力网络中提取的功率。
     *
     * @param connectorId 如果connectorId = 0，则适用于充电站；<br>
     *                    如果connectorId > 0，则适用于该连接器。
     * @param profile     应设置的配置文件。
     */
    public SetChargingProfileRequest(Long connectorId, ChargingProfile profile) {
        // Direct assignment, so null can be stored here without the setter's check.
        this.connectorId = connectorId;
        this.csChargingProfiles = profile;
    }


    /**
     * @return 如果connectorId = 0，则适用于充电站；<br>
     * 如果connectorId > 0，则适用于该连接器。
     */
    public Long getConnectorId() {
        return connectorId;
    }

    /**
     * 设置如果connectorId = 0，则适用于充电站；<br>
     * 如果connectorId > 0，则适用于该连接器。
     */
    @XmlElement
    public void setConnectorId(Long connectorId) {
        if (connectorId == null || connectorId < 0) {
            throw new PropertyConstraintException(connectorId, "connectorId must be >= 0");
        }
        this.connectorId = connectorId;
    }

    /**
     * 返回应设置的配置文件。
     */
    public ChargingProfile getChargingProfile() {
        return csChargingProfiles;
    }

    /**
     * 设置应设置的配置文件。
     */
    @XmlElement(name="csChargingProfiles")
    public void setChargingProfile(ChargingProfile csChargingProfiles) {
        this.csChargingProfiles = csChargingProfiles;
    }


    /**
     * 验证消息，以确保之前创建的消息仍然有效。
     */
    @Override
    public boolean validate() {
        // Accepts 0 and above, the same range that setConnectorId accepts.
        boolean valid = connectorId != null && connectorId >= 0;
        // A missing profile does not fail validation. If a profile is present, its own validate()
        // must pass too. The non-short-circuit & calls it even when valid is already false.
        valid = csChargingProfiles != null ? valid & csChargingProfiles.validate() : valid;
        return valid;
    }

    @Override
    public String toString() {
        return "SetChargingProfileRequest{" +
                "connectorId=" + connectorId +
                ", csChargingProfiles=" + csChargingProfiles +
                '}';
    }

    /**
     * 这条消息不会导致OCPP的事务，{@link RequestWithId#transactionRelated()}方法为false.
     *
     * @return 始终返回false.
     */
    @Override
    public boolean transactionRelated() {
        return false;
    }

}
