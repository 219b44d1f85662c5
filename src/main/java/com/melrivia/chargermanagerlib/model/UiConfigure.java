/*
 * Holds the charger UI settings as plain mutable fields with defaults, which are read and written
 * only through getters and setters. The only logic is in getCurrencyType, which turns a null
 * currency back into "USD" when it is read. Each of the five Auth lists starts with eight 0/1
 * entries, and only AuthRFID starts as all ones. Getters return the stored objects themselves and
 * setters keep the reference passed in, so a change a caller makes to a returned list shows up in
 * this configuration.
 */
package com.melrivia.chargermanagerlib.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiConfigure {
    //扫码充电二维码
    private List<String> QRCode = new ArrayList<>();
    //是否启用pos支付
    private boolean enablePOS = false;
    //是否启用base64编码
    private boolean enableBase64 = false;
    //是否启用充电过程中的温度保护提示
    private boolean enableTemperatureProtection = true;
    //是否启用负载均衡功能
    private boolean enableLoadBalancing = false;
    //设置默认登录界面显示类型，默认 user
    private String defaultLoginType = "user";
    //设置启动应用后默认的语言
    private String language = "en";
    //是否启用主页面显示logo
    private boolean enableShowLogo = true;
    //主页面显示logo的名字
    private String ShowLogoName = "Voltaro";

    //显示主页面logo的图片
    private String ShowLogoNamePath;

    /**
     * Arrays.asList gives a fixed-size list: set works on the eight default entries, but add or
     * remove throws UnsupportedOperationException until a setter swaps in another list. The same
     * holds for the four Auth lists below.
     */
    private List<Integer> AuthAnonymous = Arrays.asList(0,0,0,0,0,0,0,0);

    private List<Integer> AuthRFID = Arrays.asList(1,1,1,1,1,1,1,1);

    private List<Integer> AuthPOS = Arrays.asList(0,0,0,0,0,0,0,0);

    private List<Integer> AuthQR = Arrays.asList(0,0,0,0,0,0,0,0);

    private List<Integer> AuthVIN = Arrays.asList(0,0,0,0,0,0,0,0);

    private String CurrencyType = "USD";

    private boolean enableVideoPlay = false;

    /**
     * Empty by default, while ShowLogoNamePath above has no initializer and so starts as null.
     */
    private String videoPlayPath = "";

    /**
     * Zero by default; no range is checked when it is set.
     */
    private int videoPlayInterval = 0;

    private boolean enableLocaleVideo = false;

    //是否显示故障文本
    private boolean enableDisplayFaultText = false;

    //是否启用快速切换语言
    private boolean quicklyLanguages = false;

    public int getVideoPlayInterval() {
        return videoPlayInterval;
    }

    public void setVideoPlayInterval(int videoPlayInterval) {
        this.videoPlayInterval = videoPlayInterval;
    }

    public boolean getEnableLocaleVideo() {
        return enableLocaleVideo;
    }

    public void setEnableLocaleVideo(boolean enableLocaleVideo) {
        this.enableLocaleVideo = enableLocaleVideo;
    }

    public String getVideoPlayPath() {
        return videoPlayPath;
    }

    public void setVideoPlayPath(String videoPlayPath) {
        this.videoPlayPath = videoPlayPath;
    }

    public boolean getEnableVideoPlay() {
        return enableVideoPlay;
    }

    public void setEnableVideoPlay(boolean enableVideoPlay) {
        this.enableVideoPlay = enableVideoPlay;
    }

    /**
     * setCurrencyType can store null; this check writes "USD" back into the field on the next
     * read, so a config with a null CurrencyType reports "USD" from then on. An empty string is
     * not replaced.
     */
    public String  getCurrencyType() {
        if (CurrencyType==null) CurrencyType="USD";
        return this.CurrencyType;
    }

    public  void  setCurrencyType(String currencyType){
        this.CurrencyType=currencyType;
    }

    /**
     * Returns the live list, so adding to it changes this configuration directly.
     */
    public List<String> getQRCode(){
        return this.QRCode;
    }

    public boolean getEnableBase64(){
        return this.enableBase64;
    }

    public boolean getEnableShowLogo(){
        return this.enableShowLogo;
    }

    public boolean getEnablePOS(){
        return  this.enablePOS;
    }

    public boolean getEnableLoadBalancing(){
        return  this.enableLoadBalancing;
    }

    public boolean getEnableTemperatureProtection(){
        return  this.enableTemperatureProtection;
    }

    public String getDefaultLoginType(){
        return  this.defaultLoginType;
    }

    public String getLanguage(){
        return  this.language;
    }

    public String getShowLogoName(){
        return  this.ShowLogoName;
    }

    public String getShowLogoNamePath(){
        return  this.ShowLogoNamePath;
    }

    /**
     * Returns the stored list itself; with the default fixed-size list, only set on an existing
     * index from 0 to 7 succeeds.
     */
    public List<Integer> getAuthAnonymous(){
        return this.AuthAnonymous;
    }

    public List<Integer> getAuthRFID(){
        return this.AuthRFID;
    }

    public List<Integer> getAuthQR(){
        return this.AuthQR;
    }

    public List<Integer> getAuthPOS(){
        return this.AuthPOS;
    }

    /**
     * Keeps the caller's list without copying it or checking for null, so later changes by the
     * caller are seen here.
     */
    public void setQRCode(List<String> QRCode){
        this.QRCode = QRCode;
    }

    public void setEnablePOS(boolean enablePOS) {
        this.enablePOS = enablePOS;
    }

    public void setEnableShowLogo(boolean enableShowLogo) {
        this.enableShowLogo = enableShowLogo;
    }

    public void setEnableBase64(boolean enableBase64) {
        this.enableBase64 = enableBase64;
    }

    public void setEnableLoadBalancing(boolean enableLoadBalancing) {
        this.enableLoadBalancing = enableLoadBalancing;
    }

    public void setEnableTemperatureProtection(boolean enableTemperatureProtection) {
        this.enableTemperatureProtection = enableTemperatureProtection;
    }

    public void setDefaultLoginType(String defaultLoginType) {
        this.defaultLoginType = defaultLoginType;
    }

    public boolean isQuicklyLanguages() {
        return quicklyLanguages;
    }

    public void setQuicklyLanguages(boolean quicklyLanguages) {
        this.quicklyLanguages = quicklyLanguages;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setShowLogoName(String showLogoName) {
        ShowLogoName = showLogoName;
    }

    public void setShowLogoNamePath(String showLogoNamePath) {
        ShowLogoNamePath = showLogoNamePath;
    }

    /**
     * Any size and any values are accepted; nothing enforces the eight-entry shape the defaults
     * have.
     */
    public void setAuthAnonymous(List<Integer> authAnonymous) {
        AuthAnonymous = authAnonymous;
    }

    public void setAuthRFID(List<Integer> authRFID) {
        AuthRFID = authRFID;
    }

    public void setAuthPOS(List<Integer> authPOS) {
        AuthPOS = authPOS;
    }

    public void setAuthQR(List<Integer> authQR) {
        AuthQR = authQR;
    }

    public List<Integer> getAuthVIN() {
        return AuthVIN;
    }

    public void setAuthVIN(List<Integer> authVIN) {
        AuthVIN = authVIN;
    }

    public boolean isEnableDisplayFaultText() {
        return enableDisplayFaultText;
    }

    public void setEnableDisplayFaultText(boolean enableDisplayFaultText) {
        this.enableDisplayFaultText = enableDisplayFaultText;
    }
}
