/*
 * Encrypts passwords with AES-GCM under a 128-bit key kept in a file, and decrypts them again.
 * encrypt and decrypt both get the key from key(), which creates the file the first time it is
 * needed. Each method logs and returns null on any failure, including a null password in encrypt.
 */
package com.melrivia.common.utilslib;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密：AES/GCM，存储形式为 Base64(IV + 密文 + 校验)。
 * 不是本类加密的值校验不过，解密返回 null，与任何输入的密码都不相等。
 * 密钥不在程序里：首次使用时随机生成，存于 key/password.key（与充电桩私钥同一目录）。
 */
public class PasswordUtils {

    private static final String TAG = "PasswordUtils";

    private static final String KEY_FILE = "password.key";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static String encrypt(String password) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random 12-byte IV for each call means the same password encrypts to a
            // different string every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // doFinal returns the ciphertext with the 16-byte tag appended. A 5-byte password
            // gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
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
            // Anything shorter than 28 bytes (12 IV + 16 tag) cannot hold a tag. A wrong key or
            // altered bytes fail the tag check in doFinal and also end as null.
            if (in.length < IV_LENGTH + TAG_BITS / 8) {
                LogUtils.LOGW(TAG, "decrypt: not a stored password");
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.LOGW(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * Synchronized so that two first callers cannot each generate and write a different key.
     */
    private static synchronized byte[] key() throws IOException {
        File file = new File(GlobalValue.FILE_ROOT_PATH + GlobalValue.CER_PATH + GlobalValue.CUSTOM_KEY_PATH, KEY_FILE);
        byte[] key = new byte[16];
        // Only a file of exactly 16 bytes is reused. A missing file (length 0) or any other size
        // is replaced by a new random key, and values encrypted under the old key then no longer
        // decrypt.
        if (file.length() == key.length) {
            // If the read fails, null reaches SecretKeySpec, which throws, and the caller's catch
            // returns null.
            return ByteUtils.readFileToByteArray(file);
        }
        new SecureRandom().nextBytes(key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(key);
        }
        return key;
    }
}
