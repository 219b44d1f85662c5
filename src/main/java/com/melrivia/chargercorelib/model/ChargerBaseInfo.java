/*
 * Holds a snapshot of one charger's state: a status register, one connector's data, a home meter
 * reading and three temperatures, all read and written through plain getters and setters. The
 * status register and home meter start as new objects, but the connector info starts null, so
 * callers must set it before reading through it. The nested CtrConfigure carries controller
 * configuration as separate numeric settings plus an optional ConfigCharger block. CtrConfigure is
 * a static class and not a field of ChargerBaseInfo, so it is created and passed around on its
 * own. Serializing a ChargerBaseInfo also serializes its register, connector and meter objects,
 * and those objects must themselves be serializable.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ChargerBaseInfo implements Serializable {

    /**
     * Created eagerly, so getStatusRegister returns a usable object unless a caller has set it to
     * null.
     */
    private ChargerStatusRegister statusRegister = new ChargerStatusRegister();
    /**
     * Starts null. toString prints nothing for it in that case rather than the word null.
     */
    private ConnectorBaseInfo connectorBaseInfo;
    /**
     * Created eagerly, like the status register, so a fresh instance already has a meter to fill
     * in.
     */
    private MeterInfo homeMeter = new MeterInfo();
    /**
     * The three temperatures default to 0.0f and are left out of toString, so they never show in
     * logged text.
     */
    private float airInletTemperature;
    private float airOutletTemperature;
    private float boxMaximumTemperature;


    public ConnectorBaseInfo getConnectorBaseInfo() {
        return connectorBaseInfo;
    }

    public void setConnectorBaseInfo(ConnectorBaseInfo connectorBaseInfo) {
        this.connectorBaseInfo = connectorBaseInfo;
    }

    public ChargerStatusRegister getStatusRegister() {
        return statusRegister;
    }

    /**
     * Accepts null, which toString then prints as the word null.
     */
    public void setStatusRegister(ChargerStatusRegister statusRegister) {
        this.statusRegister = statusRegister;
    }

    public MeterInfo getHomeMeter() {
        return homeMeter;
    }

    public void setHomeMeter(MeterInfo homeMeter) {
        this.homeMeter = homeMeter;
    }

    public float getAirInletTemperature() {
        return airInletTemperature;
    }

    public void setAirInletTemperature(float airInletTemperature) {
        this.airInletTemperature = airInletTemperature;
    }

    public float getAirOutletTemperature() {
        return airOutletTemperature;
    }

    public void setAirOutletTemperature(float airOutletTemperature) {
        this.airOutletTemperature = airOutletTemperature;
    }

    public float getBoxMaximumTemperature() {
        return boxMaximumTemperature;
    }

    public void setBoxMaximumTemperature(float boxMaximumTemperature) {
        this.boxMaximumTemperature = boxMaximumTemperature;
    }

    @Override
    public String toString() {
        // A fresh instance prints statusRegister with its register text, then connectorBaseInfo=
        // directly followed by a comma, because a null connector or meter prints as an empty
        // string.
        return "ChargerBaseInfo{" +
                "statusRegister=" + (statusRegister == null ? "null" : statusRegister.toString()) +
                ", connectorBaseInfo=" + (connectorBaseInfo == null ? "" : connectorBaseInfo.toString()) +
                ", homeMeter=" + (homeMeter == null ? "" : homeMeter.toString()) +
                '}';
    }

    /**
     * As a static nested class it needs no enclosing ChargerBaseInfo instance. Unlike the
     * enclosing class, it declares no Serializable and no toString, and every numeric field starts
     * at zero.
     */
    public static class CtrConfigure {
        /**
         * Signed byte, so an address above 127 cast from an int reads back negative, e.g. (byte)
         * 200 returns -56.
         */
        private byte address;
        /**
         * No setter checks that the minimum voltage stays below the maximum or that any limit is
         * positive. Values are stored exactly as given.
         */
        private double minVoltage_V;
        private double maxVoltage_V;
        private double maxCurrent_A;
        private double maxPower_W;
        /**
         * Holds a raw int. Nothing in this class converts it to or from ConnectorTypeConfigure,
         * and its default of 0 matches no constant of that enum.
         */
        private int connectorTypeConfigure;
        private int moduleNumber;
        /**
         * The meter and insulation link settings are all raw ints. No code here ties them to an
         * enum or checks their range.
         */
        private int meterType;
        private int meterMode;
        private int meterModbusAddress;
        private int meterBaud;
        private int meterPort;
        private int insulationDeviceType;
        private int insulationDeviceMode;
        private int insulationDeviceModbusAddress;
        private int insulationDeviceBaud;
        private int insulationPort;
        private int connectorCommunicationPort;
        /**
         * Kept as an int rather than a boolean. Its accessors come further down, after the limit
         * accessors.
         */
        private int offline;
        private int groundingDetectionType;
        private int gunLock;
        private int localLoadBalancerController;
        private int loadBalancerOfflineStrategy;

        public int getLoadBalancerOfflineStrategy() {
            return loadBalancerOfflineStrategy;
        }

        public void setLoadBalancerOfflineStrategy(int loadBalancerOfflineStrategy) {
            this.loadBalancerOfflineStrategy = loadBalancerOfflineStrategy;
        }

        public int getLocalLoadBalancerController() {
            return localLoadBalancerController;
        }

        public void setLocalLoadBalancerController(int localLoadBalancerController) {
            this.localLoadBalancerController = localLoadBalancerController;
        }

        public int getGroundingDetectionType() {
            return groundingDetectionType;
        }

        public void setGroundingDetectionType(int groundingDetectionType) {
            this.groundingDetectionType = groundingDetectionType;
        }

        public int getGunLock() {
            return gunLock;
        }

        public void setGunLock(int gunLock) {
            this.gunLock = gunLock;
        }

        /**
         * Codes run from 1 to 8, so 0 is not a valid code. This numbering differs from
         * ConnectorType: DC_CHAdeMO is 5 here but 3 there, and DC_GBT is 6 here but 2 there.
         */
        public enum ConnectorTypeConfigure {
            CAN_DC_CCS_Type1(1),
            CAN_DC_CCS_Type2(2),
            RS232_DC_CCS_Type1(3),
            RS232_DC_CCS_Type2(4),
            DC_CHAdeMO(5),
            DC_GBT(6),
            AC_Type1(7),
            AC_Type2(8);

            private int val;

            ConnectorTypeConfigure(int val) {
                this.val = val;
            }

            public int getVal() {
                return val;
            }
        }

        /**
         * Exposes public mutable fields with no accessors. Its limits are separate from
         * CtrConfigure's own voltage, current and power fields, and nothing here copies values
         * between them.
         */
        public static class ConfigCharger {
            public double maxVoltage;
            public double minVoltage;
            public double maxAmpere;
            public double maxPower;
            public int modulePower;
            public int totalModuleNum;
        }

        /**
         * Public and null until assigned, so readers must check it before using its fields.
         */
        public ConfigCharger configCharger;

        public double getMaxCurrent_A() {
            return maxCurrent_A;
        }

        public void setMaxCurrent_A(double maxCurrent_A) {
            this.maxCurrent_A = maxCurrent_A;
        }

        public double getMaxPower_W() {
            return maxPower_W;
        }

        public void setMaxPower_W(double maxPower_W) {
            this.maxPower_W = maxPower_W;
        }

        public double getMaxVoltage_V() {
            return maxVoltage_V;
        }

        public void setMaxVoltage_V(double maxVoltage_V) {
            this.maxVoltage_V = maxVoltage_V;
        }

        public double getMinVoltage_V() {
            return minVoltage_V;
        }

        public void setMinVoltage_V(double minVoltage_V) {
            this.minVoltage_V = minVoltage_V;
        }

        public byte getAddress() {
            return address;
        }

        public void setAddress(byte address) {
            this.address = address;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public int getOffline() {
            return this.offline;
        }

        public int getConnectorTypeConfigure() {
            return connectorTypeConfigure;
        }

        public void setConnectorTypeConfigure(int connectorTypeConfigure) {
            this.connectorTypeConfigure = connectorTypeConfigure;
        }

        public int getModuleNumber() {
            return moduleNumber;
        }

        public void setModuleNumber(int moduleNumber) {
            this.moduleNumber = moduleNumber;
        }

        public int getMeterType() {
            return meterType;
        }

        public void setMeterType(int meterType) {
            this.meterType = meterType;
        }

        public int getMeterMode() {
            return meterMode;
        }

        public void setMeterMode(int meterMode) {
            this.meterMode = meterMode;
        }

        public int getMeterModbusAddress() {
            return meterModbusAddress;
        }

        public void setMeterModbusAddress(int meterModbusAddress) {
            this.meterModbusAddress = meterModbusAddress;
        }

        public int getMeterBaud() {
            return meterBaud;
        }

        public void setMeterBaud(int meterBaud) {
            this.meterBaud = meterBaud;
        }

        public int getMeterPort() {
            return meterPort;
        }

        public void setMeterPort(int meterPort) {
            this.meterPort = meterPort;
        }

        public int getInsulationDeviceType() {
            return insulationDeviceType;
        }

        public void setInsulationDeviceType(int insulationDeviceType) {
            this.insulationDeviceType = insulationDeviceType;
        }

        public int getInsulationDeviceMode() {
            return insulationDeviceMode;
        }

        public void setInsulationDeviceMode(int insulationDeviceMode) {
            this.insulationDeviceMode = insulationDeviceMode;
        }

        public int getInsulationDeviceModbusAddress() {
            return insulationDeviceModbusAddress;
        }

        public void setInsulationDeviceModbusAddress(int insulationDeviceModbusAddress) {
            this.insulationDeviceModbusAddress = insulationDeviceModbusAddress;
        }

        public int getInsulationDeviceBaud() {
            return insulationDeviceBaud;
        }

        public void setInsulationDeviceBaud(int insulationDeviceBaud) {
            this.insulationDeviceBaud = insulationDeviceBaud;
        }

        public int getInsulationPort() {
            return insulationPort;
        }

        public void setInsulationPort(int insulationPort) {
            this.insulationPort = insulationPort;
        }

        public int getConnectorCommunicationPort() {
            return connectorCommunicationPort;
        }

        public void setConnectorCommunicationPort(int connectorCommunicationPort) {
            this.connectorCommunicationPort = connectorCommunicationPort;
        }
    }
}
