package com.mc.android.mcinstall;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): an app on the install white list.
 */
public class McWhiteApp {
}
