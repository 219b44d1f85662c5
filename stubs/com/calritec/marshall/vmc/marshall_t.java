package com.calritec.marshall.vmc;

/**
 * Stand-in for the Nayax Marshall SDK's protocol constants (the SDK is not served by any
 * registry).
 */
public class marshall_t {
    /** The largest frame, length field included, this stand-in's link accepts. */
    public static final int MARSHALL_MSG_MAX_SIZE = 1024;
}
