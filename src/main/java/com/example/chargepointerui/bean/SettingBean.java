/*
 * Holds an entry id plus the drawable and string resource ids that SettingAdapter displays.
 */
package com.example.chargepointerui.bean;

public class SettingBean {

    public int id, img, title;

    public SettingBean(int id, int img, int title) {
        this.id = id;
        this.img = img;
        this.title = title;
    }

}
