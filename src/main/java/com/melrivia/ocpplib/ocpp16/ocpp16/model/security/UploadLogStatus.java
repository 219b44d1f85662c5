package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 在 {@link GetLogRequest} 请求应该立即响应一个 {@link GetLogConfirmation} 响应。
 * 充电点必须开始上传该日志，并在上传过程中完成时对该日志发送{@link LogStatusNotificationRequest} CS 。
 * <p>
 * Properties:
 * <ul>
 * <li><em><strong>BadMessage:</strong></em>错误的消息</li>
 * <li><em><strong>Idle:</strong></em>没有收集或上传诊断记录文件。</li>
 * <li><em><strong>NotSupportedOperation:</strong></em>充电点不支持日志收集日志收集。</li>
 * <li><em><strong>PermissionDenied:</strong></em>充电点不接受了认证文件。</li>
 * <li><em><strong>Uploaded:</strong></em>文件成功上传。</li>
 * <li><em><strong>UploadFailure:</strong></em> 文件上传失败。</li>
 * <li><em><strong>Uploading:</strong></em> 正在收集诊断文件并上传</li>
 * </ul>
 */
public enum UploadLogStatus {
    /**
     * These are the same constants in the same order as UploadLogStatusEnumType, so names and
     * ordinals convert one-to-one between the two enums.
     */
    BadMessage,
    Idle,
    NotSupportedOperation,
    PermissionDenied,
    Uploaded,
    UploadFailure,
    Uploading
}
