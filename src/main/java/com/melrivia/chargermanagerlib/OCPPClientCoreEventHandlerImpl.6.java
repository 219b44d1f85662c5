package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import com.tencent.mmkv.MMKV;
import java.util.Iterator;

/**
 * Handles the OCPP 1.6 ReserveNow and CancelReservation requests and answers each with a
 * confirmation status.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {



    @Override
    public ReserveNowConfirmation handleReserveNowRequest(ReserveNowRequest request) {

        if (null == request) {
            LogUtils.LOGW("=== handleReserveNowRequest request == null");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleReserveNowRequest request = " + request);
        }

        // An id above the connector count gets Faulted, not Rejected; a null id skips this check
        // and is Rejected by the next one.
        if (null != request.getConnectorId() && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            LogUtils.LOGW("request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()");
            return new ReserveNowConfirmation(ReservationStatus.Faulted);
        }
        if (null == request.getConnectorId() ||
                null == request.getReservationId() ||
                null == request.getIdTag() ||
                null == request.getExpiryDate()) {
            LogUtils.LOGW("null == request.getConnectorId() || null == request.getReservationId() || null == request.getIdTag() || null == request.getExpiryDate()");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        }

        //获取支持模块的配置
        String SupportedFeatureProfiles = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.SupportedFeatureProfiles);
        // An empty profile list places no limit; only a non-empty list without "Reservation" turns
        // the request away.
        if (!TextUtils.isEmpty(SupportedFeatureProfiles)) { //判断是否支持预约
            if (!SupportedFeatureProfiles.contains("Reservation")) {
                return new ReserveNowConfirmation(ReservationStatus.Rejected);
            }
        }
        //预约平台控制功能
        if(MMKV.defaultMMKV().getString("notSupportAppointment","").equals("true")){
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        }

        // An emergency stop makes every reservation Faulted, before any connector is looked at.
        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) {
            LogUtils.LOGW("ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()");
            return new ReserveNowConfirmation(ReservationStatus.Faulted);
        }

        if (request.getConnectorId() < 0) { //非法
            LogUtils.LOGW("request.getConnectorId() <= 0");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else if (request.getConnectorId() == 0) { //选择一个空闲的连接器预约，如果都不空闲则无法预约
            LogUtils.LOGD("BaseNet request.getConnectorId() == 0");
            boolean hasIdleConnector = false;
            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                LogUtils.LOGD("BaseNet connectorid = " + connector.getConnectorId() + ", status = " + connector.getBaseInfo().getChargingStatus()
                        + ", isConnected = " + connector.getBaseInfo().getStatusRegister().isConnected()
                        + ", isReserved = " + connector.getReserveNowInfo().isReserve());
                if ((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)
                        && !(connector.getBaseInfo().getStatusRegister().isConnected())
                        && !connector.getReserveNowInfo().isReserve()) {
                    request.setConnectorId(connector.getConnectorId());
                    hasIdleConnector = true;
                    break;
                }
            }

            if (!hasIdleConnector) {
                LogUtils.LOGD("BaseNet false == hasIdleConnector");
                return new ReserveNowConfirmation(ReservationStatus.Occupied);
            }
        }

        LogUtils.LOGD("BaseNet selected connectid = " + request.getConnectorId());
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
        if (null == connector) {
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else {
            // A connector that is charging or starting a charge is Rejected, not Occupied.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                return new ReserveNowConfirmation(ReservationStatus.Rejected);
            } else {
                // Inoperative or Unavailable is checked before Faulted, so a connector that is
                // both reports Unavailable.
                if ((connector.getAvailabilityType() == AvailabilityType.Inoperative) || (connector.getConnectorStatus() == ChargePointStatus.Unavailable)) {
                    LogUtils.LOGW("connector.getAvailabilityType() == AvailabilityType.Inoperative");
                    return new ReserveNowConfirmation(ReservationStatus.Unavailable);
                }

                if (connector.getConnectorStatus() == ChargePointStatus.Faulted) {
                    return new ReserveNowConfirmation(ReservationStatus.Faulted);
                } else if (connector.getConnectorStatus() == ChargePointStatus.SuspendedEV || connector.getConnectorStatus() == ChargePointStatus.SuspendedEVSE) {
                    LogUtils.LOGW("connector == Faulted||Unavailable||SuspendedEV||SuspendedEVSE");
                    return new ReserveNowConfirmation(ReservationStatus.Rejected);
                }

                // A plugged-in vehicle with no session yet still makes the connector Occupied.
                if (connector.getBaseInfo().getStatusRegister().isConnected()) {//有车连接 返回忙碌状态
                    LogUtils.LOGE("========= connector isConnected() ===========");
                    return new ReserveNowConfirmation(ReservationStatus.Occupied);
                }

                // The expiry is checked only after connector state, so a busy connector reports
                // its state even when the expiry has passed.
                if (OCPPTimeUtils.isBeforeCurrentTime(request.getExpiryDate())) {
                    LogUtils.LOGW("OCPPTimeUtils.isBeforeCurrentTime(request.getExpiryDate())");
                    return new ReserveNowConfirmation(ReservationStatus.Rejected);
                }

                ReservationStatus reservationStatus = ReserveNowManager.getInstance()
                        .addReserve(request);

                if (connector != null) {
                    connector.setConnectorStatus(ChargePointStatus.Reserved);
                    // This assumes connector n sits at list index n - 1, e.g. connector 2 at index
                    // 1.
                    ChargerInfoUtil.getChargerInfo().getAllConnectors().get((int) (request.getConnectorId() - 1)).setConnectorStatus(ChargePointStatus.Reserved);
                }
                //延迟上报状态
                new Thread(() -> {
                    // The two-second delay lets the confirmation returned below normally go out
                    // before the Reserved StatusNotification.
                    SystemClock.sleep(2000);
                    Log.i("Base", "Reserver +_+_+_+_+_+_+");
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                }).start();

                return new ReserveNowConfirmation(reservationStatus);
            }
        }

    }

    long reservationConnectorId = -1;
    private  OCPPManager ocppManager =OCPPManager.getInstance();
    @Override
    public CancelReservationConfirmation handleCancelReservationRequest(CancelReservationRequest request) {

        if (null == request) {
            LogUtils.LOGW("=== handleCancelReservationRequest request == null");
            return new CancelReservationConfirmation(CancelReservationStatus.Rejected);
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleCancelReservationRequest request = " + request);
        }

        reservationConnectorId = -1;
        LogUtils.LOGD("test_Reservation reservationConnectorId  = " + reservationConnectorId);
        // -1 means no stored reservation has this id, and the cancel is Rejected.
        reservationConnectorId = ReserveNowManager.getInstance().getReservationConnectorId(request.getReservationId().intValue());

        if (reservationConnectorId == -1) {
            return new CancelReservationConfirmation(CancelReservationStatus.Rejected);
        }
        CancelReservationStatus cancelReservationStatus = ReserveNowManager.getInstance().cancelReservation(request.getReservationId().intValue());
        // The charger-side reservation state is cleared here, at once. Only the reserve flag and
        // the StatusNotification wait for the background thread.
        ChargerInfoUtil.cancelReservationStatusByReservationId(request.getReservationId());

        LogUtils.LOGD("handleCancelReservationRequest(CancelReservationRequest request) new Thread(()-> ");
        new Thread(() -> {
            // The one-second delay lets the confirmation normally go out before the
            // StatusNotification.
            SystemClock.sleep(1000);

            // A positive id notifies just that connector. Any other id, such as 0 for the whole
            // charge point, sends a notification for every connector.
            if (reservationConnectorId > 0) {
                LogUtils.LOGD("test_Reservation reservationConnectorId > 0 ");
                Connector connector = ChargerInfoUtil.getConnectorByConnectorId(reservationConnectorId);
                if (null != connector) {
                    LogUtils.LOGD("test_Reservation null != connector !!!!!!!!!!!!!");
                    ConnectorReserveNowInfo connectorReserveNowInfo = connector.getReserveNowInfo();

                    if (null != connectorReserveNowInfo) {
                        connectorReserveNowInfo.setReserve(false);
                    }

                    // The reserveIdArray slot for connector n is index n - 1, and it is cleared
                    // only when that index is inside the array.
                    if(null != ChargerManager.getInstance().reserveIdArray && reservationConnectorId - 1 < ChargerManager.getInstance().reserveIdArray.length){
                        ChargerManager.getInstance().reserveIdArray[(int) (connector.getConnectorId()-1)] = null;
                    }

                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);

                } else {
                    LogUtils.LOGD("test_Reservation reservationConnectorId  = " + reservationConnectorId);
                    ocppManager.sendStatusNotificationForAllConnectors();
                }
            } else {
                LogUtils.LOGW("test_Reservation reservationConnectorId <= 0 !!!!!!!!!!!!!! ");
                ocppManager.sendStatusNotificationForAllConnectors();
            }
        }).start();

        return new CancelReservationConfirmation(cancelReservationStatus);

    }
}
