package com.melrivia.chargermanagerlib;

import static com.melrivia.common.utilslib.LogUtils.LOGD;
import static com.melrivia.common.utilslib.LogUtils.LOGI;
import static com.melrivia.common.utilslib.LogUtils.LOGV;
import static com.melrivia.common.utilslib.LogUtils.LOGW;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.db.certificates.CertificateRecord;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.CertificateSignUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateHashDataType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateUseEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.HashAlgorithmEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.MessageTriggerEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.TriggerMessageStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Answers the certificate-management requests from the central system. Each handler returns its
 * confirmation synchronously; follow-up work goes through mHandler or a background thread.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

    /**
     * Must be assigned before a request can reach sendMessageDelayed. Otherwise the install result
     * 1 and the signed results 0 and 1 throw here.
     */
    Handler mHandler;

    /**
     * Captured once when this handler is constructed, not looked up per request.
     */
    private OCPPManager ocppManager = OCPPManager.getInstance();

    @Override
    public InstallCertificateConfirmation handleInstallCertificateRequest(InstallCertificateRequest request) {

        if (request == null) {
            LOGW("=== handleInstallCertificateRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleInstallCertificateRequest request = " + request.toString());
        }
        InstallCertificateConfirmation InstallCertificateConfirmation = new InstallCertificateConfirmation();
        GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","handleInstallCertificateRequest");
        try {
            String type = "";
            // Only the two root types are accepted; any other type is Rejected before storage is
            // touched. A null request throws inside the try and ends as Failed.
            if (CertificateUseEnumType.CentralSystemRootCertificate.equals(request.getCertificateType())) {
                type = CertificateUseEnumType.CentralSystemRootCertificate.toString();
            } else if (CertificateUseEnumType.ManufacturerRootCertificate.equals(request.getCertificateType())) {
                type = CertificateUseEnumType.ManufacturerRootCertificate.toString();

            } else {
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Rejected);
                return InstallCertificateConfirmation;
            }
            // Result codes: 0 means Accepted, 1 means Rejected plus a delayed message carrying the
            // type, and anything else means Failed.
            int i = CertificateManager.getInstance().certificateSignedVerifiAndSave(request.getCertificate(), type.toString(), false);
            if (i == 0) {
                GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                //加载证书
                CertificateManager.getInstance().loadCertificate();
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Accepted);
            } else if (i == 1) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Rejected);
                Message message = new Message();
                message.what = 10;
                message.obj = type;
                // Posted with a 1000 ms delay, so the Rejected confirmation is returned before the
                // handler acts on what 10.
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Failed);
            }
        } catch (Exception e) {
            LOGW(e.getMessage());
            InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Failed);
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest certificateSignedSave Failed");
        }

        return InstallCertificateConfirmation;
    }

    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIds(GetInstalledCertificateIdsRequest request) {

        // Starts as Accepted and is downgraded along the way. A null request returns NotFound
        // immediately.
        GetInstalledCertificateIdsConfirmation confirmation = new GetInstalledCertificateIdsConfirmation(GetInstalledCertificateStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleGetInstalledCertificateIds request == null");
            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
            return confirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetInstalledCertificateIds request = " + request.toString());
        }
        try {
            //判断请求中的证书类型
            if (request.getCertificateType() == null) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds getCertificateType = null");
                confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
            } else {
                // Lists records of the requested type and recomputes each hash from the PEM file
                // on disk, not from stored fields.
                List<CertificateRecord> list = CertificateManager.getInstance().queryRecordsByType(request.getCertificateType().toString(), true);
                LinkedList<CertificateHashDataType> linkedCertificateHashDataTypeList = new LinkedList<>();
                if (list != null && !list.isEmpty()) {
                    LOGI("OCPPClientCoreEventHandlerImpl", "queryRecordsByType list.size = "+list.size()+" type = " + request.getCertificateType().toString());
                    for (CertificateRecord record : list) {
                        if (record != null) {
                            LOGI("OCPPClientCoreEventHandlerImpl", "queryRecordsByType record = " + record.toString());
                            // The path is a plain concatenation, so the stored file path must
                            // already end with a separator.
                            File certificateFile = new File(record.getFilePath() + record.getFileName());
                            if (!certificateFile.exists()) {
                                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds queryRecordsByType record:" + record.getFilePath() + record.getFileName() + " !exists");
                                // A missing file only marks NotFound and the loop continues; a
                                // later good record can still switch the status back to Accepted.
                                confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                            } else {
                                X509Certificate certificate = CertificateSignUtils.read509FromPemFile(certificateFile);
                                if (certificate == null) {
                                    GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds read509FromPemFile certificate:" + record.getFilePath() + record.getFileName() + " !exists");
                                    confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                                } else {
                                    CertificateHashDataType certificateHashDataType = new CertificateHashDataType();
                                    certificateHashDataType.hashAlgorithm = HashAlgorithmEnumType.SHA256;
                                    // Both hashes use the SHA256 value set just above, so the
                                    // algorithm field and the hashes always agree.
                                    certificateHashDataType.issuerNameHash = CertificateSignUtils.getIssureNameString(certificate, certificateHashDataType.hashAlgorithm.toString());
                                    certificateHashDataType.issuerKeyHash = CertificateSignUtils.getPublicKeyString(certificate, certificateHashDataType.hashAlgorithm.toString(), certificate.getSigAlgName());
                                    // The serial is cut to its low 32 bits before hex formatting.
                                    // For example, 500 gives "1f4", and a negative int gives eight
                                    // hex digits in two's complement.
                                    certificateHashDataType.serialNumber = Integer.toHexString(certificate.getSerialNumber().intValue());
                                    linkedCertificateHashDataTypeList.add(certificateHashDataType);
                                }
                            }
                        } else {
                            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds CertificateRecord record:list record = null");
                            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                        }
                    }
                    // Accepted and the hash list are set only if at least one record produced an
                    // entry. If every record failed, the NotFound set above stands.
                    if (!linkedCertificateHashDataTypeList.isEmpty()) {
                        confirmation.setCertificateHashData(linkedCertificateHashDataTypeList);
                        confirmation.setStatus(GetInstalledCertificateStatusEnumType.Accepted);
                    }
                }else {
                    GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds queryRecordsByType type = "+request.getCertificateType());
                    confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                }
            }
        } catch (Exception e) {
            // Any exception yields NotFound and drops entries already built.
            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
        }
        return confirmation;
    }


    @Override
    public CertificateSignedConfirmation handleCertificateSignedRequest(CertificateSignedRequest request) {
        CertificateSignedConfirmation certificateSignedConfirmation = new CertificateSignedConfirmation(CertificateSignedStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleCertificateSignedRequest request == null");
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
            return certificateSignedConfirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleCertificateSignedRequest request = " + request.toString());
        }
        String certificateChain = request.getCertificateChain();
        int i;
        // Empty serial or CPO name falls back to a placeholder, so the values passed for the chain
        // check are never empty.
        String sn = ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber();
        String cpName = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.CpoName);
        if (TextUtils.isEmpty(sn)) {
            sn = "SerialNumber";
        }
        if (TextUtils.isEmpty(cpName)) {
            cpName = "CpoName";
        }
        // The chain is checked and stored as the "ChargerPoint" certificate, using the same serial
        // and CPO name that go into the CSR.
        i = CertificateManager.getInstance().certificateSignedVerifiAndSaveForUpdate(certificateChain, "ChargerPoint", sn, cpName);
        LOGI("OCPPClientCoreEventHandlerImpl", "=== handleCertificateSignedRequest verified = " + i);
        if (i == 0) {
            //更新证书
            String securityProfile = ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile();
            // Profile 3 or higher posts what 9, and exactly 2 posts what 90, each after 2000 ms.
            // An empty profile, or any other number, posts nothing, yet the reply is still
            // Accepted.
            if (!TextUtils.isEmpty(securityProfile) &&
                    Integer.parseInt(securityProfile) >= 3) {

                Message message = new Message();
                message.what = 9;
                mHandler.sendMessageDelayed(message, 2000);
            } else if (!TextUtils.isEmpty(securityProfile) &&
                    Integer.parseInt(securityProfile) == 2) {
                Message message = new Message();
                message.what = 90;
                mHandler.sendMessageDelayed(message, 2000);
            }
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Accepted);
        } else if (i == 1) {
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
            Message message = new Message();
            message.what = 11;
            message.obj = certificateChain;
            // The rejected chain travels with the message, posted after 1000 ms.
            mHandler.sendMessageDelayed(message, 1000);
        } else {
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
        }
        return certificateSignedConfirmation;
    }

    @Override
    public DeleteCertificateConfirmation handleDeleteCertificateRequest(DeleteCertificateRequest request) {
        // Defaults to Failed, so both the null request and the missing hash data return Failed.
        DeleteCertificateConfirmation deleteCertificateConfirmation = new DeleteCertificateConfirmation(DeleteCertificateStatusEnumType.Failed);
        if (request == null) {
            LOGW("=== handleDeleteCertificateRequest request == null");
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest DeleteCertificateRequest = null");
            deleteCertificateConfirmation.setStatus(DeleteCertificateStatusEnumType.Failed);
            return deleteCertificateConfirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleDeleteCertificateRequest request = " + request.toString());
        }

        CertificateHashDataType certHashData = request.getCertificateHashData();
        if (certHashData == null) {
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest request.getCertificateHashData() = null");
            return deleteCertificateConfirmation;
        }
        GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest request.getCertificateHashData() = "+certHashData);
        // Accepted is set before the deletion runs. The result of findAndDeletCer is not
        // inspected, and an exception below still returns Accepted.
        deleteCertificateConfirmation.setStatus(DeleteCertificateStatusEnumType.Accepted);
        try {
            String name256 = certHashData.getIssuerNameHash();
            String key256 = certHashData.getIssuerKeyHash();
            String alg = certHashData.getHashAlgorithm().toString();
            String sn = certHashData.getSerialNumber();
            LOGD("OCPPClientCoreEventHandlerImpl", "handleDeleteCertificateRequest issuerNameHash = " + name256 + " issuerKeyHash = " + key256 + " alg = " + alg+" serialNumber = "+sn);
            CertificateManager.getInstance().findAndDeletCer(name256, key256, alg, sn);
        } catch (Exception e) {
            LOGW(e.getMessage());
            GlobalData.sucurityLogE("handleDeleteCertificateRequest request.getCertificateHashData() = "+certHashData+" Exception = "+e.getMessage());
        }
        return deleteCertificateConfirmation;
    }


    @Override
    public ExtendedTriggerMessageConfirmation handleExtendedTriggerMessageRequest(ExtendedTriggerMessageRequest request) {
        // Always answers Accepted, for a null request and for every trigger type. Only
        // SignChargePointCertificate starts any work.
        ExtendedTriggerMessageConfirmation extendedTriggerMessageConfirmation = new ExtendedTriggerMessageConfirmation(TriggerMessageStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleExtendedTriggerMessageRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleExtendedTriggerMessageRequest request = " + request.toString());

            if (MessageTriggerEnumType.SignChargePointCertificate.equals(request.getRequestedMessage())) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest SignChargePointCertificate");

                String securityProfile = ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile();
                //创建密钥对并保存到本地
                String signInfo = null;
                try {
                    long time = System.currentTimeMillis();
                    // The algorithm choice comes from MMKV and defaults to "RSA". Any stored value
                    // other than exactly "ECDSA" takes the RSA path.
                    String ale = MMKV.defaultMMKV().decodeString("spinner_cer_form", "RSA");
                    HashMap maps = null;
                    if ("ECDSA".equals(ale)) {
                        maps = CertificateSignUtils.initKeyECDSA();
                    } else {
                        maps = CertificateSignUtils.initKey();
                    }
                    String sn = ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber();
                    String cpName = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.CpoName);
                    if (TextUtils.isEmpty(sn)) {
                        sn = "SerialNumber";
                    }
                    if (TextUtils.isEmpty(cpName)) {
                        cpName = "CpoName";
                    }

                    String keyPairRootPath = GlobalValue.FILE_ROOT_PATH + "cer/key/";
                    // The generated pair is written to disk before the CSR is built from that same
                    // pair.
                    FileUtil.object2File(maps, keyPairRootPath + ".keypair");

                    if (maps != null) {
                        PrivateKey privateKey = (PrivateKey) maps.get("PrivateKey");
                        PublicKey publicKey = (PublicKey) maps.get("PublicKey");
                        LOGD("OCPPClientCoreEventHandlerImpl","publicKey ="+publicKey);
                        // The CSR builder must match the key generator chosen above. Mixing the
                        // ECDSA and RSA variants would pair the wrong key type with the wrong
                        // signer.
                        if ("ECDSA".equals(ale)) {
                            signInfo = CertificateSignUtils.generatePKCS10ECDSA(privateKey, publicKey, sn, cpName);
                        }else {
                            signInfo = CertificateSignUtils.generatePKCS10(privateKey, publicKey, sn, cpName);
                        }
                        LOGV("OCPPClientCoreEventHandlerImpl","resultP10 ="+signInfo);
                    }
                } catch (Exception e) {
                    LOGW(e.getMessage());
                }

                // If key generation or CSR building threw, signInfo stays null and no signing
                // request is sent, although Accepted was already decided.
                if (signInfo != null) {
                    LOGD("OCPPClientCoreEventHandlerImpl","finalResultP1 = "+signInfo);
                    final String finalResultP1 = signInfo;
                    // The 3000 ms wait runs off the calling thread, so this method returns its
                    // confirmation without waiting.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000L);
                                //发起证书签名请求
                                ocppManager.signCertificateRequest(finalResultP1, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                        LOGV("OCPPClientCoreEventHandlerImpl", "signCertificateRequest  confirmation=" + confirmation);
                                    }
                                });
                                GlobalData.sucurityLogD("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest signCertificateRequest");
                            } catch (InterruptedException e) {
                                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest signCertificateRequest e = "+e.getMessage());
                                // An interrupt ends only this worker thread; the confirmation has
                                // already been returned.
                                throw new RuntimeException(e);
                            }

                        }
                    });
                    thread.start();
                }
            }


        }
        return extendedTriggerMessageConfirmation;
    }



    /**
     * Unlike the handler above, this one reports hash fields stored in the records rather than
     * recomputing them from files.
     */
    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIdsRequest(GetInstalledCertificateIdsRequest request) {
        if (request == null) {
            LOGW("=== handleGetInstalledCertificateIdsRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetInstalledCertificateIdsRequest request = " + request.toString());
        }

        LinkedList<CertificateRecord> linCerList = CertificateManager.getInstance().findCertificateByCerType(request.getCertificateType());

        // NotFound unless at least one record of the type exists.
        GetInstalledCertificateIdsConfirmation certificateIdsConfirmation = new GetInstalledCertificateIdsConfirmation(GetInstalledCertificateStatusEnumType.NotFound);
        //判断本地有没有证书
        if (linCerList != null && !linCerList.isEmpty()) {
            certificateIdsConfirmation.setStatus(GetInstalledCertificateStatusEnumType.Accepted);

            LinkedList<CertificateHashDataType> linkedCertificateHashDataTypeList = new LinkedList<>();
            for (CertificateRecord record : linCerList) {
                CertificateHashDataType certificateHashDataType = new CertificateHashDataType();
                certificateHashDataType.setIssuerNameHash(record.getIssuerNameHash());

                certificateHashDataType.setIssuerKeyHash(record.getIssuerKeyHash());

                certificateHashDataType.setSerialNumber(record.getSerialNumber());

                String alg = record.getHashAlgorithm();
                // Only "SHA256" or "SHA-256" sets the algorithm. Any other stored name leaves the
                // algorithm unset on that entry while its hashes are still reported.
                if ("SHA256".equals(alg) || "SHA-256".equals(alg)) {
                    certificateHashDataType.setHashAlgorithm(HashAlgorithmEnumType.SHA256);
                }

                linkedCertificateHashDataTypeList.add(certificateHashDataType);
            }
            certificateIdsConfirmation.setCertificateHashData(linkedCertificateHashDataTypeList);

        }
        return certificateIdsConfirmation;
    }


    /**
     * Parses the text with the X.509 factory only; no validity period or chain is checked here.
     * Malformed input throws. The bytes use the platform default charset.
     */
    private X509Certificate validateCertificate(String certificatePEM) throws Exception {
        InputStream in = new ByteArrayInputStream(certificatePEM.getBytes());
        CertificateFactory factory = CertificateFactory.getInstance("X509");
        X509Certificate certificate = (X509Certificate)factory.generateCertificate(in);
        return certificate;
    }



    /**
     * Does nothing unless isBefore is true. When it is, SignatureVerified is reported before
     * updataBin is called.
     */
    private void updataBinSig(String md5Bin, String savePath, boolean isBefore) {
        if (isBefore) {
            //验签完成，上报固件状态
            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
            this.updataBin(md5Bin ,savePath,isBefore);
        }

    }

}
