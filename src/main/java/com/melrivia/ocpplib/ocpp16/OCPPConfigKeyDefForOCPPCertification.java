/*
 * Lists the subset of configuration keys used for OCPP certification testing. Every constant has a
 * same-spelled counterpart in OCPPConfigKeyDef. The two ChargingSchedule keys sit in the first
 * block rather than under smart charging.
 */
package com.melrivia.ocpplib.ocpp16;

import java.io.Serializable;

/**
 * OCPP认证测试使用的配置Key
 */
public enum OCPPConfigKeyDefForOCPPCertification implements Serializable {
    AuthorizeRemoteTxRequests,
    ClockAlignedDataInterval,
    ConnectionTimeOut,
    ConnectorPhaseRotation,
    ChargingScheduleAllowedChargingRateUnit,
    ChargingScheduleMaxPeriods,
    GetConfigurationMaxKeys,
    HeartbeatInterval,
    LocalAuthorizeOffline,
    LocalPreAuthorize,
    MeterValuesAlignedData,
    MeterValuesSampledData,
    MeterValueSampleInterval,
    NumberOfConnectors,
    ResetRetries,
    StopTransactionOnInvalidId,
    StopTxnAlignedData,
    StopTxnSampledData,
    SupportedFeatureProfiles,
    TransactionMessageAttempts,
    TransactionMessageRetryInterval,
    UnlockConnectorOnEVSideDisconnect,

    ////////////////// Local Auth List ///////////////////
    LocalAuthListEnabled,

    LocalAuthListMaxLength,

    SendLocalListMaxLength,

    ////////////////// Smart Charging ///////////////////
    ChargeProfileMaxStackLevel,

    /**
     * The trailing comma after the last constant is legal Java and adds no constant.
     */
    MaxChargingProfilesInstalled,
}
