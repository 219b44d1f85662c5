/*
 * Callbacks through which a firmware download reports progress (total size, percent, address), a
 * failure with a code and message, or completion.
 */
package com.melrivia.common.utilslib;

public interface OnDownloadFirmwareListener {
    void onDownloadingFirmware(FirmwareType firmwareType, String name, long total, int percent, int address);

    void onDownloadFirmwareFailed(FirmwareType firmwareType, String name, int errorCode, String errorMsg);

    void onDownloadFirmwareCompleted(FirmwareType firmwareType, String name);
}
