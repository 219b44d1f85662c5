package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartStopStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import java.util.Calendar;

/**
 * Core event handler: remote start and remote stop transaction requests from the
 * central system, the authorization flow that follows a remote start, and the
 * periodic connection timeout check.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

    /**
     * Static fields, shared by every instance of this handler.
     */
    public static boolean doTLTest = true;
    public static String saveCardNumber = "";
    private OCPPManager ocppManager = OCPPManager.getInstance();

    /**
     * Indexed by connectorId - 1, so it holds counters only for connector ids 1 to 20.
     */
    private long[] connectorTimeOutCntArray = new long[20];

    private OnOCPPRemoteControlListener onOCPPRemoteControlListener;

    // 远程启动充电
    @Override
    public RemoteStartTransactionConfirmation handleRemoteStartTransactionRequest(RemoteStartTransactionRequest request) {
        if(request==null){
            LogUtils.LOGW("=== handleRemoteStartTransactionRequest request == null");
        }else{
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleRemoteStartTransactionRequest request = " + request);
        }

        if (null == request) {
            LogUtils.LOGW("========== null == request ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        // Together with the next check, this limits connector ids to 1 up to the number of
        // configured connectors.
        if (request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            LogUtils.LOGW("========== request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size() ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (request.getConnectorId() <= 0) {
            LogUtils.LOGW("============== request.getConnectorId() <= 0 ==============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (OCPPManager.getInstance().bootPending || OCPPManager.getInstance().bootReject) {
            LogUtils.LOGW("========== bootPending or bootReject is true============");
            return null;
        }

        long connectorId = request.getConnectorId();
        // connectorId is a long, so the map lookup key is boxed as Long. The map must be keyed by
        // Long values for the connector to be found; any other key type makes get() return null
        // and the request is rejected.
        Connector connector = (Connector) ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connectorId);
        if (null == connector) {
            LogUtils.LOGW("========== null == connector ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }


        // 判断有没有预约情况
        if (connector.getReserveNowInfo().isReserve() && !connector.getReserveNowInfo().getIdTag().equalsIgnoreCase(request.getIdTag())) {
            LogUtils.LOGW("========== reserve idTag not match request idTag ============");
            // On a reservation idTag mismatch, the request goes on only when
            // AuthorizeRemoteTxRequests is exactly "true".
            if (!OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizeRemoteTxRequests).equals("true")) {
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        if (!ChargerInfoUtil.isConnectorCanCharging((int) connectorId, request.getIdTag())) {
            LogUtils.LOGW("========== false == ChargerInfoUtil.isConnectorCanCharging(connectorId) request.getIdTag = " + request.getIdTag());
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        // Every rejection up to here returns before any connector state is touched.
        if (null == onOCPPRemoteControlListener) {
            LogUtils.LOGW("========== null == onOCPPRemoteControlListener ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        long connectionTimeOutSecond = 0;
        try {
            // A missing or non-numeric value leaves 0 here, which takes the "<= 0" branch and
            // rejects unplugged connectors.
            connectionTimeOutSecond = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ConnectionTimeOut));
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
        // 连接超时配置项<=0时，未插枪则拒绝远程启动
        if (connectionTimeOutSecond <= 0) {
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","========== false == connector.getBaseInfo().getStatusRegister().isConnected() =========");
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        // The previous transaction profile is dropped before the new one is validated. A request
        // without a profile, or one whose profile is rejected below, still leaves the connector
        // with no transaction profile.
        ChargingProfileManager.getInstance().removeTxChargingProfile(connector.getConnectorId());
        ChargingProfile profile = request.getChargingProfile();
        if (null != profile) {
            LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","== null != profile =======");
            if (!ChargingProfileManager.getInstance().addTxProfile(connector.getConnectorId(), profile)) {
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl"," ============== Profile parameter error !! =============");
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        // Clears any earlier timeout state so this request starts a fresh countdown in
        // checkConnectionTimeOut.
        int index = (int) (connector.getConnectorId() - 1);
        connector.setConnectionTimeOut(false);
        connectorTimeOutCntArray[index] = 0;
        //远程初始化发送充电状态
        if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
            connector.getCardInfo().setCardNumber(request.getIdTag());
            connector.getAuthorizationData().setIdTag(request.getIdTag());

            // 未插枪：延迟500ms后标记远程启动就绪，非预约时上报Preparing
            new Thread(() -> {
                SystemClock.sleep(500);
                connector.RemoteStartReady = true;
                LogUtils.LOGI("remote start connector not connected event Manually set to Preparing state");
                if (!connector.getReserveNowInfo().isReserve()) { // 这种情况只有普通启动需要设置
                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(),connector,false);
                }
            }).start();
        }

        connector.setTryStartAtDisconnected(false);
        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest connector.getBaseInfo().getStatusRegister().isConnected() = true" + " request.getIdTag()=" + request.getIdTag());
            // When doTLTest is set, the idTag of the last remote start on a plugged connector is
            // kept in the static saveCardNumber.
            if (doTLTest)  saveCardNumber = request.getIdTag();
            // The fresh AuthorizationData replaces the connector's existing one and carries only
            // the idTag. The listener runs after the 500 ms delay, so the confirmation is already
            // sent by then.
            new Thread(() -> {
                SystemClock.sleep(500);
                AuthorizationData data = new AuthorizationData();
                data.setIdTag(request.getIdTag());
                connector.setAuthorizationData(data);
                connector.getCardInfo().setCardNumber(request.getIdTag());
                LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "remoteStartTransaction" + " connectorId: "  + connector.getConnectorId() );
                onOCPPRemoteControlListener.remoteStartTransaction(connector);
            }).start();
        } else {
            //上电启动前，工控板上插枪为0不启动，等待插枪再启动
            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizeRemoteTxRequests).equals("true")
                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("True")
                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("TRUE")) {
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest connector.getBaseInfo().getStatusRegister().isConnected() = false" + " request.getIdTag()=" + request.getIdTag());
                //缓存授权和白名单检测
                int isCacehAuthor = 0;          //0 未放行 2放行
                int isListAuthor = 0;          //0 未放行 2放行
                // 如果 LocalPreAuthorize 配置项是 true 或者断网，就读取本地缓存和白名单，用于本地鉴权
                if (( OCPPManager.getInstance().isConnected() && "true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) || !OCPPManager.getInstance().isConnected()) {
                    //缓存授权判断
                    if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))) { //本地缓存
                        AuthorizationData authorizationCache = LocalListManager.getInstance().getAuthorizationCacheByIdTag(request.getIdTag());
                        if (authorizationCache != null && authorizationCache.getIdTagInfo() != null && AuthorizationStatus.Accepted.equals(authorizationCache.getIdTagInfo().getStatus())) {
                            // Calendar.after() is false for a null or non-Calendar argument, so a
                            // missing expiry date counts as unexpired. An entry stays valid up to
                            // and including its expiry instant.
                            if (!Calendar.getInstance().after(authorizationCache.getIdTagInfo().getExpiryDate())) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","localcache:当前时间早于或者等于比较时间");
                                isCacehAuthor = 2;
                            } else {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","localcache:过期了的删掉");
                                // Expired cache entries are removed here, while expired local list
                                // entries are only ignored.
                                LocalListManager.getInstance().removeAuthorizationCacheByIdTag(request.getIdTag());
                            }
                        }
                    }

                    //白名单授权判断
                    if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled))) { // 本地白名单
                        AuthorizationData orDefault = LocalListManager.getInstance().getLocalListDataByIdTag(request.getIdTag());
                        if (orDefault != null && orDefault.getIdTagInfo() != null && AuthorizationStatus.Accepted.equals(orDefault.getIdTagInfo().getStatus())) {
                            if (!Calendar.getInstance().after(orDefault.getIdTagInfo().getExpiryDate())) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","locallist:当前时间早于或者等于比较时间");
                                isListAuthor = 2;
                            }
                        }
                    }
                }

                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest cacheAuthor = " + isCacehAuthor + " listAuthor = " + isListAuthor);
                // Local results only decide the outcome when LocalPreAuthorize is "true". When
                // offline without it, the cache and list checks above still run and are logged,
                // but authorAndStart is used anyway.
                if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) {
                    //1. 本地缓存的授权通过
                    if (isCacehAuthor == 2) {
                        noauthorAndStart(connector, request);
                    }
                    //2. 本地缓存的授权没有通过,但是白名单授权通过,也不进行远程授权
                    else if (!(isCacehAuthor == 2) && isListAuthor == 2) {
                        noauthorAndStart(connector, request);
                    } else { // 其他情况直接进行远程授权
                        authorAndStart(connector, request);
                    }
                }
                else { // 直接进行远程授权 - 在线鉴权
                    authorAndStart(connector, request);
                }
            } else { // 等待插枪后再启动
                // No authorize request is sent; checkConnectionTimeOut starts charging on plug-in
                // or times the connector out.
                connector.setTryStartAtDisconnected(true);
            }
        }
        // Accepted is returned for every path that reaches here, including a deferred start. The
        // actual start happens later on background threads, so the confirmation never reflects
        // whether charging really begins.
        return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Accepted);
    }

    //远程启动充电后授权判定
    private void authorAndStart(Connector connector, RemoteStartTransactionRequest request) {
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "authorAndStart" + " connectorId: "  + connector.getConnectorId() );
        new Thread(() -> {
            // Waits 2 s before sending Authorize, which gives the 500 ms threads started above
            // time to run first.
            SystemClock.sleep(2000);
            connector.getCardInfo().setCardNumber(request.getIdTag());
            ocppManager.authorize(request.getIdTag(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    // A null confirmation skips caching and the plug check and only arms the wait
                    // for plug-in below.
                    if (confirmation != null) {
                        AuthorizeConfirmation authorizeConfirmation = (AuthorizeConfirmation) confirmation;
                        // The whole returned IdTagInfo is cached whatever its status. Readers
                        // check for Accepted before using an entry.
                        if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                            //存储到本地
                            AuthorizationData authorizationCache = new AuthorizationData();
                            // Keyed by the connector's idTag rather than the request's. These
                            // match only because the unplugged path copied the request idTag onto
                            // the connector earlier.
                            authorizationCache.setIdTag(connector.getAuthorizationData().getIdTag());
                            authorizationCache.setIdTagInfo(authorizeConfirmation.getIdTagInfo());
                            LocalListManager.getInstance().addAuthorizationCacheByIdTag(connector.getAuthorizationData().getIdTag(),authorizationCache);
                        }
                        // 授权完成后再次检查插枪状态
                        Connector checkConnector = (Connector) ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connector.getConnectorId());
                        // Plugged in by the time the reply arrives: charging starts here, and the
                        // return skips arming the plug-in wait.
                        if(checkConnector != null && checkConnector.getBaseInfo().getStatusRegister().isConnected()){
                            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "鉴权通过后再次检验下插枪状态,插枪则直接启动");
                            checkConnector.setAuthType(3);
                            // The status slot is also indexed by connectorId - 1.
                            ChargerManager.chargingStatusArray[(int)(checkConnector.getConnectorId()-1)] = ChargingStatus.Idle;
                            ChargerManager.getInstance().tryStartCharging(checkConnector);
                            return;
                        } else {
                            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","远程启动鉴权通过后,未检测到插枪状态,等待插枪操作");
                            // 预约枪头未插枪：标记并置为Preparing，等待插枪
                            if(connector.getReserveNowInfo().isReserve()){
                                connector.getReserveNowInfo().setNotPlugReserve(true); // 预约枪头，但是没有进行插枪，等待他进行插枪操作
                                connector.setConnectorStatus(ChargePointStatus.Preparing);
                            }
                        }
                    }
                    // 等待插枪后再启动
                    connector.setTryStartAtDisconnected(true);
                }
            });
            // Runs on this thread right after authorize() returns, not from inside the reply
            // callback.
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                connector.getCardInfo().setCardNumber(request.getIdTag());
                connector.getAuthorizationData().setIdTag(request.getIdTag());
                new Thread(() -> {
                    SystemClock.sleep(500);
                    connector.RemoteStartReady = true;
                    LogUtils.LOGI("remote start connector not connected event authorAndStart");
                    if (!connector.getReserveNowInfo().isReserve()) { //这种情况只有普通启动需要设置
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                    }
                }).start();
            }
        }).start();
    }

    //远程启动充电后本地鉴权已放行
    private void noauthorAndStart(Connector connector,RemoteStartTransactionRequest request) {
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "noauthorAndStart" + " connectorId: "  + connector.getConnectorId() );
        new Thread(() -> {
            SystemClock.sleep(2000);
            connector.getCardInfo().setCardNumber(request.getIdTag());

            // Charging is left to checkConnectionTimeOut even when the connector is already
            // plugged. Its next call sees the flag and starts.
            connector.setTryStartAtDisconnected(true); // 等待插枪动作启动充电

            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                connector.getCardInfo().setCardNumber(request.getIdTag());
                connector.getAuthorizationData().setIdTag(request.getIdTag());
                new Thread(() -> {
                    SystemClock.sleep(500);
                    connector.RemoteStartReady = true;
                    LogUtils.LOGI("remote start connector not connected event noauthorAndStart");
                    if (!connector.getReserveNowInfo().isReserve()) { //这种情况只有普通启动需要设置
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                    }
                }).start();
            }
        }).start();
    }

    // 连接超时的处理
    private void checkConnectionTimeOut() {
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {

            int index = (int) (connector.getConnectorId() - 1);
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                // Skips connectors with no pending start, and ones that already timed out until
                // they are plugged again.
                if (!connector.isTryStartAtDisconnected() || connector.isConnectionTimeOut()) {
                    continue;
                }
                // Integer.parseInt throws on a non-numeric value, unlike the guarded parse above.
                // With a value of 0 or less, the first tick (count 1 >= 0) fires the timeout at
                // once.
                int timeOut = Integer.parseInt(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ConnectionTimeOut));
                // One tick per call for each unplugged connector that is waiting. With
                // ConnectionTimeOut = 3, the third call while still unplugged fires the timeout.
                if (++connectorTimeOutCntArray[index] >= timeOut) {
                    connectorTimeOutCntArray[index] = 0;
                    connector.setConnectionTimeOut(true);
                    connector.setTryStartAtDisconnected(false);
                    connector.RemoteStartReady = false; //远程启动超时，不再自动恢复preparing
                    // 阻塞1秒后再上报可用状态，其他枪头的检查会因此延后
                    try {
                        // An interrupt is rethrown as RuntimeException, which ends the loop for
                        // the remaining connectors.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    connector.setConnectorStatus(ChargePointStatus.Available);
                    // 通知连接超时
                    ChargerManager.getInstance().connectionTimeOutNotification(connector);
                    // 发送连接超时的状态
                    LogUtils.LOGD("connector start timeout event");
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(),connector,false);
                    LogUtils.LOGD("----- BaseNetWork got connection timeout ======== connectorid = " + connector.getConnectorId());
                    connector.getErrorInformation().setMessage("Connection TimeOut");
                }
                LogUtils.LOGD("----- BaseNetWork  connectorid = " + connector.getConnectorId() + ", connectorTimeOutCntArray[index] = " + connectorTimeOutCntArray[index]);
            } else {
                // 已插枪：若在等待插枪，则尝试启动充电
                if (connector.isTryStartAtDisconnected()) {
                    // Cleared before starting, so the next call does not try to start the same
                    // connector again.
                    connector.setTryStartAtDisconnected(false); // 尝试启动充电完毕后恢复此项，防止重复尝试开启充电
                    LogUtils.LOGD("BaseNetWork $$$$$$$$$$$$$$$ tryStartCharging $$$$$$$$$$$$$$");
                    ChargerManager.getInstance().tryStartCharging(connector);
                }
                // 重置连接超时计数
                connector.setConnectionTimeOut(false);
                connectorTimeOutCntArray[index] = 0;
            }
        }
    }


    @Override
    public RemoteStopTransactionConfirmation handleRemoteStopTransactionRequest(RemoteStopTransactionRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleRemoteStopTransactionRequest request == null");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl" , "=== handleRemoteStopTransactionRequest request = " + request.getTransactionId());
        // The connector is found by transaction id alone; an unknown id is rejected.
        Connector connector = ChargerInfoUtil.getConnectorByTransactionId(request.getTransactionId());
        if (null == connector) {
            LogUtils.LOGW("========== null == connector ============");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (null == onOCPPRemoteControlListener) {
            LogUtils.LOGW("========== null == onOCPPRemoteControlListener ============");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        // The reason is set before the listener runs and stays set even if the listener refuses
        // the stop.
        connector.setStopChargingReason(Reason.Remote);
        if (onOCPPRemoteControlListener.remoteStopTransaction(connector)) {
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Accepted);
        }

        LogUtils.LOGW("========== false == onOCPPRemoteControlListener.remoteStopTransaction ============");

        return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
    }

}
