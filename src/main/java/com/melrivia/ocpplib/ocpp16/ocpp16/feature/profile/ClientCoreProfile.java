/*
 * Maps OCPP 1.6 action names to their request and confirmation classes, and routes incoming
 * requests to the application's handler. The constructor fills two lookup maps through addFeature.
 * JSONClient uses findFeatureByRequest to name and type an outgoing CALL and findFeatureByAction
 * to parse an incoming one, then calls handleRequest, which tests the request's class in turn and
 * calls the matching ClientCoreEventHandler method. The create methods only build request objects;
 * sending them is left to JSONClient.send.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.HeartbeatConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.HeartbeatRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.MeterValue;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.MeterValuesConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.MeterValuesRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.SampledValue;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.TransactionData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatusNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatusNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatusNotificationRequest;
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
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.LogStatusNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.LogStatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SecurityEventNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SecurityEventNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedFirmwareStatusNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedFirmwareStatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UploadLogStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充电点的OCPP 1.6功能集: the actions it knows (Core, firmware, local list, reservation, remote
 * trigger, smart charging and the security extension), the requests the charge point sends, and
 * the hand-over of each request from the central system to its {@link ClientCoreEventHandler}.
 * Every manager makes its own profile, so two connections never share one.
 */
public class ClientCoreProfile {

    /**
     * One OCPP action with its request and confirmation types.
     */
    public static class Feature {
        /**
         * The name written in the frame's action slot, and the key that incoming CALLs are looked
         * up by.
         */
        private final String action;
        /**
         * The class an incoming payload is parsed into, and the exact class that
         * findFeatureByRequest matches outgoing requests on.
         */
        private final Class<? extends Request> requestType;
        /**
         * JSONClient reads this only for requests it sent; incoming CALLs are answered with
         * whatever object the handler returns.
         */
        private final Class<? extends Confirmation> confirmationType;

        /**
         * Package-private, so features are created only in this package; with every field final,
         * each one stays as registered.
         */
        Feature(String action, Class<? extends Request> requestType, Class<? extends Confirmation> confirmationType) {
            this.action = action;
            this.requestType = requestType;
            this.confirmationType = confirmationType;
        }

        public String getAction() {
            return action;
        }

        public Class<? extends Request> getRequestType() {
            return requestType;
        }

        public Class<? extends Confirmation> getConfirmationType() {
            return confirmationType;
        }
    }

    /**
     * May be null; handleRequest then returns null for every request, and JSONClient answers that
     * with a NotSupported CALLERROR.
     */
    private final ClientCoreEventHandler eventHandler;
    /**
     * Filled only in the constructor and only read afterwards, so lookups made from JSONClient's
     * threads see a map that no longer changes.
     */
    private final Map<String, Feature> featuresByAction = new HashMap<>();
    /**
     * Keyed by exact class, so a subclass of a registered request type finds no feature and send()
     * refuses it.
     */
    private final Map<Class<?>, Feature> featuresByRequest = new HashMap<>();

    /**
     * Registers every known action before the object is handed out; no feature is added
     * afterwards.
     */
    public ClientCoreProfile(ClientCoreEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        // The first block, ChangeAvailability through GetInstalledCertificateIds, lists the
        // actions handleRequest dispatches, in the same order as its tests.
        addFeature("ChangeAvailability", ChangeAvailabilityRequest.class, ChangeAvailabilityConfirmation.class);
        addFeature("ChangeConfiguration", ChangeConfigurationRequest.class, ChangeConfigurationConfirmation.class);
        addFeature("ClearCache", ClearCacheRequest.class, ClearCacheConfirmation.class);
        // DataTransfer is registered once and serves both directions: findFeatureByAction finds it
        // for incoming CALLs and findFeatureByRequest for those the charge point sends.
        addFeature("DataTransfer", DataTransferRequest.class, DataTransferConfirmation.class);
        addFeature("GetConfiguration", GetConfigurationRequest.class, GetConfigurationConfirmation.class);
        addFeature("RemoteStartTransaction", RemoteStartTransactionRequest.class, RemoteStartTransactionConfirmation.class);
        addFeature("RemoteStopTransaction", RemoteStopTransactionRequest.class, RemoteStopTransactionConfirmation.class);
        addFeature("Reset", ResetRequest.class, ResetConfirmation.class);
        addFeature("UnlockConnector", UnlockConnectorRequest.class, UnlockConnectorConfirmation.class);
        addFeature("SetChargingProfile", SetChargingProfileRequest.class, SetChargingProfileConfirmation.class);
        addFeature("ClearChargingProfile", ClearChargingProfileRequest.class, ClearChargingProfileConfirmation.class);
        addFeature("GetCompositeSchedule", GetCompositeScheduleRequest.class, GetCompositeScheduleConfirmation.class);
        addFeature("GetDiagnostics", GetDiagnosticsRequest.class, GetDiagnosticsConfirmation.class);
        addFeature("UpdateFirmware", UpdateFirmwareRequest.class, UpdateFirmwareConfirmation.class);
        addFeature("GetLocalListVersion", GetLocalListVersionRequest.class, GetLocalListVersionConfirmation.class);
        addFeature("SendLocalList", SendLocalListRequest.class, SendLocalListConfirmation.class);
        addFeature("TriggerMessage", TriggerMessageRequest.class, TriggerMessageConfirmation.class);
        addFeature("ReserveNow", ReserveNowRequest.class, ReserveNowConfirmation.class);
        addFeature("CancelReservation", CancelReservationRequest.class, CancelReservationConfirmation.class);
        // The security-extension actions that the central system sends start here and run through
        // GetInstalledCertificateIds.
        addFeature("CertificateSigned", CertificateSignedRequest.class, CertificateSignedConfirmation.class);
        addFeature("DeleteCertificate", DeleteCertificateRequest.class, DeleteCertificateConfirmation.class);
        addFeature("ExtendedTriggerMessage", ExtendedTriggerMessageRequest.class, ExtendedTriggerMessageConfirmation.class);
        addFeature("GetLog", GetLogRequest.class, GetLogConfirmation.class);
        addFeature("InstallCertificate", InstallCertificateRequest.class, InstallCertificateConfirmation.class);
        addFeature("SignedUpdateFirmware", SignedUpdateFirmwareRequest.class, SignedUpdateFirmwareConfirmation.class);
        addFeature("GetInstalledCertificateIds", GetInstalledCertificateIdsRequest.class, GetInstalledCertificateIdsConfirmation.class);
        // From here on the charge point is the sender. An incoming CALL for one of these still
        // parses, because its feature exists, but handleRequest has no branch for it; an incoming
        // Heartbeat, for example, gets a NotSupported CALLERROR.
        addFeature("Authorize", AuthorizeRequest.class, AuthorizeConfirmation.class);
        addFeature("BootNotification", BootNotificationRequest.class, BootNotificationConfirmation.class);
        addFeature("DiagnosticsStatusNotification", DiagnosticsStatusNotificationRequest.class, DiagnosticsStatusNotificationConfirmation.class);
        addFeature("FirmwareStatusNotification", FirmwareStatusNotificationRequest.class, FirmwareStatusNotificationConfirmation.class);
        addFeature("Heartbeat", HeartbeatRequest.class, HeartbeatConfirmation.class);
        addFeature("MeterValues", MeterValuesRequest.class, MeterValuesConfirmation.class);
        addFeature("StartTransaction", StartTransactionRequest.class, StartTransactionConfirmation.class);
        addFeature("StatusNotification", StatusNotificationRequest.class, StatusNotificationConfirmation.class);
        addFeature("StopTransaction", StopTransactionRequest.class, StopTransactionConfirmation.class);
        // Security-extension messages the charge point sends; like the rest of this block, they
        // have no handler branch.
        addFeature("LogStatusNotification", LogStatusNotificationRequest.class, LogStatusNotificationConfirmation.class);
        addFeature("SecurityEventNotification", SecurityEventNotificationRequest.class, SecurityEventNotificationConfirmation.class);
        addFeature("SignCertificate", SignCertificateRequest.class, SignCertificateConfirmation.class);
        addFeature("SignedFirmwareStatusNotification", SignedFirmwareStatusNotificationRequest.class, SignedFirmwareStatusNotificationConfirmation.class);
    }

    /**
     * Puts one action into both maps. A second call with the same action or the same request class
     * would replace the earlier entry in that map; the names and classes registered in the
     * constructor are all distinct.
     */
    private void addFeature(String action, Class<? extends Request> requestType, Class<? extends Confirmation> confirmationType) {
        Feature feature = new Feature(action, requestType, confirmationType);
        featuresByAction.put(action, feature);
        featuresByRequest.put(requestType, feature);
    }

    /**
     * @return the feature of an incoming action, null when the action is unknown
     */
    public Feature findFeatureByAction(String action) {
        // Exact, case-sensitive match on the action string: "Heartbeat" finds its feature,
        // "heartbeat" finds nothing.
        return featuresByAction.get(action);
    }

    /**
     * @return the feature of an outgoing request, null when its type is no OCPP request
     */
    public Feature findFeatureByRequest(Request request) {
        // A null request gives null; this is how JSONClient.send turns a null argument into
        // OTHER_OTRER without calling validate().
        return request == null ? null : featuresByRequest.get(request.getClass());
    }

    /**
     * Hands a request from the central system to its handler.
     *
     * @return the handler's confirmation; null when the handler gives none or no handler takes
     * this request
     */
    public Confirmation handleRequest(Request request) {
        // With no handler, every request ends as null.
        if (eventHandler == null) {
            return null;
        }
        // The tests run from top to bottom and the first matching type wins.
        if (request instanceof ChangeAvailabilityRequest) {
            return eventHandler.handleChangeAvailabilityRequest((ChangeAvailabilityRequest) request);
        }
        if (request instanceof ChangeConfigurationRequest) {
            return eventHandler.handleChangeConfigurationRequest((ChangeConfigurationRequest) request);
        }
        if (request instanceof ClearCacheRequest) {
            return eventHandler.handleClearCacheRequest((ClearCacheRequest) request);
        }
        // JSONClient calls handleRequest only for incoming CALLs, so outgoing DataTransfer
        // requests never pass through here.
        if (request instanceof DataTransferRequest) {
            return eventHandler.handleDataTransferRequest((DataTransferRequest) request);
        }
        if (request instanceof GetConfigurationRequest) {
            return eventHandler.handleGetConfigurationRequest((GetConfigurationRequest) request);
        }
        if (request instanceof RemoteStartTransactionRequest) {
            return eventHandler.handleRemoteStartTransactionRequest((RemoteStartTransactionRequest) request);
        }
        if (request instanceof RemoteStopTransactionRequest) {
            return eventHandler.handleRemoteStopTransactionRequest((RemoteStopTransactionRequest) request);
        }
        if (request instanceof ResetRequest) {
            return eventHandler.handleResetRequest((ResetRequest) request);
        }
        if (request instanceof UnlockConnectorRequest) {
            return eventHandler.handleUnlockConnectorRequest((UnlockConnectorRequest) request);
        }
        if (request instanceof SetChargingProfileRequest) {
            return eventHandler.handleSetChargingProfileRequest((SetChargingProfileRequest) request);
        }
        if (request instanceof ClearChargingProfileRequest) {
            return eventHandler.handleClearChargingProfileRequst((ClearChargingProfileRequest) request);
        }
        if (request instanceof GetCompositeScheduleRequest) {
            return eventHandler.handleGetCompositeScheduleRequest((GetCompositeScheduleRequest) request);
        }
        if (request instanceof GetDiagnosticsRequest) {
            return eventHandler.handleGetDiagnosticsRequest((GetDiagnosticsRequest) request);
        }
        if (request instanceof UpdateFirmwareRequest) {
            return eventHandler.handleUpdateFirmwareRequest((UpdateFirmwareRequest) request);
        }
        if (request instanceof GetLocalListVersionRequest) {
            return eventHandler.handleGetLocalListVersionRequest((GetLocalListVersionRequest) request);
        }
        if (request instanceof SendLocalListRequest) {
            return eventHandler.handleSendLocalListRequest((SendLocalListRequest) request);
        }
        if (request instanceof TriggerMessageRequest) {
            return eventHandler.handleTriggerMessageRequest((TriggerMessageRequest) request);
        }
        if (request instanceof ReserveNowRequest) {
            return eventHandler.handleReserveNowRequest((ReserveNowRequest) request);
        }
        if (request instanceof CancelReservationRequest) {
            return eventHandler.handleCancelReservationRequest((CancelReservationRequest) request);
        }
        if (request instanceof CertificateSignedRequest) {
            return eventHandler.handleCertificateSignedRequest((CertificateSignedRequest) request);
        }
        if (request instanceof DeleteCertificateRequest) {
            return eventHandler.handleDeleteCertificateRequest((DeleteCertificateRequest) request);
        }
        if (request instanceof ExtendedTriggerMessageRequest) {
            return eventHandler.handleExtendedTriggerMessageRequest((ExtendedTriggerMessageRequest) request);
        }
        if (request instanceof GetLogRequest) {
            return eventHandler.handleGetLogRequest((GetLogRequest) request);
        }
        if (request instanceof InstallCertificateRequest) {
            return eventHandler.handleInstallCertificateRequest((InstallCertificateRequest) request);
        }
        if (request instanceof SignedUpdateFirmwareRequest) {
            return eventHandler.handleSignedUpdateFirmwareRequest((SignedUpdateFirmwareRequest) request);
        }
        if (request instanceof GetInstalledCertificateIdsRequest) {
            return eventHandler.handleGetInstalledCertificateIds((GetInstalledCertificateIdsRequest) request);
        }
        // Reached by the types registered from Authorize onward, and by any type that is not
        // registered; JSONClient answers null with NotSupported.
        return null;
    }

    /**
     * Builds a request for the charge point to send through JSONClient.send; the id tag goes to
     * the constructor unchanged.
     */
    public AuthorizeRequest createAuthorizeRequest(String idTag) {
        return new AuthorizeRequest(idTag);
    }

    /**
     * Vendor and model go to the constructor and the serial number to its setter, passed on as
     * given, null included.
     */
    public BootNotificationRequest createBootNotificationRequest(String vendor, String model, String serialNumber) {
        BootNotificationRequest request = new BootNotificationRequest(vendor, model);
        request.setChargePointSerialNumber(serialNumber);
        return request;
    }

    /**
     * Starts from the three-argument form, so the serial number is set the same way, then sets the
     * SIM's ICCID and IMSI as given.
     */
    public BootNotificationRequest createBootNotificationRequest(String vendor, String model, String serialNumber, String iccid, String imsi) {
        BootNotificationRequest request = createBootNotificationRequest(vendor, model, serialNumber);
        request.setIccid(iccid);
        request.setImsi(imsi);
        return request;
    }

    /**
     * Only the vendor id is set here; any further fields are left for the caller to set on the
     * result.
     */
    public DataTransferRequest createDataTransferRequest(String vendorId) {
        return new DataTransferRequest(vendorId);
    }

    /**
     * Wraps one diagnostics status for a DiagnosticsStatusNotification.
     */
    public DiagnosticsStatusNotificationRequest createDiagnosticsStatusNotificationRequest(DiagnosticsStatus status) {
        return new DiagnosticsStatusNotificationRequest(status);
    }

    /**
     * Wraps one firmware status for a FirmwareStatusNotification; SignedFirmwareStatusNotification
     * has its own builder further down.
     */
    public FirmwareStatusNotificationRequest createFirmwareStatusNotificationRequest(FirmwareStatus status) {
        return new FirmwareStatusNotificationRequest(status);
    }

    /**
     * A Heartbeat request is built with no arguments.
     */
    public HeartbeatRequest createHeartbeatRequest() {
        return new HeartbeatRequest();
    }

    /**
     * Status and request id both go through setters, and requestId is passed on as given, so null
     * stays null.
     */
    public LogStatusNotificationRequest createLogStatusNotificationRequest(UploadLogStatus status, Integer requestId) {
        LogStatusNotificationRequest request = new LogStatusNotificationRequest();
        request.setStatus(status);
        request.setRequestId(requestId);
        return request;
    }

    /**
     * Meter values of a transaction.
     */
    public MeterValuesRequest createMeterValuesRequest(Long transactionId, Long connectorId, Calendar timestamp, SampledValue... sampledValues) {
        // Builds the form without a transaction first and then adds the transaction id, so both
        // forms share one MeterValue layout.
        MeterValuesRequest request = createMeterValuesRequest(connectorId, timestamp, sampledValues);
        request.setTransactionId(transactionId);
        return request;
    }

    /**
     * Meter values outside a transaction.
     */
    public MeterValuesRequest createMeterValuesRequest(Long connectorId, Calendar timestamp, SampledValue... sampledValues) {
        // All sampled values share one MeterValue and one timestamp. When no values are passed,
        // varargs hands in an empty array and the MeterValue holds none.
        MeterValuesRequest request = new MeterValuesRequest();
        request.setConnectorId(connectorId);
        request.setMeterValue(new MeterValue[]{new MeterValue(timestamp, sampledValues)});
        return request;
    }

    /**
     * type, timestamp and techInfo each go through their setter; the timestamp later goes on the
     * wire as UTC ISO-8601 through JSONClient's Calendar adapter.
     */
    public SecurityEventNotificationRequest createSecurityEventNotificationRequest(String type, Calendar timestamp, String techInfo) {
        SecurityEventNotificationRequest request = new SecurityEventNotificationRequest();
        request.setType(type);
        request.setTimestamp(timestamp);
        request.setTechInfo(techInfo);
        return request;
    }

    /**
     * Wraps the certificate signing request text for SignCertificate, unchanged.
     */
    public SignCertificateRequest createSignCertificateRequest(String csr) {
        return new SignCertificateRequest(csr);
    }

    /**
     * Sets the status and the request id of a SignedFirmwareStatusNotification through setters.
     */
    public SignedFirmwareStatusNotificationRequest createSignedFirmwareStatusNotificationRequest(FirmwareStatusEnumType status, Integer requestId) {
        SignedFirmwareStatusNotificationRequest request = new SignedFirmwareStatusNotificationRequest();
        request.setStatus(status);
        request.setRequestId(requestId);
        return request;
    }

    /**
     * meterStart is a Long and goes to its setter as given, null included; connectorId is a
     * primitive and can never be null.
     */
    public StartTransactionRequest createStartTransactionRequest(long connectorId, String idTag, Long meterStart, Calendar timestamp) {
        StartTransactionRequest request = new StartTransactionRequest();
        request.setConnectorId(connectorId);
        request.setIdTag(idTag);
        request.setMeterStart(meterStart);
        request.setTimestamp(timestamp);
        return request;
    }

    /**
     * Fills connector, error code, status and timestamp of a StatusNotification through setters;
     * the connector id is a primitive.
     */
    public StatusNotificationRequest createStatusNotificationRequest(long connectorId, ChargePointErrorCode errorCode, ChargePointStatus status, Calendar timestamp) {
        StatusNotificationRequest request = new StatusNotificationRequest();
        request.setConnectorId(connectorId);
        request.setErrorCode(errorCode);
        request.setStatus(status);
        request.setTimestamp(timestamp);
        return request;
    }

    /**
     * The four values go through setters; the five-argument form below adds the transaction data.
     */
    public StopTransactionRequest createStopTransactionRequest(long meterStop, Calendar timestamp, long transactionId, Reason reason) {
        StopTransactionRequest request = new StopTransactionRequest();
        request.setMeterStop(meterStop);
        request.setTimestamp(timestamp);
        request.setTransactionId(transactionId);
        request.setReason(reason);
        return request;
    }

    public StopTransactionRequest createStopTransactionRequest(long meterStop, Calendar timestamp, long transactionId, Reason reason, List<TransactionData> transactionData) {
        // Builds on the four-argument form so that both set the same fields, then attaches the
        // transaction data list.
        StopTransactionRequest request = createStopTransactionRequest(meterStop, timestamp, transactionId, reason);
        request.setTransactionData(transactionData);
        return request;
    }
}
