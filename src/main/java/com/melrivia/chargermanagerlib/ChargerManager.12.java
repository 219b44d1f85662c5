package com.melrivia.chargermanagerlib;
import android.text.TextUtils;
import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.OnDiscoverCardListener;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

/**
 * 充电桩管理类（单例模式）
 * (业务逻辑)
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {
    private Connector selectConnector;
    private OnChargerEventListener onChargerEventListener = null;
    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;

    /**
     * Defaults to connector 1. This field, not the connectorId argument, chooses the connector a
     * card acts on.
     */
    private int selectedConnectorId = 0x1;

    private CardReader cardReader;

    /**
     * Arms the card reader on connectorId for checkCardTime. type 0, 1 or 2 selects no limit,
     * prepaid amount or prepaid time, and amount holds the value. On a card, a matching card stops
     * the running session, a different card is checked for the right to stop it, and on a
     * connector that is Idle or reserved a start is attempted.
     */
    public void startCheckCard(final int type, int connectorId, int checkCardTime, final Double amount) {
        try {
            // Any exception from arming the reader is caught and dropped at the end, so the caller
            // sees no failure.
            cardReader.startCheckCard(connectorId, checkCardTime, new OnDiscoverCardListener() {
                @Override
                public void onDiscoverCard(CardInfo state) {
                    printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard=" + state.toString() + ", thread = " + Thread.currentThread().getId());
                    // A swiped card is ignored entirely while onChargerEventListener is null.
                    if (onChargerEventListener != null) {
                        // This local hides the field and is looked up by selectedConnectorId, not
                        // by the connectorId handed to the reader. A card read on another
                        // connector therefore still acts on the selected one.
                        Connector selectConnector = ChargerInfoUtil.getConnectorByConnectorId(selectedConnectorId);

                        if (null == selectConnector || null == selectConnector.getBaseInfo()) {
                            LogUtils.LOGW("null == selectConnector || null == selectConnector.getBaseInfo()");
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard null == selectConnector || null == selectConnector.getBaseInfo()");
                            return;
                        }
                        Connector connector = null;
                        try {
                            // The clone, not the live connector, gets the swiped card for message
                            // 6. The live connector keeps the card of any running session, and the
                            // match test further down still compares against that card. If cloning
                            // throws, message 6 is skipped but handling goes on.
                            connector = (Connector) selectConnector.deepClone();
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                        if (null != connector) {
                            // Prepay limits are written to the live connector, not the clone. Type
                            // 1 takes amount as a prepaid amount and type 2 takes it as prepaid
                            // time, and each of them zeroes the other limit. Type 0 clears both. A
                            // null amount with type 1 or 2, or any other type, keeps the previous
                            // limits.
                            switch (type) {
                                case 1:
                                    //预付金额
                                    if (amount != null) {
                                        selectConnector.setTransactionPrepayAmount(amount);
                                        selectConnector.setTransactionPrepayTime(0d);
                                    }
                                    break;
                                case 2:
                                    //预付时间
                                    if (amount != null) {
                                        selectConnector.setTransactionPrepayTime(amount);
                                        selectConnector.setTransactionPrepayAmount(0d);
                                    }
                                    break;
                                case 0:
                                    //没限制 重置
                                    selectConnector.setTransactionPrepayTime(0d);
                                    selectConnector.setTransactionPrepayAmount(0d);
                                    break;
                            }
                            connector.setCardInfo(state);
                            connector.getAuthorizationData().setIdTag(state.getCardNumber());
                            sendMessage(6, connector);   // NOTE : 先上报 On_Discover_Card 事件，再进行后续动作
                        }

                        //充电中
                        if (selectConnector.getBaseInfo().getChargingStatus() != null) {
                            LogUtils.LOGI("Base", "connector status => " + selectConnector.getBaseInfo().getChargingStatus().toString());
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard ChargingStatus= " + selectConnector.getBaseInfo().getChargingStatus().toString() + ",isReserve= " + selectConnector.getReserveNowInfo().isReserve());
                        }
                        // A null charging status counts as not Idle. A reserved connector always
                        // takes the start branch below, even while it is not Idle.
                        if (selectConnector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle
                            && !selectConnector.getReserveNowInfo().isReserve()) {
                            LogUtils.LOGI("Base", "============ fonud cardNumber = " + state.getCardNumber()
                                    + ", connector Card Number = " + selectConnector.getCardInfo().getCardNumber());

                            //卡号匹配判定
                            if (state.getCardNumber().equalsIgnoreCase(selectConnector.getCardInfo().getCardNumber())) {
                                // The swiped card matched the session's card, compared ignoring
                                // case; the reservation checks below use exact equals instead.
                                // Offline, the stop reason becomes Local only when
                                // LocalAuthorizeOffline is "true" and the card is in the local
                                // list; otherwise the reason already on the connector is kept.
                                // Online, both branches below set Local, so the list and cache
                                // tests only decide whether the keys get logged.
                                if (!ChargerManager.getInstance().isOcppConnected()) {   // 单机模式，本地授权列表有卡
                                        if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline))) {
                                            if (LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber())) {
                                                selectConnector.setStopChargingReason(Reason.Local);
                                            }
                                        }
                                }
                                if (ChargerManager.getInstance().isOcppConnected()) {
                                    if (("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled)) && LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber()))
                                        || ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled)) && LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {
                                        LogUtils.LOGI("ChargerManager", "localAuthListEnabled :" + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled) + " AuthorizationCacheEnabled: " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled));
                                        selectConnector.setStopChargingReason(Reason.Local);
                                    } else {
                                        selectConnector.setStopChargingReason(Reason.Local);
                                    }
                                }
                                LogUtils.LOGD("************** tryStopCharging, swiping card stop,  connectorid = " + selectConnector.getConnectorId());
                                // Same card as the running session: stop it.
                                tryStopCharging(selectConnector);
                            }
                            else {
                                //卡不匹配 未授权 通知app&充电桩 STOP
                                ErrorInformation errorInformation = new ErrorInformation();
                                // The error is set before any OCPP round trip. Every later message
                                // 8 on this path carries WrongIdTag, including the one sent when
                                // the reply has no parentIdTag.
                                errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                errorInformation.setMessage("Wrong card number/idTag");
                                selectConnector.setErrorInformation(errorInformation);
                                // This test uses the enable setting plus OCPPManager.isConnected,
                                // not isOcppConnected as above.
                                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()
                                        && OCPPManager.getInstance().isConnected()) {
                                    if (selectConnector.getAuthorizationData() != null) {
                                        LogUtils.LOGV("BaseNet TEST_STOP STOP BY parentIdTag getAuthorizationData = " + selectConnector.getAuthorizationData().toString());
                                        if (selectConnector.getAuthorizationData().getIdTagInfo() != null) {
                                            // This is the parent tag of the session in progress. A
                                            // different card may stop the session only if the
                                            // central system returns this same parent tag for it.
                                            final String parentIdTag = selectConnector.getAuthorizationData().getIdTagInfo().getParentIdTag();
                                            // The Authorize reply arrives in a callback. A null
                                            // confirmation does nothing: no stop and no message.
                                            if (!TextUtils.isEmpty(parentIdTag)) {
                                                //发送 authorize 请求，获取刷卡的 parentIdTag
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {
                                                        if (result != null) {
                                                            AuthorizeConfirmation authorizeConfirm = (AuthorizeConfirmation) result;  //状态
                                                            // Unlike the start path, the reply is cached
                                                            // whatever its authorization status.
                                                            if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))) {
                                                                AuthorizationData authorizationData = new AuthorizationData();
                                                                authorizationData.setIdTag(state.getCardNumber());
                                                                authorizationData.setIdTagInfo(authorizeConfirm.getIdTagInfo());
                                                                LocalListManager.getInstance().addAuthorizationCacheByIdTag(state.getCardNumber(), authorizationData);
                                                            }
                                                            String opIdTag = null;
                                                            // The try also covers a missing idTagInfo. opIdTag
                                                            // then stays null and the card is rejected.
                                                            try {
                                                                opIdTag = authorizeConfirm.getIdTagInfo().getParentIdTag();
                                                            } catch (Exception e) {
                                                                LogUtils.LOGW(e.toString());
                                                            }
                                                            if (TextUtils.isEmpty(opIdTag)) {
                                                                //没有 parentIdTag 提示 未授权
                                                                sendMessage(8, selectConnector);
                                                            } else if (opIdTag.equals(parentIdTag)) {
                                                                //parentIdTag 与当前交易的 parentIdTag 相同则 stop
                                                                LogUtils.LOGD("************** tryStopCharging, swiping card stop,  connectorid = " + selectConnector.getConnectorId());
                                                                // Before stopping, the live connector takes the
                                                                // swiped card as its idTag and card number, so the
                                                                // stop is recorded against the card that ended the
                                                                // session.
                                                                selectConnector.getAuthorizationData().setIdTag(state.getCardNumber());
                                                                selectConnector.getCardInfo().setCardNumber(state.getCardNumber());
                                                                selectConnector.setStopChargingReason(Reason.Local);
                                                                tryStopCharging(selectConnector);
                                                            } else {
                                                                ErrorInformation errorInformation = new ErrorInformation();
                                                                errorInformation.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                                                errorInformation.setMessage("Wrong card number/idTag");
                                                                selectConnector.setErrorInformation(errorInformation);
                                                                sendMessage(8, selectConnector);
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                // When the running session has no parent tag, the
                                                // card is rejected at once. The Authorize request
                                                // still goes out, but its reply is ignored.
                                                LogUtils.LOGV("BaseNet TEST_STOP STOP BY sendMessage(Msg_Card_Number_Error, selectConnector) authorize cardInfo = " + state);
                                                sendMessage(8, selectConnector);
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {

                                                    }
                                                });
                                            }
                                        } else {
                                            sendMessage(8, selectConnector);
                                        }
                                    } else {
                                        sendMessage(8, selectConnector);
                                    }
                                } else {
                                    // Without OCPP both enabled and connected, a card other than
                                    // the session's can never stop it.
                                    ErrorInformation errorInformation2 = new ErrorInformation();
                                    errorInformation2.setStartStopChargingFailedReason(StartStopChargingFailedReason.WrongIdTag);
                                    errorInformation2.setMessage("Wrong card number/idTag");
                                    selectConnector.setErrorInformation(errorInformation2);
                                    sendMessage(8, selectConnector);
                                    LogUtils.LOGI("========================== Wrong card number/idTag =================");
                                }


                            }



                        } else {
                            //未充电
                            LogUtils.LOGI("Base", "start check card -> " + selectConnector.getReserveNowInfo().isReserve());
                            // On the start path the live connector itself takes the card and
                            // idTag, before it is known whether charging may start.
                            selectConnector.setCardInfo(state);
                            selectConnector.getAuthorizationData().setIdTag(state.getCardNumber());
                            LogUtils.LOGD("test_time getStartChargingTimestamp = " + selectConnector.getStartChargingTimestamp());
                            boolean connectorCanCharging = ChargerInfoUtil.isConnectorCanCharging(selectConnector.getConnectorId());
                            printfGlobalDataLog("ChargerManager", "startCheckCard onDiscoverCard isConnectorCanCharging= " + connectorCanCharging);
                            if (connectorCanCharging) {//判断插枪是否启动 开始充电 判断所有枪
                                // When OCPP is offline, or online with LocalPreAuthorize "true",
                                // local rules decide. Otherwise the else branch hands the decision
                                // to the listener.
                                if (!ChargerManager.getInstance().isOcppConnected()
                                    || "true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) {
                                    //【预授权模式】OCPP处于断开状态，或者 ocpp已经连接,但是 LocalPreAuthorize=true
                                    LogUtils.LOGI("Base", "ocpp offline or LocalPreAuthorize");
                                    if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                        // Connector settings are indexed by connectorId - 1, so
                                        // ids are 1-based: connector 1 reads entry 0. A ledId of 0
                                        // is passed as LED disabled.
                                        ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                    }
                                    // Reserved connector: the reserved card starts at once. Any
                                    // other card starts only if its parentIdTag equals the
                                    // reservation's, taken from the local list, the cache or an
                                    // Authorize reply. In that case the reservation is cancelled
                                    // before starting.
                                    if (selectConnector.getReserveNowInfo().isReserve()) {
                                        //当前有有效预约
                                        if (state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                            //预约的卡号
                                            tryStartCharging(selectConnector);
                                        } else {//不是预约卡
                                            //判断本地授权列表或授权缓存中的 parentIdTag 是否与预约的 parentIdTag 相同
                                            if ((LocalListManager.getInstance().getLocalListDataByIdTag(state.getCardNumber()) != null && LocalListManager.getInstance().getLocalListDataByIdTag(state.getCardNumber()).getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag()))
                                                    || (LocalListManager.getInstance().getAuthorizationCacheByIdTag(state.getCardNumber()) != null && LocalListManager.getInstance().getAuthorizationCacheByIdTag(state.getCardNumber()).getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag()))) {
                                                //取消预约
                                                ReserveNowManager.getInstance().cancelReservation(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getIdTag());
                                                //开始充电
                                                tryStartCharging(selectConnector);
                                            } else {
                                                //发送Authorize
                                                OCPPManager.getInstance().authorize(state.getCardNumber(), new OnSendRequstListener() {
                                                    @Override
                                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation result) {
                                                        // The start needs an Accepted reply whose
                                                        // parentIdTag equals the reservation's. Any other
                                                        // reply, including null, does nothing and sends no
                                                        // message. The cache here matches "true" exactly
                                                        // rather than ignoring case, and it stores Accepted
                                                        // replies only.
                                                        AuthorizeConfirmation authorizeConfirm = (AuthorizeConfirmation) result;
                                                        //判断 本地授权缓存 情况
                                                        if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))
                                                                && authorizeConfirm != null
                                                                && authorizeConfirm.getIdTagInfo() != null
                                                                && AuthorizationStatus.Accepted.equals(authorizeConfirm.getIdTagInfo().getStatus())) { //状态
                                                            AuthorizationData authorizationData = new AuthorizationData();
                                                            authorizationData.setIdTag(state.getCardNumber());
                                                            authorizationData.setIdTagInfo(authorizeConfirm.getIdTagInfo());
                                                            LocalListManager.getInstance().addAuthorizationCacheByIdTag(state.getCardNumber(), authorizationData);
                                                        }

                                                        //parentIdTag 与预约的 parentIdTag 相同则开始充电
                                                        if (authorizeConfirm != null && authorizeConfirm.getIdTagInfo() != null
                                                                && AuthorizationStatus.Accepted.equals(authorizeConfirm.getIdTagInfo().getStatus())
                                                                && authorizeConfirm.getIdTagInfo().getParentIdTag() != null) {
                                                            if (authorizeConfirm.getIdTagInfo().getParentIdTag().equals(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getParentIdTag())) {
                                                                //取消预约
                                                                ReserveNowManager.getInstance().cancelReservation(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(selectConnector.getConnectorId()).getIdTag());
                                                                //启动充电
                                                                tryStartCharging(selectConnector);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {//离线或预授权模式下的授权情况
                                        // Checks run in this order: local list when both
                                        // LocalAuthListEnabled and LocalAuthorizeOffline are
                                        // "true"; then the authorization cache; then
                                        // LocalPreAuthorize with either store; then
                                        // AllowOfflineTxForUnknownId; then, if OCPP is connected,
                                        // the listener decides. Only when every check fails is the
                                        // LED switched off, and no message is sent.
                                        if ((("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled))
                                                && "true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline))) && LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber()))
                                                || ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled)) && LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {
                                            LogUtils.LOGI("Base", "offline local list or authorization cache start charging");
                                            tryStartCharging(selectConnector);
                                        } else if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))//LocalPreAuthorize= true
                                                && (LocalListManager.getInstance().getLocalList().containsKey(state.getCardNumber())//本地授权列表存在
                                                || LocalListManager.getInstance().getAuthorizationCache().containsKey(state.getCardNumber()))) {//或 本地授权缓存存在
                                            LogUtils.LOGI("Base", "LocalPreAuthorize use local list or authorization cache start charging");
                                            tryStartCharging(selectConnector);
                                        } else if ("true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AllowOfflineTxForUnknownId))) {
                                            LogUtils.LOGI("Base", "offline unknown id start charging");
                                            //允许使用未知id 开始充电
                                            tryStartCharging(selectConnector);
                                        } else if (OCPPManager.getInstance().isConnected()) {
                                            // When the connector is reserved for a different card,
                                            // this gate gives no start and no message.
                                            if (!selectConnector.getReserveNowInfo().isReserve() || state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                                selectConnector.setAuthType(1);
                                                // Only onChargerEventListener is null-checked above;
                                                // this call also needs onChargerStatusChaneListener
                                                // to be set. AuthType 1 is set on the connector
                                                // before it is handed over.
                                                onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                                                    @Override
                                                    public void onExecReaultListener(Object result) {
                                                        // A null result lets the start go ahead. Any
                                                        // non-null result ends the attempt here.
                                                        if (result == null) {
                                                            // If the gun is not plugged in, the start is
                                                            // deferred by flagging TryStartAtDisconnected and
                                                            // clearing the connection timeout instead of
                                                            // starting now.
                                                            if (!selectConnector.getBaseInfo().getStatusRegister().isConnected()) {
                                                                //未插枪：插枪后再启动
                                                                LogUtils.LOGD("BaseNet =========== setTryStartAtDisconnected(true) ===============");
                                                                LogUtils.LOGI("Base", "start check card");
                                                                // The StatusNotification is built from a fresh
                                                                // Connector holding selectedConnectorId and
                                                                // Preparing. The reserve flag logged next belongs to
                                                                // that fresh object, not to the live connector.
                                                                Connector connector = new Connector();
                                                                connector.setConnectorId(selectedConnectorId);
                                                                LogUtils.LOGI("Base", "reserve status -> " + connector.getReserveNowInfo().isReserve());

                                                                //非预约状态才上报 Preparing
                                                                if (!selectConnector.getReserveNowInfo().isReserve()) {
                                                                    // Preparing is reported, and set on the live
                                                                    // connector, only when the connector is not
                                                                    // reserved.
                                                                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                                                                    selectConnector.setConnectorStatus(ChargePointStatus.Preparing);
                                                                    OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                                                                }

                                                                selectConnector.setConnectionTimeOut(false);
                                                                selectConnector.setTryStartAtDisconnected(true);
                                                            } else {
                                                                tryStartCharging(selectConnector);
                                                            }

                                                        }
                                                    }
                                                });
                                            }
                                        } else

                                        {//离线且未知 IdTag：拒绝
                                            if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                                ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                                        ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                            }
                                        }
                                    }

                                } else {
                                   //【预授权模式】OCPP已经处于就绪状态，且 LocalPreAuthorize=FALSE
                                    if (!selectConnector.getReserveNowInfo().isReserve() || state.getCardNumber().equals(selectConnector.getReserveNowInfo().getIdTag())) {
                                        // Online with LocalPreAuthorize not "true", the listener
                                        // decides. The same reservation gate and the same deferred
                                        // start for an unplugged gun apply as in the offline
                                        // branch.
                                        selectConnector.setAuthType(1);
                                        onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), selectConnector, ChargerStatusChangeType.SwipingCardStartCharging, new OnChargerStatusChaneExecReaultListener() {
                                            @Override
                                            public void onExecReaultListener(Object result) {
                                                if (result == null) {
                                                    if (!selectConnector.getBaseInfo().getStatusRegister().isConnected()) {
                                                        //未插枪：插枪后再启动
                                                        LogUtils.LOGD("BaseNet =========== setTryStartAtDisconnected(true) ===============");
                                                        LogUtils.LOGI("Base", "start check card");
                                                        Connector connector = new Connector();
                                                        connector.setConnectorId(selectedConnectorId);
                                                        LogUtils.LOGI("Base", "reserve status -> " + connector.getReserveNowInfo().isReserve());

                                                        //非预约状态才上报 Preparing
                                                        if (!selectConnector.getReserveNowInfo().isReserve()) {
                                                            connector.setConnectorStatus(ChargePointStatus.Preparing);
                                                            selectConnector.setConnectorStatus(ChargePointStatus.Preparing);
                                                            OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                                                        }

                                                        selectConnector.setConnectionTimeOut(false);
                                                        selectConnector.setTryStartAtDisconnected(true);
                                                    } else {
                                                        tryStartCharging(selectConnector);
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                //没有可以充电的枪
                                sendMessage(7, selectConnector);
                                // No connector can charge: message 7 has gone out and the LED is
                                // switched off.
                                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                    ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getAddress(), (int) selectConnector.getConnectorId(),
                                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId() == 0 ? false : true,
                                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (selectConnector.getConnectorId() - 1)).getLedId());
                                }
                            }
                        }
                    }
                }

                // Only a -1 code with the message "timeout" is reported, as message 61 on a fresh
                // Connector carrying the reader's connectorId. Other failures are only logged.
                @Override
                public void onCheckCardFailed(int resultCode, String message, long connectorId) {
                    LogUtils.LOGV("ChargerManager", "onCheckCardFailed0(int errorCode, String errorInfo) errorCode = " + resultCode + " errorCode = " + resultCode);
                    if (resultCode == -1 && "timeout".equals(message)) {
                        try {
                            Connector connector = new Connector();
                            connector.setConnectorId(connectorId);
                            sendMessage(61, connector);
                            LogUtils.LOGV("ChargerManager", "onCheckCardFailed1(int errorCode, String errorInfo) errorCode = " + resultCode + " errorCode = " + resultCode);
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

}
