package com.mc.android.mcethtether;

import java.util.List;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): Ethernet tethering. Without the ROM every call answers not supported (-2, false or
 * null).
 */
public class McEthTetherManager {
    public void registerObserver(ISubnetDevObserver observer) {
    }

    public void unregisterObserver(ISubnetDevObserver observer) {
    }

    public int enableEthTether(boolean enable, boolean persistent) {
        return -2;
    }

    public int getEthTetherState() {
        return -2;
    }

    public boolean isEthTetherPersistent() {
        return false;
    }

    public int setEthTetherConfig(McEthTetherConfig config) {
        return -2;
    }

    public McEthTetherConfig getEthTetherConfig() {
        return null;
    }

    public int selectEthTetherFrom(int from) {
        return -2;
    }

    public int getEthTetherFrom() {
        return -2;
    }

    public List<McEthTetherSubDev> getEthSubDevList() {
        return null;
    }
}
