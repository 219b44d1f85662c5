/*
 * Runs a Modbus slave on a serial port and answers its power queries from the charger's connector
 * data. startService builds the slave and registers this object as its power-data listener;
 * stopService releases it. Both are synchronized and check isRunning, so repeated calls do
 * nothing. The two listener methods sum over connectors in Charging state and return values
 * multiplied by 10.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargercorelib.CommercialGradeModbusSlave;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

public class ModbusSlaveServiceManager implements CommercialGradeModbusSlave.ObtainPowerDataListen {
    private static final String TAG = "ModbusSlaveServiceManager";

    private static volatile ModbusSlaveServiceManager instance;
    private CommercialGradeModbusSlave modbusSlave;
    private boolean isRunning = false;

    private ModbusSlaveServiceManager() {
    }

    /**
     * Uses double-checked locking; volatile on instance keeps other threads from seeing a
     * half-built object.
     */
    public static ModbusSlaveServiceManager getInstance() {
        if (instance == null) {
            synchronized (ModbusSlaveServiceManager.class) {
                if (instance == null) {
                    instance = new ModbusSlaveServiceManager();
                }
            }
        }
        return instance;
    }

    public synchronized void startService() {
        if (isRunning) {
            LogUtils.LOGI(TAG, "The service is already running, there is no need to restart it again");
            return;
        }
        try {
            String devicePath = "/dev/ttyS4";
            int baudRate = 115200;
            // The slave address comes from MMKV and falls back to 181 when none is stored. If
            // construction throws, isRunning stays false, so a later call can try again.
            int loadBalance = MMKV.defaultMMKV().getInt("SlaveAddressLoadBalance", 181); // 0xB5

            modbusSlave = new CommercialGradeModbusSlave(devicePath, baudRate, loadBalance);
            modbusSlave.setObtainPowerDataListen(this);

            isRunning = true;
            LogUtils.LOGI(TAG, "Modbus slave service started success: " + loadBalance);
        } catch (Exception e) {
            LogUtils.LOGI(TAG, "Exception Failed to start Modbus service: " + e.getMessage());
            isRunning = false;
        }
    }

    public synchronized void stopService() {
        if (!isRunning) {
            LogUtils.LOGI(TAG, "Service not running, no need to stop");
            return;
        }
        try {
            // If release throws, isRunning stays true and the slave is kept, so stopService can be
            // called again.
            modbusSlave.release();
            isRunning = false;
            modbusSlave = null;
            LogUtils.LOGI(TAG, "Modbus slave service has stopped");
        } catch (Exception e) {
            LogUtils.LOGI(TAG, "Exception Stopping Modbus service failed: " + e.getMessage());
        }
    }

    /**
     * Sums each charging connector's output power in kW and multiplies by 10, giving tenths of a
     * kilowatt. Connectors at 7,500 W and 2,500 W give 10 kW, which is returned as 100.0. With no
     * charging connector, it returns 0.
     */
    @Override
    public double getMeterOutputPower() {
        double power = 0.0;

        List<Connector> connectors = ChargerInfoUtil.getParameterConnector(ChargingStatus.Charging);
        for (Connector connector : connectors) {
            power = power + connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W() / 1000.0;
        }

        power = power * 10;

        return power;
    }

    /**
     * Returns 0 when no connector is charging, because the loop adds nothing and the scaling keeps
     * 0.
     */
    @Override
    public double getVehicleRequiredPower() {
        double vehiclePower = 0.0;

        List<Connector> chargingConnectors = ChargerInfoUtil.getParameterConnector(ChargingStatus.Charging);

        // Walks the connectors in Charging state and skips null connectors or null base info.
        for (Connector connector : chargingConnectors) {
            if (connector == null || connector.getBaseInfo() == null) {
                continue;
            }
            float vehicleRequiredCurrent = connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A();
            float vehicleRequiredVoltage = connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V();
            vehiclePower = vehiclePower + vehicleRequiredCurrent * vehicleRequiredVoltage / 1000;
        }

        // Each connector adds its own current times voltage; one whose current or voltage is 0 adds
        // nothing. For one connector at 100 A and 400 V, 40 kW / 0.94 ≈ 42.55, which returns about 425.5.
        vehiclePower = vehiclePower / 0.94;

        vehiclePower = vehiclePower * 10;
        return vehiclePower;
    }

}
