/*
 * Plain mutable holder for the parts of a diagnostics report: identifiers, network addresses and a
 * list of error strings. DiagnosticsManager.generateDiagnostics fills only the chargebox id, WIFI
 * IP and error list, storing each as already-labelled text that it concatenates straight into the
 * report.
 */
package com.melrivia.chargermanagerlib.ftp;

import java.util.LinkedList;

public class DiagnosticsInfo {

    private String chargePointSn;
    private String chargeboxId;
    private String rfidCardId;
    private String powerMeterId;
    private String wifiIP;
    private String ethernetIP;
    /**
     * Starts out null; generateDiagnostics assigns an empty list before it reads the size, and any
     * other reader must set it first too.
     */
    private LinkedList<String> errorList;

    public String getChargePointSn() {
        return chargePointSn;
    }

    public void setChargePointSn(String chargePointSn) {
        this.chargePointSn = chargePointSn;
    }

    public String getChargeboxId() {
        return chargeboxId;
    }

    public void setChargeboxId(String chargeboxId) {
        this.chargeboxId = chargeboxId;
    }

    public String getRfidCardId() {
        return rfidCardId;
    }

    public void setRfidCardId(String rfidCardId) {
        this.rfidCardId = rfidCardId;
    }

    public String getPowerMeterId() {
        return powerMeterId;
    }

    public void setPowerMeterId(String powerMeterId) {
        this.powerMeterId = powerMeterId;
    }

    public String getWifiIP() {
        return wifiIP;
    }

    public void setWifiIP(String wifiIP) {
        this.wifiIP = wifiIP;
    }

    public String getEthernetIP() {
        return ethernetIP;
    }

    public void setEthernetIP(String ethernetIP) {
        this.ethernetIP = ethernetIP;
    }

    public LinkedList<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(LinkedList<String> errorList) {
        this.errorList = errorList;
    }
}
