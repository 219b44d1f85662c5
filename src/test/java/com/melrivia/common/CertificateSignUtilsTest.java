/*
 * Tests CertificateSignUtils' key, CSR, PKCS#12 and verification routines against certificates
 * built here with Bouncy Castle. The first test follows the client-certificate path. It makes an
 * EC key pair and a CSR, has a local CA sign the CSR, then packs the saved private key and issued
 * certificate into a PKCS#12 that loadKeyStore reads back. The second writes a root certificate
 * under mfccer/ and checks chain verification, including a forged and an expired issuer, and
 * firmware signature checks. The helpers build the keys, certificates, PEM text and Base64
 * signatures.
 */
package com.melrivia.common;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrivia.common.utilslib.CertificateSignUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.X509KeyManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateSignUtilsTest {

    /**
     * Root folder for the key/, cpp12/ and mfccer/ subfolders that these tests read and write.
     */
    private static final String CER = GlobalValue.FILE_ROOT_PATH + "cer/";

    @Test
    public void signedCsrBecomesTheClientCertificateOfTheP12() throws Exception {
        // The result holds the pair under the "PrivateKey" and "PublicKey" keys.
        HashMap<String, Object> maps = CertificateSignUtils.initKeyECDSA();
        String csrPem = CertificateSignUtils.generatePKCS10ECDSA((PrivateKey) maps.get("PrivateKey"),
                (PublicKey) maps.get("PublicKey"), "CPSN001", "Acme CPO");

        JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(
                (PKCS10CertificationRequest) new PEMParser(new StringReader(csrPem)).readObject());
        // The CSR is signed with its own private key, so verifying it with the embedded public key
        // shows it was made with the matching pair.
        assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getPublicKey())));
        assertEquals(maps.get("PublicKey"), csr.getPublicKey());
        // The serial becomes CN and the organisation becomes O, in that order.
        assertEquals("CN=CPSN001,O=Acme CPO", csr.getSubject().toString());

        KeyPair ca = keyPair("EC");
        // The CA signs the CSR's subject and public key, the way a central system would answer a
        // signing request.
        X509Certificate cpCert = issue(csr.getSubject().toString(), csr.getPublicKey(), "CN=CSMS CA", ca.getPrivate());

        // The key read here must have been stored by the calls above; the last assertion checks
        // that it equals the generated one.
        PrivateKey saved = CertificateSignUtils.readECDSAPrivateKeyFromPEM(CER + "key/", "private_key.pem");
        // The second argument becomes the alias under which the key manager below finds both the
        // key and the certificate.
        CertificateSignUtils.generatePKCS12File(saved, "private_key.pem", pem(cpCert), CER + "cpp12/updatecer.p12", "ocatool");
        // This reads the PKCS#12 written above; its first manager is used as an X509KeyManager.
        KeyManager[] keyManagers = CertificateSignUtils.loadKeyStore();
        X509KeyManager km = (X509KeyManager) keyManagers[0];
        assertEquals(cpCert, km.getCertificateChain("private_key.pem")[0]);
        assertEquals(maps.get("PrivateKey"), km.getPrivateKey("private_key.pem"));
    }

    @Test
    public void chainVerifiesOnlyWhenValidAndAgainstALocalRootAndFirmwareOnlyWithItsKey() throws Exception {
        // Three RSA pairs are used: a trusted root, an unrelated key that forges a signature, and
        // the firmware signer.
        KeyPair root = keyPair("RSA");
        KeyPair other = keyPair("RSA");
        KeyPair signer = keyPair("RSA");
        // This self-signed root is the local root that verifiesSignedOfCertificate checks chains
        // against.
        assertTrue(FileUtil.writeStringToFile(CER + "mfccer/", "root.pem",
                pem(issue("CN=Root", root.getPublic(), "CN=Root", root.getPrivate()))));

        String good = pem(issue("CN=Firmware", signer.getPublic(), "CN=Root", root.getPrivate()));
        // This certificate names CN=Root as its issuer but is signed by the unrelated key, so the
        // name matches and the signature does not, and verification returns null.
        String forged = pem(issue("CN=Firmware", signer.getPublic(), "CN=Root", other.getPrivate()));
        assertNull(CertificateSignUtils.verifiesSignedOfCertificate(forged));
        // On success the method returns the leaf certificate, whose public key is used for the
        // firmware checks below.
        X509Certificate cert = CertificateSignUtils.verifiesSignedOfCertificate(good);
        assertNotNull(cert);
        KeyPair ca = keyPair("RSA");
        // This CA certificate is issued by the real root, but its validity runs from 0 to 1000 ms
        // after the epoch, so it has long expired. A leaf signed by it is passed leaf-first with
        // it appended, and the chain must be refused.
        X509Certificate expiredCa = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=Root"), BigInteger.ONE, new Date(0), new Date(1000), new X500Name("CN=Old CA"), ca.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(root.getPrivate())));
        assertNull(CertificateSignUtils.verifiesSignedOfCertificate(
                pem(issue("CN=Firmware", signer.getPublic(), "CN=Old CA", ca.getPrivate())) + pem(expiredCa)));

        byte[] firmware = "firmware image".getBytes();
        // The signature is Base64 SHA256withRSA over the raw bytes, checked with the key taken
        // from the verified certificate.
        assertTrue(CertificateSignUtils.verifyFile(cert.getPublicKey(), firmware, sign(signer.getPrivate(), firmware)));
        // A signature made with any other key must fail even for the same bytes.
        assertFalse(CertificateSignUtils.verifyFile(cert.getPublicKey(), firmware, sign(other.getPrivate(), firmware)));
    }

    private static KeyPair keyPair(String alg) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(alg);
        // RSA keys get 2048 bits and EC keys 256.
        generator.initialize("RSA".equals(alg) ? 2048 : 256);
        return generator.generateKeyPair();
    }

    /**
     * The serial is the current time in milliseconds and the certificate is valid for one day
     * (86400000 ms). The signature algorithm follows the issuer key, so EC issuers use
     * SHA256withECDSA and RSA issuers SHA256withRSA.
     */
    private static X509Certificate issue(String subject, PublicKey key, String issuer, PrivateKey issuerKey) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + 86400000L), new X500Name(subject), key);
        String alg = "RSA".equals(issuerKey.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder(alg).build(issuerKey)));
    }

    private static String pem(Object obj) throws Exception {
        StringWriter writer = new StringWriter();
        // Closing the PEM writer flushes it, so the StringWriter holds the full text only after
        // the try block.
        try (JcaPEMWriter pemWriter = new JcaPEMWriter(writer)) {
            pemWriter.writeObject(obj);
        }
        return writer.toString();
    }

    /**
     * Produces the Base64 SHA256withRSA signature format that verifyFile takes here.
     */
    private static String sign(PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
