/*
 * Plain mutable record of one charging connector's settings: its identity, connector and voltage
 * types, power, current and voltage limits, module count and address.
 */
package com.example.chargepointerui.Util;

import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;

public class ConfigureChargerGun {
    public long connectorId;
    public ConnectorType connectorType;
    public double maxOutputPower_W;
    public double maxOutputCurrent_A;
    public ConnectorOutputVoltageType outputVoltageType;
    public double maxOutputVoltage_V;
    public double minOutputVoltage_V;
    public int numberOfModules;
    public int address;
}
