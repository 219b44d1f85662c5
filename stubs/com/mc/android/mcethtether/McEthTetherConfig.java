package com.mc.android.mcethtether;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): an Ethernet tethering configuration.
 */
public class McEthTetherConfig {
}
