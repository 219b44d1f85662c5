/*
 * Lists the callbacks the charge point application implements to answer central-system requests.
 * ClientCoreProfile.handleRequest chooses the method by the request's class after JSONClient has
 * parsed the payload and checked validate(). Each call runs on JSONClient's single request thread,
 * so handlers run one at a time, and the returned object is serialized as the CALLRESULT payload.
 * A RuntimeException thrown from a method becomes an InternalError CALLERROR that carries the
 * exception message.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile;

import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;

/**
 * 充电点处理中央系统请求（CS->CP）的回调。Each method gets the parsed request and returns the
 * confirmation to send back; null makes the client answer with a CALLERROR.
 */
public interface ClientCoreEventHandler {
    /**
     * Reached for the ChangeAvailability action; the result goes back under the central system's
     * own message id.
     */
    ChangeAvailabilityConfirmation handleChangeAvailabilityRequest(ChangeAvailabilityRequest request);

    /**
     * For ChangeConfiguration; the request has already passed validate() before it gets here.
     */
    ChangeConfigurationConfirmation handleChangeConfigurationRequest(ChangeConfigurationRequest request);

    ClearCacheConfirmation handleClearCacheRequest(ClearCacheRequest request);

    /**
     * Only DataTransfer CALLs from the central system reach this method; the charge point's own
     * DataTransfer requests go out through JSONClient.send and never come here.
     */
    DataTransferConfirmation handleDataTransferRequest(DataTransferRequest request);

    GetConfigurationConfirmation handleGetConfigurationRequest(GetConfigurationRequest request);

    /**
     * Called on the request thread, so a handler that waits here for a transaction to start holds
     * back every later central-system request.
     */
    RemoteStartTransactionConfirmation handleRemoteStartTransactionRequest(RemoteStartTransactionRequest request);

    RemoteStopTransactionConfirmation handleRemoteStopTransactionRequest(RemoteStopTransactionRequest request);

    /**
     * JSONClient sends the confirmation only after this returns, so anything done before returning
     * happens before the central system gets its answer.
     */
    ResetConfirmation handleResetRequest(ResetRequest request);

    UnlockConnectorConfirmation handleUnlockConnectorRequest(UnlockConnectorRequest request);

    SetChargingProfileConfirmation handleSetChargingProfileRequest(SetChargingProfileRequest request);

    /**
     * handleRequest calls this for ClearChargingProfile under exactly this spelling.
     */
    ClearChargingProfileConfirmation handleClearChargingProfileRequst(ClearChargingProfileRequest request);

    GetCompositeScheduleConfirmation handleGetCompositeScheduleRequest(GetCompositeScheduleRequest request);

    /**
     * GetDiagnostics is in the firmware group of request types; GetLog in the security group is a
     * separate action with its own method.
     */
    GetDiagnosticsConfirmation handleGetDiagnosticsRequest(GetDiagnosticsRequest request);

    /**
     * UpdateFirmware and SignedUpdateFirmware are separate actions, so a charge point that
     * supports both answers each one in its own method.
     */
    UpdateFirmwareConfirmation handleUpdateFirmwareRequest(UpdateFirmwareRequest request);

    GetLocalListVersionConfirmation handleGetLocalListVersionRequest(GetLocalListVersionRequest request);

    SendLocalListConfirmation handleSendLocalListRequest(SendLocalListRequest request);

    /**
     * TriggerMessage and ExtendedTriggerMessage map to different request classes; handleRequest
     * never routes one of them to the other's method.
     */
    TriggerMessageConfirmation handleTriggerMessageRequest(TriggerMessageRequest request);

    /**
     * ReserveNow; CancelReservation is registered as its own action and comes to its own method.
     */
    ReserveNowConfirmation handleReserveNowRequest(ReserveNowRequest request);

    CancelReservationConfirmation handleCancelReservationRequest(CancelReservationRequest request);

    /**
     * CertificateSigned, DeleteCertificate, InstallCertificate and GetInstalledCertificateIds come
     * from the security group of request types.
     */
    CertificateSignedConfirmation handleCertificateSignedRequest(CertificateSignedRequest request);

    DeleteCertificateConfirmation handleDeleteCertificateRequest(DeleteCertificateRequest request);

    ExtendedTriggerMessageConfirmation handleExtendedTriggerMessageRequest(ExtendedTriggerMessageRequest request);

    GetLogConfirmation handleGetLogRequest(GetLogRequest request);

    InstallCertificateConfirmation handleInstallCertificateRequest(InstallCertificateRequest request);

    SignedUpdateFirmwareConfirmation handleSignedUpdateFirmwareRequest(SignedUpdateFirmwareRequest request);

    /**
     * The client dispatches GetInstalledCertificateIds here.
     */
    GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIds(GetInstalledCertificateIdsRequest request);

    GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIdsRequest(GetInstalledCertificateIdsRequest request);
}
