/*
 * Forwards network-order, priority and on/off calls to a McNetCoexistenceManager obtained from
 * getSystemService("mcnetcoexist"). Each method first passes the same support check used by the
 * other controllers, then tests the manager for null, before delegating. The two int[]-returning
 * methods report either failure as null. The int switch returns the check's code or -5, and the
 * state query maps failures onto McResultBool.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;

import com.mc.android.mcnetcoexist.McNetCoexistenceManager;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

public class McNetCoexistController {
    /**
     * Literal fully qualified class name passed to every support check; it must be updated by hand
     * if the class moves or is renamed.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McNetCoexistController";
    private Context mContext;
    /**
     * Lookups below use the literal "mcnetcoexist" rather than this constant.
     */
    public static final String TAG = "McNetCoexist";

    public McNetCoexistController(Context context) {
        mContext = context;
    }

    /**
     * 获取当前网顺序
     */
    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int[] getNetworkSequence() {
        int result;
        String prototypeName = "getNetworkSequence";
        // No-parameter form of the check; on failure null is returned because an int[] result has
        // no slot for an error code.
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            return null;
        }

        McNetCoexistenceManager manager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
        if (null == manager) {
            // A missing manager also yields null, the same as a failed check, so callers cannot
            // tell the two apart.
            return null;
        }

        return manager.getNetworkSequence();
    }

    /**
     * 改变某网最高优先级
     */
    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int[] changeNetworkPriority(int forbiddenType, int priorityType) {
        int result;
        String prototypeName = "changeNetworkPriority";
        // Two int.class entries, in declaration order, mirror forbiddenType then priorityType; the
        // check receives them as separate trailing arguments.
        Class<?> prototypeParams1 = int.class;
        Class<?> prototypeParams2 = int.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName,
                prototypeParams1, prototypeParams2);
        if (result != 0) {
            return null;
        }

        McNetCoexistenceManager manager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
        if (null == manager) {
            return null;
        }

        // Both ints are passed in declared order with no range check here, and the manager's array
        // is returned unchanged.
        return manager.changeNetworkPriority(forbiddenType, priorityType);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int netCoexistenceSwitch(boolean isEnBale) {
        int result;
        String prototypeName = "netCoexistenceSwitch";
        Class<?> prototypeParams = boolean.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        // A nonzero check result is returned as the method's int result.
        if (result != 0) {
            return result;
        }

        McNetCoexistenceManager manager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
        if (null == manager) {
            // -5 marks a missing manager, as in the other controllers' int methods.
            return -5;
        }

        return manager.netCoexistenceSwitch(isEnBale);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool getNetCoexistenceState() {
        int result;
        String prototypeName = "getNetCoexistenceState";
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            // A failed check becomes DEVICE_NOT_SUPPORT and a missing manager SERVICE_NOT_START;
            // only a reachable manager yields TRUE or FALSE.
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McNetCoexistenceManager manager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        return manager.getNetCoexistenceState() ? McResultBool.TRUE : McResultBool.FALSE;
    }
}
