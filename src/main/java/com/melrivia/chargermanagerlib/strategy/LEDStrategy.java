/*
 * Holds the LED bean lists that a light board shows for each state (open, fault, closed, trial
 * start and charging), plus one charging list per gun. A subclass builds each list, and init calls
 * those builders once and stores the results. The getters then return these same list objects, so
 * a caller that changes a bean changes the stored set.
 */
package com.melrivia.chargermanagerlib.strategy;

import com.melrivia.chargermanagerlib.LEDControlManager.LightBean;
import com.melrivia.common.utilslib.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 灯控板显示策略
 */
public abstract class LEDStrategy {

    public List<LightBean> openPowerlist;
    public List<LightBean> faultlist;
    public List<LightBean> closePowerLed;
    public List<LightBean> tryStartlist;
    public List<LightBean> closeTryStartlist;
    public List<LightBean> charginglist;
    public List<LightBean> closePowerlist;
    /**
     * The keys are gun indexes from 0 to gunCount - 1. Each value comes from its own
     * initChargingPower call, so no two guns share beans.
     */
    HashMap<Integer, List<LightBean>> charginglistmap;

    public int count = 2;

    /**
     * This must run before any getter, or the getters return null. The builders run in this order,
     * so a subclass may reuse a field that an earlier builder set, as initCloseTryStartPower in
     * ProcessStrategy does with openPowerlist.
     */
    public void init(int gunCount) {
        LogUtils.LOGD("LEDStrategy","LEDStrategy");
        openPowerlist = initOpenPower();
        faultlist = initFaultPower();
        closePowerLed = initClosePower();
        tryStartlist = initTryStartPower();
        closeTryStartlist = initCloseTryStartPower();
        charginglist = initChargingPower();
        charginglistmap = new HashMap<Integer, List<LightBean>>();
        for(int i=0;i<gunCount;i++){
            List<LightBean> list = initChargingPower();
            charginglistmap.put(i,list);
        }
    }

    public List<LightBean> getOpenPowerlist() {
        return openPowerlist;
    }

    /**
     * This returns closePowerLed, so it gives the same list as getClosePowerLed.
     */
    public List<LightBean> getClosePowerlist() {
        return closePowerLed;
    }

    public List<LightBean> getFaultlist() {
        return faultlist;
    }

    public List<LightBean> getClosePowerLed() {
        return closePowerLed;
    }

    public List<LightBean> getTryStartlist() {
        return tryStartlist;
    }

    public List<LightBean> getCloseTryStartlist() {
        return closeTryStartlist;
    }

    public List<LightBean> getCharginglist() {
        return charginglist;
    }

    public abstract List<LightBean> getCharginglist(int gunnumber, int process);

    public abstract List<LightBean> initOpenPower();

    public abstract List<LightBean> initFaultPower();

    public abstract List<LightBean> initClosePower();

    public abstract List<LightBean> initTryStartPower();

    public abstract List<LightBean> initCloseTryStartPower();

    public abstract List<LightBean> initChargingPower();

}
