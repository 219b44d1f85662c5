/*
 * Wraps the boot-animation system service. Each method passes its own name and parameter types to
 * enjoySdkSupportCheck and returns any nonzero code unchanged. It then forwards to the service, or
 * returns -5 when getSystemService yields null. className and each method string must match the
 * real names, or the reflective lookup fails and callers get -1.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;

import com.mc.android.mcbootanimation.McBootanimationManager;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

public class McBootAnimationController {
    public static final String TAG = "McBootAnimation";
    private Context mContext;
    /**
     * Renaming or moving the class without updating this string makes every check return -1.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McBootAnimationController";

    public McBootAnimationController(Context context){
        mContext = context;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int setBootanimation(String bootAnimPath) {

        int ret;
        // The check reads the annotation on this very method, so editing its platforms or versions
        // changes which devices reach the service.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "setBootanimation", String.class);

        if(ret != 0){
            return ret;
        }

        McBootanimationManager mcBootanimationManager = (McBootanimationManager) mContext.getSystemService("mcBootanimationManager");

        if(mcBootanimationManager != null){
            return mcBootanimationManager.setBootanimation(bootAnimPath);
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int resetBootanimation() {

        int ret;
        // Passing no parameter types matches this method's empty signature.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "resetBootanimation");

        if(ret != 0){
            return ret;
        }

        McBootanimationManager mcBootanimationManager = (McBootanimationManager) mContext.getSystemService("mcBootanimationManager");

        if(mcBootanimationManager != null){
            return mcBootanimationManager.resetBootanimation();
        }

        return -5;
    }
}
