/*
 * Lists the seven states a firmware download and install can report.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

/**
 * 固件更新状态。
 */
public enum FirmwareStatus {
    Downloaded,
    DownloadFailed,
    Downloading,
    Idle,
    InstallationFailed,
    Installing,
    Installed
}
