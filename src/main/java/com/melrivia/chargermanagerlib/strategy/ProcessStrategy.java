/*
 * Builds sets of ten LED beans for the fixed states, where only the first bean differs between
 * sets. It also turns a charging progress value into a ten-bean bar for each gun. getCharginglist
 * picks an index from the progress, and handleSoc rewrites the action, color and frequency of that
 * gun's list in place. The list returned is therefore the same object on every call.
 */
package com.melrivia.chargermanagerlib.strategy;

import com.melrivia.chargermanagerlib.LEDControlManager.LightBean;
import com.melrivia.common.utilslib.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessStrategy extends LEDStrategy {

    public ProcessStrategy() {
        LogUtils.LOGD("ProcessStrategy","ProcessStrategy");
    }

    @Override
    public List<LightBean> initOpenPower() {
        LogUtils.LOGD("ProcessStrategy","initOpenPower");
        // The field is set here as well as by init, which sets it again to the same list.
        // initCloseTryStartPower depends on this having run first.
        openPowerlist = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                LightBean lightBean = new LightBean(1, 4, 0);
                openPowerlist.add(lightBean);
            } else {
                LightBean lightBean = new LightBean(0, 4, 0);
                openPowerlist.add(lightBean);
            }

        }
        return openPowerlist;
    }

    @Override
    public List<LightBean> initClosePower() {
        LogUtils.LOGD("initClosePower","initClosePower");
        closePowerlist = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            LightBean lightBean = new LightBean(0, 4, 0);
            closePowerlist.add(lightBean);
        }
        return closePowerlist;
    }

    @Override
    public List<LightBean> initFaultPower() {
        LogUtils.LOGD("initFaultPower","initFaultPower");
        faultlist = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                LightBean lightBean = new LightBean(1, 3, 0);
                faultlist.add(lightBean);
            } else {
                LightBean lightBean = new LightBean(0, 4, 0);
                faultlist.add(lightBean);
            }

        }
        return faultlist;
    }

    @Override
    public List<LightBean> initChargingPower() {
        LogUtils.LOGD("initChargingPower", "initChargingPower");
        // Each call replaces charginglist. The returned list holds its own beans, so a gun's
        // list never shares entries with the field.
        charginglist = new ArrayList<>();
        List<LightBean> gunlist = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                LightBean lightBean = new LightBean(1, 4, 0);
                charginglist.add(lightBean);
                gunlist.add(new LightBean(1, 4, 0));
            } else {
                LightBean lightBean = new LightBean(0, 4, 0);
                charginglist.add(lightBean);
                gunlist.add(new LightBean(0, 4, 0));
            }
        }

        return gunlist;
    }

    @Override
    public List<LightBean> initTryStartPower() {
        tryStartlist = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                LightBean lightBean = new LightBean(1, 6, 0);
                tryStartlist.add(lightBean);
            } else {
                LightBean lightBean = new LightBean(0, 4, 0);
                tryStartlist.add(lightBean);
            }
        }

        return tryStartlist;
    }

    @Override
    public List<LightBean> initCloseTryStartPower() {
        // No new list is built, so closeTryStartlist becomes the same object as openPowerlist. It
        // holds the open-power beans only if initOpenPower ran earlier, which the call order in
        // init ensures, and a change to either list shows in the other.
        return openPowerlist;
    }

    @Override
    public List<LightBean> getCharginglist(int gunnumber, int process) {
        // Maps progress to a bar index in steps of ten, with each upper bound inclusive. For
        // example, 0 to 10 gives 0, 35 gives 3, and 91 to 100 gives 9. Values below 0 also give 0,
        // and values above 100 stay at 9.
        if(process<=10){
            handleSoc(gunnumber,0);
        }else if(process<=20){
            handleSoc(gunnumber,1);
        }else if(process<=30){
            handleSoc(gunnumber,2);
        }else if(process<=40){
            handleSoc(gunnumber,3);
        }else if(process<=50){
            handleSoc(gunnumber,4);
        }else if(process<=60){
            handleSoc(gunnumber,5);
        }else if(process<=70){
            handleSoc(gunnumber,6);
        }else if(process<=80){
            handleSoc(gunnumber,7);
        }else if(process<=90){
            handleSoc(gunnumber,8);
        }else if(process<=100){
            handleSoc(gunnumber,9);
        }else{
            handleSoc(gunnumber,9);
        }
        // gunnumber must be a key that init created. For any other value, the map returns null and
        // handleSoc throws a NullPointerException before this line is reached.
        return charginglistmap.get(gunnumber);
    }

    /**
     * The gun's list must hold at least ten beans, which initChargingPower provides. For index 3,
     * beans 0 to 2 get action 1 and color 6, bean 3 gets action 2 and color 6, and beans 4 to 9
     * return to action 0 and color 4. Every bean gets frequency 40. Resetting the later beans
     * turns off lit beans when the progress value drops.
     */
    public void handleSoc(int gun,int index){
        List<LightBean> lightBeans = charginglistmap.get(gun);
        for(int i=0;i<10;i++) {
            if(i<index){
                lightBeans.get(i).action = 1;
                lightBeans.get(i).color = 6;
                lightBeans.get(i).frequency = 40;
            }else if(i==index){
                lightBeans.get(i).action = 2;
                lightBeans.get(i).color = 6;
                lightBeans.get(i).frequency = 40;
            }else {
                lightBeans.get(i).action = 0;
                lightBeans.get(i).color = 4;
                lightBeans.get(i).frequency = 40;
            }
        }
    }

}
