package com.mc.android.mcethernet;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): an Ethernet configuration.
 */
public class McEthernetConfig {
}
