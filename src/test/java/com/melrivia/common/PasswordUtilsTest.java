package com.melrivia.common;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.PasswordUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordUtilsTest {

    /** PasswordSettings.defaultAdminPwd as it stands in the code (hidden, not made by PasswordUtils). */
    private static final String DEFAULT_ADMIN_PWD = "+UoB4kIEbqyXq+PRyObjBg==";

    @Test
    public void storedPasswordMatchesTypedPassword() {
        String stored = PasswordUtils.encrypt("Admin#2024");
        assertFalse("Admin#2024".equals(stored));
        // As the settings login compares: typed.equals(decrypt(stored)).
        assertEquals("Admin#2024", PasswordUtils.decrypt(stored));
        assertFalse("Admin#2025".equals(PasswordUtils.decrypt(stored)));
    }

    @Test
    public void defaultAndForeignValuesMatchNoTypedPassword() {
        byte[] bytes = Base64.getDecoder().decode(PasswordUtils.encrypt("1234"));
        bytes[bytes.length - 1] ^= 1;
        String tampered = Base64.getEncoder().encodeToString(bytes);
        // The key is made on the charger, not held in the program: one stored under another key
        // (here the one before the key file was removed) matches nothing either.
        String otherKey = PasswordUtils.encrypt("1234");
        assertTrue(new File(GlobalValue.FILE_ROOT_PATH + GlobalValue.CER_PATH + GlobalValue.CUSTOM_KEY_PATH, "password.key").delete());
        for (String stored : new String[]{DEFAULT_ADMIN_PWD, tampered, "not base64!", otherKey}) {
            String decrypted = PasswordUtils.decrypt(stored);
            for (String typed : new String[]{"", stored, "1234", "admin", "null"}) {
                assertFalse(stored + " matched " + typed, typed.equals(decrypted));
            }
        }
    }
}
