/*
 * Records a charger's status as four boolean flags plus a raw register value, each set
 * independently through its own setter. Nothing in the class derives the flags from regValue or
 * regValue from the flags. A caller that updates one must therefore update the others to keep them
 * consistent.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ChargerStatusRegister implements Serializable {
    
    private boolean emergencyPressed = false;
    private boolean lightningProtectionSwitchFault = false;
    private boolean boxDoorIsOpen = false;
    private boolean fanEnabled = false;
    
    /**
     * Defaults to 0, alongside flags that all start false.
     */
    private int regValue = 0;

    public boolean isEmergencyPressed() {
        return emergencyPressed;
    }

    public void setEmergencyPressed(boolean emergencyPressed) {
        this.emergencyPressed = emergencyPressed;
    }

    public boolean isLightningProtectionSwitchFault() {
        return lightningProtectionSwitchFault;
    }

    public void setLightningProtectionSwitchFault(boolean lightningProtectionSwitchFault) {
        this.lightningProtectionSwitchFault = lightningProtectionSwitchFault;
    }

    public int getRegValue() {
        return regValue;
    }

    public void setRegValue(int regValue) {
        this.regValue = regValue;
    }

    public boolean isBoxDoorIsOpen() {
        return boxDoorIsOpen;
    }

    public void setBoxDoorIsOpen(boolean boxDoorIsOpen) {
        this.boxDoorIsOpen = boxDoorIsOpen;
    }

    @Override
    public String toString() {
        // fanEnabled is not printed, so two objects that differ only in the fan flag print
        // identical text.
        return "ChargerStatusRegister{" +
                "emergencyPressed=" + emergencyPressed +
                ", lightningProtectionSwitchFault=" + lightningProtectionSwitchFault +
                ", boxDoorIsOpen=" + boxDoorIsOpen +
                ", regValue=" + regValue +
                '}';
    }

    public boolean isFanEnabled() {
        return fanEnabled;
    }

    public void setFanEnabled(boolean fanEnabled) {
        this.fanEnabled = fanEnabled;
    }
}
