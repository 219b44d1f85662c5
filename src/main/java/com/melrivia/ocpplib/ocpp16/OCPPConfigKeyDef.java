/*
 * Names configuration keys as enum constants, each spelled exactly like its key text, for example
 * HeartbeatInterval. The constants up to MaxChargingProfilesInstalled match keys from the OCPP 1.6
 * core, local auth list and smart charging profiles. The constants from OCPPUrl onward add keys
 * that are mostly outside that set, such as connection identifiers, per-connector QR codes,
 * display URLs and security settings. The constants carry no values, types or defaults. Value
 * ranges, such as 0 or 1 for AuthorizationCacheEnabled, appear only in comments.
 */
package com.melrivia.ocpplib.ocpp16;

import java.io.Serializable;

/**
 * OCPP Configure Data
 * OCPP1.6协议本身定义的Key值使用枚举类型定义
 */
public enum OCPPConfigKeyDef implements Serializable {
    AllowOfflineTxForUnknownId,

    /**
     * 是否启用认证记录的高速缓存
     * <p>
     * RW
     * 0：禁用
     * 1：启用
     */
    AuthorizationCacheEnabled,

    AuthorizeRemoteTxRequests,

    /**
     * 闪烁的重复次数
     */
    BlinkRepeat,

    ClockAlignedDataInterval,

    ConnectionTimeOut,
    GetConfigurationMaxKeys,

    HeartbeatInterval,
    /**
     * 指示灯的强度（0-100:%）
     */
    LightIntensity,

    LocalAuthorizeOffline,

    LocalPreAuthorize,
    MaxEnergyOnInvalidId,
    MeterValuesAlignedData,

    MeterValuesAlignedDataMaxLength,

    MeterValuesSampledData,

    MeterValuesSampledDataMaxLength,

    MeterValueSampleInterval,

    MinimumStatusDuration,

    NumberOfConnectors,

    ResetRetries,

    ConnectorPhaseRotation,

    ConnectorPhaseRotationMaxLength,

    StopTransactionOnEVSideDisconnect,

    StopTransactionOnInvalidId,

    StopTxnAlignedData,

    StopTxnAlignedDataMaxLength,

    StopTxnSampledData,

    StopTxnSampledDataMaxLength,

    SupportedFeatureProfiles,

    SupportedFeatureProfilesMaxLength,

    TransactionMessageAttempts,

    TransactionMessageRetryInterval,

    UnlockConnectorOnEVSideDisconnect,

    WebSocketPingInterval,

    LocalAuthListEnabled,

    LocalAuthListMaxLength,

    SendLocalListMaxLength,

    ReserveConnectorZeroSupported,

    ChargeProfileMaxStackLevel,

    ChargingScheduleAllowedChargingRateUnit,

    ChargingScheduleMaxPeriods,

    ConnectorSwitch3to1PhaseSupported,
    MaxChargingProfilesInstalled,

    /**
     * WS SocketUrl
     */
    OCPPUrl,

    CPID,

    OCPPID,

    /**
     * There is one key per connector, numbered 1 through 8, and no constant for any higher
     * connector number.
     */
    QrCodeConnector1,
    QrCodeConnector2,
    QrCodeConnector3,
    QrCodeConnector4,
    QrCodeConnector5,
    QrCodeConnector6,
    QrCodeConnector7,
    QrCodeConnector8,

    VideoUrl,

    AutoCharge,

    ForceAuthorizeId,

    PreAuthorizationAmount,

    AuthorizationKey,

    ChangeLogoUrl,

    NotifyTextUrl,

    NotifyImageUrl,

    NotifyTextAndImageUrl,

    IgonoreWakeup,

    /**
     * Security Profile
     */
    SecurityProfile,

    /**
     * CPO Name
     */
    CpoName,

    /**
     * Base Configure Permission
     */
    BasePermission,

    AllowCSMSTLSWildcards,
    RemoveConfigFiles,
    ImportConfigFile,
    /**
     * values() returns the constants in declaration order, so a key appended here comes last in
     * any iteration over values().
     */
    RemoteStartRequiresAuthorize ;
}
