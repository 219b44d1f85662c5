package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.common.utilslib.IdUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private OnChargerStatusChaneListener onChargerStatusChaneListener=null;
    private Connector selectConnector;
    /**
     * Shared by every instance and indexed by connector id minus one, so connector ids are
     * 1-based; id 1 maps to slot 0.
     */
    public static ChargingStatus[] chargingStatusArray;


    public void startChargingByConnectorId(long connectorId) {
        LogUtils.LOGD("========= startChargingByConnectorId ============ connectorid = " + connectorId);
        // Kept in a field, so the callbacks below read whichever connector is selected when they
        // run, not when they were registered.
        selectConnector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(selectConnector == null) {
            return;
        }
        if(!ChargerInfoUtil.isConnectorCanCharging(connectorId)) {
            return;
        }
        if(!ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
            // Without plug-and-charge, a generated tag goes into both the card number and the
            // authorization id tag, so the OCPP check at 44 sees it as the card number.
            selectConnector.getCardInfo().setCardNumber(generateAutoChargingIdTag(selectConnector));
            selectConnector.getAuthorizationData().setIdTag(generateAutoChargingIdTag(selectConnector));
        }
        // Auth type 0 marks a start by connector or card; the VIN path uses 4, and the matching
        // stop methods set the same codes.
        selectConnector.setAuthType(0);
        // The listener path is taken only with OCPP enabled and either no OCPP connection or a
        // card number other than "NoAuthorize"; otherwise charging starts locally with no
        // authorization.
        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && (!OCPPManager.getInstance().isConnected() || !"NoAuthorize".equals(selectConnector.getCardInfo().getCardNumber()))) {
            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    // A null result means authorization succeeded; any non-null object is a
                    // failure.
                    if (object == null) {
                        LogUtils.LOGI("test_plug_charge BaseNet ========== auto authorize success=  " + selectConnector.getAuthorizationData().getIdTag());
                        tryStartCharging(selectConnector);
                     } else {
                        LogUtils.LOGI("test_plug_charge BaseNet ========== auto authorize fail=  " + selectConnector.getAuthorizationData().getIdTag());
                        if (selectConnector.isExecutingPlugAndCharge()==true) {
                            // The unlock runs on its own thread after a one second pause, so the
                            // callback thread does not block; it happens only while
                            // plug-and-charge is executing.
                            new Thread(() -> {
                                SystemClock.sleep(1000);
                                unlockConnector(selectConnector.getCtrlParameter().getAddress(),(int)selectConnector.getConnectorId());
                             }).start();
                        }
                        chargingStatusArray[(int) selectConnector.getConnectorId() - 1] = ChargingStatus.Idle;
                        try {
                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                // The LED flag comes from the configured led id: 0 gives false,
                                // any other id gives true and is passed through as well.
                                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(),
                                        (int) selectConnector.getConnectorId(),
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1))
                                                .getLedId() == 0 ? false : true,
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                            }
                            // The flag is read with a default of false. When it is set and
                            // plug-and-charge is on, the method returns without a DeAuthorized
                            // reason or message 7, so no failure is shown.
                            if(MMKV.defaultMMKV().decodeBool("skipMacAuthFailurePromptAndRedirectToCard",false) && (ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge())) {//智利客户要求即插即充模式下,当mac鉴权失败后,直接跳转到其他启动页面,不要提示鉴权失败
                                LogUtils.LOGI("ChargerManager","智利客户要求即插即充模式下,当mac鉴权失败后,直接跳转到其他启动页面,不要提示鉴权失败");
                                selectConnector.setExecutingPlugAndCharge(false);
                                return;
                            }
                            selectConnector.setExecutingPlugAndCharge(false);
                            selectConnector.setStopChargingReason(Reason.DeAuthorized);
                            // The stop reason is set first because message 7 carries the connector
                            // that holds it.
                            sendMessage(7, selectConnector);
                         } catch (Exception e) {
                            e.printStackTrace();
                         }
                         }
                }
            });
         } else {
            LogUtils.LOGI("Base","here2");
            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getAddress(), (int)selectConnector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false: true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId());
            }
            tryStartCharging(selectConnector);
         }
    }

    /**
     * 发现车辆时启动充电
     * @param connectorId 枪id
     */
    public void startChargingByConnectorIdAndVIN(long connectorId) {
        LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN connectorId: " + connectorId);
        selectConnector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);

        if (selectConnector == null)
            return;
        if(!ChargerInfoUtil.isConnectorCanCharging(connectorId))
            return;

        selectConnector.setAuthType(4);
        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && (!OCPPManager.getInstance().isConnected() || !"NoAuthorize".equals(selectConnector.getCardInfo().getCardNumber()))) {
            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.DiscoverVINStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    if (object == null) {
                        LogUtils.LOGI("startChargingByConnectorIdAndVIN auto authorize success tryStartCharging=  " + selectConnector.getAuthorizationData().getIdTag());
                        tryStartCharging(selectConnector);
                        // VIN reading starts only after a successful authorization.
                        getInstance().startReadVINAuccess((int) selectConnector.getConnectorId());
                    } else {
                        LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN auto authorize fail=;, id=" + selectConnector.getConnectorId());
                        chargingStatusArray[(int) selectConnector.getConnectorId() - 1] = ChargingStatus.Idle;
                         try {
                            selectConnector.setStopChargingReason(Reason.DeAuthorized);
                            sendMessage(7, selectConnector);
                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(),
                                        (int) selectConnector.getConnectorId(),
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                                .getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1))
                                                .getLedId());
                            }

                            // Unlike the card path, a failed VIN authorization also calls
                            // tryStopCharging.
                            getInstance().tryStopCharging(selectConnector);

                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                }
            });
         } else {
            LogUtils.LOGI("ChargerManager", "startChargingByConnectorIdAndVIN NoAuthorize OR NoEnableOCPP tryStartCharging");
            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getAddress(), (int)selectConnector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false: true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(selectConnector.getConnectorId() - 1)).getLedId());
            }
            tryStartCharging(selectConnector);
         }
    }


    /**
     * pos机停止充电
     */
    public void stopChargingByConnectorIdAndPOS(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorIdAndPOS() connectorId = " + connectorId);
         Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }

        if(ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() ChargerSettingManager.getInstance().getPosSettings().isEnable()");
         }

        if(ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
            // With a Nayax terminal, a connector with card info goes through a user check; one
            // without card info is stopped locally with reason Local.
            if(POSModel.NayaxVposTouch == ChargerSettingManager.getInstance().getPosSettings().getModel()) {
                //nayax
                if(connector.getCardInfo() != null) {
                    LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId POSModel.NayaxVposTouch checkUser");
                    PosTranster.getInstance().checkUser((int)connectorId, connector.getCardInfo().getCardNumber());
                 } else {
                    LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId tryStopCharging connectorId = " + connectorId);
                    connector.setStopChargingReason(Reason.Local);
                    tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
                }
             } else {
                //pos
                LogUtils.LOGI("ChargerManager", "stopChargingByConnectorId  checkUser");
                PosTranster.getInstance().checkUser((int) connectorId, connector.getCardInfo().getCardNumber());
            }
         } else {
            LogUtils.LOGI("ChargerManager", "NoEnable stopChargingByConnectorId tryStopCharging connectorId = " + connectorId);
            connector.setStopChargingReason(Reason.Local);
            tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
        }

    }

    /**
     * 停止指定枪的充电
     */
    public void stopChargingByConnectorId(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() connectorId = " + connectorId);
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }
        connector.setAuthType(0);
        LogUtils.LOGD("************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorId);
        connector.setStopChargingReason(Reason.Local);
        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
    }


    /**
     * 发现车辆时停止充电
     */
    public void stopChargingByConnectorIdAndVIN(long connectorId) {
        LogUtils.LOGD("ChargerManager", "stopChargingByConnectorId() connectorId = " + connectorId);
         Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if(connector == null) {
            return;
        }
        connector.setAuthType(4);
        LogUtils.LOGD("************** tryStopCharging, stopChargingByConnectorId connectorid = " + connectorId);
        connector.setStopChargingReason(Reason.Local);
        tryStopCharging(ChargerInfoUtil.getConnectorByConnectorId(connectorId));
    }

    /**
     * Marks a failed start: sets the reason, sends message 7 and turns off the start LED. Any
     * exception is printed and swallowed, including a connector id with no matching settings
     * entry.
     */
    private void refreshChargingFailUI(Connector connector, Reason reason) {
        try {
            connector.setStopChargingReason(reason);
            sendMessage(7, connector);
            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(),
                        (int) connector.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when the connector's stored state is Charging or Suspend; in any other state it
     * does nothing and the executor keeps running.
     */
    private void restartSynchronizationStartCharging(ScheduledExecutorService executorService, Connector connector) {
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
            connector.getCtrlParameter().setCtrChargingStataus(connector.getBaseInfo().getChargingStatus());
            connector.getCtrlParameter().setTryStarted(false);
            // The shared array gets Charging for Suspend as well; only the OCPP status separates
            // them, as SuspendedEVSE.
            chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.Charging;
            connector.setConnectorStatus(connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                    ? ChargePointStatus.Charging : ChargePointStatus.SuspendedEVSE);
            fillStartChargingParm(connector);
            connector.getBaseInfo().getChargingData().setHaveAlreadySettled(false);
            // The local transaction id is built from the connector id and the start timestamp, so
            // that timestamp must be set before this line.
            connector.setTransactionIdLocal(IdUtils.generateLocalId(connector.getConnectorId(), connector.getStartChargingTimestamp().getTimeInMillis()));

            this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartCharging, new OnChargerStatusChaneExecReaultListener() {
                @Override
                public void onExecReaultListener(Object object) {
                    if (object != null) {
                        LogUtils.LOGE("************** tryStopCharging, onExecReaultListener connectorid = " + connector.getConnectorId());
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                        OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                        LogUtils.LOGD("ChargerManager", "preAuthFinish()3");

                        refreshChargingFailUI(connector, Reason.Local);

                        // The amount is the cost times 100, cast to int; a cost of 1.5 gives 150.
                        // Only an exact zero is raised to 1.
                        PosTranster.getInstance().preAuthFinish((int) connector.getConnectorId(), (int) (connector.getBaseInfo().getChargingData().getChargingCost() * 100 == 0 ? 1 : connector.getBaseInfo().getChargingData().getChargingCost() * 100));

                    }
                }
            });
            // The executor is shut down only after the state is restored, so it stops polling once
            // this has run.
            ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connector);
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdown();
            }
        }
    }


    /**
     * 三枪桩中两枪在充电时，将空闲枪设置为不可用；三枪都在充电时，停止并禁用传入的枪
     * @param parameterConnector 触发检查的枪
     */
    private void ConnectorStatusReportUnavailable(Connector parameterConnector) {
        String logo = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
        LinkedList<Connector> allConnectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
        if (allConnectors != null && allConnectors.size() == 3 && "voltfuel".equals(logo)) {
            Connector connector = null;
            int chargingNumbers = 0;
            for (Connector mconnector : allConnectors) {
                ChargingStatus status = mconnector.getBaseInfo().getChargingStatus();
                if (status == ChargingStatus.Charging) {
                    chargingNumbers++;
                } else if (status == ChargingStatus.Idle) {
                    // If several connectors are Idle, the last one in list order is the one kept.
                    connector = mconnector;
                }
            }
            // Two charging plus an idle one: that idle connector is marked unavailable.
            if (chargingNumbers == 2 && connector != null) {
                for (Connector mconnector : allConnectors) {
                    if (mconnector.getConnectorId() == connector.getConnectorId()) {
                        setAvailabilityType(mconnector, true);
                        break;
                    }
                }
            }
            // All three charging: the connector that triggered the check is stopped and marked
            // unavailable.
            if (chargingNumbers == 3) {
                for (Connector mconnector : allConnectors) {
                    if (parameterConnector.getConnectorId() == mconnector.getConnectorId()) {
                        tryStopCharging(mconnector);
                        setAvailabilityType(mconnector, true);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Sets the OCPP status and the availability type together and sends a StatusNotification right
     * away, so the central system sees the change at once.
     */
    private void setAvailabilityType(Connector connector, boolean isUnavailable) {
        connector.setConnectorStatus(isUnavailable ? ChargePointStatus.Unavailable : ChargePointStatus.Available);
        connector.setAvailabilityType(isUnavailable ? AvailabilityType.Inoperative : AvailabilityType.Operative);
        OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, true);
    }

    //三枪桩中充电枪不超过一个时,将不可用的枪恢复为可用
    private void connectorStatusReportAvailable() {
        String logo = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
         LinkedList<Connector> allConnectors = ChargerInfoUtil.getChargerInfo().getAllConnectors();
        if (allConnectors != null && allConnectors.size() == 3 && "voltfuel".equals(logo)) {
            List<Connector> lists = new ArrayList<>();
            int chargingNumbers = 0;
            for (Connector mconnector : allConnectors) {
                ChargingStatus status = mconnector.getBaseInfo().getChargingStatus();
                ChargePointStatus pointStatus = mconnector.getConnectorStatus();
                if (status == ChargingStatus.Charging) {
                    chargingNumbers++;
                }
                if (pointStatus == ChargePointStatus.Unavailable) {
                    lists.add(mconnector);
                }
            }
            // With zero or one connector charging, every connector whose status is Unavailable is
            // made Available, whatever made it unavailable.
            if ((chargingNumbers == 1 || chargingNumbers == 0) && !lists.isEmpty()) {
                for (Connector mconnector : lists) {
                    setAvailabilityType(mconnector, false);
                 }
             }

        }
    }


}
