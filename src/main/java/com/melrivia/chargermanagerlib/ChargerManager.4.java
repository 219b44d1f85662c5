package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.UsbFile;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordDatabase;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.chargermanagerlib.utils.OTGStorageUtils;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import java.util.List;

/**
 * Coordinates connectors with the OCPP connections, the POS terminal, the local charging records
 * and USB storage.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {
    private Connector selectConnector;

    private OnChargerEventListener onChargerEventListener = null;


    /**
     * Restores the stored availability and reservation onto each connector. Any exception ends the
     * loop, so connectors after the failing one are not restored.
     */
    public void fillSaveData() {
        try {
            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
            for (Connector connector : connectors) {
                AvailabilityType availabilityType = AvailabilityManager.getInstance().getAvailabilityByConnectorId(connector.getConnectorId());
                if (null != availabilityType) {
                    connector.setAvailabilityType(availabilityType);
                    LogUtils.LOGD("test_Availability  setAvailabilityType " + availabilityType + ", connectorId = "+connector.getConnectorId());
                } else {
                    LogUtils.LOGD("test_Availability  null ==  getAvailabilityByConnectorId connectorid = "+connector.getConnectorId());
                }

                ReserveNowRequest reserveNowRequest = ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(connector.getConnectorId());
                // Connectors without a stored reservation keep whatever reserve info they already
                // had.
                if (null != reserveNowRequest) {
                    ConnectorReserveNowInfo connectorReserveNowInfo = new ConnectorReserveNowInfo();
                    connectorReserveNowInfo.setConnectorId(reserveNowRequest.getConnectorId());
                    LogUtils.LOGI("Base","set reserve fillData");
                    connectorReserveNowInfo.setReserve(true);
                    connectorReserveNowInfo.setExpiryDate(reserveNowRequest.getExpiryDate());
                    connectorReserveNowInfo.setIdTag(reserveNowRequest.getIdTag());
                    connectorReserveNowInfo.setParentIdTag(reserveNowRequest.getParentIdTag());
                    connectorReserveNowInfo.setReservationId(reserveNowRequest.getReservationId());
                    connector.setReserveNowInfo(connectorReserveNowInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    private boolean posIsReady = false;

    private OCPPClientCoreEventHandlerImpl ocppClientCoreEventHandler;

    private OCPPClientCoreEventHandlerImplForMaintenance ocppClientCoreEventHandlerImplForMaintenance;

    public boolean isOcppConnected() {
        return OCPPManager.getInstance().isConnected();
    }

    public boolean isOcpp2Connected() {
        return OCPPManagerForMaintenance.getInstance().isConnected();
    }

    private OnDownloadFirmwareListener onDownloadFirmwareListener = null;

    public ChargingRecordManager getChargingRecordManager() {
        return ChargingRecordManager.getInstance();
    }

    private Handler mHandler2 = null;


    /**
     * Only the first USB mass-storage device is used. Root file names are logged, then logo.png is
     * copied to FILE_ROOT_PATH. A failed copy is only logged.
     */
    public void importLogo() {
        UsbMassStorageDevice[] devices = OTGStorageUtils.redDeviceList();
        if (null == devices || 0 == devices.length) {
            LogUtils.LOGW("test_usb null == devices || 0 == devices.length");
            return;
        }
        // Permission is checked only after a device is found. With no device, the method returns
        // without asking.
        if (!(OTGStorageUtils.checkOTGStoragePermission())) {
            LogUtils.LOGW("test_usb false == OTGStorageUtils.checkOTGStoragePermission(context");
            return;
        }
        UsbFile[] files = OTGStorageUtils.readRootFiles(devices[0]);
        if (null == files || 0 == files.length) {
            LogUtils.LOGD("test_usb null == files || 0 == files.length");
            return;
        }
        for (int i = 0; i < files.length; i++) {
            LogUtils.LOGD("test_usb file.getName = "+files[i].getName());
        }
        String fileName = "logo.png";
        boolean result = OTGStorageUtils.getFileFromOtg(fileName,GlobalValue.FILE_ROOT_PATH+fileName);
        LogUtils.LOGD("test_usb get logo.png from usb, result = "+result);
    }

    /**
     * The listener is stored even when this returns false. It is handed on only once the main OCPP
     * event handler exists, and the maintenance handler gets it only if it exists too.
     */
    public boolean setonUpdateFirmwareListener(OnDownloadFirmwareListener onDownloadFirmwareListener) {
        this.onDownloadFirmwareListener = onDownloadFirmwareListener;
        if (null == ocppClientCoreEventHandler) {
            LogUtils.LOGW("null == ocppClientCoreEventHandler");
            return false;
        }
        ocppClientCoreEventHandler.setonUpdateFirmwareListener(onDownloadFirmwareListener);
        if (null != ocppClientCoreEventHandlerImplForMaintenance)
            ocppClientCoreEventHandlerImplForMaintenance.setonUpdateFirmwareListener(onDownloadFirmwareListener);
        return true;
    }

    /**
     * The cancel reaches the POS only when the POS is enabled and PosTranster reports it was
     * initialised. Otherwise it is silently ignored.
     */
    public void cancelTransaction(int connectorId) {
        if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            if (PosTranster.getInstance().isCheckInitPosS()) {
                PosTranster.getInstance().cancelVend(connectorId);
            }
        }
    }

    /**
     * Forwards status of the maintenance OCPP connection to onOCPP2StatusChanged, kept apart from
     * the main connection's status.
     */
    private class Ocpp2Status implements OnOCPPStatusListener {

        @Override
        public void OnOCPPStatus(boolean isSuccess, int responseCode, String errorMsg) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(isSuccess, responseCode, errorMsg);
        }
    }


    /**
     * Posts to mHandler. The lock only serialises posting from the POS, OCPP and worker threads.
     */
    private void sendMessage(int what, Object object) {
        synchronized (this) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            mHandler.sendMessage(message);
        }
    }


    /**
     * mHandler2 starts null, so this must not be called before mHandler2 is assigned. Messages go
     * to the worker thread, not the main handler.
     */
    private void sendMessage2WorkThread(int what, Object object) {
        LogUtils.LOGV("sendMessage(int what, Object obj) what=" + what);
        synchronized (this) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            mHandler2.sendMessage(message);
        }
    }


    /**
     * All POS work happens only when the POS is enabled in settings. The driver init runs on one
     * thread, and a second thread waits for readiness and then starts settling unpaid records.
     */
    private void initPos() {
        LogUtils.LOGD("ChargerManager", "initPos()");
        if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            Thread initPosThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //进行POS的初始化
                    POSModel pm = ChargerSettingManager.getInstance().getPosSettings().getModel();
                    LogUtils.LOGD("ChargerManager", "initPos() pm =" + pm);
                    // The POS model is mapped to the driver type passed to init: NayaxVposTouch 0,
                    // wizarpos 1, PasimPos 2. Any other model passes -1.
                    int type = -1;
                    if (pm.equals(POSModel.NayaxVposTouch)) {
                        type = 0;
                    } else if (pm.equals(POSModel.wizarpos)) {
                        type = 1;
                    } else if (pm.equals(POSModel.PasimPos)) {
                        type = 2;
                    }


                    // The POS link is opened at 115200 baud, with one vend slot per connector
                    // known at this point.
                    PosTranster.getInstance().init(
                            BaseUart.getPosPortName(),
                            115200,
                            ChargerInfoUtil.getChargerInfo().getAllConnectors().size(),
                            type,
                            new PosVendListener() {
                                @Override
                                public void onReady() {
                                    posIsReady = true;
                                    LogUtils.LOGD("ChargerManager", "PosTranster.getInstance().init() posIsReady = " + posIsReady);
                                }

                                @Override
                                public void onVendApproved(boolean success, String cardId, String trancId, int connecterId) {

                                    LogUtils.LOGI("POS", "POS onVendApproved success=" + success + ", cardId=" + cardId + ", trancId=" + trancId + " connecterId=" + connecterId);

                                    if (success) {
                                        if (connecterId > 0) {
                                            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();

                                            // -1000 marks an unparsable POS transaction id. If
                                            // trancId does not parse, the connector is left
                                            // untouched and charging is not started. A trancId
                                            // that really parses to -1000 is treated the same way.
                                            long tranId = -1000;
                                            try {
                                                tranId = Long.parseLong(trancId);
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            if (tranId != -1000) {
                                                // Connector ids are 1-based and are used as list
                                                // indexes, so the list from getAllConnectors() must
                                                // be in id order, with id 1 at index 0.
                                                connectors.get(connecterId - 1).setTransactionIdPOS(tranId);
                                                connectors.get(connecterId - 1).setAuthType(2);
                                                LogUtils.LOGD("POS", "onVendApproved selectConnector connectorId = " + connectors.get(connecterId - 1).getConnectorId());
                                                // Every approved connector gets the POS transaction
                                                // id and auth type 2. Only the currently selected
                                                // connector also gets its card number and prepay
                                                // amount, and starts charging.
                                                if (selectConnector.getConnectorId() == connecterId) {
                                                    selectConnector.setTransactionIdPOS(tranId);
                                                    selectConnector.setAuthType(2);
                                                    // A vend approval has no prepaid amount, so it is
                                                    // reset to 0 here. That keeps a previous purchase's
                                                    // amount from carrying over.
                                                    selectConnector.setTransactionPrepayAmount(0);
                                                    selectConnector.getCardInfo().setCardNumber(cardId);
                                                    tryStartCharging(selectConnector);
                                                }
                                            }

                                            LogUtils.LOGD("POS", "onVendApproved selectConnector connectorId = " + selectConnector.getConnectorId() + "" + "connecterId = " + connecterId);
                                        }
                                    } else {
                                        try {
                                            Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(connecterId - 1);
                                        } catch (Exception e) {
                                            LogUtils.LOGD(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onPurchaseApproved(boolean success, String cardId, String trancId, int connecterId, String amount) {


                                    LogUtils.LOGI("POS", "POS onPurchaseApproved success=" + success + ", cardId=" + cardId + ", trancId=" + trancId + " connecterId=" + connecterId + " amount="+amount);

                                    if (success) {
                                        if (connecterId > 0) {
                                            List<Connector> connectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
                                            long tranId = -1000;

                                            try {
                                                tranId = Long.parseLong(trancId);
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            int amountI = 0;
                                            try {
                                                // The POS amount string is divided by 100 with
                                                // integer division. "2500" gives 25 and "2599" also
                                                // gives 25. If parsing fails, amountI stays 0.
                                                amountI = Integer.parseInt(amount)/100;
                                            } catch (Exception e) {
                                                LogUtils.LOGW(e.getMessage());
                                            }

                                            if (tranId != -1000) {
                                                connectors.get(connecterId - 1).setTransactionIdPOS(tranId);
                                                connectors.get(connecterId - 1).setAuthType(2);
                                                LogUtils.LOGD("POS", "onPurchaseApproved selectConnector connectorId = " + connectors.get(connecterId - 1).getConnectorId() +" amountI = "+amountI);
                                                if (selectConnector.getConnectorId() == connecterId) {
                                                    selectConnector.setTransactionIdPOS(tranId);
                                                    selectConnector.setAuthType(2);
                                                    selectConnector.getCardInfo().setCardNumber(cardId);
                                                    // This is the only place a non-zero prepay amount
                                                    // reaches the connector.
                                                    selectConnector.setTransactionPrepayAmount(amountI);
                                                    tryStartCharging(selectConnector);
                                                }
                                            }

                                            LogUtils.LOGD("POS", "onPurchaseApproved selectConnector connectorId = " + selectConnector.getConnectorId() + "" + "connecterId = " + connecterId);
                                        }
                                    } else {
                                        try {
                                            Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(connecterId - 1);
                                        } catch (Exception e) {
                                            LogUtils.LOGD(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onVendDenied() {
                                    LogUtils.LOGI("POS", "onVendDenied ");
                                }

                                @Override
                                public void onVendFinished(boolean success, String receiptNumber, int connecterId) {
                                    LogUtils.LOGD("POS", "onVendFinished(boolean isSuccess,String transId,int connecterId) isSuccess=" + success + " transId=" + receiptNumber + " connecterId=" + connecterId);
                                    if (success) {
                                        ChargingRecord chargingRecord = ChargingRecordManager.getInstance().querySingleUnpaidRecords(receiptNumber);
                                        if (chargingRecord != null) {
                                            chargingRecord.setPaymentStatus("yes");
                                            ChargingRecordManager.getInstance().update(chargingRecord);
                                        } else {
                                            LogUtils.LOGD("POS", "onVendFinished yes records==null");
                                        }

                                        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connecterId);
                                        // A record is settled against a connector at most once per
                                        // charge. The isHaveAlreadySettled check plus the flag set
                                        // below stops a repeated vend result from updating the
                                        // record again.
                                        if (connector != null && connector.getBaseInfo() != null && connector.getBaseInfo().getChargingData() != null && !connector.getBaseInfo().getChargingData().isHaveAlreadySettled() && chargingRecord != null) {
                                            boolean connected = chargingRecord.getTransIdLocal() != null;
                                            // The paid record belongs to this connector's charge
                                            // only if its local transaction id matches the
                                            // connector's current one. Otherwise the connector is
                                            // left as it is.
                                            boolean isOrderExceptionEnded = connected && chargingRecord.getTransIdLocal().equals(connector.getTransactionIdLocal());

                                            if (isOrderExceptionEnded) {
                                                // The flag is set before updateRecord, so the
                                                // settled state is in place when the record is
                                                // written.
                                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                                updateRecord(connector, false, false);
                                                // This clears the POS session: auth type 0, POS
                                                // transaction id 0 and local transaction id "". The
                                                // next charge on this connector then starts without
                                                // POS state.
                                                connector.setAuthType(0);
                                                connector.setTransactionIdPOS(0);
                                                connector.setTransactionIdLocal("");
                                            }
                                        }

                                        // Settlement is chained one record at a time. After each
                                        // vend result, the next unpaid record with auth type 2 and
                                        // a POS transaction id is posted to the worker thread as
                                        // message 18. That repeats until none is left.
                                        chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleAuthTypeUnpaidRecords(2);
                                        if (chargingRecord != null && !TextUtils.isEmpty(chargingRecord.getPostransId())) {

                                            LogUtils.LOGD("POS", "affter settle success querySingleAuthTypeUnpaidRecords gunId = " + chargingRecord.getConnectorId() + " AuthType = " + chargingRecord.getAuthType() + " tarnsId = " + chargingRecord.getTransactionId() + " tranPos = " + chargingRecord.getPostransId() + " tranLocal = " + chargingRecord.getTransIdLocal());
                                            sendMessage2WorkThread(18, chargingRecord);
                                        }

                                    } else {
                                        ChargingRecord chargingRecord = ChargingRecordManager.getInstance().querySingleUnpaidRecords(receiptNumber);
                                        if (chargingRecord != null) {
                                            // A failed payment is still stored, as "fail", so the
                                            // record is no longer returned as unpaid by receipt
                                            // number.
                                            chargingRecord.setPaymentStatus("fail");
                                            ChargingRecordManager.getInstance().update(chargingRecord);
                                        } else {
                                            LogUtils.LOGD("POS", "onVendFinished fail records==null");
                                        }
                                        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connecterId);
                                        if (connector != null && connector.getBaseInfo() != null && connector.getBaseInfo().getChargingData() != null && !connector.getBaseInfo().getChargingData().isHaveAlreadySettled()) {
                                            boolean isOrderExceptionEnded = (chargingRecord != null && chargingRecord.getTransIdLocal() != null && chargingRecord.getTransIdLocal().equals(connector.getTransactionIdLocal()));
                                            if (isOrderExceptionEnded) {
                                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                                updateRecord(connector, false, false);
                                                connector.setAuthType(0);
                                                connector.setTransactionIdPOS(0);
                                                connector.setTransactionIdLocal("");
                                            }
                                        }

                                        // The failure path chains to the next unpaid record just
                                        // as the success path does. One declined record therefore
                                        // does not block the ones after it.
                                        chargingRecord = ChargingRecordDatabase.getDatabase().getChargingRecordDao().querySingleAuthTypeUnpaidRecords(2);
                                        if (chargingRecord != null && !TextUtils.isEmpty(chargingRecord.getPostransId())) {
                                            LogUtils.LOGD("POS", "affter settle success querySingleAuthTypeUnpaidRecords gunId = " + chargingRecord.getConnectorId() + " AuthType = " + chargingRecord.getAuthType() + " tarnsId = " + chargingRecord.getTransactionId() + " tranPos = " + chargingRecord.getPostransId() + " tranLocal = " + chargingRecord.getTransIdLocal());
                                            sendMessage2WorkThread(18, chargingRecord);
                                        }
                                    }
                                }

                                @Override
                                public void onVerifyCardPan(boolean cardEnough, String cardId, final int connectorid) {
                                    LogUtils.LOGD("POS", "VPOS card number = " + cardId + ", connecterId = " + connectorid);
                                    final Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorid);
                                    if (null == connector) {
                                        return;
                                    }
                                    // cardEnough means the presented card may stop this charge.
                                    // The stop runs on its own thread with reason Local, and the
                                    // connector is looked up again by id there.
                                    if (cardEnough) {
                                        LogUtils.LOGD("=========call tryStopCharging============");
                                        new Thread(
                                                () -> {
                                                    LogUtils.LOGD("POS", "************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorid);
                                                    connector.setStopChargingReason(Reason.Local);
                                                    tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorid));
                                                }).start();
                                    } else {
                                        ErrorInformation errorInformation = new ErrorInformation();
                                        // A card that does not match is reported to the main
                                        // handler as message 8, carrying a WrongIdTag error on the
                                        // connector.
                                        errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                        errorInformation.setMessage("Wrong card number/idTag");
                                        connector.setErrorInformation(errorInformation);
                                        sendMessage(8, connector);
                                    }
                                }

                                @Override
                                public void onVendCancel() {

                                }

                                @Override
                                public void onTransactionInfo(String merchantId) {
                                }


                            });
                }
            });
            // MAX_PRIORITY - 2 is priority 8.
            initPosThread.setPriority(Thread.MAX_PRIORITY - 2);
            initPosThread.start();


            new Thread(
                    () -> {
                        // This polls once per second until onReady sets posIsReady. If onReady
                        // never fires, the thread keeps polling.
                        while (!posIsReady) {
                            SystemClock.sleep(1000);
                        }
                        // After the POS reports ready there is a fixed 8 s wait before the first
                        // settlement is sent.
                        SystemClock.sleep(8000);
                        // 查询未扣款的记录，并进行笔结算
                        List<ChargingRecord> records = ChargingRecordManager.getInstance().queryAuthTyoeUnpaidRecords(2);
                        if (null != records && !records.isEmpty()) {
                            LogUtils.LOGD("POS", "ChargingRecordManager.getInstance().queryUnpaidRecords() size=" + records.size());
                            // Only the first unpaid record is sent from here. The rest follow
                            // through the chain in onVendFinished.
                            sendMessage2WorkThread(18, records.get(0));
                        }
                    }).start();
        }
    }

    public void connectOcpp(String url, String chargerID) {
        LogUtils.LOGD("connectOcpp url = " + url + ", chargerId = " + chargerID);
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "OCPP enable == false in settings");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "ocpp url is empty");
            return;
        }
        if (TextUtils.isEmpty(chargerID)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPPStatusChanged(false, -1, "charger id is empty");
            return;
        }
        // Every call that passes the checks reports a not-connected status before the connect
        // attempt. The manager itself is then passed as the status listener.
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPPStatusChanged(false, -1, "please call init() method firest");
        OCPPManager.getInstance().connect(url, chargerID, this);
    }

    public void connectOcpp2(String url, String chargerID) {
        LogUtils.LOGD("connectOcpp2 url = " + url + ", chargerId = " + chargerID);
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "OCPP enable == false in settings");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "ocpp url is empty");
            return;
        }
        if (TextUtils.isEmpty(chargerID)) {
            if (null != onChargerEventListener)
                onChargerEventListener.onOCPP2StatusChanged(false, -1, "charger id is empty");
            return;
        }
        // As with connectOcpp, a not-connected status is reported before connecting. Here status
        // updates go through Ocpp2Status to onOCPP2StatusChanged.
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPP2StatusChanged(false, -1, "please call init() method firest");
        OCPPManagerForMaintenance.getInstance().connect(url, chargerID, new Ocpp2Status());
    }

    /**
     * Always returns true, whatever disconnect does.
     */
    public boolean disconnectOcpp() {
        OCPPManager.getInstance().disconnect();
        return true;
    }

    public boolean disconnectOcpp2() {
        OCPPManagerForMaintenance.getInstance().disconnect();
        return true;
    }

}
