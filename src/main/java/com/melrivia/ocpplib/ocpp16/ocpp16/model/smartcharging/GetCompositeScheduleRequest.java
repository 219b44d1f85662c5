/*
 * Asks for a composite charging schedule for one connector over a duration, optionally in a given
 * ChargingRateUnitType. validate requires connectorId and duration to be non-null but not
 * positive, so zero or negative values pass, and chargingRateUnit may be null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;

/**
 * 中央系统读取组合充电计划。
 */
public class GetCompositeScheduleRequest extends RequestWithId {
    private Long connectorId;
    private Long duration;
    private ChargingRateUnitType chargingRateUnit;

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Returns chargingRateUnit, the same value that setChargingRateUnit stores.
     */
    public ChargingRateUnitType getChangingRateUnitType() {
        return chargingRateUnit;
    }

    public void setChargingRateUnit(ChargingRateUnitType chargingRateUnit) {
        this.chargingRateUnit = chargingRateUnit;
    }

    @Override
    public boolean validate() {
        return connectorId != null && duration != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("duration", duration)
                .add("chargingRateUnit", chargingRateUnit)
                .toString();
    }
}
