/*
 * Holds one connector's running charge record: input-side and output-side meter readings, elapsed
 * seconds, the accumulated cost and a settled flag. Both meters start as new objects, the flag
 * starts false and the numbers start at zero. Every field is replaced only through its setter,
 * with no checks.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ConnectorChargingData implements Serializable  {

    //枪流入口的数据
    private MeterInfo inputMeter = new MeterInfo();
    //枪输出口的数据
    private MeterInfo outPutMeter = new MeterInfo();
    //充电时长
    private int chargingTimeSecond;
    //充电时长费
    private double chargingCost;
    //是否已结算
    private boolean haveAlreadySettled = false;

    public MeterInfo getInputMeter() {
        return inputMeter;
    }

    public void setInputMeter(MeterInfo inputMeter) {
        this.inputMeter = inputMeter;
    }

    public MeterInfo getOutPutMeter() {
        return outPutMeter;
    }

    public void setOutPutMeter(MeterInfo outPutMeter) {
        this.outPutMeter = outPutMeter;
    }

    public int getChargingTimeSecond() {
        return chargingTimeSecond;
    }

    /**
     * Whole seconds in an int. The setter stores the value as given and does not check it.
     */
    public void setChargingTimeSecond(int chargingTimeSecond) {
        this.chargingTimeSecond = chargingTimeSecond;
    }

    public double getChargingCost() {
        return chargingCost;
    }

    public void setChargingCost(double chargingCost) {
        this.chargingCost = chargingCost;
    }

    public boolean isHaveAlreadySettled() {
        return haveAlreadySettled;
    }

    public void setHaveAlreadySettled(boolean haveAlreadySettled) {
        this.haveAlreadySettled = haveAlreadySettled;
    }

    @Override
    public String toString() {
        // Calls toString on both meters directly, so neither meter may have been set to null
        // before printing.
        return "ConnectorChargingData{" +
                "inputMeter=" + inputMeter.toString() +
                ", outPutMeter=" + outPutMeter.toString() +
                ", chargingTimeSecond=" + chargingTimeSecond +
                ", chargingCost=" + chargingCost +
                ", haveAlreadySettled=" + haveAlreadySettled +
                '}';
    }
}
