/*
 * Decodes raw status buffers from the charger into model objects for a Schuko socket, a charging
 * connector and the charger cabinet. Each public parser reads fixed byte offsets with ByteUtils
 * helpers and divides tenths-encoded fields by 10. Each returns null for a null or empty buffer,
 * or for any exception raised while reading, such as a buffer shorter than the offsets it needs.
 * The only state kept between calls is the static originalMac, which getConnectorBaseInfo updates
 * for GBT connectors.
 */
package com.melrivia.chargercorelib.Devices;

import static com.melrivia.common.utilslib.ByteUtils.byte2short;
import static com.melrivia.common.utilslib.ByteUtils.byteArrayToInt;

import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ChargingStationData;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorChargingData;
import com.melrivia.chargercorelib.model.ErrorInfo;
import com.melrivia.chargercorelib.model.MeterBaseData;
import com.melrivia.chargercorelib.model.MeterInfo;
import com.melrivia.chargercorelib.model.MeterType;
import com.melrivia.chargercorelib.model.SchukoBaseInfo;
import com.melrivia.chargercorelib.model.SenerData;
import com.melrivia.chargercorelib.model.StatusInfo;
import com.melrivia.chargercorelib.model.StatusRegister;
import com.melrivia.chargercorelib.model.VehicleInfo;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class GetChargerDataUtils {

    public static final String TAG = "GetChargerDataUtils";
    /**
     * Holds the most recent GBT vehicle identifier text seen by getConnectorBaseInfo; because it
     * is static, all callers and threads share it.
     */
    private static String originalMac = "0000";

    //获取Schuko插座的信息
    public static SchukoBaseInfo getSchukoBaseInfo(byte[] dataBufferApp, long connectorId) {
        SchukoBaseInfo schukoBaseInfo = new SchukoBaseInfo();

        if (dataBufferApp == null || dataBufferApp.length == 0) {
            return null;
        }

        // Layout read here: lock status at 0, voltage at 2, current at 4, power at 6 (4 bytes),
        // energy at 10 (4 bytes) and fault code at 14, so 16 bytes cover every field. Voltage and
        // current arrive in tenths, so a raw 2305 becomes 230.5 V.
        try {
            //锁状态
            int schukoLockStatus = byteArrayToInt(dataBufferApp, 0, 2);
            schukoBaseInfo.setSchukoLockStatus(schukoLockStatus);
            //故障码
            schukoBaseInfo.setFaultCode(byteArrayToInt(dataBufferApp, 14, 2));
            //输出电量计量
            MeterBaseData outPutMeter = new MeterBaseData();
            //输出电压
            outPutMeter.setVoltage_V(getValue(byteArrayToInt(dataBufferApp, 2, 2) / 10.0f));
            //输出电流
            outPutMeter.setCurrent_A(getValue(byteArrayToInt(dataBufferApp, 4, 2) / 10.0f));
            //当前功率
            outPutMeter.setPower_W(getValue(byteArrayToInt(dataBufferApp, 6, 4)));
            //已提供电量
            outPutMeter.setEnergy_Wh(getValue(byteArrayToInt(dataBufferApp, 10, 4)));
            schukoBaseInfo.setOutPutMeter(outPutMeter);
            LogUtils.LOGV(TAG, "getSchukoBaseInfo() schukoId = "
                    + connectorId + " schukoLockStatus = " + schukoLockStatus);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
            e.printStackTrace();
            // Any read past the end of the buffer lands here, so a short buffer yields null rather
            // than a partly filled object.
            return null;
        }

        return schukoBaseInfo;
    }

    //获取服务单元的信息
    public static ConnectorBaseInfo getConnectorBaseInfo(byte[] dataBufferApp, long connectorId, String gunType) {
        ConnectorBaseInfo connectorBaseInfo = new ConnectorBaseInfo();

        // No length check is made up front, so a buffer that is too short only shows up as an
        // exception caught at the end of the method.
        if (dataBufferApp == null || dataBufferApp.length == 0) {
            return null;
        }

        // Expected layout: state at byte 1, charging time at 2 (4 bytes), four error words at 6 to
        // 13, status words at 14 to 21, limits at 28 and 30, SOC at 34, vehicle requests at 52 to
        // 61, temperatures at 64 and 66, meter type at 68 and meter data from 70 to 133. A GBT
        // gunType also reads 17 bytes at 136, so it needs at least 153 bytes. A null gunType
        // throws inside the try, so the method returns null.
        try {

            ConnectorChargingData connectorChargingData = new ConnectorChargingData();
            connectorBaseInfo.setVehicleInfo(new VehicleInfo());
            //充电状态
            switch (dataBufferApp[1]) {
                case 0x00: //空闲
                    connectorBaseInfo.setChargingStatus(ChargingStatus.Idle);
                    break;
                case 0x01: //待充电
                    connectorBaseInfo.setChargingStatus(ChargingStatus.tryStart);
                    break;
                case 0x02://正常充电
                    connectorBaseInfo.setChargingStatus(ChargingStatus.Charging);
                    break;
                case 0x03://充电暂停
                    connectorBaseInfo.setChargingStatus(ChargingStatus.Suspend);
                    break;
                case 0x04:
                    connectorBaseInfo.setChargingStatus(ChargingStatus.Reserved);
                    break;
                case 0x05://故障
                    connectorBaseInfo.setChargingStatus(ChargingStatus.Fault);
                    break;
                // Any state byte outside 0 to 5 leaves the charging status as the new
                // ConnectorBaseInfo already held it.
                default:
                    break;
            }
            LogUtils.LOGV(TAG, "getConnectorBaseInfo() connectorId = " + connectorId + " data[1] = " + dataBufferApp[1]);

            //累积充电时间
            connectorChargingData.setChargingTimeSecond(byteArrayToInt(dataBufferApp, 2, 4));
            //故障寄存器
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(byteArrayToInt(dataBufferApp, 6, 2));
            // errorInfo is reassigned before each register is set, so the four registers do not
            // share one object.
            connectorBaseInfo.getErrorCodeRegister().setRegister1(errorInfo);
            errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(byteArrayToInt(dataBufferApp, 8, 2));
            connectorBaseInfo.getErrorCodeRegister().setRegister2(errorInfo);
            errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(byteArrayToInt(dataBufferApp, 10, 2));
            connectorBaseInfo.getErrorCodeRegister().setRegister3(errorInfo);
            errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(byteArrayToInt(dataBufferApp, 12, 2));
            connectorBaseInfo.getErrorCodeRegister().setRegister4(errorInfo);
            //状态寄存器
            connectorBaseInfo.setStatusRegister(new StatusRegister());
            //插枪状态
            if (1 == ((byteArrayToInt(dataBufferApp, 14, 2)) & 0x01)) {
                LogUtils.LOGV("getConnectorBaseInfo", "插枪状态:已插枪");
                // Only bit 0 of the status word at offset 14 sets the connected flag; the rest of
                // that word is not stored.
                connectorBaseInfo.getStatusRegister().setConnected(true);
            } else {
                LogUtils.LOGV("getConnectorBaseInfo", "插枪状态:未插枪");
                connectorBaseInfo.getStatusRegister().setConnected(false);
            }
            //状态寄存器2
            int tempStatusRes2 = byteArrayToInt(dataBufferApp, 16, 2);
            connectorBaseInfo.getStatusRegister().setRegister2(new StatusInfo());
            connectorBaseInfo.getStatusRegister().getRegister2().setStatusCode(tempStatusRes2);

            //状态寄存器3
            int tempStatusRes3 = byteArrayToInt(dataBufferApp, 18, 2);
            connectorBaseInfo.getStatusRegister().setRegister3(new StatusInfo());
            connectorBaseInfo.getStatusRegister().getRegister3().setStatusCode(tempStatusRes3);

            //状态寄存器4
            int tempStatusRes4 = byteArrayToInt(dataBufferApp, 20, 2);
            connectorBaseInfo.getStatusRegister().setRegister4(new StatusInfo());
            connectorBaseInfo.getStatusRegister().getRegister4().setStatusCode(tempStatusRes4);
            //车辆信息
            connectorBaseInfo.setVehicleInfo(new VehicleInfo());
            // Failures while reading the limits at 28 and 30 are swallowed here, so the station
            // data may lack them, and parsing goes on in the outer try.
            try {
                //充电信息
                connectorBaseInfo.setChargingStationData(new ChargingStationData());
                //服务单元最大输出电流
                connectorBaseInfo.getChargingStationData().setMaxCurrent(getValue(byteArrayToInt(dataBufferApp, 28, 2) / 10.0f));
                //服务单元最大输出功率
                connectorBaseInfo.getChargingStationData().setMaxPower(byteArrayToInt(dataBufferApp, 30, 4));
            } catch (Exception e) { }

            //车辆SOC
            connectorBaseInfo.getVehicleInfo().setSoc(getValue(byteArrayToInt(dataBufferApp, 34, 2) / 10.0f));

            String mac;
            // GBT connectors carry the vehicle identifier as 17 ASCII bytes at 136; other
            // connectors carry 6 bytes at 46, rendered by ByteUtils.bytesToString.
            if (gunType.contains("GBT")) {
                byte[] bytes = new byte[17];
                System.arraycopy(dataBufferApp, 136, bytes, 0, 17);
                mac = new String(bytes, StandardCharsets.US_ASCII);
                boolean isUnrecognizedCharacters = mac.chars().anyMatch(Character::isISOControl);
                // Any control character, such as zero padding in an unset field, replaces the
                // whole text with 34 zero characters (17 copies of 00).
                if (mac.isEmpty() || isUnrecognizedCharacters) {
                    mac = String.join("", Collections.nCopies(17, "00"));
                }
                // Only the GBT path updates originalMac.
                if (!originalMac.equals(mac)) {
                    originalMac = mac;
                }
            } else {
                byte[] bytes = new byte[6];
                System.arraycopy(dataBufferApp, 46, bytes, 0, 6);
                mac = ByteUtils.bytesToString(bytes);
            }
            //车辆识别号
            connectorBaseInfo.getVehicleInfo().setMac(mac);
            LogUtils.LOGV("getConnectorBaseInfo", "connectorId = " + connectorId + " mac = " + mac);
            //车辆请求电压
            connectorBaseInfo.getVehicleInfo().setRequestVoltage_V(getValue(byteArrayToInt(dataBufferApp, 52, 2) / 10.0f));
            //车辆请求电流
            connectorBaseInfo.getVehicleInfo().setRequestCurrent_A(getValue(byteArrayToInt(dataBufferApp, 54, 2) / 10.0f));
            //车辆请求功率
            connectorBaseInfo.getVehicleInfo().setRequestPower_W(getValue(byteArrayToInt(dataBufferApp, 56, 4)));
            //剩余充电时间
            connectorBaseInfo.getVehicleInfo().setRemainingChargingTimeMinute(byteArrayToInt(dataBufferApp, 60, 2));

            // The vehicle request voltage and current above are in tenths; request power and the
            // remaining minutes at 60 are stored as read.
            connectorBaseInfo.setSenerData(new SenerData());
            //服务单元最高温度
            float maxTemp = (float) ByteUtils.byte2short(dataBufferApp, 64) / 10;
            //服务单元最低温度
            float minTemp = (float) ByteUtils.byte2short(dataBufferApp, 66) / 10;

            // Sorts the two readings so the max field holds the larger one. Raw 420 at 64 and 350
            // at 66 give max 42.0 and min 35.0, and swapped offsets give the same result.
            if (maxTemp > minTemp) {
                connectorBaseInfo.getSenerData().setMaxTemperature_DegreeCentigrade(maxTemp);
                connectorBaseInfo.getSenerData().setMinTemperature_DegreeCentigrade(minTemp);
            } else {
                connectorBaseInfo.getSenerData().setMaxTemperature_DegreeCentigrade(minTemp);
                connectorBaseInfo.getSenerData().setMinTemperature_DegreeCentigrade(maxTemp);
            }

            //输出电量计量类型
            MeterType outPutType = MeterType.DC;
            switch (byteArrayToInt(dataBufferApp, 68, 2)) {
                //0:直流
                case 0x00:
                    outPutType = MeterType.DC;
                    break;
                case 0x01: //1:交流单相
                    outPutType = MeterType.AC_1Ph;
                    break;
                case 0x02: //2:交流三相
                    outPutType = MeterType.AC_3Ph;
                    break;
                default:
                    break;
            }

            //输出电量计量
            MeterInfo outPutMeter = new MeterInfo();
            //总分量
            outPutMeter.setMeterDataTotal(new MeterBaseData());
            //当前总计电能
            outPutMeter.getMeterDataTotal().setEnergy_Wh(getValue(byteArrayToInt(dataBufferApp, 70, 4)));
            //当前总计功率
            outPutMeter.getMeterDataTotal().setPower_W(getValue(byteArrayToInt(dataBufferApp, 74, 4)));
            //当前总电流
            outPutMeter.getMeterDataTotal().setCurrent_A(getValue(byteArrayToInt(dataBufferApp, 78, 2) / 10.0f));
            //当前总电压
            outPutMeter.getMeterDataTotal().setVoltage_V(getValue(byteArrayToInt(dataBufferApp, 80, 2) / 10.0f));
            //当前总频率
            outPutMeter.getMeterDataTotal().setFrequency_Hz(getValue(byteArrayToInt(dataBufferApp, 82, 2) / 10.0f));
            //当前总功率因数
            outPutMeter.getMeterDataTotal().setPowerFactor(getValue(byteArrayToInt(dataBufferApp, 84, 2) / 10.0f));
            //A相
            //当前A相电能
            outPutMeter.getMeterDataPh1().setEnergy_Wh(getValue(byteArrayToInt(dataBufferApp, 86, 4)));
            //当前A相功率
            outPutMeter.getMeterDataPh1().setPower_W(getValue(byteArrayToInt(dataBufferApp, 90, 4)));
            //当前A相电流
            outPutMeter.getMeterDataPh1().setCurrent_A(getValue(byteArrayToInt(dataBufferApp, 94, 2) / 10.0f));
            //当前A相电压
            outPutMeter.getMeterDataPh1().setVoltage_V(getValue(byteArrayToInt(dataBufferApp, 96, 2) / 10.0f));
            //当前A相频率
            outPutMeter.getMeterDataPh1().setFrequency_Hz(getValue(byteArrayToInt(dataBufferApp, 98, 2) / 10.0f));
            //当前A相功率因数
            outPutMeter.getMeterDataPh1().setPowerFactor(getValue(byteArrayToInt(dataBufferApp, 100, 2) / 10.0f));
            //B相
            //当前B相电能
            outPutMeter.getMeterDataPh2().setEnergy_Wh(getValue(byteArrayToInt(dataBufferApp, 102, 4)));
            //当前B相功率
            outPutMeter.getMeterDataPh2().setPower_W(getValue(byteArrayToInt(dataBufferApp, 106, 4)));
            //当前B相电流
            outPutMeter.getMeterDataPh2().setCurrent_A(getValue(byteArrayToInt(dataBufferApp, 110, 2) / 10.0f));
            //当前B相电压
            outPutMeter.getMeterDataPh2().setVoltage_V(getValue(byteArrayToInt(dataBufferApp, 112, 2) / 10.0f));
            //当前B相频率
            outPutMeter.getMeterDataPh2().setFrequency_Hz(getValue(byteArrayToInt(dataBufferApp, 114, 2) / 10.0f));
            //当前B相功率因数
            outPutMeter.getMeterDataPh2().setPowerFactor(getValue(byteArrayToInt(dataBufferApp, 116, 2) / 10.0f));
            //C相
            //当前C相电能
            outPutMeter.getMeterDataPh3().setEnergy_Wh(getValue(byteArrayToInt(dataBufferApp, 118, 4)));
            //当前C相功率
            outPutMeter.getMeterDataPh3().setPower_W(getValue(byteArrayToInt(dataBufferApp, 122, 4)));
            //当前C相电流
            outPutMeter.getMeterDataPh3().setCurrent_A(getValue(byteArrayToInt(dataBufferApp, 126, 2) / 10.0f));
            //当前C相电压
            outPutMeter.getMeterDataPh3().setVoltage_V(getValue(byteArrayToInt(dataBufferApp, 128, 2) / 10.0f));
            //当前C相频率
            outPutMeter.getMeterDataPh3().setFrequency_Hz(getValue(byteArrayToInt(dataBufferApp, 130, 2) / 10.0f));
            //当前C相功率因数
            outPutMeter.getMeterDataPh3().setPowerFactor(getValue(byteArrayToInt(dataBufferApp, 132, 2) / 10.0f));

            // The total block at 70 to 85 and the phase blocks at 86, 102 and 118 each take 16
            // bytes: energy and power as 4-byte values, then current, voltage, frequency and power
            // factor as 2-byte tenths, so a raw power factor of 9 becomes 0.9.
            connectorChargingData.setOutPutMeter(outPutMeter);

            connectorBaseInfo.setChargingData(connectorChargingData);

        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
            e.printStackTrace();
            // Returns null rather than a partly built object whenever any read fails, including
            // the GBT copy from a short buffer.
            return null;
        }

        return connectorBaseInfo;
    }

    /**
     * Reads the cabinet status word at 0, the door word at 2 and temperatures in tenths at 6, 10
     * and 14, so at least 16 bytes are needed. Unlike the other parsers, a failure is only logged,
     * with no stack trace, before null is returned.
     */
    public static ChargerBaseInfo getChargerBaseInfo(byte[] dataBufferApp) {
        try{
            if (dataBufferApp == null || dataBufferApp.length == 0) {
                return null;
            }

            ChargerBaseInfo chargerBaseInfo = new ChargerBaseInfo();
            // 状态寄存器
            int regValue = byteArrayToInt(dataBufferApp, 0, 2);
            // The raw status word is kept alongside the three decoded flags.
            chargerBaseInfo.getStatusRegister().setRegValue(regValue);
            // 急停状态
            if (1 == ((regValue) & 0x0001)) {
                chargerBaseInfo.getStatusRegister().setEmergencyPressed(true);
            } else {
                chargerBaseInfo.getStatusRegister().setEmergencyPressed(false);
            }
            // 防雷状态
            if (2 == ((regValue) & 0x0002)) {
                chargerBaseInfo.getStatusRegister().setLightningProtectionSwitchFault(true);
            } else {
                chargerBaseInfo.getStatusRegister().setLightningProtectionSwitchFault(false);
            }
            // 风扇状态
            if (4 == ((regValue) & 0x0004)) {
                chargerBaseInfo.getStatusRegister().setFanEnabled(true);
            } else {
                chargerBaseInfo.getStatusRegister().setFanEnabled(false);
            }
            // 箱门状态
            if (byteArrayToInt(dataBufferApp, 2, 2) != 0) {
                // Any nonzero door word counts as open, not just bit 0.
                chargerBaseInfo.getStatusRegister().setBoxDoorIsOpen(true);
            } else {
                chargerBaseInfo.getStatusRegister().setBoxDoorIsOpen(false);
            }

            // 进风口温度
            int airInletTemperature = byte2short(dataBufferApp, 6);
            // Temperatures are in tenths of a degree, so a raw 253 gives 25.3.
            float airInletTemperature_F = (float) airInletTemperature / 10;
            chargerBaseInfo.setAirInletTemperature(airInletTemperature_F);

            // 出风口温度
            int airOutletTemperature = byte2short(dataBufferApp, 10);
            float airOutletTemperature_F = (float) airOutletTemperature / 10;
            chargerBaseInfo.setAirOutletTemperature(airOutletTemperature_F);

            // 箱体最高温度
            float boxMaximumTemperature_F = byte2short(dataBufferApp, 14);
            boxMaximumTemperature_F /= 10.0f;
            chargerBaseInfo.setBoxMaximumTemperature(boxMaximumTemperature_F);

            return chargerBaseInfo;
        }catch (Exception e){
            LogUtils.LOGE(e.toString());
        }

        return null;
    }

    /**
     * Returns dotValue unchanged, so wrapping a value in it neither alters nor rounds it.
     */
    public static float getValue(float dotValue) {
        return dotValue;
    }
}
