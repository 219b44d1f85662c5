package com.melrivia.chargermanagerlib;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import java.math.BigDecimal;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {
    private OnChargerEventListener onChargerEventListener = null;
    private ChargerCtrlBoard chargerCtrlBoard = null;
    private boolean isUpdating = false;
    private int action, color, frequency;
    private int action2, color2, frequency2;

    public void closeChargingLed(int address, int gunNumber, boolean isNewLed, int stateID) {
        LogUtils.LOGD("aaaaaaaaaa", "closeChargingLed:connectorID=" + gunNumber + "action=" + action + "color=" + color + "action2=" + action2 + "color2=" + color2 + " settingLedId=" + stateID);
        // Stays silent while isUpdating is true, and stays silent when color equals 1. Under those
        // conditions stateID 60, 70 and 80 change neither the LEDs nor the cached
        // action/color/frequency values.
        if (stateID != 60 && stateID != 70) {
            // For stateID 80 the mapping is gun 2 to address 224 and the first cached triple, and
            // gun 3 to address 225 and the second triple. Any other gun number changes nothing.
            if (stateID == 80) {
                if (!isUpdating && color != 1) {
                    if (gunNumber == 2) {
                        chargerCtrlBoard.setStatusLed2(224, gunNumber, 0, 4, 10);
                        action = 1;
                        color = 6;
                        frequency = 0;
                    } else if (gunNumber == 3) {
                        chargerCtrlBoard.setStatusLed2(225, gunNumber, 0, 4, 10);
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }
                }
            } else if (stateID > 110 && stateID < 130) {
                // Both ranges are exclusive, so 110, 130 and 140 fall through to the final else
                // branch. The two ranges also offset the LED index differently: +2 here and +1
                // below.
                chargerCtrlBoard.setStatusLed(224, gunNumber + 2, 0, 4, 10);
            } else if (stateID > 130 && stateID < 140) {
                chargerCtrlBoard.setStatusLed(224, gunNumber + 1, 0, 4, 10);
            } else if (stateID == 20) {
                LEDControlManager.getInstance().closePowerLed(gunNumber);
            } else {
                // With new LEDs, gun 1 maps to address 224, index 2. With old LEDs, address 1 and
                // gun 1 map to address 224, index 3.
                chargerCtrlBoard.setStatusLed(isNewLed ? 224 : address + 223, isNewLed ? gunNumber + 1 : 4 - gunNumber, 0, 4, 10);
            }
        } else if (!isUpdating) {
            if (color != 1) {
                if (gunNumber == 1) {
                    if (stateID == 60) {
                        chargerCtrlBoard.setStatusLed2(224, gunNumber + 1, 0, 4, 10);
                    } else {
                        // The combined AC command sets both sides at once. It turns this side off
                        // and resends the other side's cached state, so the other side keeps its
                        // current LED.
                        chargerCtrlBoard.setACStatusLed(224, 0, 4, 10, action2, color2, frequency2);
                    }
                    // Caches this side's new state, so a later AC command for the other gun can
                    // resend it unchanged.
                    action = 1;
                    color = 6;
                    frequency = 0;
                } else if (gunNumber == 2) {
                    if (stateID == 60) {
                        chargerCtrlBoard.setStatusLed2(225, gunNumber + 1, 0, 4, 10);
                    } else {
                        // This is the mirror of the gun 1 case: the first side's cached state is
                        // resent, and the second side is turned off.
                        chargerCtrlBoard.setACStatusLed(224, action, color, frequency, 0, 4, 10);
                    }
                    action2 = 1;
                    color2 = 6;
                    frequency2 = 0;
                }
            }
        }
    }

    public boolean setAdScreenFan(boolean isOpen) {
        return chargerCtrlBoard.setAdScreenFan(isOpen);
    }

    public boolean setChargingSilentModuleConfig(int supplier, int mode) {
        return chargerCtrlBoard.setChargingSilentModuleConfig(supplier, mode, 1);
    }

    public ChargerBaseInfo getBoxMaximumTemperature() {
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(1L);
        // Always reads through connector 1's control parameters, whichever connector is charging.
        // It also passes whether home load balancing is enabled.
        return chargerCtrlBoard.getChargerInfo(connector.getCtrlParameter(), ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().isEnable());
    }

    public int[] readSupplierAndMode() {
        return chargerCtrlBoard.readSupplierAndMode();
    }

    private boolean isNewElectricMeter(BigDecimal meterReading) {
        return true;
    }

    private void testLedID(Connector connector) {

    }

    @Override
    public boolean remoteReset(ResetRequest resetRequest) {
        return true;
    }

    @Override
    public boolean remoteUnlock(UnlockConnectorRequest unlockRequest) {
        return true;
    }

    public void cancelVINTransaction(int connectorId) {

    }

    /**
     * Forwards the second OCPP link's status. The status is dropped if no event listener is set.
     */
    private class Ocpp2Status implements OnOCPPStatusListener {
        @Override
        public void OnOCPPStatus(boolean connected, int errCode, String message) {
            //OCPP状态
            if (onChargerEventListener != null)
                onChargerEventListener.onOCPP2StatusChanged(connected, errCode, message);
        }
    }

    class FirmwareMsg {
        private FirmwareType firmwareType;
        /*固件文件名称*/
        private String name;
        /*文件总长度*/
        private long fileTotalLength;
        /*当前进度*/
        private int progress;
        private int errorCode;
        /*消息内容*/
        private String msg;
        private int gunNumber;

        public FirmwareType getFirmwareType() {
            return firmwareType;
        }

        public void setFirmwareType(FirmwareType firmwareType) {
            this.firmwareType = firmwareType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getFileTotalLength() {
            return fileTotalLength;
        }

        public void setFileTotalLength(long fileTotalLength) {
            this.fileTotalLength = fileTotalLength;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getGunNumber() {
            return gunNumber;
        }

        public void setGunNumber(int gunNumber) {
            this.gunNumber = gunNumber;
        }

        @Override
        public String toString() {
            // The string leaves out gunNumber.
            return "FirmwareMsg{" +
                    "firmwareType=" + firmwareType +
                    ", name='" + name + '\'' +
                    ", fileTotalLength=" + fileTotalLength +
                    ", progress=" + progress +
                    ", errorCode=" + errorCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * All three values stay 0.0 until set.
     */
    public static class VehicleReqInfo {
        //车辆需求电压
        private double voltage_V = 0.0;

        //车辆需求电流
        private double current_A = 0.0;

        //车辆需求功率
        private double power_W = 0.0;

        public double getVoltage_V() {
            return voltage_V;
        }

        public void setVoltage_V(double voltage_V) {
            this.voltage_V = voltage_V;
        }

        public double getCurrent_A() {
            return current_A;
        }

        public void setCurrent_A(double current_A) {
            this.current_A = current_A;
        }

        public double getPower_W() {
            return power_W;
        }

        public void setPower_W(double power_W) {
            this.power_W = power_W;
        }

        @Override
        public String toString() {
            return "VehicleReqInfo{" +
                    "voltage_V=" + voltage_V +
                    ", current_A=" + current_A +
                    ", power_W=" + power_W +
                    '}';
        }
    }
}
