package com.melrivia.ocpplib.ocpp16;

import java.io.Serializable;

/**
 * MeterValues reading context
 */
public enum MeterValueReadingContext implements Serializable {
    /**
     * Value taken during interruption.
     */
    Interruption_Begin("Interruption.Begin"),
    /**
     * Value taken after interruption.
     */
    Interruption_End("Interruption.End"),
    /**
     * 其他
     */
    Other("Other"),
    /**
     * Value taken at clock aligned interval.
     */
    Sample_Clock("Sample.Clock"),
    /**
     * Value taken in interval measurement.
     */
    Sample_Periodic("Sample.Periodic"),
    /**
     * Value taken at start of transaction.
     */
    Transaction_Begin("Transaction.Begin"),
    /**
     * Value taken at end of transaction.
     */
    Transaction_End("Transaction.End"),
    /**
     * Value taken because of a trigger.
     */
    Trigger("Trigger");
    /**
     * getValue returns this dotted wire string. The enum's own name() returns the constant name
     * with underscores, for example Sample_Periodic instead of Sample.Periodic.
     */
    private String name;

    MeterValueReadingContext(String name) {
        this.name = name;
    }

    public String getValue() {
        return name;
    }
}
