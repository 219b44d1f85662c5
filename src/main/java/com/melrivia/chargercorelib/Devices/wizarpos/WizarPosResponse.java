/*
 * Mutable data holder for one WizarPos transaction result, with public fields and a toString() for
 * logging. It carries the outcome (TransResult, RespCode, RespDesc), card details, amounts, DCC
 * data, date and time, merchant and terminal ids, transaction references and EMV values. Every
 * string starts empty and every int starts at 0, so fields the terminal leaves out read as "" or 0
 * rather than null. The Ori* reference fields have the same names as those in WizarPosRequest.
 */
package com.melrivia.chargercorelib.Devices.wizarpos;

public class WizarPosResponse {

    public String TransType="";
    public String TransScheme="";
    public String CallerName="";
    public String TransIndexCode="";
    /**
     * Starts false, so a response that never has its result set reads as a failure.
     */
    public boolean TransResult=false;
    public String RespCode="";

    public String RespDesc="";
    public String CardNum="";
    /**
     * Ints, like CurrencyCode and DccOriCurrencyCode; all other values are strings.
     */
    public int EntryMode=0;
    public String ExpiryDate="";
    public String CardBrand="";
    /**
     * Amounts and Balance are strings, so any arithmetic means parsing them first.
     */
    public String TransAmount="";
    public String OtherAmount="";
    public String TipAmount="";
    public String Balance="";
    public int CurrencyCode=0;
    /**
     * The DCC fields come as a group: original currency and amount, fee, rate, mark-up and footer
     * text. They stay at their defaults when unset.
     */
    public int DccOriCurrencyCode=0;
    public String DccOriAmount="";
    public String DccFee="";
    public String DccExchangeRate="";
    public String DccMarkUp="";
    public String DccFooterText="";
    public String TransDate="";
    public String TransTime="";
    public String CountryCode="";
    public String MID= "";
    public String TID="";
    public String MerchantName="";
    public String MerchantAddress="";
    /**
     * TransID, InvoiceNum, RRN and AuthCode are the references this transaction gets; the Ori*
     * fields below refer back to an earlier one.
     */
    public String TransID="";
    public String InvoiceNum="";
    public String RRN="";
    public String AuthCode="";
    public String OriTransIndexCode="";
    public String OriInvoiceNum="";
    public String OriTransId="";
    public String OriRrn="";
    public String EmvAid="";
    public String EmvAppName="";
    public String EmvCryptogram="";
    public String EmvTVR="";
    public String Sequence="";

    @Override
    public String toString() {
        // Prints all fields in declaration order, with strings quoted and ints and the boolean
        // bare.
        return "WizarPosResponse{" +
                "TransType='" + TransType + '\'' +
                ", TransScheme='" + TransScheme + '\'' +
                ", CallerName='" + CallerName + '\'' +
                ", TransIndexCode='" + TransIndexCode + '\'' +
                ", TransResult=" + TransResult +
                ", RespCode='" + RespCode + '\'' +
                ", RespDesc='" + RespDesc + '\'' +
                ", CardNum='" + CardNum + '\'' +
                ", EntryMode=" + EntryMode +
                ", ExpiryDate='" + ExpiryDate + '\'' +
                ", CardBrand='" + CardBrand + '\'' +
                ", TransAmount='" + TransAmount + '\'' +
                ", OtherAmount='" + OtherAmount + '\'' +
                ", TipAmount='" + TipAmount + '\'' +
                ", Balance='" + Balance + '\'' +
                ", CurrencyCode=" + CurrencyCode +
                ", DccOriCurrencyCode=" + DccOriCurrencyCode +
                ", DccOriAmount='" + DccOriAmount + '\'' +
                ", DccFee='" + DccFee + '\'' +
                ", DccExchangeRate='" + DccExchangeRate + '\'' +
                ", DccMarkUp='" + DccMarkUp + '\'' +
                ", DccFooterText='" + DccFooterText + '\'' +
                ", TransDate='" + TransDate + '\'' +
                ", TransTime='" + TransTime + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", MID='" + MID + '\'' +
                ", TID='" + TID + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                ", MerchantAddress='" + MerchantAddress + '\'' +
                ", TransID='" + TransID + '\'' +
                ", InvoiceNum='" + InvoiceNum + '\'' +
                ", RRN='" + RRN + '\'' +
                ", AuthCode='" + AuthCode + '\'' +
                ", OriTransIndexCode='" + OriTransIndexCode + '\'' +
                ", OriInvoiceNum='" + OriInvoiceNum + '\'' +
                ", OriTransId='" + OriTransId + '\'' +
                ", OriRrn='" + OriRrn + '\'' +
                ", EmvAid='" + EmvAid + '\'' +
                ", EmvAppName='" + EmvAppName + '\'' +
                ", EmvCryptogram='" + EmvCryptogram + '\'' +
                ", EmvTVR='" + EmvTVR + '\'' +
                ", Sequence='" + Sequence + '\'' +
                '}';
    }
}
