/*
 * Lists the four states a diagnostics upload can report.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

/**
 * 诊断文件上传状态。
 */
public enum DiagnosticsStatus {
    Idle,
    Uploaded,
    UploadFailed,
    Uploading
}
