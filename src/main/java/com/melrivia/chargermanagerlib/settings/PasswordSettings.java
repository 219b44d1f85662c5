/*
 * Holds serializable login settings for a user role and an admin role, with names defaulting to
 * "user" and "admin". The user password is stored as given, while the admin password is kept in
 * the form returned by PasswordUtils.encrypt. The admin getter and setter convert through
 * PasswordUtils on each call, so the field holds the converted text rather than the value passed
 * in.
 */
package com.melrivia.chargermanagerlib.settings;

import android.text.TextUtils;

import com.melrivia.common.utilslib.PasswordUtils;

import java.io.Serializable;

public class PasswordSettings implements Serializable {

    /**
     * Stored form of the default admin password; getAdminPassword decrypts it like any value
     * written by setAdminPassword.
     */
    private static final String defaultAdminPwd = "+UoB4kIEbqyXq+PRyObjBg==";

    private String userName = "user";

    private String adminName = "admin";

    /**
     * user password
     */
    private String userPassword = "";

    private String adminPassword = defaultAdminPwd;


    public String getUserPassword() {
        // As a side effect, a null or empty admin field is reset to the default before the user
        // password is returned.
        if(TextUtils.isEmpty(adminPassword)){
            adminPassword = defaultAdminPwd;
        }
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getAdminPassword() {
        // Returns null only when the field is null; otherwise the stored text is decrypted on
        // every read.
        if (adminPassword == null) return null;
        return PasswordUtils.decrypt(adminPassword);
    }

    public void setAdminPassword(String adminPasswordOrigin) {
        // A null argument is ignored and keeps the current admin password, default included; an
        // empty string is still encrypted and stored.
        if (adminPasswordOrigin == null) return;
        this.adminPassword = PasswordUtils.encrypt(adminPasswordOrigin);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    @Override
    public String toString() {
        return "PasswordSettings{" +
                "userName='" + userName + '\'' +
                ", adminName='" + adminName + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", adminPassword='" + adminPassword + '\'' +
                '}';
    }
}
