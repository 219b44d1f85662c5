package com.melrivia.common.utilslib;

import android.util.Base64;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密：AES/GCM，存储形式为 Base64(IV + 密文 + 校验)。
 * 不是本类加密的值校验不过，解密返回 null，与任何输入的密码都不相等。
 */
public class PasswordUtils {

    private static final String TAG = "PasswordUtils";

    private static final byte[] KEY = Hex.decode("533a1393cdfd69399d36a49b42607420");
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static String encrypt(String password) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return 明文；无法解密（不是本类加密的值）时返回 null
     */
    public static String decrypt(String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length < IV_LENGTH + TAG_BITS / 8) {
                LogUtils.LOGW(TAG, "decrypt: not a stored password");
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }
}
