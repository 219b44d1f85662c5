/*
 * Gates each call to the Ethernet system service ("mcEthernetManager") through
 * enjoySdkSupportCheck, which reads the annotation on the method being called, then forwards to
 * the service. Int methods pass nonzero check codes through and return -5 without the service.
 * isEthernetEnable maps failures to McResultBool values, and the object and string getters return
 * null on any failure.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;

import com.mc.android.mcethernet.McEthernetConfig;
import com.mc.android.mcethernet.McEthernetManager;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

public class McEthernetController {
    public static final String TAG = "McEthernet";
    private Context mContext;
    /**
     * The check loads this class by name, so the string must follow the class's package and name.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McEthernetController";

    public McEthernetController(Context context){
        mContext = context;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int switchEthernet(boolean enable){

        int ret;
        // boolean.class matches switchEthernet's primitive parameter; the wrapper type would not
        // be found.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "switchEthernet",
                boolean.class);

        if(ret != 0){
            return ret;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            // Nothing from the service call is used: 0 is returned whenever the service exists, so
            // it only says the request was sent.
            mcEthernetManager.switchEthernet(enable);
            return 0;
        }
        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public McResultBool isEthernetEnable(){
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "isEthernetEnable");

        // Every nonzero check code maps to DEVICE_NOT_SUPPORT, unlike the int methods, which keep
        // the exact code.
        if(ret != 0){
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            return mcEthernetManager.isEthernetEnable() ? McResultBool.TRUE : McResultBool.FALSE;
        }

        // A missing service gives SERVICE_NOT_START, so callers can tell it apart from an
        // unsupported device.
        return McResultBool.SERVICE_NOT_START;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int setEthernetConfig(McEthernetConfig config){
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "setEthernetConfig", McEthernetConfig.class);

        if(ret != 0) {
            return ret;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            // Unlike switchEthernet, this returns the service's own int result.
            return mcEthernetManager.setEthernetConfig(config);
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public McEthernetConfig getMcEthernetConfig() {
        int ret;
        // The checked name must match this method's name, getMcEthernetConfig, exactly.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getMcEthernetConfig");

        if(ret != 0){
            return null;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            return mcEthernetManager.getMcEthernetConfig();
        }

        return null;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public String getEthernetMacAddress(String evname) {
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthernetMacAddress",
                String.class);

        // Null stands for either a failed check or, below, a missing service; the two cases look
        // the same to the caller.
        if(ret != 0){
            return null;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            // evname is passed unchanged to the service; nothing here checks it.
            return mcEthernetManager.getEthernetMacAddress(evname);
        }

        return null;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int getEthernetConnectState(){
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthernetConnectState");

        if(ret != 0){
            return ret;
        }

        McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");

        if(mcEthernetManager != null){
            // The connection state comes straight from the service and shares the int return with
            // the -1, -2, -3 and -5 codes.
            return mcEthernetManager.getEthernetConnectState();
        }

        return -5;
    }
}
