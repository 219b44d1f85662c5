package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 定义在 {@link UpdateFirmwareConfirmation} 响应表示是否CP有必要下载固件更新文件。
 * <p>
 * Properties:
 * <ul>
 * <li><em><strong>Accepted:</strong></em>确认,充电点必须下载固件更新文件，并且应该已安排验证、安装或在适用的情况下取消固件更新。</li>
 * <li><em><strong>Rejected:</strong></em>不确认的</li>
 * <li><em><strong>AcceptedCanceled:</strong></em>请求已接受，正在尝试取消运行固件更新。</li>
 * <li><em><strong>InvalidCertificate:</strong></em>本条认证拒绝不接受固件在安装之前,因为验证是失败的。</li>
 * <li><em><strong>RevokedCertificate:</strong></em>签署固件的证书已被撤销，固件不被接受。</li>
 * </ul>
 */
public enum UpdateFirmwareStatusEnumType {
    /**
     * 确认,充电点必须下载固件更新文件，并且应该已安排验证、安装或在适用的情况下取消固件更新。
     */
    Accepted,
    /**
     * 不确认的
     */
    Rejected,
    /**
     * 请求已接受，正在尝试取消运行固件更新。
     */
    AcceptedCanceled,
    /**
     * 本条认证拒绝不接受固件在安装之前,因为验证是失败的。
     */
    InvalidCertificate,
    /**
     * 签署固件的证书已被撤销，固件不被接受。
     */
    RevokedCertificate
}
