/*
 * Holds one charging gun's status (starting at 0), its power, current and voltage limits, its
 * current type and its own meter readings.
 */
package com.example.chargepointerui.AppUi.Device;

import com.example.chargepointerui.Util.Types;

public class GunDev {
    /**
     * Only this field and meter_dev have initial values. The limits and current_type keep their
     * defaults (0 and null) until a caller sets them.
     */
    public int dev_gun_status = 0;
    public int max_power;
    public int max_current;
    public int max_voltage;
    public Types.CurrentType current_type;
    /**
     * Created with the gun, so each gun has its own meter and this field is non-null unless
     * reassigned.
     */
    public MeterDev meter_dev = new MeterDev();

}
