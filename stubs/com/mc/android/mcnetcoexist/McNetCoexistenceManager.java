package com.mc.android.mcnetcoexist;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): network coexistence. Without the ROM every call answers not supported (-2, false or
 * null).
 */
public class McNetCoexistenceManager {
    public int[] getNetworkSequence() {
        return null;
    }

    public int[] changeNetworkPriority(int forbiddenType, int priorityType) {
        return null;
    }

    public int netCoexistenceSwitch(boolean isEnBale) {
        return -2;
    }

    public boolean getNetCoexistenceState() {
        return false;
    }
}
