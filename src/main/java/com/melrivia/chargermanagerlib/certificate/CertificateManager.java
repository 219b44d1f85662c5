/*
 * Installs, tracks and removes X.509 certificates for a charger and checks firmware signatures.
 * Incoming PEM chains are parsed, optionally verified through CertificateSignUtils, written to a
 * timestamped .pem file and recorded in a Room-style CertificateRecordDatabase keyed by issuer
 * name hash, issuer key hash, hash algorithm and serial number. When a record with the same four
 * keys already exists, the newest file replaces the older ones in the database, on disk and in the
 * key store. Firmware checks are a two-step protocol: verifcateStringCer(cert, signature) must
 * succeed first, storing the certificate and signature that verificateFirmware later uses. PKCS#12
 * bundles are assembled from a local private key plus the stored ChargerPoint certificate.
 */
package com.melrivia.chargermanagerlib.certificate;

import android.text.TextUtils;

import com.melrivia.chargermanagerlib.db.certificates.CertificateRecord;
import com.melrivia.chargermanagerlib.db.certificates.CertificateRecordDatabase;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.CertificateSignUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateUseEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.HashAlgorithmEnumType;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;

/**
 * Process-wide singleton; fields such as cerForFimware and signatureForFimware are shared by every
 * caller of getInstance, so a firmware check uses whatever certificate was verified last.
 */
public class CertificateManager {

    public static String TAG = "CertificateManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static CertificateManager instance = null;

    /**
     * Key store passed to CertificateSignUtils.deletCerFromStore when saveInfoDatBase removes a
     * replaced certificate, located by its .pem file name.
     */
    KeyStore trustStore = null;

    private CertificateManager() {
    }

    /**
     * The outer null test avoids locking once the instance exists; the inner test stops two
     * threads that both passed the first check from creating two instances.
     */
    public static CertificateManager getInstance() {
        if (instance == null) {
            synchronized (CertificateManager.class) {
                if (instance == null) {
                    instance = new CertificateManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        LogUtils.LOGD(TAG, "CertificateManager init()");

        // The base crypto environment is prepared before the loads below, which go through the
        // same utility class; the database is opened last so later queries find it ready.
        CertificateSignUtils.initEarly();// 初始化证书用到的基础环境

        loadCertificate();
        loadKeyStore() ;
        CertificateRecordDatabase.getDatabase();
    }

    /**
     * Empty body: calling it has no effect.
     */
    public void initFileDir() {
    }

    /**
     * 检验basic验证密码是否超过，16个字节 --
     */
    public boolean validateBaseAuthPassword(String password) {
        // Accepts only a non-empty string of at most 40 characters that hex-decodes to 16 to 20
        // bytes; for example a 32-character hex string gives 16 bytes and passes, while 30
        // characters give 15 bytes and fail.
        if ( !TextUtils.isEmpty(password)) {// 40
            if ( password.length() > 40) {
                return false ;
            }

            byte[] bytes ;
            try {
                // Any exception from decoding, such as a non-hex character, is caught below and
                // reported as invalid rather than thrown.
                bytes = CertificateSignUtils.hexToBytes(password) ;// 20
                if (bytes.length> 20) {
                    return false ;
                }

                // Together with the 20-byte cap above, this keeps the decoded length inside the 16
                // to 20 range.
                if ( bytes.length >= 16 ) {
                    return true ;
                } else {
                    return false ;
                }
            } catch ( Exception e) {
                LogUtils.LOGW(e.getMessage()) ;
                return false ;
            }
        }

        return false ;
    }

    /**
     * 验证发送的根证书是否存在 --
     */
    public boolean validateLocalCertificate() {
        CertificateUseEnumType centralSystemRootCertificate = CertificateUseEnumType.CentralSystemRootCertificate;
        // Returns true as soon as any CentralSystemRootCertificate record points to an existing
        // file; records whose file is gone are skipped, and an empty or null list gives false.
        List<CertificateRecord> cerList = CertificateRecordDatabase.getDatabase().getCertificateRecordDao().queryRecordByCertificateType(centralSystemRootCertificate.toString());
        if ( cerList != null && !cerList.isEmpty()) {
            for ( CertificateRecord cer : cerList) {
                if ( cer != null ) {

                    String filePath = cer.getFilePath();
                    String fileName = cer.getFileName() ;
                    try {
                        // The stored path is expected to end with a separator, since path and name
                        // are joined by plain concatenation, as in saveInFile's callers.
                        File certificateFile = new File(filePath + fileName);
                        if ( certificateFile.exists()) {
                            return true ;
                        }
                    } catch ( Exception e) {
                        LogUtils.LOGW(TAG, e.getMessage()) ;
                    }
                }
            }
        }

        return false ;
    }

    /**
     * Thin delegate; the key managers are built entirely by CertificateSignUtils.
     */
    public KeyManager[] loadKeyStore() {
       return CertificateSignUtils.loadKeyStore();
    }

    /**
     * Thin delegate returning the KeyStore CertificateSignUtils builds; the result is not kept in
     * trustStore.
     */
    public KeyStore loadCertificate() {
        return CertificateSignUtils.loadCertificate();
    }

    /**
     * 验证证书并且保存证书到本地目录 --
     *
     * @param certificateChain
     * @param type -- CSMS :中央系统根证书  ManufacturerRoot
     */
    public int certificateSignedVerifiAndSave(String certificateChain, String type, Boolean isInstall) {
        // Result codes: 4 empty input, 1 parse or signature failure, 3 file write failed, 2
        // database save failed, 0 saved.
        if ( TextUtils.isEmpty(certificateChain)) {
            return 4 ;
        }

        X509Certificate cerX509 = null ;
        // isInstall selects a verifying or a non-verifying parse; both must yield a certificate or
        // the method returns 1.
        if ( isInstall ) {
            cerX509 = CertificateSignUtils.verifiesSignedOfCertificate(certificateChain);
        } else {
            cerX509 = CertificateSignUtils.noVerifiesSignedOfCertificate(certificateChain) ;
        }

        if ( cerX509 == null ) {
            return 1 ;
        }

        /* 保存文件名的时间 */
        long time = System.currentTimeMillis() ;

        /* 子文件路径 */
        String childFile = "customcer/" ;
        // Any type other than ManufacturerRootCertificate, including null or unknown strings,
        // lands in customcer/; the file name is the current time in milliseconds plus .pem.
        if ( CertificateUseEnumType.CentralSystemRootCertificate.toString().equals(type)) {
            childFile = "customcer/" ;
        } else if ( CertificateUseEnumType.ManufacturerRootCertificate.toString().equals(type)) {
            childFile = "mfccer/" ;
        }

        /**
         * 保存并覆盖更新证书文件和数据库 --
         */
        boolean result = saveInFile(GlobalValue.FILE_ROOT_PATH + "cer/" + childFile, (time + ".pem"), certificateChain);
        // The file is written before the database row so saveInfoDatBase can record where it
        // lives; a write failure leaves nothing to roll back.
        if ( !result ) {
            return 3 ;
        }
        // A negative id means the row was not stored, so the freshly written file is deleted to
        // keep disk and database in step.
        Long aLong = saveInfoDatBase(cerX509, GlobalValue.FILE_ROOT_PATH + "cer/" + childFile, (time + ".pem"), type);
        if ( aLong >= 0 ) {
            return 0 ;
        } else {
            deletCerFile(GlobalValue.FILE_ROOT_PATH + "cer/" + childFile + time + ".pem") ;
            return 2 ;
        }
    }

    /**
     * 证书验证并保存（安装）
     *
     * @param certificateChain
     * @param type
     */
    public int certificateSignedVerifiAndSaveForUpdate(String certificateChain, String type, String CN_CharPointCode, String O_UsrId) {
        // Update path: unlike certificateSignedVerifiAndSave it always verifies the signature,
        // then also requires the validity period and subject names to match.
        if ( TextUtils.isEmpty(certificateChain)) {
            return 4 ;
        }

        X509Certificate cerX509 = CertificateSignUtils.verifiesSignedOfCertificate(certificateChain);
        if ( cerX509 == null ) {
            return 1 ;
        }
        // checkValidity compares against the current clock, so an expired or not-yet-valid
        // certificate returns 1 like a bad signature.
        try {
            cerX509.checkValidity();
        } catch (CertificateException e) {
            return 1 ;
        }

        // Both values come from the RFC 2253 subject string; either may be null if the attribute
        // is absent.
        String cn = extractCN(cerX509.getSubjectX500Principal().getName());
        String o = extractO(cerX509.getSubjectX500Principal().getName());

        // The subject CN must equal the charge point code exactly, case included; an empty code
        // always fails.
        if ( TextUtils.isEmpty(CN_CharPointCode) || !CN_CharPointCode.equals(cn)) {
            return 1 ;
        }

        // The subject O must also equal O_UsrId; a certificate with no O attribute falls through
        // to return 1.
        if ( !TextUtils.isEmpty(o) && O_UsrId.equals(o)) {
            long time = System.currentTimeMillis() ;

            LogUtils.LOGD("CetificateSignUtils", "证书写入到本地文件中: "  + GlobalValue.FILE_ROOT_PATH + "cer/" + "updatecer/" + time + ".pem");
            // Update certificates always go to updatecer/ regardless of type, but the type string
            // is still stored on the database record.
            boolean result = saveInFile(GlobalValue.FILE_ROOT_PATH + "cer/" + "updatecer/", (time + ".pem"), certificateChain);
            if ( !result ) {
                return 3 ;
            }
            Long aLong = saveInfoDatBase(cerX509, GlobalValue.FILE_ROOT_PATH + "cer/" + "updatecer/", (time + ".pem"), type);
            if ( aLong >= 0 ) {
                return 0 ;
            } else {
                deletCerFile(GlobalValue.FILE_ROOT_PATH + "cer/" + "updatecer/" + time + ".pem") ;
                return 2 ;
            }
        }

        return 1 ;
    }

    // 正则表达式提取 CN 值
    public  String extractCN(String subjectDN) {
        // Case-insensitive and takes the first match up to the next comma; for "CN=CP001,O=Op1" it
        // returns "CP001". Returns null when no CN attribute appears.
        Pattern pattern = Pattern.compile("CN=([^,]+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(subjectDN);
        if (matcher.find()) {
            // Group 1 excludes the comma, so the value stops at the first comma in the subject
            // string.
            return matcher.group(1).replace("\\,", ",");
        }
        return null; // 如果未找到 CN 部分
    }

    // 正则表达式提取 O 值
    public  String extractO(String subjectDN) {
        // Same matching as extractCN; for "CN=CP001,O=Op1" it returns "Op1".
        Pattern pattern = Pattern.compile("O=([^,]+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(subjectDN);
        if (matcher.find()) {
            return matcher.group(1).replace("\\,", ",");
        }
        return null; // 如果未找到 O 部分
    }

    /**
     * 证书保存（安装），不验签
     *
     * @param certificateChain --
     * @param type
     */
    public int certificateSignedSave(String certificateChain, String type) {
        // Same save flow as certificateSignedVerifiAndSave but with no signature check, and a file
        // write failure returns 2 instead of 3.
        if ( TextUtils.isEmpty(certificateChain)) {
            return 4 ;
        }

        try {
            // Parsing failures either return null or throw; a thrown exception is logged and
            // turned into 1 by the fall-through at the end.
            X509Certificate cerX509 = CertificateSignUtils.read509FromPemString(certificateChain);
            if ( cerX509 == null ) {
                return 1 ;
            }

            /* 保存文件名的时间 */
            long time = System.currentTimeMillis() ;

            /* 子文件路径 */
            String childFile = "customcer/" ;
            if ( CertificateUseEnumType.CentralSystemRootCertificate.toString().equals(type)) {
                childFile = "customcer/" ;
            } else if ( CertificateUseEnumType.ManufacturerRootCertificate.toString().equals(type)) {
                childFile = "mfccer/" ;
            }

            /**
             * 保存并覆盖更新证书文件和数据库 --
             */
            boolean result = saveInFile(GlobalValue.FILE_ROOT_PATH + "cer/" + childFile, (time + ".pem"), certificateChain);
            if ( !result ) {
                return 2 ;
            }
            Long aLong = saveInfoDatBase(cerX509, GlobalValue.FILE_ROOT_PATH + "cer/" + childFile, (time + ".pem"), type);
            if ( aLong >= 0 ) {
                return 0 ;
            } else {
                deletCerFile(GlobalValue.FILE_ROOT_PATH + "cer/" + childFile + time + ".pem") ;
                return 2 ;
            }
        } catch ( Exception e) {
            LogUtils.LOGW(e.getMessage()) ;
        }

        // Reached only when an exception escaped the try block.
        return 1 ;
    }

    /**
     * 保存数据库 --
     *
     * @param certifacation
     * @param path
     * @param fileName
     */
    public Long saveInfoDatBase(X509Certificate certifacation, String path, String fileName, String type) {
        // Returns the database id of the record that now owns the file, or -1 when the inputs or
        // any derived key field are empty or the insert returns null.
        LogUtils.LOGD(TAG, "saveInfoDatBase()") ;

        // Sentinel returned on every failure path; callers treat any negative value as failure.
        Long resutId = -1l;// 负数表示不成功

        // Without both parts the record could not locate its file, so nothing is derived or
        // queried.
        if ( TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) ) {
            return resutId ;
        }

        /**
         * 生成所有的字段 --
         */
        String alg = certifacation.getSigAlgName() ;    /* alg */

        // The empty second argument is passed straight to CertificateSignUtils; the hashes it
        // produces form the record's lookup key.
        String issuerNameHash = CertificateSignUtils.getIssureNameString(certifacation, "") ; /* issuerNameHash */

        String issuerKeyHash = CertificateSignUtils.getPublicKeyString(certifacation, "", alg); /* issuerKeyHash */

        // The signature algorithm name doubles as the hash algorithm; "SHA256withRSA" maps to the
        // SHA256 enum text, "SHA1withRSA" to "SHA1", and any other name, such as
        // "SHA384withECDSA", is kept unchanged.
        String hashAlgorithm = certifacation.getSigAlgName() ;
            /* hashAlgorithm */

        if ( !TextUtils.isEmpty(hashAlgorithm) ) {
            if ( hashAlgorithm .contains("SHA256")) {
                hashAlgorithm = HashAlgorithmEnumType.SHA256.toString() ;
            } else if ( hashAlgorithm.contains("SHA1")) {
                hashAlgorithm = "SHA1" ;
            }
        }

        // BigInteger.intValue keeps only the low 32 bits, and toHexString prints them as unsigned
        // lowercase hex: serial 255 becomes "ff", and a serial whose low 32 bits have the top bit
        // set prints as eight digits.
        String sNumber = Integer.toHexString(certifacation.getSerialNumber().intValue()) ; /* serialNumber, as GetInstalledCertificateIds reports it */

        LogUtils.LOGD(TAG, "saveInfoDatBase() issuerNameHash = " + issuerNameHash + " issuerKeyHash = " + issuerKeyHash + " hashAlgorithm = " + hashAlgorithm + " serialNumber = " + sNumber) ;

        // All four lookup fields plus the algorithm must be present, otherwise the record could
        // not be matched again by queryRecordsAllParams or findAndDeletCer.
        if (TextUtils.isEmpty(issuerNameHash) || TextUtils.isEmpty(alg) || TextUtils.isEmpty(issuerKeyHash) || TextUtils.isEmpty(hashAlgorithm) || TextUtils.isEmpty(sNumber)) {
            return -1l ;
        }

        /**
         * 查询之前的数据库数据，OCPP统一字段查询一致的覆盖，本地文件同理 --
         */
        List<CertificateRecord> cerList = queryRecordsAllParams(issuerNameHash, issuerKeyHash, hashAlgorithm, sNumber) ;
        // No existing record shares all four keys, so a new row is inserted carrying the file
        // location and type.
        if ( cerList == null || cerList.isEmpty()) {// 无相同，直接插入数据库
            CertificateRecord certificateRecord = new CertificateRecord();
            certificateRecord.setFilePath(path);
            certificateRecord.setFileName(fileName);
            certificateRecord.setHashAlgorithm(hashAlgorithm) ;
            certificateRecord.setSerialNumber(sNumber);
            certificateRecord.setIssuerNameHash(issuerNameHash) ;
            certificateRecord.setIssuerKeyHash(issuerKeyHash) ;
            certificateRecord.setCertificateType(type);
            /* 插入数据库 */
            Long aLong1 = this.insert(certificateRecord);
            // A null id from insert leaves resutId at -1.
            if ( aLong1 != null ) {// 插入成功
                resutId = aLong1 ;
            }
            return resutId ;
        } else {// 含有相同，覆盖数据库和本地的文件
            int size = cerList.size();
            /* size=1，更新现有的 */
            if ( size == 1 ) {
                // Exactly one match: the existing row keeps its id and other fields, including its
                // stored type, and is repointed to the new file.
                CertificateRecord certificateRecord = cerList.get(0) ;
                if ( certificateRecord != null ) {
                    String oldFilePath = certificateRecord.getFilePath();
                    String oldFileName = certificateRecord.getFileName();

                    // The old path and name were read first because these setters overwrite them
                    // before the old file is deleted.
                    certificateRecord.setFilePath(path);
                    certificateRecord.setFileName(fileName);

                    /* 更新现有的id的记录 */
                    this.update(certificateRecord);

                    /* 删除现有 */
                    deletCerFile(oldFilePath + oldFileName) ;

                    // The store entry is found by the old file's name, not its full path.
                    deletCerFromStore(trustStore, oldFileName) ;

                    resutId = certificateRecord.getId() ;
                } else {
                    LogUtils.LOGW(TAG, "queryRecordsAllParams size=1 cerRecord=null") ;
                }
            } else {/* 第一条更新为新的文件，其余的全部删除 */
                // Several matches: duplicates are collapsed so that only the first row survives,
                // pointing at the new file.
                int size1 = cerList.size();
                for ( int i = 0; i < size1; i++ ) {
                    CertificateRecord certificateRecord = cerList.get(i) ;

                    if ( certificateRecord != null ) {
                        // The first row's id becomes the result; every later row is removed from
                        // the database, disk and key store.
                        if ( i == 0 ) {
                            certificateRecord.setFilePath(path);
                            certificateRecord.setFileName(fileName);

                            /* 更新现有的id的记录 */
                            this.update(certificateRecord);

                            resutId = certificateRecord.getId() ;
                        } else {
                            /* 删除 */
                            deleteSingleById(certificateRecord.getId());

                            /* 本地文件删除 */
                            deletCerFile(certificateRecord.getFilePath() + certificateRecord.getFileName()) ;

                            // Removes the duplicate's certificate from the key store by its file
                            // name.
                            deletCerFromStore(trustStore, certificateRecord.getFileName()) ;
                        }
                    } else {
                        LogUtils.LOGW(TAG, "queryRecordsAllParams size>1 cerRecord=null") ;
                    }
                }
            }
            return resutId ;
        }
    }

    /**
     * 查询证书 -- PreInstallCertificate
     *
     * @param type
     * @return
     */
    public LinkedList<CertificateRecord> findCertificateByCerType(CertificateUseEnumType type) {
        // Only the two root certificate types are supported; any other value, including null,
        // returns null rather than an empty list.
        String cerType = "" ;

        /* 中央系统根证书 */
        if ( CertificateUseEnumType.CentralSystemRootCertificate.equals(type) ) {
            cerType = CertificateUseEnumType.CentralSystemRootCertificate.toString() ;
        } else if ( CertificateUseEnumType.ManufacturerRootCertificate.equals(type) ) {
            cerType = CertificateUseEnumType.ManufacturerRootCertificate.toString() ;
        } else {
            return null ;
        }

        // Records come back in the order the ascending query gives them, and that order is kept in
        // the result.
        List<CertificateRecord> cerList = queryRecordsByType(cerType, true) ;
        LinkedList<CertificateRecord> cerExistList = new LinkedList<>() ;
        if ( cerList != null && !cerList.isEmpty()) {// 查询列表不为空
            int size = cerList.size();
            for ( int i = 0; i < size; i++ ) {
                CertificateRecord certificateRecord = cerList.get(i);
                /* 文件路径存在并且证书解析不为空才算有效的证书（筛选证书） */
                String path = certificateRecord.getFilePath() + certificateRecord.getFileName() ;
                try {
                    // A record counts only if its file still exists and parses as X.509;
                    // unreadable or missing files are logged and left out, so the list can be
                    // shorter than the database.
                    X509Certificate x509 = CertificateSignUtils.read509FromPemFilePath(path);
                    if ( x509 != null ) {
                        cerExistList.add(certificateRecord) ;
                    }
                } catch ( Exception e) {
                    LogUtils.LOGW(e.getMessage()) ;
                }
            }
        }

        // Never null for a supported type; empty when nothing valid is found.
        return cerExistList ;
    }

    /**
     * 删除数据库和本地证书文件 --
     *
     * @param issuerNameHash
     * @param issuerKeyHash
     * @param alg
     * @param serialNumber
     */
    public void findAndDeletCer(String issuerNameHash, String issuerKeyHash, String alg, String serialNumber) {

        // All four values must match a stored record exactly, so the serial must be in the same
        // hex form saveInfoDatBase writes.
        List<CertificateRecord> cerList = queryRecordsAllParams(issuerNameHash, issuerKeyHash, alg, serialNumber) ;

        if ( cerList != null && !cerList.isEmpty()) {
            int size = cerList.size();
            LogUtils.LOGD(TAG, "findAndDeletCer queryRecordsAllParams list.size = " + size + " issuerNameHash = " + issuerNameHash +  " issuerKeyHash = " + issuerKeyHash +  " alg = " + alg + " serialNumber = " + serialNumber);
            for ( int i = 0 ; i < size; i++ ) {
                CertificateRecord certificateRecord = cerList.get(i);

                LogUtils.LOGD(TAG, "record id = " + certificateRecord.getId());

                /* 删除本地文件中的证书 */
                String filePath = certificateRecord.getFilePath() + certificateRecord.getFileName() ;
                // Each match is removed in three places: the file, the database row, and an
                // AndroidKeyStore entry whose alias is the full file path.
                FileUtil.delete(filePath);

                /* 删除数据库中的证书 */
                deleteSingleById(certificateRecord.getId());

                /* 删除密钥库的证书 */
                deleteSingleCerByName(filePath);
            }
        } else {
            LogUtils.LOGD(TAG, "list.size = 0") ;
        }
    }

    /**
     * 【写到本地】保存到本地文件中 --
     *
     * @param path
     * @param fileName
     * @param content
     */
    public boolean saveInFile(String path, String fileName, String content) {
        // Returns FileUtil's success flag; callers treat false as a failed save.
        return FileUtil.writeStringToFile(path, fileName, content);
    }

    /**
     * 〖从本地删除指定的文件〗从本地删除指定的文件 --
     */
    public boolean deletCerFile(String filePath) {
        /* 删除证书文件 */
        FileUtil.delete(filePath);
        // The result of FileUtil.delete is not checked, so this always reports true.
        return true ;
    }

    /**
     * 删除密钥库的证书 --
     */
    public void deletCerFromStore(KeyStore trustStore, String pemFileName) {

        // Takes the store as a parameter so callers choose which key store is searched by file
        // name.
        CertificateSignUtils.deletCerFromStore(trustStore, pemFileName);
    }

    /**
     * 数据库新增 --
     */
    public Long insert(CertificateRecord certificateRecord) {
        // The returned row id is what saveInfoDatBase hands back to its callers.
        return CertificateRecordDatabase.getDatabase().getCertificateRecordDao().insert(certificateRecord);
    }

    /**
     * 数据库更新 --
     */
    public void update(CertificateRecord certificateRecord) {
        CertificateRecordDatabase.getDatabase().getCertificateRecordDao().update(certificateRecord);
    }

    /**
     * 数据库查询 --
     */
    public List<CertificateRecord> queryRecordsAllParams(String issuerNameHash,
                                                         String issuerKeyHash, String hashAlgorithm, String serialNumber) {
        // Exact match on all four fields; saveInfoDatBase and findAndDeletCer both depend on this
        // key.
        return CertificateRecordDatabase.getDatabase().getCertificateRecordDao().queryRecordsAllParams(issuerNameHash,
                issuerKeyHash, hashAlgorithm, serialNumber);
    }

    /**
     * 数据库查询 --
     */
    public List<CertificateRecord> queryRecordsByType(String type, boolean isAsc) {
        // The flag picks between two DAO queries; findCertificateByCerType uses the ascending one
        // and the PKCS#12 builders the reverse one, taking its first row.
        if ( isAsc ) {/* 正序 */
            return CertificateRecordDatabase.getDatabase().getCertificateRecordDao().queryRecordsByTypeA(type);
        } else {/* 逆序 */
            return CertificateRecordDatabase.getDatabase().getCertificateRecordDao().queryRecordsByTypeD(type);
        }
    }

    /**
     * 数据库删除对应ID --
     */
    public void deleteSingleById(long id) {
        // Removes only the database row; the file and key store entries are left to the caller.
        CertificateRecordDatabase.getDatabase().getCertificateRecordDao().deleteSingleById(id);
    }

    /**
     * 密钥库删除对应名称的证书 --
     */
    public void deleteSingleCerByName(String filePath) {
        LogUtils.LOGD(TAG, "deleteSingleCerByName name = " + filePath);
        try {
            // Opens the platform AndroidKeyStore rather than trustStore; load(null) is the
            // required call before use.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The full file path serves as the alias, and the entry is deleted only if one exists;
            // any exception is logged and swallowed.
            Certificate entry = keyStore.getCertificate(filePath);
            if ( entry != null ) {
                keyStore.deleteEntry(filePath);
            }
        } catch ( Exception e) {
            LogUtils.LOGW(e.getMessage()) ;
        }
    }

    /**
     * 验签 --
     * @param cerString
     * @return
     */
    public X509Certificate verifcateStringCer(String cerString) {
        // Returns the verified certificate, or null if CertificateSignUtils rejects it.
        X509Certificate x509Certificate = CertificateSignUtils.verifiesSignedOfCertificate(cerString) ;

        return x509Certificate ;
    }

    /**
     * Certificate and signature from the last call to verifcateStringCer(cert, signature); both
     * must be set before verificateFirmware can pass.
     */
    X509Certificate cerForFimware ;
    String signatureForFimware ;
    /**
     * Signature algorithm of the last successfully verified firmware certificate; it is not reset
     * when verification fails.
     */
    public String alg ;

    /**
     * 验签，成功时保存固件验签用的证书和签名
     *
     * @param cerString
     * @param signatureFimware
     * @return
     */
    public X509Certificate verifcateStringCer(String cerString, String signatureFimware) {
        // Call before verificateFirmware: a successful verification stores the certificate, its
        // algorithm and the firmware signature for the later check.
        X509Certificate x509Certificate = verifcateStringCer(cerString) ;

        // On failure only the certificate is cleared; the previous signature stays, but
        // verificateFirmware still rejects because the certificate is null.
        if ( x509Certificate == null ) {
            cerForFimware = null ;
        } else {
            alg = x509Certificate.getSigAlgName() ;
            cerForFimware = x509Certificate ;
            signatureForFimware = signatureFimware ;
        }

        return cerForFimware ;
    }

    /**
     * 固件验签
     * @param filePath
     * @return true 成功 false 失败
     */
    public boolean verificateFirmware(String filePath) {
        // Each missing input returns false with a log line, so the caller cannot tell the causes
        // apart except from the logs.
        if ( TextUtils.isEmpty(filePath)) {
            LogUtils.LOGI(TAG, "verificateFirmware filePath = null") ;
            return false ;
        }

        // Set only by a successful verifcateStringCer(cert, signature), so calling this first
        // always fails here or at the certificate check.
        if ( TextUtils.isEmpty(signatureForFimware) ) {
            LogUtils.LOGI(TAG, "verificateFirmware signatureForFimware = null") ;
            return false ;
        }

        if ( cerForFimware == null ) {
            LogUtils.LOGI(TAG, "verificateFirmware cerForFimware = null") ;
            return false ;
        }
        // The key of the stored certificate checks the whole file's bytes against the stored
        // signature.
        PublicKey publicKey = cerForFimware.getPublicKey() ;
        byte[] bytes = ByteUtils.readFileToByteArray(filePath);

        /* 验签 */
        if ( "RSA".equals(publicKey.getAlgorithm())) {
            // RSA keys use the RSA verifier; any other key algorithm goes to the ECDSA verifier
            // below.
            return CertificateSignUtils.verifyFile(publicKey, bytes, signatureForFimware) ;
        }

        // Reached for every non-RSA key, so an unsupported key type is handled only by whatever
        // verifyFileECDSA does with it.
        return CertificateSignUtils.verifyFileECDSA(publicKey, bytes, signatureForFimware) ;
    }

    /**
     * 固件验签
     *
     * @param filePath
     * @return true 成功 false 失败
     */
    public boolean verificateFirmware(File filePath) {
        // File overload: same checks and dispatch as the String version, but it also rejects a
        // path that does not exist before reading.
        if ( filePath == null || !filePath.exists()) {
            LogUtils.LOGI(TAG, "verificateFirmware filePath  !exists") ;
            return false ;
        }

        if ( TextUtils.isEmpty(signatureForFimware) ) {
            LogUtils.LOGI(TAG, "verificateFirmware signatureForFimware = null") ;
            return false ;
        }

        if ( cerForFimware == null ) {
            LogUtils.LOGI(TAG, "verificateFirmware cerForFimware = null") ;
            return false ;
        }
        // The whole file is loaded into memory before verification.
        PublicKey publicKey = cerForFimware.getPublicKey() ;
        byte[] bytes = ByteUtils.readFileToByteArray(filePath);

        /* 验签 */
        if ( "RSA".equals(publicKey.getAlgorithm())) {
            return CertificateSignUtils.verifyFile(publicKey, bytes, signatureForFimware);
        }

        return CertificateSignUtils.verifyFileECDSA(publicKey, bytes, signatureForFimware);
    }

    /**
     * RSA 生成P12证书文件 --
     *
     */
    public void generatePKCS12File() {
        // Bundles the RSA private key with the stored ChargerPoint certificate and writes it to
        // cer/cpp12/updatecer.p12 under the file root.
        LogUtils.LOGD(TAG, "generatePKCS12File()") ;

        /* RSA */
        PrivateKey privateKey = CertificateSignUtils.readRSAPrivateKeyFromPEM(GlobalValue.FILE_ROOT_PATH + "cer/key/", "private_key.pem") ;
        // Stays null when no usable ChargerPoint record or file is found, and null is passed to
        // generatePKCS12File as the chain.
        String certificateChain = null ;
        String type = "ChargerPoint" ;
        // Uses the reverse-order query, so the first row is the one the D query returns first.
        List<CertificateRecord> cerList = queryRecordsByType(type, false) ;
        LogUtils.LOGD(TAG, "generatePKCS12File() cerList.size() = " + (cerList == null ? "null" : cerList.size())) ;

        if ( cerList != null && !cerList.isEmpty()) {// 查询列表不为空
            Iterator<CertificateRecord> iterator = cerList.iterator();
            while ( iterator.hasNext()) {
                CertificateRecord next = iterator.next();
                LogUtils.LOGV("CetificateSignUtils", "当前数据库存在的充电桩证书: " + next.toString());
            }

            // Only the first record is used; the loop above only logs every stored ChargerPoint
            // record.
            CertificateRecord certificateRecord = cerList.get(0);
            if ( certificateRecord != null ) {
                if ( !TextUtils.isEmpty(certificateRecord.getFilePath()) && !TextUtils.isEmpty(certificateRecord.getFileName())) {
                    certificateChain = FileUtil.readStringFromFile(certificateRecord.getFilePath(),certificateRecord.getFileName());
                }
            }
        }

        // Output path and alias are fixed, so each call overwrites the same bundle.
        CertificateSignUtils.generatePKCS12File(privateKey, "private_key.pem", certificateChain, GlobalValue.FILE_ROOT_PATH + "cer/cpp12/" + "updatecer.p12", "ocatool");
    }

    /**
     * ECDSA 生成P12证书文件 --
     */
    public void generateECDSAPKCS12File() {
        // ECDSA counterpart of generatePKCS12File: only the key reader differs; the record choice
        // and output file are the same.
        LogUtils.LOGD(TAG, "generateECDSAPKCS12File()") ;

        /* ECDSA */
        PrivateKey privateKey = CertificateSignUtils.readECDSAPrivateKeyFromPEM(GlobalValue.FILE_ROOT_PATH + "cer/key/", "private_key.pem") ;
        // Null when no ChargerPoint record with a path and name exists.
        String certificateChain = null ;
        String type = "ChargerPoint" ;
        // Same reverse-order lookup as the RSA version; the first row supplies the chain.
        List<CertificateRecord> cerList = queryRecordsByType(type, false) ;
        LogUtils.LOGD(TAG, "generateECDSAPKCS12File() cerList.size() = " + (cerList == null ? "null" : cerList.size())) ;

        if ( cerList != null && !cerList.isEmpty()) {// 查询列表不为空
            Iterator<CertificateRecord> iterator = cerList.iterator();
            while ( iterator.hasNext()) {
                CertificateRecord next = iterator.next();
                LogUtils.LOGV("CetificateSignUtils", "当前数据库存在的充电桩证书: " + next.toString());
            }

            CertificateRecord certificateRecord = cerList.get(0);
            if ( certificateRecord != null ) {
                if ( !TextUtils.isEmpty(certificateRecord.getFilePath()) && !TextUtils.isEmpty(certificateRecord.getFileName())) {
                    certificateChain = FileUtil.readStringFromFile(certificateRecord.getFilePath(),certificateRecord.getFileName());
                }
            }
        }

        // Writes to the same updatecer.p12 as the RSA method, so whichever runs last determines
        // the file's contents.
        CertificateSignUtils.generatePKCS12File(privateKey, "private_key.pem", certificateChain, GlobalValue.FILE_ROOT_PATH + "cer/cpp12/" + "updatecer.p12", "ocatool");
    }


}
