/*
 * Answers a composite schedule query with a status, an optional connector ID, a start time and an
 * optional ChargingSchedule from the core model. It can be built empty or with a status and then
 * filled through setters. validate requires the status and, only when a schedule is attached, that
 * schedule's own validate; connectorId and scheduleStart are never checked.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedule;

import java.util.Calendar;

/**
 * 充电点的答复，带组合充电计划。
 */
public class GetCompositeScheduleConfirmation implements Confirmation {
    private GetCompositeScheduleStatus status;
    private Long connectorId;
    private Calendar scheduleStart;
    private ChargingSchedule chargingSchedule;

    public GetCompositeScheduleConfirmation() {
    }

    public GetCompositeScheduleConfirmation(GetCompositeScheduleStatus status) {
        this.status = status;
    }

    public GetCompositeScheduleStatus getStatus() {
        return status;
    }

    public void setStatus(GetCompositeScheduleStatus status) {
        this.status = status;
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public Calendar getScheduleStart() {
        return scheduleStart;
    }

    public void setScheduleStart(Calendar scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public ChargingSchedule getChargingSchedule() {
        return chargingSchedule;
    }

    public void setChargingSchedule(ChargingSchedule chargingSchedule) {
        this.chargingSchedule = chargingSchedule;
    }

    @Override
    public boolean validate() {
        // The schedule is checked only after the status passes, and a null schedule is skipped.
        // For example, a set status with no schedule returns true, while a null status returns
        // false without the schedule being touched.
        boolean valid = status != null;
        if (valid && chargingSchedule != null) {
            valid = chargingSchedule.validate();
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
                .add("status", status)
                .add("connectorId", connectorId)
                .add("scheduleStart", scheduleStart)
                .add("chargingSchedule", chargingSchedule)
                .toString();
    }
}
