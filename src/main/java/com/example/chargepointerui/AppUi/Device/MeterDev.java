/*
 * Holds three voltage and three current readings plus an elect value, all starting at zero until a
 * caller writes them.
 */
package com.example.chargepointerui.AppUi.Device;

public class MeterDev {
    public double voltage_1 = 0;
    public double voltage_2 = 0;
    public double voltage_3 = 0;
    public double current_1 = 0;
    public double current_2 = 0;
    public double current_3 = 0;
    public double elect = 0;
}
