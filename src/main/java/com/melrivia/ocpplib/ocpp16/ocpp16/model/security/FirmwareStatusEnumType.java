/*
 * Fourteen stages a signed firmware update can report, from scheduling the download through
 * installation and signature checks.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 签名固件更新状态。
 */
public enum FirmwareStatusEnumType {
    Downloaded,
    DownloadFailed,
    Downloading,
    DownloadScheduled,
    DownloadPaused,
    Idle,
    InstallationFailed,
    Installing,
    Installed,
    InstallRebooting,
    InstallScheduled,
    InstallVerificationFailed,
    InvalidSignature,
    SignatureVerified
}
