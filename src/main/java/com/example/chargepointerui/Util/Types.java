/*
 * Int codes for connector status, result dialogs, alert dialog kinds and connector current types,
 * plus the CurrentType enum; the class holds no logic.
 */
package com.example.chargepointerui.Util;

public class Types {
    /**
     * Status codes run 0 to 5, skip 6 and 7, then continue from 8 to 0xB.
     */
    public final static int STATUS_IDLE = 0x00000000;
    public final static int STATUS_TRY_START = 0x00000001;
    public final static int STATUS_CHARGING = 0x00000002;

    public final static int STATUS_SUSPEND = 0x00000003;
    public final static int STATUS_RESERVED = 0x00000004;
    public final static int STATUS_FAULT = 0x00000005;


    /**
     * Single-phase AC, three-phase AC and DC as enum values, kept apart from the CURRENT_TYPE_*
     * ints below.
     */
    public enum CurrentType {
        TYPE_AC_SINGLE,TYPE_AC_THREE,TYPE_DC
    }

    public final static int STATUS_CHECKING = 0x00000008;

    public final static int STATUS_FINISH = 0x00000009;

    public final static int STATUS_UNAVAILABLE = 0x0000000A;

    public final static int STATUS_ReadyToCharging = 0x0000000B;


    /**
     * Dialog status codes 0x20 to 0x23 sit above the 0x10 alert dialog types.
     */
    public final static int STATUS_DIALOG_ERROR = 0x00000020;
    public final static int STATUS_DIALOG_SUCCESS = 0x00000021;
    public final static int STATUS_DIALOG_LOADING = 0x00000022;
    public final static int STATUS_DIALOG_INFORMATION = 0x00000023;




    /**
     * Alert dialog types run 0x10 to 0x13, and LOGIN_NORMAL is a code separate from LOGIN.
     */
    public final static int ALTER_DIALOG_TYPE_LOGIN = 0x00000010;
    public final static int ALTER_DIALOG_TYPE_INPUT = 0x00000011;

    public final static int ALTER_DIALOG_TYPE_NUMBER = 0x00000012;

    public final static int ALTER_DIALOG_TYPE_LOGIN_NORMAL = 0x00000013;






    /**
     * AC connector codes run 0x51 to 0x54.
     */
    public final static int CURRENT_TYPE_AC_CCS_TYPE2 = 0x00000051;
    public final static int CURRENT_TYPE_AC_GB_T = 0x00000052;
    public final static int CURRENT_TYPE_AC_CHAdeMO = 0x00000053;
    public final static int CURRENT_TYPE_AC_Tesla = 0x00000054;

    /**
     * DC codes skip 0x57, so CHAdeMO and Tesla take 0x58 and 0x59, and no DC code equals an AC
     * code.
     */
    public final static int CURRENT_TYPE_DC_CCS_TYPE1 = 0x00000055;
    public final static int CURRENT_TYPE_DC_CCS_TYPE2 = 0x00000056;
    public final static int CURRENT_TYPE_DC_CHAdeMO = 0x00000058;
    public final static int CURRENT_TYPE_DC_Tesla = 0x00000059;













}
