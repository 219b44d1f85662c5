/*
 * Mutable data holder for one WizarPos transaction request, with public fields and a toString()
 * for logging. Each string starts empty, CurrencyCode starts at 0 and EnableReceipt starts false,
 * so a request built without setters still prints without nulls. Amounts are kept as strings, not
 * numbers. The Ori* fields point back to an earlier transaction, for example one being reversed or
 * completed.
 */
package com.melrivia.chargercorelib.Devices.wizarpos;

public class WizarPosRequest {

    public String TransType = "";
    public String TransScheme = "";
    public String CallerName = "";
    public String TransIndexCode = "";
    public String TransAmount = "";
    public String OtherAmount = "";
    public String TipAmount = "";
    /**
     * An int, the same type as the TransactionCountryTyp_ constants in WizarPosDefines; 0 is left
     * in place when no currency is set.
     */
    public int CurrencyCode = 0;
    public String ReqTransDate = "";
    public String ReqTransTime = "";
    public String OriTransIndexCode = "";
    public String OriTransNum = "";
    public String OriInvoiceNum = "";
    public String OriTransId = "";
    public String OriRrn = "";
    public boolean EnableReceipt = false;
    public String AppendingReceiptInfo = "";
    /**
     * The one flag that defaults to true, unlike EnableReceipt.
     */
    public boolean SkipConfirmProcedure = true;

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings in single quotes.
        return "WizarPosRequest{" +
                "TransType='" + TransType + '\'' +
                ", TransScheme='" + TransScheme + '\'' +
                ", CallerName='" + CallerName + '\'' +
                ", TransIndexCode='" + TransIndexCode + '\'' +
                ", TransAmount='" + TransAmount + '\'' +
                ", OtherAmount='" + OtherAmount + '\'' +
                ", TipAmount='" + TipAmount + '\'' +
                ", CurrencyCode=" + CurrencyCode +
                ", ReqTransDate='" + ReqTransDate + '\'' +
                ", ReqTransTime='" + ReqTransTime + '\'' +
                ", OriTransIndexCode='" + OriTransIndexCode + '\'' +
                ", OriTransNum='" + OriTransNum + '\'' +
                ", OriInvoiceNum='" + OriInvoiceNum + '\'' +
                ", OriTransId='" + OriTransId + '\'' +
                ", OriRrn='" + OriRrn + '\'' +
                ", EnableReceipt=" + EnableReceipt +
                ", AppendingReceiptInfo='" + AppendingReceiptInfo + '\'' +
                ", SkipConfirmProcedure=" + SkipConfirmProcedure +
                '}';
    }
}
