/*
 * Holds one config name and whether it is allowed, as shown by one switch row.
 */
package com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting;

public class SwitchItemBean {
    public String mName;
    public Boolean mAllow;

    public SwitchItemBean(String name, Boolean allow)
    {
        this.mName = name;
        this.mAllow = allow;
    }
}
