/*
 * Five AuthType codes, 0 to 4, kept as plain int constants rather than an enum.
 */
package com.melrivia.chargermanagerlib.model;

public class AuthType {
    public static final int anonymize= 0;//匿名
    public static final int RFID = 1;
    public static final int POS	= 2;
    public static final int remote = 3;
    public static final int VIN = 4;//车识别码
}
