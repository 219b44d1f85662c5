package com.melrivia.ocpplib.ocpp16;

import java.io.Serializable;

/**
 * 电表读数掩码（measurand）
 */
public class MeasurandEnumeration implements Serializable{
    /**
     * Instantaneous current flow from EV.
     */
    public static final String Current_Export = "Current.Export";
    /**
     * Instantaneous current flow to EV.
     */
    public static final String Current_Import = "Current.Import";
    /**
     * Maximum current offered to EV.
     */
    public static final String Current_Offered = "Current.Offered";
    /**
     * Constant names use underscores, while the values use dots. The values are the OCPP 1.6
     * measurand strings, so changing a value breaks matching with the other side.
     */
    public static final String Energy_Active_Export_Interval = "Energy.Active.Export.Interval";

    /**
     * Register values are cumulative meter readings. Interval values cover only the latest
     * interval.
     */
    public static final String Energy_Active_Export_Register = "Energy.Active.Export.Register";
    public static final String Energy_Active_Import_Interval = "Energy.Active.Import.Interval";

    public static final String Energy_Active_Import_Register = "Energy.Active.Import.Register";
    public static final String Energy_Reactive_Export_Interval = "Energy.Reactive.Export.Interval";

    public static final String Energy_Reactive_Export_Register = "Energy.Reactive.Export.Register";
    public static final String Energy_Reactive_Import_Interval = "Energy.Reactive.Import.Interval";
    public static final String Energy_Reactive_Import_Register = "Energy.Reactive.Import.Register";
    /**
     * Instantaneous reading of powergrid frequency.
     */
    public static final String Frequency = "Frequency";
    public static final String Power_Active_Export = "Power.Active.Export";
    public static final String Power_Active_Import = "Power.Active.Import";
    /**
     * Power_Factor has no unit, unlike the other Power values.
     */
    public static final String Power_Factor = "Power.Factor";
    /**
     * Maximum power offered to EV.
     */
    public static final String Power_Offered = "Power.Offered";

    public static final String Power_Reactive_Export = "Power.Reactive.Export";
    public static final String Power_Reactive_Import = "Power.Reactive.Import";

    /**
     * RPM is the fan speed reading in OCPP 1.6.
     */
    public static final String RPM = "RPM";
    /**
     * State of Charge of charging vehicle in percentage.
     */
    public static final String SoC = "SoC";
    /**
     * Temperature reading inside Charge Point
     */
    public static final String Temperature = "Temperature";

    /**
     * AC: RMS voltage
     * DC: Instantaneous voltage.
     */
    public static final String Voltage = "Voltage";

}
