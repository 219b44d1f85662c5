/*
 * Groups everything known about one connector: charging data, card data, a status register, the
 * charging state, vehicle info, error codes and station limits. The charging data, status register
 * and error register start as new objects, while the other four fields start null. deepClone
 * copies the whole object graph by writing this object to an in-memory object stream and reading
 * it back. toString prints a null-safe summary of every field except the station limits.
 */
package com.melrivia.chargercorelib.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class ConnectorBaseInfo implements Serializable  {

    //充电数据
    private ConnectorChargingData chargingData = new ConnectorChargingData();
    //用充电桩电卡数据
    private SenerData senerData;
    //充电桩状态信息
    private StatusRegister statusRegister = new StatusRegister();
    //充电状态
    private ChargingStatus chargingStatus;
    //车端信息
    private VehicleInfo vehicleInfo;
    //错误码
    private ErrorCodeRegister errorCodeRegister = new ErrorCodeRegister();

    /**
     * Starts null. It is the only field toString leaves out, but deepClone still copies it with
     * the rest.
     */
    private ChargingStationData chargingStationData;

    public ConnectorChargingData getChargingData() {
        return chargingData;
    }

    public void setChargingData(ConnectorChargingData chargingData) {
        this.chargingData = chargingData;
    }

    public SenerData getSenerData() {
        return senerData;
    }

    public void setSenerData(SenerData senerData) {
        this.senerData = senerData;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public ChargingStatus getChargingStatus() {
        return chargingStatus;
    }

    public void setChargingStatus(ChargingStatus chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    public ErrorCodeRegister getErrorCodeRegister() {
        return errorCodeRegister;
    }

    public void setErrorCodeRegister(ErrorCodeRegister errorCodeRegister) {
        this.errorCodeRegister = errorCodeRegister;
    }

    public StatusRegister getStatusRegister() {
        return statusRegister;
    }

    public void setStatusRegister(StatusRegister statusRegister) {
        this.statusRegister = statusRegister;
    }

    public ChargingStationData getChargingStationData() {
        return chargingStationData;
    }

    public void setChargingStationData(ChargingStationData chargingStationData) {
        this.chargingStationData = chargingStationData;
    }

    /**
     * Every object reachable from the fields must be serializable; otherwise writeObject throws
     * NotSerializableException, an IOException, and no copy is returned. The result is typed
     * Object, so callers must cast it to ConnectorBaseInfo.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException{
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(this);
        // Wraps the bytes just serialized in a fresh input stream, so readObject rebuilds the
        // graph from them.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        Object obj=objectInputStream.readObject();
        // The streams are closed only after the copy has been read. Each close failure is printed
        // and ignored, so one failure neither skips the remaining closes nor discards the copy.
        // Closing a byte-array stream has no effect in the JDK.
        try{
            byteArrayOutputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            objectOutputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            byteArrayInputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            objectInputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        // Prints chargingStatus as its numeric code, e.g. Charging prints as 2. Any null field
        // prints as null.
        return "ConnectorBaseInfo{" +
                "chargingData=" + (chargingData == null ? "null" : chargingData.toString()) +
                ", senerData=" + (senerData == null ? "null" : senerData.toString()) +
                ", statusRegister=" + (statusRegister == null ? "null" : statusRegister.toString()) +
                ", chargingStatus=" + (chargingStatus == null ? "null" : chargingStatus.getVal()) +
                ", vehicleInfo=" + (vehicleInfo == null ? "null" : vehicleInfo.toString()) +
                ", errorCodeRegister=" + (errorCodeRegister == null ? "null" : errorCodeRegister.toString()) +
                '}';
    }
}
