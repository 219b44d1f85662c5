package com.mc.android.mckeepalive;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): an app the ROM keeps alive.
 */
public class McKeepAliveApp {
}
