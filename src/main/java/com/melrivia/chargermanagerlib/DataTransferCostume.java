/*
 * Groups two point-of-sale pre-authorization payloads, one for the outcome before charging and one
 * for settlement after it. Both are plain public fields with no validation, and both use the
 * shared StateEnum.
 */
package com.melrivia.chargermanagerlib;

public class DataTransferCostume {
    public enum StateEnum {
        Accepted,
        Rejected,
        Ended
    }

    /**
     * State has no initializer in this class, so it stays null until assigned; its documentation
     * allows only Accepted or Rejected.
     */
    public static class POSPreAuthFrBeforeCharge {
        public String Rate;//费率
        /**
         * - Accepted
         * - Rejected
         */
        public StateEnum State;
        public int ConnectorId;
        public int OCPPTransactionId;
        /**
         * 异常返回信息
         */
        public String ErrorDescription;
        /**
         * 状况: UnionPay, CreditCard, DebitCard, RFID,...
         */
        public String PaymentType;
        public int PreAuthoAmount;
        public String PosTransactionId;
        /**
         * 离线交易
         */
        public boolean OfflineTransaction;
        public String TimeStamp_;
    }

    public static class POSPreAuthFrAfterCharge {

        /**
         * 详见{@link com.melrivia.chargermanagerlib.DataTransferCostume.POSPreAuthFrBeforeCharge}
         */
        public StateEnum State;

        /**
         * ConnectorId is an int here, while ChargerInfoUtil takes long connector IDs; an int value
         * widens when it is passed to those methods.
         */
        public int ConnectorId;

        /**
         * 详见{@link com.melrivia.chargermanagerlib.DataTransferCostume.POSPreAuthFrBeforeCharge}
         */
        public String PosTransactionId;

        /**
         * 详见{@link com.melrivia.chargermanagerlib.DataTransferCostume.POSPreAuthFrBeforeCharge}
         */
        public String PaymentType;

        /**
         * POS返回付款信息（如交易完成、取消……）
         */
        public String Info;

        /**
         * 交易时间
         */
        public String TimeStamp_;

        /**
         * 充电费用
         */
        public int ChargeBill;

        /**
         * 停车费用				单位：分
         */
        public int ParkingBill;

        /**
         * 票据费用				单位：分
         */
        public int AccessBill;

        /**
         * 总费用 					单位：分
         */
        public int Bill;

        {
            // This instance initializer makes every new after-charge payload start as Ended, so a
            // payload that never sets State reports Ended rather than null.
            State = StateEnum.Ended;
        }
    }
}
