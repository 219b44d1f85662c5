/*
 * Holds the mutable state of one charging connector: OCPP status and error code, availability,
 * transaction ids, prepay values, card and authorization data, reservation info, timestamps and
 * flags used while starting and stopping a session. Nearly every member is a plain getter and
 * setter pair, and several flags are public fields written directly, so other code shares and
 * changes one instance. Only setRedMacCount validates input; setTransactionId,
 * setTransactionIdLocal, setStopChargingReason and setTryStartAtDisconnected log the value they
 * store. deepClone makes an independent copy through Java serialization, and toString dumps most
 * fields for logs.
 */
package com.melrivia.chargermanagerlib.model;

import android.util.Log;

import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.MeterParameter;
import com.melrivia.chargermanagerlib.ConnectorReserveNowInfo;
import com.melrivia.chargermanagerlib.settings.ChargingRateSettings;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Calendar;

/**
 * 枪
 */
public class Connector implements Serializable {

    private String startTimeStamp; //充电开始时间
    private String stopTimeStamp; //充电结束时间

    /**
     * Public with no accessor, like hasCheckCard, startMeterValueTimer and the export values, so
     * other code writes it directly and nothing here checks its transitions.
     */
    public boolean isEVDisconnected = false;  //新关充电时记录是否枪头已经拔掉
    /**
     * Package-private; read by getIsSendMeterValueTransactionBegin and written by
     * setSendMeterValueTransactionBegin, whose names do not follow the same pattern.
     */
    boolean isSendMeterValueTransactionBegin = false; //是否已经发送transaction阶段的电表示数

    public boolean hasCheckCard = false;   //刷卡验证
    /**
     * Public and also reached through isRestoreData() and setRestoreData(); both paths touch this
     * same field, which starts false.
     */
    public boolean isRestoreData;  //是否是i中断恢复的时候
    /**
     * Stored as a bare int; setAuthType accepts any value, not only the codes listed.
     */
    private int authType = 0;         //0 - qr code 1 - discharge unionpay/myac 2 - start app 3 - stop unionPay/MyAc
    /**
     * Nothing in this class resets it, so once set it stays true until a caller sets it back to
     * false.
     */
    private boolean hasSendStop = false;//当拔枪充电的时候,拔桩的会在带上搞一次

    public boolean isRestoreData() {
        return isRestoreData;
    }

    public void setRestoreData(boolean restoreData) {
        isRestoreData = restoreData;
    }

    private boolean hasReceivedStartTransactionResponse = false; //接收到了StartTransaction回应
    private boolean tryStartAtDisconnected = false; //开启枪头是否锁定

    /**
     * Like reserveNowInfo, baseInfo, cardInfo and authorizationData, it is created eagerly, so its
     * getter returns an object until a setter stores null; ctrlParameter, meterParameter,
     * chargingRateSettings, name and the Calendar and String timestamps start null instead.
     */
    private ErrorInformation errorInformation = new ErrorInformation();

    private AvailabilityType availabilityType = AvailabilityType.Operative; //枪管理  默认是使用中
    private ConnectorReserveNowInfo reserveNowInfo = new ConnectorReserveNowInfo(); //是否是通过reserveNow预留

    //充电桩反馈的车枪状态和errorCode
    private ChargePointStatus connectorStatus = ChargePointStatus.Available;
    private ChargePointErrorCode connectorErrorCode = ChargePointErrorCode.NoError;
    private long connectorId;            //可能和枪类型有关系
    /**
     * Starts at 0; setTransactionId logs each new value at debug level before storing it.
     */
    private long transactionId;          //订单ID
    private String transactionIdLocal;          //订单ID
    private double transactionPrepayAmount;//预付金额
    private double transactionPrepayTime;//预付时间
    private long transactionIdPOS;         //POS订单ID
    private boolean hasStartSucceed = false;//充电是否启动成功
    private ConnectorBaseInfo baseInfo = new ConnectorBaseInfo(); //基本信息
    private ConnectorCtrlParameter ctrlParameter = null; //枪管理
    private MeterParameter meterParameter;//电表
    private CardInfo cardInfo = new CardInfo();//刷卡信息

    private AuthorizationData authorizationData = new AuthorizationData();//白名单管理数据

    /**
     * Defaults to Reason.Local, so a session stopped without any call to setStopChargingReason
     * reports Local.
     */
    private Reason stopChargingReason = Reason.Local;  //停止充电原因
    private String controlBoardSoftwareVersion;// 控制板软件版本

    //Reserve now
    public Boolean RemoteStartReady = false;
    //会话开始和停止时间
    private Calendar startChargingTimestamp;
    private Calendar stopChargingTimeStamp;

    //功率分配,返回给车辆的但前允许车辆最大充电功率
    public double exportPower = 0.0;
    /**
     * Public and read or written directly together with exportPower; both start at 0.0.
     */
    public double exportCurrent = 0.0;
    /**
     * Defaults to ChargingRateUnitType.A.
     */
    public ChargingRateUnitType exportType = ChargingRateUnitType.A;

    private boolean connectionTimeOut;  //等待充电时间是否达到最大时间
    private ChargingRateSettings chargingRateSettings;  //不同时间段,充电设置

    //为了做插电即前枪插罪后枪按照Rfid充电,后枪在此期间,不再接收其他功能命令,和服务器的notification
    private boolean executingPlugAndCharge = false;

    /**
     * Public with no accessor; meterValueSampleCount starts at 0, and nothing in this class
     * starts, increments or resets either field.
     */
    public boolean startMeterValueTimer;
    public int meterValueSampleCount;

    private int redMacCount = 0;                    //断网后新增未处理刷卡记录个数，最大值:125


    public int getRedMacCount() {
        return redMacCount;
    }

    public void setRedMacCount(int redMacCount) {
        // Clamps only the upper end: 200 becomes 125, 40 stays 40, and a negative value is stored
        // unchanged.
        this.redMacCount = redMacCount > 125 ? 125 : redMacCount;
    }

    private int schukoLockStatus; //charpoint 锁状态 1- Locked, 0- Unlock //用来解锁OCPP 超过5分钟
    public int getSchukoLockStatus() {
        return schukoLockStatus;
    }

    /**
     * Stores any int as given; nothing limits it to 1 or 0.
     */
    public void setSchukoLockStatus(int schukoLockStatus) {
        this.schukoLockStatus = schukoLockStatus;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setStopTimeStamp(String stopTimeStamp) {
        this.stopTimeStamp = stopTimeStamp;
    }

    public String getStopTimeStamp() {
        return this.stopTimeStamp;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public long getTransactionIdPOS() {
        return transactionIdPOS;
    }

    public void setTransactionIdPOS(long transactionIdPOS) {
        this.transactionIdPOS = transactionIdPOS;
    }

    public AvailabilityType getAvailabilityType() {
        return availabilityType;
    }

    public void setAvailabilityType(AvailabilityType availabilityType) {
        this.availabilityType = availabilityType;
    }

    public ChargePointStatus getConnectorStatus() {
        return connectorStatus;
    }

    public void setConnectorStatus(ChargePointStatus connectorStatus) {
        this.connectorStatus = connectorStatus;
    }

    public ChargePointErrorCode getConnectorErrorCode() {
        return connectorErrorCode;
    }

    public void setConnectorErrorCode(ChargePointErrorCode connectorErrorCode) {
        this.connectorErrorCode = connectorErrorCode;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        // Logs before assigning, and 0 or a negative id is accepted like any other value.
        LogUtils.LOGD("Connector  setTransactionId = " + transactionId);
        this.transactionId = transactionId;
    }

    public String getTransactionIdLocal() {
        return transactionIdLocal;
    }

    public void setTransactionIdLocal(String transactionIdLocal) {
        LogUtils.LOGD("Connector  transactionIdLocal = " + transactionIdLocal);
        this.transactionIdLocal = transactionIdLocal;
    }

    public double getTransactionPrepayAmount() {
        return transactionPrepayAmount;
    }

    public void setTransactionPrepayAmount(double transactionPrepayAmount) {
        this.transactionPrepayAmount = transactionPrepayAmount;
    }

    public double getTransactionPrepayTime() {
        return transactionPrepayTime;
    }

    public void setTransactionPrepayTime(double transactionPrepayTime) {
        this.transactionPrepayTime = transactionPrepayTime;
    }

    public ConnectorCtrlParameter getCtrlParameter() {
        return ctrlParameter;
    }

    public void setCtrlParameter(ConnectorCtrlParameter ctrlParameter) {
        this.ctrlParameter = ctrlParameter;
    }

    public MeterParameter getMeterParameter() {
        return meterParameter;
    }

    public void setMeterParameter(MeterParameter meterParameter) {
        this.meterParameter = meterParameter;
    }

    public ConnectorBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(ConnectorBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Returns a separate copy by writing this object into an in-memory byte stream with
     * ObjectOutputStream and reading it back, so nested objects are copied rather than shared.
     * Every non-null object reachable from the fields must be Serializable, or writeObject throws
     * NotSerializableException and no copy is returned. The result is typed Object, so callers
     * cast it to Connector.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        //将对象写入流中
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        // Serializes the whole object graph into bao; the bytes are read back only after this
        // completes.
        oos.writeObject(this);

        //将流序列化成对象
        ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        // Deserializing builds fresh instances for every reachable object; IOException or
        // ClassNotFoundException from either stream propagates to the caller.
        Object target = ois.readObject();

        // Each stream is closed in its own try so that a failure on one only prints a stack trace
        // and neither stops the other closes nor prevents the return.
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

    public Reason getStopChargingReason() {
        return stopChargingReason;
    }

    public void setStopChargingReason(Reason stopChargingReason) {
        // The reason must not be null: toString() is called on it for the Android log before
        // assignment, so null throws NullPointerException and leaves the previous reason in place.
        Log.i("Base", "set stop reason " + stopChargingReason.toString());
        this.stopChargingReason = stopChargingReason;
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

    public void setStopChargingTimeStamp(Calendar stopChargingTimeStamp) {
        this.stopChargingTimeStamp = stopChargingTimeStamp;
    }

    public ConnectorReserveNowInfo getReserveNowInfo() {
        return reserveNowInfo;
    }

    public void setReserveNowInfo(ConnectorReserveNowInfo reserveNowInfo) {
        this.reserveNowInfo = reserveNowInfo;
    }

    public ErrorInformation getErrorInformation() {
        return errorInformation;
    }

    public void setErrorInformation(ErrorInformation errorInformation) {
        this.errorInformation = errorInformation;
    }

    public boolean isHasSendStop() {
        return hasSendStop;
    }

    public void setHasSendStop(boolean hasSendStop) {
        this.hasSendStop = hasSendStop;
    }

    public boolean isConnectionTimeOut() {
        return connectionTimeOut;
    }

    public void setConnectionTimeOut(boolean connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }

    public boolean isTryStartAtDisconnected() {
        return tryStartAtDisconnected;
    }

    public void setTryStartAtDisconnected(boolean tryStartAtDisconnected) {
        // Logs at verbose level on every call, even when the value does not change.
        LogUtils.LOGV("set try start at disconnected " + tryStartAtDisconnected);
        this.tryStartAtDisconnected = tryStartAtDisconnected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public boolean isHasStartSucceed() {
        return hasStartSucceed;
    }

    public void setHasStartSucceed(boolean hasStartSucceed) {
        this.hasStartSucceed = hasStartSucceed;
    }

    public ChargingRateSettings getChargingRateSettings() {
        return chargingRateSettings;
    }

    public void setChargingRateSettings(ChargingRateSettings chargingRateSettings) {
        this.chargingRateSettings = chargingRateSettings;
    }

    public AuthorizationData getAuthorizationData() {
        return authorizationData;
    }

    public void setAuthorizationData(AuthorizationData authorizationData) {
        this.authorizationData = authorizationData;
    }

    public boolean isExecutingPlugAndCharge() {
        return executingPlugAndCharge;
    }

    public void setExecutingPlugAndCharge(boolean executingPlugAndCharge) {
        this.executingPlugAndCharge = executingPlugAndCharge;
    }

    public boolean isHasReceivedStartTransactionResponse() {
        return hasReceivedStartTransactionResponse;
    }

    public void setHasReceivedStartTransactionResponse(boolean hasReceivedStartTransactionResponse) {
        this.hasReceivedStartTransactionResponse = hasReceivedStartTransactionResponse;
    }

    public String getControlBoardSoftwareVersion() {
        return controlBoardSoftwareVersion;
    }

    public void setControlBoardSoftwareVersion(String controlBoardSoftwareVersion) {
        this.controlBoardSoftwareVersion = controlBoardSoftwareVersion;
    }

    public boolean getIsSendMeterValueTransactionBegin() {
        return isSendMeterValueTransactionBegin;
    }

    public void setSendMeterValueTransactionBegin(boolean sendMeterValueTransactionBegin) {
        isSendMeterValueTransactionBegin = sendMeterValueTransactionBegin;
    }

    /**
     * Builds a single-line dump for logs, with nested objects printed through their own toString;
     * transactionPrepayTime, isRestoreData, redMacCount and schukoLockStatus are not included.
     */
    @Override
    public String toString() {
        return "Connector{" +
                ", isEVDisconnected=" + isEVDisconnected +
                ", isSendMeterValueTransactionBegin=" + isSendMeterValueTransactionBegin +
                ", hasCheckCard=" + hasCheckCard +
                ", startMeterValueTimer=" + startMeterValueTimer +
                ", meterValueSampleCount=" + meterValueSampleCount +
                ", startTimeStamp='" + startTimeStamp + '\'' +
                ", stopTimeStamp='" + stopTimeStamp + '\'' +
                ", name='" + name + '\'' +
                ", controlBoardSoftwareVersion='" + controlBoardSoftwareVersion + '\'' +
                ", authType=" + authType +
                ", hasSendStop=" + hasSendStop +
                ", hasReceivedStartTransactionResponse=" + hasReceivedStartTransactionResponse +
                ", tryStartAtDisconnected=" + tryStartAtDisconnected +
                ", errorInformation=" + errorInformation +
                ", availabilityType=" + availabilityType +
                ", reserveNowInfo=" + reserveNowInfo +
                ", connectorStatus=" + connectorStatus +
                ", connectorErrorCode=" + connectorErrorCode +
                ", connectorId=" + connectorId +
                ", transactionId=" + transactionId +
                ", transactionIdLocal=" + transactionIdLocal +
                ", transactionPrepayAmount=" + transactionPrepayAmount +
                ", transactionIdPOS=" + transactionIdPOS +
                ", hasStartSucceed=" + hasStartSucceed +
                ", baseInfo=" + baseInfo +
                ", ctrlParameter=" + ctrlParameter +
                ", meterParameter=" + meterParameter +
                ", cardInfo=" + cardInfo +
                ", authorizationData=" + authorizationData +
                ", stopChargingReason=" + stopChargingReason +
                ", startChargingTimestamp=" + startChargingTimestamp +
                ", stopChargingTimeStamp=" + stopChargingTimeStamp +
                ", RemoteStartReady=" + RemoteStartReady +
                ", exportPower=" + exportPower +
                ", exportCurrent=" + exportCurrent +
                ", exportType=" + exportType +
                ", connectionTimeOut=" + connectionTimeOut +
                ", chargingRateSettings=" + chargingRateSettings +
                ", executingPlugAndCharge=" + executingPlugAndCharge +
                '}';
    }
}
