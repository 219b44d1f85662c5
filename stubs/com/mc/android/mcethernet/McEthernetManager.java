package com.mc.android.mcethernet;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): Ethernet. Without the ROM every call answers not supported (-2, false or null).
 */
public class McEthernetManager {
    public void switchEthernet(boolean enable) {
    }

    public boolean isEthernetEnable() {
        return false;
    }

    public int setEthernetConfig(McEthernetConfig config) {
        return -2;
    }

    public McEthernetConfig getMcEthernetConfig() {
        return null;
    }

    public String getEthernetMacAddress(String evname) {
        return null;
    }

    public int getEthernetConnectState() {
        return -2;
    }
}
