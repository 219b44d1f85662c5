package com.mc.android.mcbootanimation;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): boot animation. Without the ROM every call answers -2, not supported.
 */
public class McBootanimationManager {
    public int setBootanimation(String bootAnimPath) {
        return -2;
    }

    public int resetBootanimation() {
        return -2;
    }
}
