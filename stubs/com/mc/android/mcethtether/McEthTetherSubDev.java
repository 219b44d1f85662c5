package com.mc.android.mcethtether;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): a device on the tethered subnet.
 */
public class McEthTetherSubDev {
}
