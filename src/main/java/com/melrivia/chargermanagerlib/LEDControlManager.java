/*
 * Drives status LEDs on a charger control board. It turns named patterns from an LEDStrategy into
 * byte rows and sends them with ChargerCtrlBoard.setStatusLed3 to the address picked by ledID.
 * init must supply both the board and the strategy before any LED method runs, because each method
 * uses them without a check. Every LED method returns early for IDs above 3. The power methods act
 * on 0 to 3, while the error, try-start and charging methods act only on 0 and 1 and send nothing
 * for 2 or 3.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargermanagerlib.strategy.LEDStrategy;
import com.melrivia.common.utilslib.LogUtils;

import java.util.List;

public class LEDControlManager {
    public static String TAG = "LEDControlManager";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile LEDControlManager instance;
    /* 创建一个ChargerCtrlBoard对象，用于控制充电桩的硬件 */
    private ChargerCtrlBoard chargerCtrlBoard = null;
    /*LED流程策略*/
    private LEDStrategy ledStrategy = null;
    public List<LightBean> simpleOpenPowerlist;

    /**
     * Indexed by ledID, and the guards in the LED methods keep use to the first four entries.
     */
    public int[] address = {0xE0,0xE1,0xE2,0xE3,0xE4};
    public int address2 = 0xE1;

    public static LEDControlManager getInstance() {
        if (instance == null) {
            synchronized (LEDControlManager.class) {
                if (instance == null) {
                    instance = new LEDControlManager();
                }
            }
        }
        return instance;
    }

    public void init(ChargerCtrlBoard chargerCtrlBoard, LEDStrategy ledStrategy) {
        this.chargerCtrlBoard = chargerCtrlBoard;
        this.ledStrategy = ledStrategy;
    }


    public void openPowerLed(int ledID) {
        LogUtils.LOGV(TAG, "openPowerLed ledID=" + ledID);
        if(ledID > 3) return;

        List<LEDControlManager.LightBean> openPowerlist = this.ledStrategy.getOpenPowerlist();


        chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(openPowerlist));
    }

    public void closePowerLed(int ledID) {
        LogUtils.LOGV(TAG, "closePowerLed ledID=" + ledID);
        if(ledID > 3) return;

        List<LEDControlManager.LightBean> closePowerlist = this.ledStrategy.getClosePowerlist();
        chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(closePowerlist));
    }

    public void openErrorLed(int ledID) {
        LogUtils.LOGV(TAG, "openErrorLed ledID=" + ledID);
        if(ledID > 3) return;

        if(ledID == 0){
            List<LEDControlManager.LightBean> list = ledStrategy.getFaultlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }else if(ledID == 1){
            List<LEDControlManager.LightBean> list = ledStrategy.getFaultlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }
    }

    public void closeErrorLed(int ledID) {
        LogUtils.LOGV(TAG, "closeErrorLed ledID=" + ledID);
        if(ledID > 3) return;

        if(ledID == 0){
            // Clearing an error sends the same open-power pattern that openPowerLed uses.
            List<LEDControlManager.LightBean> list = ledStrategy.getOpenPowerlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }else if(ledID == 1){
            List<LEDControlManager.LightBean> list = ledStrategy.getOpenPowerlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }
    }


    /**
     * Sends the strategy's try-start pattern to the board and returns nothing.
     */
    public void getTryStartlist(int ledID) {
        LogUtils.LOGV(TAG, "getTryStartlist ledID=" + ledID);
        if(ledID > 3) return;

        if(ledID == 0){
            List<LEDControlManager.LightBean> list = ledStrategy.getTryStartlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }else if(ledID == 1){
            List<LEDControlManager.LightBean> list = ledStrategy.getTryStartlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }
    }

    public void closeTryStartlist(int ledID) {
        LogUtils.LOGV(TAG, "closeTryStartlist ledID=" + ledID);
        if(ledID > 3) return;

        if(ledID == 0){
            // Ending the try-start indication sends the strategy's close-try-start pattern.
            List<LEDControlManager.LightBean> list = ledStrategy.getCloseTryStartlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }else if(ledID == 1){
            List<LEDControlManager.LightBean> list = ledStrategy.getCloseTryStartlist();
            chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
        }
    }


    public void getChargingProcess(int ledID, int process) {
        LogUtils.LOGV(TAG, "getChargingProcess ledID=" + ledID + " process=" + process);
        if(ledID > 3) return;
        if(ledID == 0){
            // Process 0 uses the strategy's plain charging pattern; any other value, negative
            // included, asks the strategy for a pattern built from ledID and process.
            if (process == 0) {//充电初始状态
                List<LEDControlManager.LightBean> list = ledStrategy.getCharginglist();
                chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
            } else {
                List<LEDControlManager.LightBean> list = ledStrategy.getCharginglist(ledID, process);
                chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
            }
        }else if(ledID == 1){
            if (process == 0) {//充电初始状态
                List<LEDControlManager.LightBean> list = ledStrategy.getCharginglist();
                chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
            } else {
                List<LEDControlManager.LightBean> list = ledStrategy.getCharginglist(ledID, process);
                chargerCtrlBoard.setStatusLed3(address[ledID], lights2bytys(list));
            }
        }
    }

    /**
     * Packs each LightBean into a 3-byte row of action, color and frequency, in that order. The
     * cast keeps only the low 8 bits, so 300 becomes 44. A null or empty list returns null, which
     * is passed to setStatusLed3 unchanged.
     */
    public byte[][] lights2bytys(List<LightBean> lightBeans){
        byte[][] bytes = null;
        if(lightBeans != null && lightBeans.size() > 0){
            int num = lightBeans.size();
            bytes = new byte[num][3];
            for(int i = 0; i < num; i++){
                bytes[i] = new byte[]{
                        (byte) lightBeans.get(i).action,
                        (byte) lightBeans.get(i).color,
                        (byte) lightBeans.get(i).frequency
                };
            }

        }
        return bytes;
    }

    public int[] getAddress() {
        return address;
    }

    /**
     * Stores the caller's array itself, and getAddress hands out the same reference, so edits made
     * through either one affect later LED calls. The array needs at least four entries for IDs 0
     * to 3.
     */
    public void setAddress(int[] address) {
        this.address = address;
    }

    /**
     * Does nothing; the board and strategy references stay set.
     */
    public void release(){

    }

    /**
     * One step of an LED pattern, held as three ints that lights2bytys turns into one byte row.
     */
    public static class LightBean {
        public int action;
        public int color;
        public int frequency;

        public LightBean(int action, int color, int frequency) {
            this.action = action;
            this.color = color;
            this.frequency = frequency;
        }
    }
}
