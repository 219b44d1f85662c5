/*
 * Defines one row of table t_charging_record, with one charging session per row. It holds the
 * transaction and order ids, the connector, meter readings and energy, start and stop times,
 * payment status, and the POS fields used by the ombc module. ChargingRecordDao reads and writes
 * these rows, and ChargingRecordDatabase builds the table from this class. Every field is a
 * column, so its type and nullability must match what the migrations add and what the schema check
 * in ChargingRecordDatabase_Impl expects.
 */
package com.melrivia.chargermanagerlib.db.chargingrecord;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 充电记录数据库表
 */
@Entity(tableName = "t_charging_record")
public class ChargingRecord {
    /**
     * Left null on a new record so that insert assigns the next row id, which
     * ChargingRecordDao.insert returns. Update finds rows by this key, so a record whose id is
     * still null updates no row.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    //充电进行id
    private Long transactionId;

    //本桩充电时，自定义平台订单号(本桩充电订单时，必然有值)，broadcast充电时，可能为null
    private String transIdLocal;

    //充电枪号
    private Long connectorId;

    //充电枪类型
    private String connectorType;

    //充电用户的 idTag
    private String idTag;

    //订单号
    private String orderId;

    //此次充电的费用
    private Double cost;

    //支付状态
    private String paymentStatus;

    //充电前的电表读数
    private Double meterStart_Wh;

    //充电后的电表读数
    private Double meterStop_Wh;

    //此次充电的电量
    private Double energy_Wh;

    //开始充电的时间，单位毫秒
    private Long startChargingTime;

    //结束充电的时间 ， 单位毫秒
    private Long stopChargingTime;

    //描述信息
    private String description;

    //充电耗时，单位秒
    private long chargingTimeSecond;

    //停止事务的原因
    private String stopReason;

    //ombc模块用：授权类型
    public Integer authType;

    //ombc模块用:pos交易单号
    public String postransId;

    //ombc模块用:pos交易方式
    public String postransMethod;

    //ombc模块用:pos补充进去的交易金额
    public Integer posPurchaseAmount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransIdLocal() {
        return transIdLocal;
    }

    /**
     * Stores the value in transIdLocal. It may be null for broadcast charging, and such a row
     * cannot be found through queryByTransIdLocal, because "= null" in SQL never matches.
     */
    public void setTransIdLocal(String transactionId) {
        this.transIdLocal = transactionId;
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public String getConnectorType() {
        return connectorType;
    }

    public void setConnectorType(String connectorType) {
        this.connectorType = connectorType;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Only "SUCCESS" and "FAILED" count as settled in the DAO's unpaid queries. Any other value,
     * including null or an empty string, keeps the record in those unpaid lists.
     */
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Double getMeterStart_Wh() {
        return meterStart_Wh;
    }

    public void setMeterStart_Wh(Double meterStart_Wh) {
        this.meterStart_Wh = meterStart_Wh;
    }

    public Double getMeterStop_Wh() {
        return meterStop_Wh;
    }

    public void setMeterStop_Wh(Double meterStop_Wh) {
        this.meterStop_Wh = meterStop_Wh;
    }

    public Double getEnergy_Wh() {
        return energy_Wh;
    }

    public void setEnergy_Wh(Double energy_Wh) {
        this.energy_Wh = energy_Wh;
    }

    /**
     * Milliseconds. queryRecords sorts by this value and deleteEarly compares it with a
     * millisecond cutoff. A null start time sorts first and is never removed by the cutoff,
     * because comparing null gives null, not true.
     */
    public Long getStartChargingTime() {
        return startChargingTime;
    }

    public void setStartChargingTime(Long startChargingTime) {
        this.startChargingTime = startChargingTime;
    }

    public Long getStopChargingTime() {
        return stopChargingTime;
    }

    public void setStopChargingTime(Long stopChargingTime) {
        this.stopChargingTime = stopChargingTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    /**
     * The field is a primitive long, so the column is INTEGER NOT NULL. A record whose duration
     * was never set stores 0 rather than null, unlike the boxed fields around it.
     */
    public long getChargingTimeSecond() {
        return chargingTimeSecond;
    }

    public void setChargingTimeSecond(long chargingTimeSecond) {
        this.chargingTimeSecond = chargingTimeSecond;
    }

    public Integer getAuthType() {
        return authType;
    }

    /**
     * queryAuthTypeUnpaidRecords and querySingleAuthTypeUnpaidRecords filter on this value. A
     * record left at null never matches any authType argument.
     */
    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public String getPostransId() {
        return postransId;
    }

    public void setPostransId(String postransId) {
        this.postransId = postransId;
    }

    public String getPostransMethod() {
        return postransMethod;
    }

    public void setPostransMethod(String postransMethod) {
        this.postransMethod = postransMethod;
    }

    public Integer getPosPurchaseAmount() {
        return posPurchaseAmount;
    }

    public void setPosPurchaseAmount(Integer posPurchaseAmount) {
        this.posPurchaseAmount = posPurchaseAmount;
    }

    @Override
    public String toString() {
        // Builds a one-line summary for logging. String fields are wrapped in quotes, so a null
        // idTag prints as idTag='null' and looks the same as the text "null".
        return "ChargingRecord{" +
                "id=" + id +
                ", transactionId=" + transactionId +
                ", connectorId=" + connectorId +
                ", connectorType='" + connectorType + '\'' +
                ", idTag='" + idTag + '\'' +
                ", orderId='" + orderId + '\'' +
                ", cost=" + cost +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", meterStart_Wh=" + meterStart_Wh +
                ", meterStop_Wh=" + meterStop_Wh +
                ", energy_Wh=" + energy_Wh +
                ", startChargingTime=" + startChargingTime +
                ", stopChargingTime=" + stopChargingTime +
                ", description='" + description + '\'' +
                ", chargingTimeSecond=" + chargingTimeSecond +
                ", stopReason='" + stopReason + '\'' +
                ", authType=" + authType +
                ", postransId='" + postransId + '\'' +
                ", transIdLocal='" + transIdLocal + '\'' +
                '}';
    }
}
