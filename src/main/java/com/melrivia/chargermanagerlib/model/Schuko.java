/*
 * Holds the state of one schuko socket: base readings, control parameters, charging status,
 * transaction ids, meter start and stop values, cost, card data and timestamps. setBaseInfo also
 * tracks how long output power has stayed under 10 W, and isPowerLowTime2Min reads that timer;
 * isShowStopChargerTimeNoPass2Min does the same for a time passed to setShowStopChargerTime. Both
 * timers use SystemClock.elapsedRealtime milliseconds and treat 0 as not started. deepClone copies
 * the object through Java serialization, and toString renders it as JSON with Gson.
 */
package com.melrivia.chargermanagerlib.model;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.SchukoBaseInfo;
import com.melrivia.chargermanagerlib.settings.ChargingRateSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Calendar;

public class Schuko implements Serializable {

    /**
     * Package-private, so same-package code can assign it directly and skip the low-power timer
     * that setBaseInfo keeps.
     */
    SchukoBaseInfo baseInfo = new SchukoBaseInfo(); //基本信息
    /**
     * Created eagerly, unlike the null default in Connector, so getCtrlParameter returns an object
     * until a setter stores null.
     */
    private ConnectorCtrlParameter ctrlParameter = new ConnectorCtrlParameter(); // 参数
    private ChargingStatus chargingStatus = ChargingStatus.Idle;//充电状态
    /**
     * The setter stores any value; nothing in this class increments, caps or resets it.
     */
    private int openTimesCount = 0;//尝试开启次数
    private boolean hasReceivedStartTransactionResponse = false; //发送charging status 为true
    private double meterStart_Wh;        //开始时电表示值
    private double meterStop_Wh;         //结束时电表示值
    private Calendar startChargingTimestamp;
    private Calendar stopChargingTimeStamp;
    private double chargingCost;
    private ChargingRateSettings chargingRateSettings;
    private String transactionIdLocal;

    public int getOpenTimesCount() {
        return openTimesCount;
    }

    public void setOpenTimesCount(int openTimesCount) {
        this.openTimesCount = openTimesCount;
    }

    public int getMeterValueSampleCount() {
        return meterValueSampleCount;
    }

    public void setMeterValueSampleCount(int meterValueSampleCount) {
        this.meterValueSampleCount = meterValueSampleCount;
    }

    /**
     * Public as well as reachable through its accessors; both paths touch the same field.
     */
    public int meterValueSampleCount;

    public ConnectorCtrlParameter getCtrlParameter() {
        return ctrlParameter;
    }

    public void setCtrlParameter(ConnectorCtrlParameter ctrlParameter) {
        this.ctrlParameter = ctrlParameter;
    }

    public boolean isHasReceivedStartTransactionResponse() {
        return hasReceivedStartTransactionResponse;
    }

    public void setHasReceivedStartTransactionResponse(boolean hasReceivedStartTransactionResponse) {
        this.hasReceivedStartTransactionResponse = hasReceivedStartTransactionResponse;
    }

    private long transactionId;          //订单ID

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public SchukoBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getTransactionIdLocal() {
        return transactionIdLocal;
    }

    public void setTransactionIdLocal(String transactionIdLocal) {
        this.transactionIdLocal = transactionIdLocal;
    }

    /**
     * Start of the current under-10 W period in elapsedRealtime milliseconds; 0 means power is not
     * low or no reading has arrived.
     */
    long powerLowTime = 0;

    /**
     * Overrides the timer directly: 0 clears it, and any other value must come from
     * SystemClock.elapsedRealtime, since isPowerLowTime2Min subtracts it from that clock.
     */
    public void setPowerLowTime(long powerLowTime) {
        this.powerLowTime = powerLowTime;
    }

    /**
     * 低功率状态是否已经超过两分钟
     */
    public boolean isPowerLowTime2Min() {
        // No low period recorded, so report false rather than measure from boot.
        if (powerLowTime == 0) {
            return false;
        }
        long val = SystemClock.elapsedRealtime() - powerLowTime;
        // Strictly more than 120000 ms: started at 500000 and checked at 630000 gives 130000, so
        // true; checked at 620000 the difference is exactly 120000, so false.
        return val > 2 * 60 * 1000;
    }

    public void setBaseInfo(SchukoBaseInfo baseInfo) {
        // baseInfo must not be null, since its output power is read before the field is assigned.
        if (baseInfo.getOutPutMeter().getPower_W() < 10) {
            // Only the first low reading starts the timer; later low readings keep the original
            // start, so the measured period keeps growing.
            if (powerLowTime == 0) {
                powerLowTime = SystemClock.elapsedRealtime();
            }
        } else {
            // Any reading of 10 W or more ends the low period and resets the timer.
            powerLowTime = 0;
        }
        this.baseInfo = baseInfo;
    }

    public double getMeterStart_Wh() {
        return meterStart_Wh;
    }

    public void setMeterStart_Wh(double meterStart_Wh) {
        this.meterStart_Wh = meterStart_Wh;
    }

    public double getMeterStop_Wh() {
        return meterStop_Wh;
    }

    public void setMeterStop_Wh(double meterStop_Wh) {
        this.meterStop_Wh = meterStop_Wh;
    }


    public Calendar getStartChargingTimestamp() {
        return startChargingTimestamp;
    }

    public void setStartChargingTimestamp(Calendar startChargingTimestamp) {
        this.startChargingTimestamp = startChargingTimestamp;
    }

    public Calendar getStopChargingTimeStamp() {
        return stopChargingTimeStamp;
    }

    /**
     * 检查是否还未超过两分钟
     */
    public boolean isShowStopChargerTimeNoPass2Min() {
        // No stop time recorded, so report false.
        if (showStopChargerTime == 0) {
            return false;
        }
        long val = SystemClock.elapsedRealtime() - showStopChargerTime;
        // Strictly under 120000 ms: set at 1000000 and checked at 1090000 gives 90000, so true;
        // checked at 1120000 the difference equals 120000, so false.
        return val < 2 * 60 * 1000;
    }

    /**
     * Same convention as powerLowTime: elapsedRealtime milliseconds, with 0 meaning unset.
     */
    long showStopChargerTime = 0;

    public void setShowStopChargerTime(long showStopChargerTime) {
        this.showStopChargerTime = showStopChargerTime;
    }


    public double getChargingCost() {
        return chargingCost;
    }

    public void setChargingCost(double chargingCost) {
        this.chargingCost = chargingCost;
    }

    public ChargingRateSettings getChargingRateSettings() {
        return chargingRateSettings;
    }

    public void setChargingRateSettings(ChargingRateSettings chargingRateSettings) {
        this.chargingRateSettings = chargingRateSettings;
    }

    public void setStopChargingTimeStamp(Calendar stopChargingTimeStamp) {
        this.stopChargingTimeStamp = stopChargingTimeStamp;
    }

    public ChargingStatus getChargingStatus() {
        return chargingStatus;
    }

    public void setChargingStatus(ChargingStatus chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    private CardInfo cardInfo = new CardInfo();//刷卡信息

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    private boolean isCheckingCard = false;

    public boolean isCheckingCard() {
        return isCheckingCard;
    }

    public void setCheckingCard(boolean checkingCard) {
        isCheckingCard = checkingCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;


    public int getSchukoId() {
        return schukoId;
    }

    public void setSchukoId(int schukoId) {
        this.schukoId = schukoId;
    }


    private int schukoId;


    /**
     * Same serialization round trip as Connector.deepClone: every non-null object reachable from
     * the fields must be Serializable, exceptions from the streams propagate, and callers cast the
     * returned Object to Schuko.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        //将对象写入流中
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        oos.writeObject(this);

        //将流序列化成对象
        ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object target = ois.readObject();

        try {
            bao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * Gson serializes every non-transient field by reflection, including package-private ones such
     * as powerLowTime and nested objects, and a new Gson instance is built on each call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
