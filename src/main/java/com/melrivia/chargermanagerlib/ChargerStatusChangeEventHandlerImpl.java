/*
 * Turns charger and connector events into connector state changes, status LED commands and OCPP
 * 1.6 messages. onChargerStatusChane switches on the event type. Plug, unplug, door and
 * emergency-stop events send StatusNotification. Remote, card and VIN start events authorize the
 * idTag, online or against the local cache and list when offline, and report the outcome through
 * the caller's listener: null means go ahead and a non-null object means refuse. Start and
 * completion events send StartTransaction, StopTransaction, meter values and optional DataTransfer
 * messages, and queue work with the offline managers while the central system is unreachable.
 * Per-connector state lives on Connector objects, ChargerManager.chargingStatusArray and
 * AuthInfoArray, and both arrays are indexed by connector id minus one.
 */
package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.db.chargingrecord.ConnectorStatusHelp;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.OfflineMessage;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.TimeUtils;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.VehicleMacData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds per-connector state in AuthInfoArray, which has 16 slots. One instance must therefore see
 * every event of a connector for the entry stored at authorization time to be cleared by the later
 * start or completion event. Connector ids from 1 to 16 map to slots 0 to 15; an id of 0 or above
 * 16 throws ArrayIndexOutOfBoundsException wherever the array is indexed.
 */
public class ChargerStatusChangeEventHandlerImpl implements OnChargerStatusChaneListener {
    /**
     * Log tag, used only by the default branch to report event types this handler does not act on.
     */
    public static String TAG = "ChargerStatusChangeEventHandlerImpl";
    // authorization data of each connector while its authorization or transaction is pending
    private AuthorizationData[] AuthInfoArray = {
            null, null, null, null,
            null, null, null, null,
            null, null, null, null,
            null, null, null, null
    };
    /**
     * OCPP client used for every StatusNotification, Authorize, StartTransaction, StopTransaction,
     * MeterValues and DataTransfer request sent from this handler. Its isConnected() result picks
     * between online sending and offline queuing.
     */
    private OCPPManager ocppManager;
    private OCPPMeterValueHandler meterValueHandler;

    /**
     * Caches the singleton references once, so each event reuses the same OCPP client instead of
     * looking it up per call.
     */
    public ChargerStatusChangeEventHandlerImpl() {
        super();
        ocppManager = OCPPManager.getInstance();
        meterValueHandler = OCPPMeterValueHandler.getInstance();
    }

    /**
     * Dispatches one event and, for the start-type events, answers asynchronously through
     * listener. The connector's id must match an entry in the configured connector settings,
     * because most branches read settings at index connectorId - 1. The listener is called only by
     * RemoteStartCharging, SwipingCardStartCharging, DiscoverVINStartCharging and the
     * StartTransaction response; every other branch ignores it. ConnectorChargingCompleted sleeps
     * for 1.5 s in total on the calling thread, so that event blocks its caller.
     */
    @Override
    public void onChargerStatusChane(final ChargerInfo charger, final Connector connector, ChargerStatusChangeType type,
                                    final OnChargerStatusChaneExecReaultListener listener) {
        LogUtils.LOGD("===== onChargerStatusChane type = " + type);
        // Switching on an enum throws NullPointerException when type is null, before any branch
        // runs.
        switch (type) {
            // A door change is not tied to one connector, so status is resent for every connector.
            // No local state changes here and the listener is not used.
            case ChargerDoorStatusChange:
                ocppManager.sendStatusNotificationForAllConnectors();
                break;
            case ConnectorConnected:
                LogUtils.LOGI("base","connector connected connector status: "+connector.getConnectorStatus());
                // A plug-in moves the connector to Preparing unless it is Unavailable, Faulted or
                // Reserved, so those three states survive a plug-in. Example: a Reserved connector
                // that gets plugged in stays Reserved and no notification is sent.
                if(connector.getConnectorStatus()!= ChargePointStatus.Unavailable && connector.getConnectorStatus()!= ChargePointStatus.Faulted && connector.getConnectorStatus()!= ChargePointStatus.Reserved){
                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                    // When RemoteStartReady is set, the connector still switches to Preparing
                    // locally, but this branch sends no StatusNotification.
                    if (!connector.RemoteStartReady) {
                        LogUtils.LOGI("Base", "connector connected event");
                        ocppManager.sendStatusNotification(charger, connector, false);
                    }
                }
                break;
            case ConnectorDisconnected:
                // The LED handling runs before the status update and only when status LEDs are
                // enabled in the advanced settings.
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                    // Only the first configured connector's LED id (compared with 70) and output
                    // type (AC) choose the branch. The connected check and the LED address and id
                    // passed on come from this connector's own entry at connectorId - 1. When all
                    // three conditions hold, the try-start LED is opened; otherwise the charging
                    // LED is closed. Example: connector 2 reads its address from settings index 1.
                    // An id above the number of configured connectors throws an index exception.
                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70
                            && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                            && connector.getBaseInfo().getStatusRegister().isConnected()){
                        // 充电未完成电车就断开 打开闪灯
                        ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                    }else{
                        //电车断开，闪灯应该关闭。
                        ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                    }

                }
                LogUtils.LOGI("base","connector status - > "+connector.getConnectorStatus().toString());
                // The unplug rule mirrors the plug-in rule: Unavailable, Faulted and Reserved are
                // kept, and any other status becomes Available and is announced. Example: a
                // connector in Finishing that is unplugged becomes Available and is reported; a
                // Faulted one stays Faulted and nothing is sent.
                if(connector.getConnectorStatus()!= ChargePointStatus.Unavailable && connector.getConnectorStatus()!= ChargePointStatus.Faulted && connector.getConnectorStatus()!= ChargePointStatus.Reserved){
                    connector.setConnectorStatus(ChargePointStatus.Available);
                    LogUtils.LOGI("Base", "connector disconnected event");
                    ocppManager.sendStatusNotification(charger, connector, false);
                }
                break;
            // Handled like a door change: the stop switch concerns the whole charger, so every
            // connector's status is resent and no connector state is touched.
            case EmergencyStopSwitchChanged:
                ocppManager.sendStatusNotificationForAllConnectors();
                break;
            case RemoteStartCharging:
                // Authorization is required when either AuthorizeRemoteTxRequests or
                // RemoteStartRequiresAuthorize is the exact string "true". The first comparison
                // calls equals on the stored value, so that key must have a non-null value. The
                // second comparison puts the literal first and so tolerates null. Other spellings
                // such as "True" count as false in both.
                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizeRemoteTxRequests).equals("true")
                        || "true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.RemoteStartRequiresAuthorize))) {
                    LogUtils.LOGD("test_authorize BaseNet case RemoteStartCharging send authorize");
                    // The remote start path authorizes the idTag already placed in the connector's
                    // AuthorizationData. The reply arrives later in the callback, and this method
                    // returns straight after sending.
                    ocppManager.authorize(connector.getAuthorizationData().getIdTag(), new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                            LogUtils.LOGD("==== onSendRequst =====");
                            // With no confirmation in the callback, nothing happens: the listener
                            // is never called for this request and the charging status array is
                            // not reset.
                            if (confirmation != null) {
                                AuthorizeConfirmation authorizeConfirmation = (AuthorizeConfirmation) confirmation;
                                // 增加authorizeCache信息
                                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                                    AuthorizationData authorizationData = new AuthorizationData();
                                    authorizationData.setIdTag(connector.getAuthorizationData().getIdTag());
                                    authorizationData.setIdTagInfo(authorizeConfirmation.getIdTagInfo());
                                    LocalListManager.getInstance().addAuthorizationCacheByIdTag(connector.getAuthorizationData().getIdTag(), authorizationData);
                                }
                                // Remote starts mark the connector with auth type 3. The POS
                                // DataTransfer blocks further down only run for auth type 2, so
                                // they are skipped for remote starts.
                                connector.setAuthType(3);
                                // The shared static status slot for this connector returns to Idle
                                // once any confirmation arrives, whether the tag was accepted or
                                // not.
                                ChargerManager.chargingStatusArray[(int)connector.getConnectorId()-1]=ChargingStatus.Idle;
                                // An Accepted status lets the caller go ahead with null. Any other
                                // status (for example Blocked, Expired or Invalid) hands the whole
                                // AuthorizeConfirmation back, so the caller can inspect the
                                // refusal.
                                if (authorizeConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                                    listener.onExecReaultListener(null);
                                } else {
                                    listener.onExecReaultListener(authorizeConfirmation);
                                }
                            }
                        }
                    });
                } else {
                    // When neither key asks for authorization, the remote start is approved at
                    // once without contacting the central system.
                    listener.onExecReaultListener(null);
                }
                break;
            case SwipingCardStartCharging:
                // The try-start LED is switched on before the authorization result is known. Only
                // an online refusal switches it off again; an offline lookup failure leaves it on.
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()){
                    ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                }
                // Without a listener the event only drives the LED: no lookup or Authorize request
                // is made.
                if (listener != null) {
                    if (!ocppManager.isConnected()) {
                        LogUtils.LOGD("test_localList false == ocppManager.isConnected()");
                        // Offline authorization is enabled only by the exact strings "true",
                        // "True" or "TRUE". Any other value, including "tRue" or an empty string,
                        // skips the branch, so the listener is never called while disconnected.
                        if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("true")
                                || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("True")
                                || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("TRUE")) {
                            LogUtils.LOGD("test_localList false 111111111111111111111 ");
                            AuthorizationData authorizationData = null;
                            // The lookup order is the authorization cache first, if enabled, then
                            // the local authorization list, if enabled, and the list is queried
                            // only on a cache miss. Both lookups are keyed by the card number from
                            // CardInfo, not by the AuthorizationData idTag used in the online
                            // path.
                            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("true")
                                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("True")
                                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("TRUE")) {
                                authorizationData = LocalListManager.getInstance().getAuthorizationCacheByIdTag(connector.getCardInfo().getCardNumber());
                            }
                            if (authorizationData == null) {
                                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("true")
                                        || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("True")
                                        || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("TRUE")) {
                                    authorizationData = LocalListManager.getInstance().getLocalListDataByIdTag(connector.getCardInfo().getCardNumber());
                                }
                            }
                            // Each failed check (no record, no idTagInfo, or a status other than
                            // Accepted) logs and returns. The listener is then never told of the
                            // refusal, and the try-start LED stays on.
                            if (null == authorizationData) {
                                LogUtils.LOGE("test_localList null == authorizationData");
                                return;
                            }
                            if (null == authorizationData.getIdTagInfo()) {
                                LogUtils.LOGE("test_localList null == authorizationData.getIdTagInfo()");
                                return;
                            }
                            if (AuthorizationStatus.Accepted != authorizationData.getIdTagInfo().getStatus()) {
                                LogUtils.LOGE("test_localList AuthorizationStatus.Accepted != authorizationData.getIdTagInfo().getStatus()");
                                return;
                            }
                            LogUtils.LOGD("test_localList authorizationData  = " + authorizationData.toString());
                            // local list or cache has this record, send startCharging
                            long transactionId = System.currentTimeMillis() / 100;
                            LogUtils.LOGD("test_TransactionId BaseNet setTransactionId " + transactionId);
                            // The local transaction id is the current time in 100 ms units.
                            // Example: 1234567890123 ms gives 12345678901. It is set on the
                            // connector before the caller is told to start.
                            connector.setTransactionId(transactionId);
                            listener.onExecReaultListener(null);
                        }
                    } else {
                        LogUtils.LOGD("test_authorize BaseNet case SwipingCardStartCharging send authorize");
                        // An empty or null idTag is refused without contacting the server. A new
                        // Object() acts as the non-null refusal marker, so a caller cannot read an
                        // idTagInfo from it.
                        if (TextUtils.isEmpty(connector.getAuthorizationData().getIdTag())) {
                            LogUtils.LOGI("Base", "auto authorize fail=  idTag is empty");
                            listener.onExecReaultListener(new Object());
                            return;
                        }
                        // The pending authorization data is parked in this connector's slot until
                        // the confirmation arrives or the transaction starts or completes.
                        AuthInfoArray[(int) connector.getConnectorId() - 1] = connector.getAuthorizationData();
                        ocppManager.authorize(connector.getAuthorizationData().getIdTag(), new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                // A missing confirmation returns early, leaving the parked slot
                                // filled and the listener uncalled.
                                if (confirmation == null) {
                                    return;
                                }
                                // Once a confirmation exists, both the shared charging status slot
                                // and the parked authorization slot are cleared, before the status
                                // is checked.
                                ChargerManager.chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.Idle;
                                AuthInfoArray[(int) connector.getConnectorId() - 1] = null;
                                AuthorizeConfirmation authorizeConfirmation = (AuthorizeConfirmation) confirmation;
                                LogUtils.LOGD("==== onSendRequst =====" + authorizeConfirmation.getIdTagInfo().getStatus());
                                // Acceptance lets the caller proceed with null. A refusal passes
                                // the confirmation to the caller first and then closes the
                                // try-start LED opened at the start of this event.
                                if (authorizeConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                                    listener.onExecReaultListener(null);
                                } else {
                                    listener.onExecReaultListener(authorizeConfirmation);
                                    if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                                        ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getAddress(), (int) connector.getConnectorId(),
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId() != 0,
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1)).getLedId());
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            // VIN-triggered starts follow the same steps as a card swipe: LED on, offline lookup
            // or online Authorize, and the same listener contract. The offline lookup is still
            // keyed by the connector's card number, while the online request uses the
            // AuthorizationData idTag.
            case DiscoverVINStartCharging:
                if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()){
                    ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                }
                if (listener != null) {
                    // While disconnected, this path applies the same offline rules as the card
                    // path, and it is silent on failure.
                    if (!ocppManager.isConnected()) {
                        LogUtils.LOGD("test_localList false == ocppManager.isConnected()");
                        if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("true")
                                || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("True")
                                || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("TRUE")) {
                            LogUtils.LOGD("test_localList false 111111111111111111111 ");
                            AuthorizationData authorizationData = null;
                            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("true")
                                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("True")
                                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equals("TRUE")) {
                                authorizationData = LocalListManager.getInstance().getAuthorizationCacheByIdTag(connector.getCardInfo().getCardNumber());
                            }
                            if (authorizationData == null) {
                                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("true")
                                        || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("True")
                                        || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("TRUE")) {
                                    authorizationData = LocalListManager.getInstance().getLocalListDataByIdTag(connector.getCardInfo().getCardNumber());
                                }
                            }
                            // As in the card branch, a missing record, a missing idTagInfo or a
                            // non-Accepted status ends the event without calling the listener.
                            if (null == authorizationData) {
                                LogUtils.LOGE("test_localList null == authorizationData");
                                return;
                            }
                            if (null == authorizationData.getIdTagInfo()) {
                                LogUtils.LOGE("test_localList null == authorizationData.getIdTagInfo()");
                                return;
                            }
                            if (AuthorizationStatus.Accepted != authorizationData.getIdTagInfo().getStatus()) {
                                LogUtils.LOGE("test_localList AuthorizationStatus.Accepted != authorizationData.getIdTagInfo().getStatus()");
                                return;
                            }
                            LogUtils.LOGD("test_localList authorizationData  = " + authorizationData.toString());
                            // local list or cache has this record, send startCharging
                            long transactionId = System.currentTimeMillis() / 100;
                            LogUtils.LOGD("test_TransactionId BaseNet setTransactionId " + transactionId);
                            // A locally generated id (milliseconds divided by 100) is assigned
                            // before approval, so the connector carries a transaction id even
                            // though no StartTransaction reply exists yet.
                            connector.setTransactionId(transactionId);
                            listener.onExecReaultListener(null);
                        }
                    } else {
                        LogUtils.LOGD("test_vin_authorize BaseNet case SwipingVINStartCharging send authorize");
                        // An empty VIN-derived idTag is refused immediately with a plain Object,
                        // and no Authorize request is sent.
                        if (TextUtils.isEmpty(connector.getAuthorizationData().getIdTag())) {
                            LogUtils.LOGI("Base", "auto authorize fail=  idTag is empty");
                            listener.onExecReaultListener(new Object());
                            return;
                        }
                        // The slot keeps the pending authorization data until the Authorize reply
                        // clears it or a start or completion event does.
                        AuthInfoArray[(int)connector.getConnectorId()-1] = connector.getAuthorizationData();
                        ocppManager.authorize(connector.getAuthorizationData().getIdTag(), new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                if (confirmation == null) {
                                    return;
                                }
                                // Idle is restored and the parked slot is emptied for any
                                // confirmation, accepted or refused.
                                ChargerManager.chargingStatusArray[(int)connector.getConnectorId()-1]=ChargingStatus.Idle;
                                AuthInfoArray[(int)connector.getConnectorId()-1] = null;
                                AuthorizeConfirmation authorizeConfirmation = (AuthorizeConfirmation) confirmation;
                                LogUtils.LOGD("==== onSendRequst =====" + authorizeConfirmation.getIdTagInfo().getStatus());
                                if (authorizeConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                                    listener.onExecReaultListener(null);
                                } else {
                                    // The refusal is reported before the LED is switched off, so
                                    // the caller sees the result even if the LED command fails.
                                    listener.onExecReaultListener(authorizeConfirmation);
                                    if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()){
                                        ChargerManager.getInstance().closeTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                                    }

                                }
                            }
                        });
                    }
                }
                break;
            case ConnectorStartCharging:
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()){
                    // The charging LED is switched on with a trailing argument of 0, whether or
                    // not OCPP is enabled.
                    ChargerManager.getInstance().openChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                            ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId(),
                            0);
                }
                // The persisted connector status flag becomes 1 here and returns to 0 at
                // ConnectorChargingCompleted.
                ConnectorStatusHelp.getInstance().setConnectorStatus((int)connector.getConnectorId(),1);
                // hasStartSucceed gates the whole OCPP stop sequence in
                // ConnectorChargingCompleted. The completion branch clears it again after sending
                // Finishing.
                connector.setHasStartSucceed(true);
                LogUtils.LOGD("==== ConnectorStartCharging ===");
                // With OCPP disabled, the only other effect is clearing the parked authorization
                // slot. No StartTransaction is sent and the listener is not called.
                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                    LogUtils.LOGD("BaseNet  ====== sendStartTransaction ***************************");
                    // StartTransaction is sent asynchronously. The offline queuing block after
                    // this call runs at once on the calling thread, without waiting for the
                    // response.
                    ocppManager.sendStartTransaction(connector, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                            LogUtils.LOGD("BaseNet  ====== sendStartTransaction onSendRequst ***************************");
                            // A timeout stops charging with reason OCPPTimeOut and returns before
                            // the response-received flag is set, so no idTagInfo, status change or
                            // listener call follows.
                            if (result == SendRequstResult.TIME_OUT) {
                                LogUtils.LOGI("Base", "************OCPPTimeOut************");
                                connector.setStopChargingReason(Reason.OCPPTimeOut);
                                ChargerManager.getInstance().tryStopCharging(connector);
                                return;
                            }
                            // 增加authorizeCache信息
                            if (confirmation != null) {
                                StartTransactionConfirmation authorizeConfirmation = (StartTransactionConfirmation) confirmation;
                                // The cache gets the idTagInfo from the StartTransaction reply,
                                // stored under the connector's idTag, when the cache flag equals
                                // "true" ignoring case.
                                if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                                    AuthorizationData authorizationData = new AuthorizationData();
                                    authorizationData.setIdTag(connector.getAuthorizationData().getIdTag());
                                    authorizationData.setIdTagInfo(authorizeConfirmation.getIdTagInfo());
                                    LocalListManager.getInstance().addAuthorizationCacheByIdTag(connector.getAuthorizationData().getIdTag(), authorizationData);
                                }
                            }
                            // The flag is set even when the confirmation is null. The completion
                            // branch resets it 3 s after sending Finishing.
                            connector.setHasReceivedStartTransactionResponse(true);
                            StartTransactionConfirmation startTransactionConfirmation = (StartTransactionConfirmation) confirmation;
                            // A missing reply or idTagInfo stops charging with reason Local only
                            // while still connected. While disconnected the session keeps running.
                            // The listener is not called in either case.
                            if (null == startTransactionConfirmation || null == startTransactionConfirmation.getIdTagInfo()) {
                                LogUtils.LOGE("null == startTransactionConfirmation || null == startTransactionConfirmation.getIdTagInfo()");
                                if (!OCPPManager.getInstance().isConnected()) {
                                    return;
                                }
                                connector.setStopChargingReason(Reason.Local);
                                ChargerManager.getInstance().tryStopCharging(connector);
                                return;
                            }
                            LogUtils.LOGI("sendStartTransaction", "=== onSendRequst getTransactionId = " + startTransactionConfirmation.getTransactionId());
                            // Registers the pair of local transaction id and server-assigned
                            // transaction id with the offline message manager.
                            OffLineMessageManager.getInstance().setOfflineMessageMapData(connector.getTransactionIdLocal(), startTransactionConfirmation.getTransactionId());
                            // The server's transaction id is written to the connector looked up by
                            // id through ChargerInfoUtil, not through the event's connector
                            // reference.
                            ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()).setTransactionId(startTransactionConfirmation.getTransactionId());
                            LogUtils.LOGI("Base", "connector start charging++++++++++++++++++++++++++++++++++++");
                            connector.setConnectorStatus(ChargePointStatus.Charging);
                            // The Charging notification is built from a fresh Connector that
                            // carries only the id and status, so no other connector fields go into
                            // this StatusNotification.
                            Connector connector1 = new Connector();
                            connector1.setConnectorId(connector.getConnectorId());
                            connector1.setConnectorStatus(ChargePointStatus.Charging);
                            LogUtils.LOGI("Base", "connector start charging event");
                            ocppManager.sendStatusNotification(charger, connector1, false);
                            // The connector's authorization data is replaced by a new object that
                            // keeps the same idTag and takes the idTagInfo returned by
                            // StartTransaction.
                            AuthorizationData authorizationData = new AuthorizationData();
                            authorizationData.setIdTag(connector.getAuthorizationData().getIdTag());
                            authorizationData.setIdTagInfo(startTransactionConfirmation.getIdTagInfo());
                            connector.setAuthorizationData(authorizationData);
                            // Acceptance approves with null. Any other status records reason
                            // DeAuthorized and returns the confirmation to the caller; charging is
                            // not stopped from this branch.
                            if (startTransactionConfirmation.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                                listener.onExecReaultListener(null);

                                //ev-mac
                                if(MMKV.defaultMMKV().getBoolean("sendDataTransfer",false)){
                                    // Runs only when the MMKV flag "sendDataTransfer" is true
                                    // (default false). It sends connector id, server transaction
                                    // id, UTC time and vehicle MAC as JSON through DataTransfer.
                                    // Any exception, for example missing vehicle info, is
                                    // swallowed, and the reply is ignored.
                                    try {
                                        VehicleMacData vehicleMacData = new VehicleMacData(
                                                connector.getConnectorId(),
                                                startTransactionConfirmation.getTransactionId(),
                                                TimeUtils.getCurrentUtcIsoTime(),
                                                connector.getBaseInfo().getVehicleInfo().getMac()
                                        );
                                        OCPPManager.getInstance().dataTransfer("LOCA", "VehicleMac", new Gson().toJson(vehicleMacData), new OnSendRequstListener() {
                                            @Override
                                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                }

                            } else {
                                LogUtils.LOGI("Base", "************8sadsadasadv************");
                                connector.setStopChargingReason(Reason.DeAuthorized);
                                listener.onExecReaultListener(startTransactionConfirmation);
                            }

                            //POS send PreAuthFrBeforeCharge
                            if (ChargerSettingManager.getInstance().getPosSettings().isEnable() && connector.getAuthType() == 2) {
                                //model
                                DataTransferCostume.POSPreAuthFrBeforeCharge posPreAuthFrBeforeCharge = new DataTransferCostume.POSPreAuthFrBeforeCharge();
                                // This POS block runs after both the accepted and refused
                                // branches, and only when POS is enabled and the connector's auth
                                // type is 2. The refused case still reports State Accepted.
                                posPreAuthFrBeforeCharge.ConnectorId = (int) connector.getConnectorId();
                                posPreAuthFrBeforeCharge.State = DataTransferCostume.StateEnum.Accepted;
                                posPreAuthFrBeforeCharge.ErrorDescription = "";

                                Date date = new Date();
                                // The pattern writes a literal 'Z', so the formatter's zone is
                                // forced to UTC to make the timestamp true UTC. A new formatter is
                                // created for each message.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // 将时区设置为 UTC
                                String date_string = simpleDateFormat.format(date);
                                posPreAuthFrBeforeCharge.TimeStamp_ = date_string;
                                // The configured pre-authorization amount is truncated to an int.
                                // Example: 50.9 becomes 50.
                                posPreAuthFrBeforeCharge.PreAuthoAmount = (int) ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount();
                                // Both transaction ids are read from the connector looked up by
                                // id. The OCPP id is therefore the server id written above, cast
                                // to int.
                                posPreAuthFrBeforeCharge.PosTransactionId = String.valueOf(ChargerInfoUtil.getConnectorByConnectorId((int) connector.getConnectorId()).getTransactionIdPOS());
                                posPreAuthFrBeforeCharge.OCPPTransactionId = (int) ChargerInfoUtil.getConnectorByConnectorId((int) connector.getConnectorId()).getTransactionId();
                                // The payment message is flagged offline when ChargerManager
                                // reports no OCPP connection at this moment.
                                posPreAuthFrBeforeCharge.OfflineTransaction = !ChargerManager.getInstance().isOcppConnected();
                                posPreAuthFrBeforeCharge.PaymentType = "Preauthorization";
                                // Only the first rate cell of this connector's rate settings is
                                // used. It is divided by 100 and the unit is appended. Example:
                                // rate 35.0 gives "0.35euros/kW".
                                double oriRate = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getChargingRateSettings().getChargingRateCells().get(0).getRate();
                                posPreAuthFrBeforeCharge.Rate = oriRate / 100 + "euros/kW";
                                //json
                                Gson gson = new Gson();
                                // Gson serializes the message object's fields to JSON. It is sent
                                // as a vendor-specific Payment DataTransfer, and the reply is
                                // ignored.
                                String json = gson.toJson(posPreAuthFrBeforeCharge);
                                //send
                                ocppManager.dataTransfer("Nayax", "Payment", json, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                    }
                                });
                            }
                        }
                    });
                    // Decided right after StartTransaction is sent. While disconnected, a
                    // deep-cloned snapshot is queued as an offline StartTransaction command, and a
                    // Transaction_Begin meter value is queued with the live connector object. When
                    // online, the begin meter value is flagged on the connector instead. If
                    // deepClone throws, the meter value is not queued and the flag is left
                    // unchanged.
                    if (!ocppManager.isConnected()) {
                        try {
                            LogUtils.LOGI("Base", "add offline meter value begin");
                            Connector connector1 = (Connector) connector.deepClone();
                            OffLineAuthManager.getInstance().addOffLineCmd(connector1, OffLineAuthManager.OffLineCmdType.StartTranscation);
                            OfflineMessage offlineMessage = new OfflineMessage();
                            offlineMessage.setType(OffLineMessageType.MeterValue);
                            offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Transaction_Begin);
                            offlineMessage.setConnector(connector);
                            OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                            connector.setSendMeterValueTransactionBegin(false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.LOGI("Base", "not add offline meter value begin");
                        connector.setSendMeterValueTransactionBegin(true);
                    }
                    // Whatever the connection state, the parked authorization for this connector
                    // is dropped once the start sequence has been issued.
                    AuthInfoArray[(int)connector.getConnectorId()-1] = null;
                } else {
                    AuthInfoArray[(int)connector.getConnectorId()-1] = null;
                }
                break;
            case ConnectorChargingCompleted:
                // The persisted connector status flag returns to 0 before any deduplication check,
                // so repeated completion events rewrite it.
                ConnectorStatusHelp.getInstance().setConnectorStatus((int)connector.getConnectorId(),0);
                // The LED choice mirrors the unplug branch: the first connector's LED id and
                // output type plus this connector's connected state decide between opening the
                // try-start LED and closing the charging LED.
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()){
                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70
                            && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                            && connector.getBaseInfo().getStatusRegister().isConnected()){
                        // 充电完成 打开闪灯
                        ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                    }else{
                        ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getAddress(), (int) connector.getConnectorId(),
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId() != 0,
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int)(connector.getConnectorId() -1)).getLedId());
                    }

                }
                // handle the stop only once per transaction
                if (connector.isHasSendStop()) {
                    // The LED and status-flag steps above still run on a repeated event; only the
                    // OCPP stop work is skipped. This handler only ever sets hasSendStop to true.
                    return;
                } else {
                    connector.setHasSendStop(true);
                }
                // When OCPP is enabled but hasStartSucceed is false, nothing else happens and the
                // parked authorization slot is not cleared. The slot is cleared in the
                // OCPP-disabled branch and after a full stop sequence.
                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                    if (connector.isHasStartSucceed()) {
                        // While disconnected, a deep-cloned snapshot is queued as an offline
                        // StopTransaction command. A clone failure is only printed, and the meter
                        // value step still runs.
                        if (!ocppManager.isConnected()) {
                            try {
                                Connector connector1 = (Connector) connector.deepClone();
                                OffLineAuthManager.getInstance().addOffLineCmd(connector1, OffLineAuthManager.OffLineCmdType.StopTranscantion);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // The connection is checked again here. Offline, a Transaction_End meter
                        // value is queued with the live connector. Online, it is sent on a new
                        // thread and its reply is ignored.
                        if (!ocppManager.isConnected()) {
                            OfflineMessage offlineMessage = new OfflineMessage();
                            offlineMessage.setType(OffLineMessageType.MeterValue);
                            offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Transaction_End);
                            offlineMessage.setConnector(connector);
                            OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ocppManager.sendMeterValue(connector, MeterValueReadingContext.Transaction_End, new OnSendRequstListener() {
                                        @Override
                                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                        }
                                    });
                                }
                            }).start();
                        }
                        // Blocks the calling thread for one second before StopTransaction. An
                        // interrupt is rethrown as RuntimeException, which abandons the rest of
                        // the stop sequence, including Finishing and the slot reset.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        try {
                            // If the EV is no longer plugged in, the stop reason becomes
                            // EVDisconnected and the looked-up connector is flagged. Any exception
                            // while reading the status register is logged and ignored.
                            if (null != connector && !connector.getBaseInfo().getStatusRegister().isConnected()) {
                                LogUtils.LOGI("Base", "connector does not connected to EV");
                                connector.setStopChargingReason(Reason.EVDisconnected);
                                ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()).isEVDisconnected = true;
                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(e.toString());
                        }
                        // StopTransaction is sent whether online or offline. The callback decides
                        // whether to queue it for later.
                        ocppManager.sendStopTransaction(connector, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                // Only a timeout with a positive transaction id queues an offline
                                // StopTransaction, using the live connector. An id of 0 or less is
                                // not queued.
                                if (result == SendRequstResult.TIME_OUT && connector.getTransactionId() > 0) {
                                    OfflineMessage offlineMessage = new OfflineMessage();
                                    offlineMessage.setType(OffLineMessageType.StopTransaction);
                                    Log.i("base", "add offline stop " + connector.toString());
                                    offlineMessage.setConnector(connector);
                                    OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                                }
                                // 增加authorizeCache信息
                                if (result != SendRequstResult.TIME_OUT && confirmation != null) {
                                    // On a real reply, the cache stores the StopTransaction
                                    // idTagInfo under the connector's idTag when the cache flag
                                    // equals "true" ignoring case.
                                    StopTransactionConfirmation stopTransactionConfirmation = (StopTransactionConfirmation) confirmation;
                                    if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                                        AuthorizationData authorizationData = new AuthorizationData();
                                        authorizationData.setIdTag(connector.getAuthorizationData().getIdTag());
                                        authorizationData.setIdTagInfo(stopTransactionConfirmation.getIdTagInfo());
                                        LocalListManager.getInstance().addAuthorizationCacheByIdTag(connector.getAuthorizationData().getIdTag(), authorizationData);
                                    }
                                }
                                // Any reservation on the looked-up connector is released on every
                                // StopTransaction callback, timeouts included.
                                if (ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()).getReserveNowInfo().isReserve()) {
                                    ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()).getReserveNowInfo().setReserve(false);
                                }

                                //POS send PreAuthFrAfterCharge
                                if (ChargerSettingManager.getInstance().getPosSettings().isEnable() && connector.getAuthType() == 2) {
                                    //model
                                    DataTransferCostume.POSPreAuthFrAfterCharge posPreAuthFrAfterCharge = new DataTransferCostume.POSPreAuthFrAfterCharge();
                                    // The after-charge payment message is built in the stop
                                    // callback, only for POS-enabled chargers and connectors with
                                    // auth type 2. It uses the event connector's own POS
                                    // transaction id.
                                    Date date = new Date();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // 将时区设置为 UTC
                                    String date_string = simpleDateFormat.format(date);
                                    posPreAuthFrAfterCharge.TimeStamp_ = date_string;
                                    posPreAuthFrAfterCharge.PosTransactionId = String.valueOf(connector.getTransactionIdPOS());
                                    posPreAuthFrAfterCharge.State = DataTransferCostume.StateEnum.Ended;
                                    posPreAuthFrAfterCharge.PaymentType = "Preauthorization";
                                    posPreAuthFrAfterCharge.ConnectorId = (int) connector.getConnectorId();
                                    posPreAuthFrAfterCharge.ParkingBill = 0;
                                    posPreAuthFrAfterCharge.AccessBill = 0;
                                    if (connector.getBaseInfo().getChargingData() != null) {
                                        // ChargeBill is the charging cost times 1000, truncated to
                                        // int, and an exact zero becomes 1. Example: cost 2.3456
                                        // gives 2345, and cost 0 gives 1.
                                        posPreAuthFrAfterCharge.ChargeBill = (int) (connector.getBaseInfo().getChargingData().getChargingCost() * 1000 == 0 ? 1.0 : connector.getBaseInfo().getChargingData().getChargingCost() * 1000);
                                    } else {
                                        posPreAuthFrAfterCharge.ChargeBill = 1;//chargingData为null时，显示为1
                                    }
                                    // Parking and access bills are fixed at 0, so Bill equals
                                    // ChargeBill.
                                    posPreAuthFrAfterCharge.Bill = posPreAuthFrAfterCharge.ChargeBill + posPreAuthFrAfterCharge.AccessBill + posPreAuthFrAfterCharge.ParkingBill;
                                    // Bill is capped at the pre-authorization amount. Example:
                                    // amount 5000 and bill 6200 give Bill 5000 with Info "Above
                                    // limit"; a bill of exactly 5000 gives "Limit reached"; below
                                    // the amount, Info stays unset.
                                    if (posPreAuthFrAfterCharge.Bill > ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount()) {
                                        posPreAuthFrAfterCharge.Bill = (int) ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount();
                                        posPreAuthFrAfterCharge.Info = "Above limit";
                                    } else if (posPreAuthFrAfterCharge.Bill == ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount()) {
                                        posPreAuthFrAfterCharge.Info = "Limit reached";
                                    }
                                    //json
                                    Gson gson = new Gson();
                                    // Serialized with Gson and sent as the same vendor-specific
                                    // Payment DataTransfer as the before-charge message. The reply
                                    // is ignored.
                                    String json = gson.toJson(posPreAuthFrAfterCharge);
                                    //send
                                    ocppManager.dataTransfer("Nayax", "Payment", json, new OnSendRequstListener() {
                                        @Override
                                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                        }
                                    });
                                }
                            }
                        });
                        try {
                            // A further 500 ms pause on the calling thread separates
                            // StopTransaction from the Finishing notification. An interrupt aborts
                            // the remaining steps.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        // send status notification begin
                        connector.setConnectorStatus(ChargePointStatus.Finishing);
                        // Finishing is reported through a fresh Connector carrying only id and
                        // status. The event's connector is set to Finishing separately.
                        Connector connector1 = new Connector();
                        connector1.setConnectorId(connector.getConnectorId());
                        connector1.setConnectorStatus(ChargePointStatus.Finishing);
                        LogUtils.LOGI("Base", "connector finishing event");
                        ocppManager.sendStatusNotification(charger, connector1, false);
                        // If the looked-up connector is already unplugged, a second notification
                        // on the same minimal object reports Available right after Finishing. The
                        // event's connector keeps Finishing locally.
                        if (!ChargerInfoUtil.getConnectorByConnectorId(connector1.getConnectorId()).getBaseInfo().getStatusRegister().isConnected()) {
                            connector1.setConnectorStatus(ChargePointStatus.Available);
                            ocppManager.sendStatusNotification(charger, connector1, false);
                        }
                        // Clearing hasStartSucceed means a later completion skips the OCPP stop
                        // until ConnectorStartCharging sets it again.
                        connector.setHasStartSucceed(false);
                        // send status notification end
                        AuthInfoArray[(int)connector.getConnectorId()-1] = null;
                        // The response-received flag is reset on a background thread after 3 s,
                        // and this method returns without waiting for it.
                        new Thread(()->{
                            SystemClock.sleep(3000);
                            connector.setHasReceivedStartTransactionResponse(false);
                        }).start();
                    }

                } else {
                    // With OCPP disabled, completion only drops the parked authorization slot,
                    // after the LED and deduplication steps above.
                    AuthInfoArray[(int)connector.getConnectorId()-1] = null;
                }
                break;

            // Any other event type is only logged: no state changes and the listener is not
            // called.
            default:
                LogUtils.LOGI(TAG, "Uncatch type = " + type);
                break;
        }
    }


}
