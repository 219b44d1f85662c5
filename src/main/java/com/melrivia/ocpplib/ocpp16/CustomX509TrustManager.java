/*
 * Wraps an existing X509TrustManager and adds logging. Every client or server trust check first
 * writes each certificate in the chain to the log, then hands the decision to the wrapped manager.
 * The accepted issuers also come straight from the wrapped manager. This class only observes the
 * chain and never accepts or rejects one itself.
 */
package com.melrivia.ocpplib.ocpp16;

import com.melrivia.common.utilslib.LogUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import javax.net.ssl.X509TrustManager;

public class CustomX509TrustManager implements X509TrustManager {

    public static final String TAG = "CustomX509TrustManager";

    /**
     * Every check and getAcceptedIssuers delegate to this manager, so it makes all trust
     * decisions.
     */
    private final X509TrustManager defaultTrustManager;


    // 构造函数接收默认的信任管理器
    public CustomX509TrustManager(X509TrustManager defaultTrustManager) {
        this.defaultTrustManager = defaultTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Logging runs before the delegate check, so a chain is printed even when it is then
        // rejected.
        printCertificateInfo(chain);
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        printCertificateInfo(chain);
        // 默认信任管理器进行标准的证书链验证
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "Exception" + e.getMessage());
            throw new CertificateException(e.getMessage());
        }
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    private void printCertificateInfo(X509Certificate[] chain) {
        // A null or empty chain writes a note to standard output and returns, so the loop never
        // runs on it.
        if (chain == null || chain.length == 0) {
            System.out.println("No certificates in the chain.");
            return;
        }

        // A new formatter is built on each call and uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Certificates are logged in the order given and numbered from 1.
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];
            LogUtils.LOGV("CetificateSignUtils", "=== Certificate " + (i + 1) + " ===");
            LogUtils.LOGV("CetificateSignUtils", "Subject DN: " + cert.getSubjectDN());
            LogUtils.LOGV("CetificateSignUtils", "Issuer DN: " + cert.getIssuerDN());
            // The serial is printed in hexadecimal, so serial 255 logs as "ff".
            LogUtils.LOGV("CetificateSignUtils", "Serial Number: " + cert.getSerialNumber().toString(16));
            LogUtils.LOGV("CetificateSignUtils", "Not Before: " + sdf.format(cert.getNotBefore()));
            LogUtils.LOGV("CetificateSignUtils", "Not After: " + sdf.format(cert.getNotAfter()));
            LogUtils.LOGV("CetificateSignUtils", "Signature Algorithm: " + cert.getSigAlgName());
            LogUtils.LOGV("CetificateSignUtils", "Public Key Algorithm: " + cert.getPublicKey().getAlgorithm());
            LogUtils.LOGV("CetificateSignUtils", "Public Key: " + cert.getPublicKey());
        }
    }
}
