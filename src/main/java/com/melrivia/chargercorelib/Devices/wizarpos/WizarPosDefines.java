/*
 * Shared integer and string constants for the WizarPos protocol: framing bytes, sender types,
 * currency codes, transaction type names and handshake and cancel message types. Everything is a
 * public static final, and nothing here holds state.
 */
package com.melrivia.chargercorelib.Devices.wizarpos;

public class WizarPosDefines {

    public static final int PROTOCOLVERSION = 2;

    public static final int STX = 0x02;

    public static final int ETX = 0x03;

    public static final int SAVE = 0x00;

    public static final int TransactionSenderType_vending = 0x01;

    public static final int TransactionSenderType_POS = 0x02;

    public static final int TransactionCountryTyp_RMB = 0x9C;

    public static final int TransactionCountryTyp_USD = 0x0348;

    public static final int TransactionCountryTyp_ILS = 0x0178;

    public static final int TransactionCountryTyp_YUEDAN = 0x0190;

    /**
     * 销售
     */
    public static final String TransactionTyp_PurchaseS = "Purchase";
    /**
     * 取消
     */
    public static final String TransactionType_ReversalS = "Reversal";

    /**
     * 预授权
     */
    public static final String TransactionTyp_PreAuthorizationS = "PreAuth";
    /**
     * 预授权确认
     */
    public static final String TransactionTyp_PreAuthCompletionS = "AuthCompletion";
    /**
     * 核对信息
     */
    public static final String TransactionType_VerifyCardPanS = "VerifyCardPan";

    /**
     * Handshake and cancel each come as a request and response pair of codes.
     */
    public static final int TransSenderType_HANDSHAKEREQ = 0xF1;

    public static final int TransSenderType_HANDSHAKERESP = 0xF2;

    public static final int TransSenderType_CANCELREQ = 0xC1;

    public static final int TransSenderType_CANCELRESP = 0xC2;

}
