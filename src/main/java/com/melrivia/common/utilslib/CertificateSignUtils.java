/*
 * Manages the charger's certificate material on local storage. It generates RSA or EC key pairs
 * and writes the private key as PEM, builds signed CSRs, packs a private key and a PEM chain into
 * a PKCS#12 file, and reads that file back into key managers for client TLS. Root certificates
 * kept as .pem files in several folders are loaded into the AndroidKeyStore trust store, and they
 * also anchor the link-by-link check of a received PEM chain. Other methods hash issuer names and
 * public keys and check Base64 signatures over firmware bytes. The key-generation, CSR and hex
 * methods throw, while the readers, verifiers and keystore methods log failures and return null or
 * false.
 */
package com.melrivia.common.utilslib;

import android.text.TextUtils;
import android.util.Base64;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

/**
 * 证书工具：密钥对、CSR(PKCS#10)、P12(PKCS#12)、PEM读取、证书链和固件验签。
 * 文件都在 FILE_ROOT_PATH + CER_PATH 下：根证书 customcer/ origincscer/ mfccer/ originmfccer/，
 * 私钥 key/private_key.pem，充电桩证书 P12 cpp12/updatecer.p12（出厂 origincpp12/）。
 */
public class CertificateSignUtils {

    private static final String TAG = "CertificateSignUtils";

    /**
     * Every key, certificate and P12 path is built on this root, and folder constants are
     * concatenated onto it with no separator added.
     */
    private static final String CER_ROOT = GlobalValue.FILE_ROOT_PATH + GlobalValue.CER_PATH;
    private static final String PRIVATE_KEY_FILE = "private_key.pem";
    /* P12 的密码，与 CertificateManager 生成 P12 时用的一致 */
    private static final String P12_PASSWORD = "ocatool";
    /**
     * This is the P12 inside CP_P12_PATH that loadKeyStore prefers; when it is absent,
     * loadKeyStore falls back to the factory folder.
     */
    private static final String P12_FILE = "updatecer.p12";

    /**
     * 初始化证书用到的基础环境：BouncyCastle 和证书目录
     */
    public static void initEarly() {
        // The check stops repeated calls from adding a second instance. addProvider appends it
        // after the platform providers, so they keep precedence for algorithms that both support.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        // Creates each root, key and P12 subfolder under CER_ROOT, so later writes have their
        // directories and folder listings find something to scan.
        FileUtil.createFolders(CER_ROOT, GlobalValue.CUSTOM_CER_PATH, GlobalValue.ORIGIN_CS_CER_PATH,
                GlobalValue.MANUFACTURE_CER_PATH, GlobalValue.ORIGIN_MFC_CER_PATH, GlobalValue.UPDATE_CER_PATH,
                GlobalValue.CP_P12_PATH, GlobalValue.ORIGIN_CP_P12_PATH, GlobalValue.CUSTOM_KEY_PATH);
    }

    /**
     * 十六进制字符串转字节，非法字符或奇数长度抛 IllegalArgumentException
     */
    public static byte[] hexToBytes(String hex) {
        // A null argument also lands here and is reported as odd-length with "null" in the
        // message. An input such as "A1F" (3 characters) is rejected before any parsing.
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length is odd: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each output byte takes two characters. Character.digit accepts either case and
            // returns -1 for any non-hex character, which the check below turns into an exception.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            // For "A1", high is 10 and low is 1, so (10 << 4) | 1 = 0xA1. The byte cast keeps it
            // as -95, because Java bytes are signed.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * RSA 2048 密钥对，私钥(PKCS#8)写到 key/private_key.pem
     */
    public static HashMap<String, Object> initKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The map comes back only after the private key file has been written; an I/O failure
        // there propagates instead.
        return saveKeyPair(generator.generateKeyPair());
    }

    /**
     * ECDSA P-256 密钥对，私钥(PKCS#8)写到 key/private_key.pem
     */
    public static HashMap<String, Object> initKeyECDSA() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // secp256r1 is the P-256 curve, which pairs with the SHA256withECDSA used by
        // generatePKCS10ECDSA and verifyFileECDSA.
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return saveKeyPair(generator.generateKeyPair());
    }

    /**
     * Writes only the private key, as PKCS#8 PEM ("BEGIN PRIVATE KEY") with no password because
     * the generator gets no encryptor, and overwrites any earlier key at that path. Both keys are
     * returned under the map keys "PublicKey" and "PrivateKey".
     */
    private static HashMap<String, Object> saveKeyPair(KeyPair keyPair) throws Exception {
        /* 不用 FileUtil.writeStringToFile，它会把内容打到日志里 */
        File keyFile = new File(CER_ROOT + GlobalValue.CUSTOM_KEY_PATH, PRIVATE_KEY_FILE);
        // The mkdirs result is ignored, so if the folder cannot be made, the failure surfaces as
        // the FileOutputStream exception.
        keyFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(keyFile)) {
            out.write(toPem(new JcaPKCS8Generator(keyPair.getPrivate(), null)).getBytes(StandardCharsets.UTF_8));
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("PublicKey", keyPair.getPublic());
        maps.put("PrivateKey", keyPair.getPrivate());
        return maps;
    }

    /**
     * RSA 证书签名请求，CN=充电桩序列号 O=运营商名称，返回 PEM
     */
    public static String generatePKCS10(PrivateKey privateKey, PublicKey publicKey, String sn, String cpName) throws Exception {
        return generateCsr("SHA256withRSA", privateKey, publicKey, sn, cpName);
    }

    /**
     * ECDSA 证书签名请求，CN=充电桩序列号 O=运营商名称，返回 PEM
     */
    public static String generatePKCS10ECDSA(PrivateKey privateKey, PublicKey publicKey, String sn, String cpName) throws Exception {
        return generateCsr("SHA256withECDSA", privateKey, publicKey, sn, cpName);
    }

    /**
     * For sn "CP001" and cpName "Op", the subject is CN=CP001, O=Op. The CSR is signed with
     * privateKey, which must be the partner of publicKey for the request's own signature to
     * verify. alg must also fit the key type, or the signer build throws.
     */
    private static String generateCsr(String alg, PrivateKey privateKey, PublicKey publicKey, String sn, String cpName) throws Exception {
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, sn)
                .addRDN(BCStyle.O, cpName);
        PKCS10CertificationRequest csr = new JcaPKCS10CertificationRequestBuilder(subject.build(), publicKey)
                .build(new JcaContentSignerBuilder(alg).build(privateKey));
        return toPem(csr);
    }

    /**
     * Serialises anything JcaPEMWriter accepts (a CSR, a PKCS#8 generator) to PEM text. Closing
     * the writer in the try flushes its buffer before the StringWriter is read; reading earlier
     * could return partial text.
     */
    private static String toPem(Object obj) throws Exception {
        StringWriter writer = new StringWriter();
        try (JcaPEMWriter pemWriter = new JcaPEMWriter(writer)) {
            pemWriter.writeObject(obj);
        }
        return writer.toString();
    }

    public static PrivateKey readRSAPrivateKeyFromPEM(String path, String fileName) {
        return readPrivateKeyFromPEM(path, fileName, "RSA");
    }

    public static PrivateKey readECDSAPrivateKeyFromPEM(String path, String fileName) {
        return readPrivateKeyFromPEM(path, fileName, "EC");
    }

    /**
     * 读 PEM 私钥（PKCS#1/SEC1 或 PKCS#8），失败返回 null
     */
    private static PrivateKey readPrivateKeyFromPEM(String path, String fileName, String alg) {
        try (PEMParser parser = new PEMParser(new FileReader(new File(path, fileName)))) {
            Object obj = parser.readObject();
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            // A PKCS#1 or SEC1 file ("BEGIN RSA/EC PRIVATE KEY") parses to a PEMKeyPair, and a
            // PKCS#8 file parses to PrivateKeyInfo. Any other PEM object, such as a certificate,
            // fails the cast and ends in the null return.
            PrivateKey privateKey = obj instanceof PEMKeyPair
                    ? converter.getKeyPair((PEMKeyPair) obj).getPrivate()
                    : converter.getPrivateKey((org.bouncycastle.asn1.pkcs.PrivateKeyInfo) obj);
            // A type mismatch is only logged. For example, an EC key read through
            // readRSAPrivateKeyFromPEM is still returned to the caller.
            if (!alg.equals(privateKey.getAlgorithm())) {
                LogUtils.LOGW(TAG, "private key " + fileName + " is " + privateKey.getAlgorithm() + ", not " + alg);
            }
            return privateKey;
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "readPrivateKeyFromPEM " + path + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 私钥和证书链(PEM)生成 P12 文件
     */
    public static void generatePKCS12File(PrivateKey privateKey, String alias, String certificateChain, String p12Path, String password) {
        // With either input missing, the method returns after a warning and writes no file.
        if (privateKey == null || TextUtils.isEmpty(certificateChain)) {
            LogUtils.LOGW(TAG, "generatePKCS12File privateKey or certificateChain = null");
            return;
        }
        try {
            // The certificates enter the key entry in the order given, and the first one is
            // treated as the private key's own certificate.
            List<X509Certificate> chain = readChain(certificateChain);
            if (chain.isEmpty()) {
                LogUtils.LOGW(TAG, "generatePKCS12File no certificate in chain");
                return;
            }
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            // load(null, null) initialises an empty in-memory keystore; without it, setKeyEntry
            // throws KeyStoreException.
            p12.load(null, null);
            // The one password guards both the key entry and the file. loadKeyStore opens files
            // with the fixed P12_PASSWORD, so a file written here with a different password cannot
            // be loaded there. A null password throws here and ends in the warning below.
            p12.setKeyEntry(alias, privateKey, password.toCharArray(), chain.toArray(new Certificate[0]));
            File file = new File(p12Path);
            file.getParentFile().mkdirs();
            // The file is overwritten on each call, so the newest chain and key replace the old
            // ones.
            try (FileOutputStream out = new FileOutputStream(file)) {
                p12.store(out, password.toCharArray());
            }
            LogUtils.LOGD(TAG, "generatePKCS12File " + p12Path);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "generatePKCS12File: " + e.getMessage());
        }
    }

    /**
     * 充电桩证书 P12 的 KeyManager（双向认证用），无 P12 时返回 null
     */
    public static KeyManager[] loadKeyStore() {
        File p12File = new File(CER_ROOT + GlobalValue.CP_P12_PATH, P12_FILE);
        if (!p12File.exists()) {
            // Falls back to the first .p12 file in the factory folder. listFiles gives no defined
            // order, so with several files any one may be chosen, and a missing folder yields
            // null.
            File[] origin = new File(CER_ROOT + GlobalValue.ORIGIN_CP_P12_PATH).listFiles((dir, name) -> name.endsWith(".p12"));
            if (origin == null || origin.length == 0) {
                LogUtils.LOGW(TAG, "loadKeyStore no p12 file");
                return null;
            }
            p12File = origin[0];
        }
        try (InputStream in = new FileInputStream(p12File)) {
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            // The fixed password both opens the file and, through kmf.init, unlocks the key entry
            // inside it.
            p12.load(in, P12_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(p12, P12_PASSWORD.toCharArray());
            LogUtils.LOGD(TAG, "loadKeyStore " + p12File.getPath());
            // The result is meant for SSLContext.init as the client side of mutual TLS, and null
            // means no client certificate is offered.
            return kmf.getKeyManagers();
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "loadKeyStore " + p12File.getPath() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 中央系统根证书加载到 AndroidKeyStore（TLS 信任库），别名为文件名
     */
    public static KeyStore loadCertificate() {
        try {
            KeyStore trustStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore is loaded with no parameter and keeps its entries across calls. That
            // is why deletCerFromStore can later remove an entry by name from a freshly loaded
            // instance.
            trustStore.load(null);
            // Factory roots are listed before custom ones. Because the alias is the file name, a
            // custom file with the same name as a factory file replaces that entry.
            for (File file : listPemFiles(GlobalValue.ORIGIN_CS_CER_PATH, GlobalValue.CUSTOM_CER_PATH)) {
                X509Certificate cer = read509FromPemFile(file);
                // Files that fail to parse are skipped, so the store is returned even when no root
                // was added.
                if (cer != null) {
                    trustStore.setCertificateEntry(file.getName(), cer);
                }
            }
            return trustStore;
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "loadCertificate: " + e.getMessage());
            return null;
        }
    }

    /**
     * 从信任库删除文件名对应的证书，trustStore 为空时用 AndroidKeyStore
     */
    public static void deletCerFromStore(KeyStore trustStore, String pemFileName) {
        try {
            if (trustStore == null) {
                // With no store passed, a newly loaded AndroidKeyStore sees the same entries that
                // loadCertificate wrote.
                trustStore = KeyStore.getInstance("AndroidKeyStore");
                trustStore.load(null);
            }
            // The alias is the bare file name, as loadCertificate stored it (for example
            // "root.pem", not a path); an unknown name is a no-op.
            if (trustStore.containsAlias(pemFileName)) {
                trustStore.deleteEntry(pemFileName);
            }
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "deletCerFromStore " + pemFileName + ": " + e.getMessage());
        }
    }

    public static X509Certificate read509FromPemFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // CertificateFactory accepts PEM or DER here and reads only the first certificate in
            // the file.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "read509FromPemFile " + file + ": " + e.getMessage());
            return null;
        }
    }

    public static X509Certificate read509FromPemFilePath(String path) {
        return read509FromPemFile(new File(path));
    }

    /**
     * 解析 PEM 字符串的第一个证书，失败返回 null
     */
    public static X509Certificate read509FromPemString(String pem) {
        try {
            // A null pem throws inside readChain and ends as null through the catch below.
            List<X509Certificate> chain = readChain(pem);
            return chain.isEmpty() ? null : chain.get(0);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "read509FromPemString: " + e.getMessage());
            return null;
        }
    }

    /**
     * 不验签，返回证书链的第一个证书
     */
    public static X509Certificate noVerifiesSignedOfCertificate(String certificateChain) {
        return read509FromPemString(certificateChain);
    }

    /**
     * 验签：链中每个证书由下一个签发，最后一个由本地根证书签发；成功返回第一个证书，否则 null
     */
    public static X509Certificate verifiesSignedOfCertificate(String certificateChain) {
        try {
            List<X509Certificate> chain = readChain(certificateChain);
            if (chain.isEmpty()) {
                return null;
            }
            // The first certificate's own validity is checked by the callers.
            for (int i = 0; i < chain.size() - 1; i++) {
                // For each link i, issuer i+1 must be within its validity dates now and be a CA
                // (getBasicConstraints returns -1 otherwise), and certificate i must verify under
                // issuer i+1's key. checkValidity and verify throw on failure, which reaches the
                // outer catch and returns null. For a chain of leaf, intermediate and top, the
                // loop runs for i = 0 and i = 1.
                chain.get(i + 1).checkValidity();
                if (chain.get(i + 1).getBasicConstraints() < 0) {
                    LogUtils.LOGW(TAG, "verifiesSignedOfCertificate issuer is not a CA: " + chain.get(i + 1).getSubjectX500Principal());
                    return null;
                }
                chain.get(i).verify(chain.get(i + 1).getPublicKey());
            }
            // A one-certificate chain skips the loop, so the leaf itself must then be signed by a
            // local root.
            X509Certificate last = chain.get(chain.size() - 1);
            // Roots are tried across four folders in argument order: factory, then custom
            // central-system roots, then factory, then custom manufacturer roots. The first root
            // whose key verifies the last certificate wins.
            for (File file : listPemFiles(GlobalValue.ORIGIN_CS_CER_PATH, GlobalValue.CUSTOM_CER_PATH,
                    GlobalValue.ORIGIN_MFC_CER_PATH, GlobalValue.MANUFACTURE_CER_PATH)) {
                X509Certificate root = read509FromPemFile(file);
                if (root == null) {
                    continue;
                }
                try {
                    // A throw here only means this root did not sign the certificate, so the loop
                    // tries the next file.
                    last.verify(root.getPublicKey());
                    LogUtils.LOGD(TAG, "verifiesSignedOfCertificate signed by " + file.getPath());
                    // The caller gets the leaf, not the root that matched.
                    return chain.get(0);
                } catch (Exception e) {
                    // 不是这个根证书签发的，继续
                }
            }
            // Reached only when no root in any folder verified the last certificate.
            LogUtils.LOGW(TAG, "verifiesSignedOfCertificate no root certificate signed " + last.getIssuerX500Principal());
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "verifiesSignedOfCertificate: " + e.getMessage());
        }
        return null;
    }

    /**
     * 颁发者名称(DER)的哈希，hex；hashAlgorithm 为空时按证书签名算法
     */
    public static String getIssureNameString(X509Certificate certificate, String hashAlgorithm) {
        try {
            // With no hashAlgorithm given, the certificate's signature algorithm picks the hash;
            // for example, "SHA384withECDSA" selects SHA-384. The DER issuer name is hashed, so
            // SHA-256 gives 64 lowercase hex characters.
            MessageDigest digest = digestOf(TextUtils.isEmpty(hashAlgorithm) ? certificate.getSigAlgName() : hashAlgorithm);
            return Hex.toHexString(digest.digest(certificate.getIssuerX500Principal().getEncoded()));
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "getIssureNameString: " + e.getMessage());
            return null;
        }
    }

    /**
     * 公钥(subjectPublicKey 位串)的哈希，hex；hashAlgorithm 为空时按签名算法 alg
     */
    public static String getPublicKeyString(X509Certificate certificate, String hashAlgorithm, String alg) {
        try {
            MessageDigest digest = digestOf(TextUtils.isEmpty(hashAlgorithm) ? alg : hashAlgorithm);
            // Hashes only the bit-string contents of SubjectPublicKeyInfo, leaving out the
            // algorithm identifier. For RSA that is the DER RSAPublicKey, and for EC it is the
            // encoded curve point.
            byte[] keyBits = SubjectPublicKeyInfo.getInstance(certificate.getPublicKey().getEncoded()).getPublicKeyData().getBytes();
            return Hex.toHexString(digest.digest(keyBits));
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "getPublicKeyString: " + e.getMessage());
            return null;
        }
    }

    /**
     * The name is upper-cased and matched by substring. "sha1WithRSA" becomes "SHA1WITHRSA" and
     * selects SHA-1, "SHA512withECDSA" selects SHA-512, and null or any other name (such as
     * "SHA256withRSA") selects SHA-256.
     */
    private static MessageDigest digestOf(String alg) throws Exception {
        String name = alg == null ? "" : alg.toUpperCase();
        if (name.contains("SHA512")) {
            return MessageDigest.getInstance("SHA-512");
        } else if (name.contains("SHA384")) {
            return MessageDigest.getInstance("SHA-384");
        } else if (name.contains("SHA1")) {
            return MessageDigest.getInstance("SHA-1");
        }
        return MessageDigest.getInstance("SHA-256");
    }

    /**
     * 固件 RSA 验签，signature 为 Base64
     */
    public static boolean verifyFile(PublicKey publicKey, byte[] bytes, String signature) {
        return verify("SHA256withRSA", publicKey, bytes, signature);
    }

    /**
     * 固件 ECDSA 验签，signature 为 Base64
     */
    public static boolean verifyFileECDSA(PublicKey publicKey, byte[] bytes, String signature) {
        return verify("SHA256withECDSA", publicKey, bytes, signature);
    }

    private static boolean verify(String alg, PublicKey publicKey, byte[] bytes, String signature) {
        // Missing inputs return false without logging anything.
        if (publicKey == null || bytes == null || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(alg);
            verifier.initVerify(publicKey);
            verifier.update(bytes);
            // Base64.DEFAULT tolerates line breaks in the signature. A malformed string throws
            // IllegalArgumentException, and a wrong key type fails in initVerify; both end as
            // false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.LOGW(TAG, alg + " verify: " + e.getMessage());
            return false;
        }
    }

    /**
     * Parses every certificate in the text in order. The cast holds because an X.509 factory
     * yields X509Certificate, and a null pem throws at getBytes.
     */
    private static List<X509Certificate> readChain(String pem) throws Exception {
        List<X509Certificate> chain = new ArrayList<>();
        Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
        for (Certificate certificate : certificates) {
            chain.add((X509Certificate) certificate);
        }
        return chain;
    }

    /**
     * Joins the .pem files of the given folders in argument order; order within one folder is not
     * defined. A missing folder (listFiles returns null) adds nothing, and the suffix match is
     * case-sensitive.
     */
    private static List<File> listPemFiles(String... folders) {
        List<File> files = new ArrayList<>();
        for (String folder : folders) {
            File[] pems = new File(CER_ROOT + folder).listFiles((dir, name) -> name.endsWith(".pem"));
            if (pems != null) {
                for (File pem : pems) {
                    files.add(pem);
                }
            }
        }
        return files;
    }
}
