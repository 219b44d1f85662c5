/*
 * Holds one charging profile: its identity, stack level, purpose, kind, optional recurrence,
 * validity window and a nested ChargingSchedule. validate() first checks the required fields
 * itself and then hands off to ChargingSchedule.validate(), which in turn checks each
 * ChargingSchedulePeriod, so a profile is valid only if the whole tree is. Because the class is
 * Serializable, its nested schedule must be Serializable too, and ChargingSchedule and
 * ChargingSchedulePeriod both are.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 充电配置文件。
 */
public class ChargingProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long chargingProfileId;
    /**
     * Optional: validate() accepts a null transactionId, as it also accepts a null recurrencyKind,
     * validFrom and validTo.
     */
    private Integer transactionId;
    private Integer stackLevel;
    private ChargingProfilePurposeType chargingProfilePurpose;
    private ChargingProfileKindType chargingProfileKind;
    private RecurrencyKindType recurrencyKind;
    private Calendar validFrom;
    private Calendar validTo;
    private ChargingSchedule chargingSchedule;

    public ChargingProfile() {
    }

    public Long getChargingProfileId() {
        return chargingProfileId;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getStackLevel() {
        return stackLevel;
    }

    public ChargingProfilePurposeType getChargingProfilePurpose() {
        return chargingProfilePurpose;
    }

    public ChargingProfileKindType getChargingProfileKind() {
        return chargingProfileKind;
    }

    public RecurrencyKindType getRecurrencyKind() {
        return recurrencyKind;
    }

    public Calendar getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Calendar validFrom) {
        this.validFrom = validFrom;
    }

    public Calendar getValidTo() {
        return validTo;
    }

    public void setValidTo(Calendar validTo) {
        this.validTo = validTo;
    }

    public ChargingSchedule getChargingSchedule() {
        return chargingSchedule;
    }

    public void setChargingSchedule(ChargingSchedule chargingSchedule) {
        this.chargingSchedule = chargingSchedule;
    }

    public boolean validate() {
        // The required set is chargingProfileId, stackLevel, purpose, kind and schedule. The &&
        // stops at the first null, so a profile missing its id returns false without checking the
        // rest.
        boolean valid = chargingProfileId != null && stackLevel != null && chargingProfilePurpose != null && chargingProfileKind != null && chargingSchedule != null;
        if (valid) {
            // Reached only when chargingSchedule is non-null, so this call cannot throw a
            // NullPointerException. Its result replaces valid outright, because valid is already
            // true here.
            valid = chargingSchedule.validate();
        }
        return valid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("chargingProfileId", chargingProfileId)
                .add("transactionId", transactionId)
                .add("stackLevel", stackLevel)
                .add("chargingProfilePurpose", chargingProfilePurpose)
                .add("chargingProfileKind", chargingProfileKind)
                .add("recurrencyKind", recurrencyKind)
                .add("validFrom", validFrom)
                .add("validTo", validTo)
                .add("chargingSchedule", chargingSchedule)
                .toString();
    }
}
