/*
 * Exposes the Ethernet tethering system service ("mcethtether"). Each method gates the call with
 * enjoySdkSupportCheck, using its own annotation, and then fetches the service and forwards.
 * Failures depend on the return type: int methods pass the check code through and give -5 without
 * the service, McResultBool methods give DEVICE_NOT_SUPPORT or SERVICE_NOT_START, object methods
 * give null, and the two observer methods only log a rejected check. The service is looked up
 * afresh on each call, and only the context is kept between calls.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;
import android.util.Log;

import com.mc.android.mcethtether.ISubnetDevObserver;
import com.mc.android.mcethtether.McEthTetherConfig;
import com.mc.android.mcethtether.McEthTetherManager;
import com.mc.android.mcethtether.McEthTetherSubDev;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

import java.util.List;

public class McEthTetherController {
    public static final String TAG = "McEthTether";
    private Context mContext;
    /**
     * The check loads the class by this string, so it must equal the fully qualified name, or
     * every method gets -1.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McEthTetherController";

    public McEthTetherController(Context context){
        mContext = context;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public void registerObserver(ISubnetDevObserver observer){
        int ret;
        // The type list must match registerObserver's signature exactly for the reflective lookup
        // to find it.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "registerObserver",
                ISubnetDevObserver.class);

        // Only a zero result reaches the service; if the service is missing, the observer is
        // silently not registered because nothing is returned.
        if(ret == 0) {
            // The service is fetched only after the check passes, so unsupported devices never
            // query this service name.
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if(mcEthTetherManager != null){
                mcEthTetherManager.registerObserver(observer);
            }
        }
        else{
            // A nonzero ret here is -1, -2 or -3 from the check, and the caller gets no sign of it
            // besides this log line.
            Log.e(McEthTetherController.TAG, "registerObserver: enjoy sdk not support " + ret);
        }
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public void unregisterObserver(ISubnetDevObserver observer){
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "unregisterObserver",
                ISubnetDevObserver.class);

        // Same gating as registerObserver, so an observer is removed only while the check still
        // passes.
        if(ret == 0) {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if(mcEthTetherManager != null){
                mcEthTetherManager.unregisterObserver(observer);
            }
        }
        else{
            Log.e(McEthTetherController.TAG, "unregisterObserver: enjoy sdk not support " + ret);
        }
    }


    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int enableEthTether(boolean enable, boolean persistent) {
        int ret;
        // boolean.class, not Boolean.class, is needed because the method takes primitive
        // parameters.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "enableEthTether",
                boolean.class, boolean.class);

        // Returning before any service access keeps the meanings distinct: -2 is an unsupported
        // platform, -3 a version out of range or a malformed annotation, and -1 a failed
        // reflective lookup.
        if(ret != 0){
            return ret;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            // The service's own return code shares this int with the -1, -2, -3 and -5 codes
            // produced here.
            return mcEthTetherManager.enableEthTether(enable, persistent);
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int getEthTetherState(){
        int ret;
        // An empty parameter list is passed because the method takes no arguments; adding one
        // later needs its type here too.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthTetherState");

        if(ret != 0){
            return ret;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            return mcEthTetherManager.getEthTetherState();
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public McResultBool isEthTetherPersistent(){
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "isEthTetherPersistent");

        // Any nonzero check code, whether a lookup failure or a malformed annotation, collapses to
        // DEVICE_NOT_SUPPORT, so the exact cause is lost.
        if(ret != 0){
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            // Mapping the service's boolean onto McResultBool lets the failure cases share one
            // return type.
            return mcEthTetherManager.isEthTetherPersistent() ? McResultBool.TRUE : McResultBool.FALSE;
        }

        return McResultBool.SERVICE_NOT_START;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int setEthTetherConfig(McEthTetherConfig config) {
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "setEthTetherConfig",
                McEthTetherConfig.class);

        if(ret != 0){
            return ret;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            // No check is made on config here; it is forwarded as given.
            return mcEthTetherManager.setEthTetherConfig(config);
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public McEthTetherConfig getEthTetherConfig() {
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthTetherConfig");

        // Null covers both a failed check and a missing service, so a null result does not say
        // which step failed.
        if(ret != 0){
            return null;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            return mcEthTetherManager.getEthTetherConfig();
        }

        return null;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int selectEthTetherFrom(int from) {
        int ret;
        // int.class matches the primitive parameter; Integer.class would make the lookup fail with
        // -1.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "selectEthTetherFrom",
                int.class);

        if(ret != 0){
            return ret;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            return mcEthTetherManager.selectEthTetherFrom(from);
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public int getEthTetherFrom() {
        int ret;
        // The service value is returned directly, so it shares the int channel with the gating
        // codes.
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthTetherFrom");

        if(ret != 0){
            return ret;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            return mcEthTetherManager.getEthTetherFrom();
        }

        return -5;
    }

    @EnjoySdkSupport(
            platforms = {EnjoySdkSupport.A1101, EnjoySdkSupport.A3101, EnjoySdkSupport.R051, EnjoySdkSupport.R071},
            minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT, EnjoySdkSupport.UNLIMIT}
    )
    public List<McEthTetherSubDev> getEthSubDevList() {
        int ret;
        ret = EnjoySdkSupportController.enjoySdkSupportCheck(className, "getEthSubDevList");

        // As with getEthTetherConfig, null means either the check failed or the service was
        // missing.
        if(ret != 0){
            return null;
        }

        McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");

        if(mcEthTetherManager != null){
            return mcEthTetherManager.getEthSubDevList();
        }

        return null;
    }
}
