/*
 * Asks the charge point to start charging for an idTag on a connector, with an optional
 * ChargingProfile. validate() checks its own fields and, when a profile is attached, runs the
 * profile's full check down to each schedule period.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求启动充电。connectorId is required here: the handler starts only on a named connector.
 */
public class RemoteStartTransactionRequest extends RequestWithId {
    private Integer connectorId;
    private String idTag;
    private ChargingProfile chargingProfile;

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Integer connectorId) {
        this.connectorId = connectorId;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public ChargingProfile getChargingProfile() {
        return chargingProfile;
    }

    @Override
    public boolean validate() {
        // idTag must be non-null and at most 20 characters; null is tested first so that length()
        // cannot throw. Example: a 21-character idTag fails.
        boolean valid = connectorId != null && idTag != null && idTag.length() <= 20;
        // A missing profile is allowed and only a present one is checked; its result replaces
        // valid.
        if (valid && chargingProfile != null) {
            valid = chargingProfile.validate();
        }
        return valid;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("idTag", idTag)
                .add("chargingProfile", chargingProfile)
                .toString();
    }
}
