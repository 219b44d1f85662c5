package com.melrivia.chargermanagerlib;

import android.text.TextUtils;

import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.MeterParameter;
import com.melrivia.chargercorelib.model.MeterType;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.SchukoSettings;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private ChargerCtrlBoard chargerCtrlBoard = null;//与控制板的通信对象
    private ChargerInfo oldChargerInfo = null;//原来所有的充电枪的信息

    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;
    private CopyOnWriteArrayList<Connector> connectorSaveStatus = null;//为了存储本地文件,复制的枪数据信息

    private boolean isUpdating = false;//是否处于升级状态中

    public boolean setCarEndStop(byte modbusAddress, boolean enable) {
        // Returns false when there is no control board, the same as a refused command.
        if (chargerCtrlBoard != null) {
            return chargerCtrlBoard.setCarEndStop(modbusAddress, enable);
        }
        return false;
    }

    /**
     * SOC参数下发到充电板上
     */
    public void setSocStopChargingOnVehicle(int chargeStopSoc) {
        if (chargerCtrlBoard == null) {
            return;
        }

        // Sends the SOC limit to every connector's board address. The stacked mode is read from
        // settings on each iteration.
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
            chargerCtrlBoard.setSocStopChargingOnVehicle(connector.getCtrlParameter().getAddress(), connector.getConnectorId(), chargeStopSoc,
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
        }
    }


    /**
     * 读取控制板的软件版本号
     */
    public String getCtrlBoardSoftWareVersion(int controlAddress) {
        if (chargerCtrlBoard == null) {
            return null;
        }

        // Reads the flag once so the check and the early return rely on a single value. While an
        // update is running the caller gets "" rather than null, and null means no control board.
        boolean _isUpdating = isUpdating;

        if (_isUpdating) {
            return "";//如果是正在升级中,返回空
        }

        String version = "";
        // Tries up to 5 times and sleeps 30 ms after each null reply, so the worst case waits
        // about 150 ms. If every try returns null, version ends up null.
        for (int index = 0; index < 5; index++) {
            version = chargerCtrlBoard.getCtrlBoardSoftWareVersion(controlAddress);
            if (version != null) {
                break;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops retrying. The version read
                // so far (possibly null) is still stored and returned.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Address 1 writes the version to every connector. Any other address picks the connector
        // at list index controlAddress - 1, so address 3 updates the third connector. The address
        // must be within the connector count.
        if (controlAddress == 1) {
            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
            for (Connector connector : connectors) {
                connector.setControlBoardSoftwareVersion(version);
            }
        } else {
            // Calls List.get, which throws IndexOutOfBoundsException when controlAddress - 1 is
            // outside the connector list.
            ChargerInfoUtil.getChargerInfo().getAllConnectors().get(controlAddress - 1)
                    .setControlBoardSoftwareVersion(version);
        }
        return version;
    }

    /**
     * 检查并创建配置目录
     */
    private void checkDirAndDatabase() {
        String configPath = GlobalValue.FILE_ROOT_PATH + "configs/";
        String last = configPath.substring(configPath.length() - 1);
        if (last.equals("/")) {
            configPath = configPath.substring(0, configPath.length() - 1);
        }
        File configDir = new File(configPath);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
    }


    /**
     * 将ConfigKeys中的二维码信息写入配置文件中
     */
    public void fillQRCodeToSettingFile() {
        // There are only 8 QR keys, so connector ids must be 1..8. Id 1 maps to QrCodeConnector1,
        // and id 9 would throw ArrayIndexOutOfBoundsException.
        OCPPConfigKeyDef[] keysQRCode = {OCPPConfigKeyDef.QrCodeConnector1,
                OCPPConfigKeyDef.QrCodeConnector2, OCPPConfigKeyDef.QrCodeConnector3, OCPPConfigKeyDef.QrCodeConnector4,
                OCPPConfigKeyDef.QrCodeConnector5, OCPPConfigKeyDef.QrCodeConnector6, OCPPConfigKeyDef.QrCodeConnector7, OCPPConfigKeyDef.QrCodeConnector8};

        List<ConnectorSettings> connectorSettingsList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        for (ConnectorSettings item : connectorSettingsList) {
            item.setQRCode(OCPPConfigKeyManager.getInstance().getValueByKey(keysQRCode[(int) item.getConnectorId() - 1]));
        }
        // Saves the settings once, after every connector has its QR code copied in.
        ChargerSettingManager.getInstance().save();
    }

    //当前启动的桩需要发送电桩启动命令
    private void isRestartSynchronization(final Connector connectorBaseInfo) {
        // Only starts the resync loop for a connector that is in tryStart and has no local
        // transaction id.
        if (TextUtils.isEmpty(connectorBaseInfo.getTransactionIdLocal())
                && (connectorBaseInfo.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart)) {
            // Uses a single-thread scheduler that runs at once, then again 1000 ms after each run
            // finishes. This loop stops itself only when the connector is gone from the map.
            // Otherwise the executor is handed to restartSynchronizationStartCharging.
            final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleWithFixedDelay(() -> {
                        // Looks the connector up again on every tick, so each run acts on the
                        // map's current object rather than the one captured at scheduling.
                        Connector connector = ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connectorBaseInfo.getConnectorId());
                        if (null == connector) {
                            if (!scheduledExecutorService.isShutdown()) {
                                scheduledExecutorService.shutdown();
                            }
                            return;
                        }

                        restartSynchronizationStartCharging(scheduledExecutorService, connector);
                    },
                    0,
                    1000,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 从配置文件中填充基本信息
     */
    public boolean fillChargerInfo() {
        LogUtils.LOGD("ChargerManager", "fillChargerInfo()");
        List<ConnectorSettings> settindsConnectorList = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        // Returns false with no connector settings, leaving the current ChargerInfo and snapshots
        // untouched.
        if (null == settindsConnectorList || settindsConnectorList.isEmpty()) {
            LogUtils.LOGW("null == ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()");
            return false;
        }
        OCPPConfigKeyDef[] keysQRCode = {OCPPConfigKeyDef.QrCodeConnector1,
                OCPPConfigKeyDef.QrCodeConnector2, OCPPConfigKeyDef.QrCodeConnector3, OCPPConfigKeyDef.QrCodeConnector4,
                OCPPConfigKeyDef.QrCodeConnector5, OCPPConfigKeyDef.QrCodeConnector6, OCPPConfigKeyDef.QrCodeConnector7, OCPPConfigKeyDef.QrCodeConnector8};

        ChargerInfo chargerInfoTmp = ChargerInfoUtil.getChargerInfo();

        LinkedList<Connector> allConnectors = new LinkedList<Connector>();
        Map<Long, ChargeRealTimeData> connectorInfo = ChargeStatusRealTimeStorageManager.getInstance().getConnectorInfo();
        if (connectorInfo != null) {
            LogUtils.LOGV("ChargerManager", "Map<Long,ChargeRealTimeData> size = " + connectorInfo.size()
                    + "  datas=" + connectorInfo.toString());
            for (Map.Entry<Long, ChargeRealTimeData> entry : connectorInfo.entrySet()) {
                // Null entries are only skipped for this log loop. The per-connector lookups below
                // check for null again.
                if(entry == null || entry.getValue() == null || entry.getValue().getConnectorInfo() == null) {
                    continue;
                }
                LogUtils.LOGV("fillChargerInfo", "fillChargerInfo 初始化读取缓存的map 数据 "
                        + "Key: " + entry.getKey() + ", Value: " + entry.getValue().getConnectorInfo().toString());
            }
        }
        for (ConnectorSettings item : settindsConnectorList) {
            if (item == null) {
                continue;
            }

            if (item.getQRCode() == null) {
                LogUtils.LOGW("fillChargerInfo BaseNet test_qrcode  null == item.getQRCode()");
                // The null QR code is replaced before it is written to the OCPP key. This means
                // the key never receives null.
                item.setQRCode("");//为空的话,就要填空值来修正
            }
            // Saves the OCPP keys after each connector, not once after the loop.
            OCPPConfigKeyManager.getInstance().setValueByKey(keysQRCode[(int) (item.getConnectorId() - 1)], item.getQRCode(), false);
            OCPPConfigKeyManager.getInstance().save();
            Long connectorId = item.getConnectorId();
            //进入充电保持的缓存信息对象,必须是充电状态才进入这个逻辑
            if (connectorInfo != null &&
                    connectorInfo.get(connectorId) != null
                    && connectorInfo.get(connectorId).getConnectorInfo() != null
                    && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo() != null
                    && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                // A connector cached while Charging is reused as-is, keeping its state. Settings
                // fill its parameters only if the cached ctrl parameter is missing. An existing
                // cached ctrl parameter is kept over the settings values.
                Connector cacheConnector = connectorInfo.get(connectorId).getConnectorInfo();
                if (cacheConnector.getCtrlParameter() == null) {
                    LogUtils.LOGV("ChargerManager", "当前枪配置参数未配置,通过本地文件数据设置当前内存中的数据"
                            + "CardNumber= " + cacheConnector.getCardInfo().getCardNumber()
                            + ",ConnectorId= " + cacheConnector.getConnectorId());
                    cacheConnector.setCtrlParameter(new ConnectorCtrlParameter());
                    cacheConnector.getCtrlParameter().setConnectorType(item.getConnectorType());
                    cacheConnector.getCtrlParameter().setAddress((byte) item.getAddress());
                    cacheConnector.getCtrlParameter().setMaxCurrent_A(item.getMaxOutputCurrent_A());
                    cacheConnector.getCtrlParameter().setMaxPower_W(item.getMaxOutputPower_W());
                    cacheConnector.getCtrlParameter().setMaxVoltage_V(item.getMaxOutputVoltage_V());
                    cacheConnector.getCtrlParameter().setMinVoltage_V(item.getMinOutputVoltage_V());
                    cacheConnector.getCtrlParameter().setOutputVoltageType(item.getOutputVoltageType());
                    cacheConnector.setMeterParameter(new MeterParameter());
                    cacheConnector.getMeterParameter().setMeterType(MeterType.AC_3Ph);//必须重新设置三相计量表
                    cacheConnector.setChargingRateSettings(item.getChargingRateSettings());
                    cacheConnector.setName(item.getName());
                }
                allConnectors.add(cacheConnector);
                LogUtils.LOGV("ChargerManager", "fillChargerInfo id=" + connectorId + "cacheConnector=" + cacheConnector.toString());
            } else {
                LogUtils.LOGV("ChargerManager", "当前内存中枪非充电状态,新建枪信息,通过本地文件数据设置当前内存中的数据");
                // Any connector not cached as Charging is rebuilt from settings. setTryStartData
                // may then overlay cached tryStart data on it.
                Connector connector = new Connector();
                connector.setConnectorId(item.getConnectorId());
                connector.setCtrlParameter(new ConnectorCtrlParameter());
                connector.getCtrlParameter().setConnectorType(item.getConnectorType());
                connector.getCtrlParameter().setAddress((byte) item.getAddress());
                connector.getCtrlParameter().setMaxCurrent_A(item.getMaxOutputCurrent_A());
                connector.getCtrlParameter().setMaxPower_W(item.getMaxOutputPower_W());
                connector.getCtrlParameter().setMaxVoltage_V(item.getMaxOutputVoltage_V());
                connector.getCtrlParameter().setMinVoltage_V(item.getMinOutputVoltage_V());
                connector.getCtrlParameter().setOutputVoltageType(item.getOutputVoltageType());
                connector.setMeterParameter(new MeterParameter());
                connector.getMeterParameter().setMeterType(MeterType.AC_3Ph);//必须重新设置三相计量表
                connector.setChargingRateSettings(item.getChargingRateSettings());
                connector.setName(item.getName());
                // Returns the same connector object it was given, changed in place when the cache
                // holds it in tryStart.
                Connector cacheConnector = setTryStartData(connectorInfo, connectorId, connector);
                allConnectors.add(cacheConnector);
                LogUtils.LOGV("ChargerManager", "fillChargerInfo id=" + connectorId + "connector=" + cacheConnector);
            }
        }

        LogUtils.LOGV("ChargerManager", "fillChargerInfo allConnectors=" + allConnectors);

        //填充ChargerInfo
        if (null == chargerInfoTmp) {
            LogUtils.LOGV("ChargerManager", "fillChargerInfo ChargerInfoUtil.getChargerInfo=null");
            ChargerInfoUtil.setChargerInfo(new ChargerInfo());
        } else {
            LogUtils.LOGV("ChargerManager", "fillChargerInfo ChargerInfoUtil.getChargerInfo=" + chargerInfoTmp);
        }

        ChargerInfoUtil.getChargerInfo().setAllConnectors(allConnectors);

        //设置插座信息
        if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null &&
                ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() != null
                && ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().isEmpty() == false
                && ChargerInfoUtil.getChargerInfo().getAllSchukos() == null) {
            LinkedList<Schuko> allSchukos = new LinkedList<>();
            for (SchukoSettings item : ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings()) {
                Schuko schuko = new Schuko();
                schuko.setName(item.getName());
                // Socket ids are offset by getConnectorTotal(), which is read after
                // setAllConnectors above. If that returns 2, socket id 1 becomes id 3.
                schuko.setSchukoId(item.getSchukoId() + ChargerInfoUtil.getChargerInfo().getConnectorTotal());
                schuko.getCtrlParameter().setAddress((byte) item.getAddress());
                schuko.setChargingRateSettings(item.getChargingRateSettings());
                allSchukos.add(schuko);
            }
            //当从settings.json中读取到有效的插座信息的时候就启动充电线程
            ChargerInfoUtil.getChargerInfo().setAllSchukos(allSchukos);
            SchukoChargerManager.getInstance();//通过这个方法来启动SchukoChargerManager里的充电线程
        }

        checkStartStopObjList = new CopyOnWriteArrayList<CheckStartStopObj>();
        /*进入充电系统的数据保持操作*/
        checkStartStopObjList = new CopyOnWriteArrayList<CheckStartStopObj>();
        // Deep clones each connector so the saved copy does not follow later changes to the live
        // objects. A clone failure becomes a RuntimeException and aborts the fill.
        connectorSaveStatus = new CopyOnWriteArrayList<Connector>();
        for (Connector c : allConnectors) {
            try {
                LogUtils.LOGV("ChargerManager", "fillChargerInfo for(Connector c:allConnectors) c=" + c);
                connectorSaveStatus.add((Connector) c.deepClone());
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            // Keeps a deep copy of the filled ChargerInfo as the "old" baseline.
            oldChargerInfo = (ChargerInfo) ChargerInfoUtil.getChargerInfo().deepClone();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // Runs after both snapshots exist. fillSaveData then writes the copies out to file.
        ChargeStatusRealTimeStorageManager.getInstance().getUnuploadedAndsendChargeInfo();
        fillSaveData();//存储文件

        return true;
    }

    private Connector setTryStartData(Map<Long, ChargeRealTimeData> connectorInfo, Long connectorId, Connector connector) {
        //缓存中的枪处于tryStart状态时,恢复其启动数据
        if (connectorInfo != null
                && connectorInfo.get(connectorId) != null
                && connectorInfo.get(connectorId).getConnectorInfo() != null
                && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo() != null
                && connectorInfo.get(connectorId).getConnectorInfo().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
            // Acts only when the cached connector is in tryStart. Connectors with any other cached
            // status come back unchanged.
            LogUtils.LOGV("setTryStartData", "当前启动的枪: " + connector.getCardInfo()
                    + ", 缓存中的枪: " + connectorInfo.get(connectorId).getConnectorInfo().getCardInfo());
            //当前枪没有卡号而缓存中有卡号时,使用缓存中的卡信息
            if ((connector.getCardInfo() == null || TextUtils.isEmpty(connector.getCardInfo().getCardNumber())) &&
                    (connectorInfo.get(connectorId).getConnectorInfo().getCardInfo() != null
                            && !TextUtils.isEmpty(connectorInfo.get(connectorId).getConnectorInfo().getCardInfo().getCardNumber()))) {
                connector.setCardInfo(connectorInfo.get(connectorId).getConnectorInfo().getCardInfo());
            }
            // The cached ctrl parameter replaces the one just built from settings.
            connector.setCtrlParameter(connectorInfo.get(connectorId).getConnectorInfo().getCtrlParameter());
            connector.setAuthType(connectorInfo.get(connectorId).getConnectorInfo().getAuthType());

            //控制状态为tryStart时恢复为Idle
            if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
                LogUtils.LOGV("ChargerManager", "setTryStartData,恢复当前枪的tryStart为Idle");
                connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.Idle);
            }
        }
        return connector;
    }

}
