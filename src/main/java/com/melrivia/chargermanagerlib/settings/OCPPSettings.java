/*
 * Holds the serializable settings for an OCPP connection as plain fields with getters and setters.
 * These are a charge point id, a primary URL and a second URL each with its own enable flag, and
 * flags for wss, basic auth and offline meter values. They also cover basic-auth credentials, a
 * wake-up flag, a security profile and a certificate form. No setter validates or normalizes its
 * input, and nothing ties the flags to the URLs, so any combination can be stored.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

public class OCPPSettings implements Serializable {

    /**
     * Null until setOcppId is called; unlike most fields it is left out of toString.
     */
    private String ocppId;

    private boolean ignoreWakeup = false;

    private String ocppUrl;

    /**
     * These enable flags default to false through Java field defaults, while ignoreWakeup and
     * enableOfflineMetervalue set false explicitly.
     */
    private boolean enableOcpp;
    private boolean enableWss;
    private boolean enableBaseAuth;
    private String baseAuthUserName;
    private String baseAuthPassword;
    private boolean enableOcpp2;
    private String ocppUrl2;
    private boolean enableOfflineMetervalue = false;

    /**
     * Kept as a String with default "0" rather than a number, so callers must parse or compare it
     * as text.
     */
    private String securityProfile = "0";
    /**
     * Defaults to "RSA"; setCerform stores any string as given, with no check against a set of
     * allowed values.
     */
    private String cerform = "RSA";


    public String getOcppId() {
        return ocppId;
    }

    public void setOcppId(String ocppId) {
        this.ocppId = ocppId;
    }

    public boolean isIgnoreWakeup() {
        return ignoreWakeup;
    }

    public void setIgnoreWakeup(boolean ignoreWakeup) {
        this.ignoreWakeup = ignoreWakeup;
    }

    public String getOcppUrl() {
        return ocppUrl;
    }

    public void setOcppUrl(String ocppUrl) {
        this.ocppUrl = ocppUrl;
    }

    public boolean isEnableOcpp() {
        return enableOcpp;
    }

    public void setEnableOcpp(boolean enableOcpp) {
        this.enableOcpp = enableOcpp;
    }

    public boolean isEnableWss() {
        return enableWss;
    }

    public void setEnableWss(boolean enableWss) {
        this.enableWss = enableWss;
    }

    public boolean isEnableBaseAuth() {
        return enableBaseAuth;
    }

    public void setEnableBaseAuth(boolean enableBaseAuth) {
        this.enableBaseAuth = enableBaseAuth;
    }

    public String getBaseAuthUserName() {
        return baseAuthUserName;
    }

    public void setBaseAuthUserName(String baseAuthUserName) {
        this.baseAuthUserName = baseAuthUserName;
    }

    public String getBaseAuthPassword() {
        return baseAuthPassword;
    }

    public void setBaseAuthPassword(String baseAuthPassword) {
        this.baseAuthPassword = baseAuthPassword;
    }

    public boolean isEnableOfflineMetervalue() {
        return enableOfflineMetervalue;
    }

    public void setEnableOfflineMetervalue(boolean enableOfflineMetervalue) {
        this.enableOfflineMetervalue = enableOfflineMetervalue;
    }

    public boolean isEnableOcpp2() {
        return enableOcpp2;
    }

    public void setEnableOcpp2(boolean enableOcpp2) {
        this.enableOcpp2 = enableOcpp2;
    }

    public String getOcppUrl2() {
        return ocppUrl2;
    }

    public void setOcppUrl2(String ocppUrl2) {
        this.ocppUrl2 = ocppUrl2;
    }

    /**
     * Second accessor pair for the same ignoreWakeup field as isIgnoreWakeup and setIgnoreWakeup,
     * so a write through either pair is seen by both readers.
     */
    public boolean isIgonoreWakeup() {
        return ignoreWakeup;
    }

    public void setIgonoreWakeup(boolean igonoreWakeup) {
        this.ignoreWakeup = igonoreWakeup;
    }

    public String getSecurityProfile() {
        return securityProfile;
    }

    public void setSecurityProfile(String securityProfile) {
        this.securityProfile = securityProfile;
    }

    public String getCerform() {
        return cerform;
    }

    public void setCerform(String cerform) {
        this.cerform = cerform;
    }

    @Override
    public String toString() {
        // Lists every field except ocppId and cerform, and labels ignoreWakeup as igonoreWakeup to
        // match the alias accessors.
        return "OCPPSettings{" +
                "ocppUrl='" + ocppUrl + '\'' +
                ", enableOcpp=" + enableOcpp +
                ", enableWss=" + enableWss +
                ", enableBaseAuth=" + enableBaseAuth +
                ", baseAuthUserName='" + baseAuthUserName + '\'' +
                ", baseAuthPassword='" + baseAuthPassword + '\'' +
                ", enableOcpp2=" + enableOcpp2 +
                ", ocppUrl2='" + ocppUrl2 + '\'' +
                ", igonoreWakeup=" + ignoreWakeup +
                ", enableOfflineMetervalue=" + enableOfflineMetervalue +
                ", securityProfile=" + securityProfile+
                '}';
    }
}
