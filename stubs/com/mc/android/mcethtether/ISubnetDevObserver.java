package com.mc.android.mcethtether;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): an observer of devices on the tethered Ethernet subnet.
 */
public interface ISubnetDevObserver {
}
