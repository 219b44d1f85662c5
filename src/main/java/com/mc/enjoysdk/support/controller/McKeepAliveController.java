/*
 * Forwards calls named EnableKeepAlive, addKeepAliveAPP, removeKeepAliveAPP, getKeepAliveAPP and
 * related preference and query methods to a McKeepAliveManager obtained from
 * getSystemService("mckeepaliveapp"). Each method first calls
 * EnjoySdkSupportController.enjoySdkSupportCheck with this class's name, its own name and its
 * parameter classes, then fetches the manager, and only then delegates. How a failure reaches the
 * caller depends on the return type. int methods pass back the check's nonzero code or -5.
 * McResultBool methods give DEVICE_NOT_SUPPORT or SERVICE_NOT_START. Methods returning objects or
 * lists give null for either failure.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;

import com.mc.android.mckeepalive.McKeepAliveApp;
import com.mc.android.mckeepalive.McKeepAliveManager;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

import java.util.ArrayList;

public class McKeepAliveController {

    /**
     * Literal fully qualified class name used as the first argument of every support check; it is
     * not derived from the class, so a move or rename must update it by hand.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McKeepAliveController";

    /**
     * Used only to request the manager, looked up anew on each call with nothing cached.
     */
    private Context mContext;

    /**
     * The lookups below use the literal "mckeepaliveapp" rather than this constant, so changing
     * TAG does not change which service is requested.
     */
    public static final String TAG = "McKeepAlive";

    public McKeepAliveController(Context context) {
        mContext = context;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int EnableKeepAlive(boolean isEnBale) {
        int result;
        String prototypeName = "EnableKeepAlive";
        Class<?> prototypeParams = boolean.class;
        // The method name, including its capital E, and its single boolean parameter are given to
        // the check as a string and a Class, so renaming or changing the parameter must be copied
        // here.
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        // A nonzero check result is returned directly, so the manager is never contacted when the
        // check fails.
        if (result != 0) {
            return result;
        }

        // The service name is the literal "mckeepaliveapp", repeated in every method, so a change
        // must be made in all of them; getSystemService returns null if nothing is registered
        // under it.
        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            // -5 signals a missing manager from every int-returning method in this class, and only
            // after the check has passed.
            return -5;
        }

        // The manager's int result, including its own error codes, is returned unchanged.
        return manager.EnableKeepAlive(isEnBale);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isKeepAliveOpen() {
        int result;
        String prototypeName = "isKeepAliveOpen";
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            // A boolean answer cannot hold an error code, so a failed check becomes
            // DEVICE_NOT_SUPPORT here and a missing manager becomes SERVICE_NOT_START below.
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        // TRUE or FALSE come only from a reachable manager, mapped directly from its boolean.
        return manager.isKeepAliveOpen() ? McResultBool.TRUE : McResultBool.FALSE;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int addKeepAliveAPP(ArrayList<McKeepAliveApp> appInfo) {
        int result;
        String prototypeName = "addKeepAliveAPP";
        // ArrayList.class covers ArrayList<McKeepAliveApp> because the type argument is erased
        // from the runtime signature.
        Class<?> prototypeParams = ArrayList.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return -5;
        }

        // The list goes to the manager as given; null, empty or duplicate entries are not filtered
        // here.
        return manager.addKeepAliveAPP(appInfo);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int removeKeepAliveAPP(ArrayList<McKeepAliveApp> appInfo) {
        int result;
        String prototypeName = "removeKeepAliveAPP";
        Class<?> prototypeParams = ArrayList.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return -5;
        }

        return manager.removeKeepAliveAPP(appInfo);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public ArrayList<McKeepAliveApp> getKeepAliveAPP() {
        int result;
        String prototypeName = "getKeepAliveAPP";
        // Zero-parameter form of the check, used by each method without arguments.
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            return null;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            // A failed check, a missing manager and a null from the manager all look the same to
            // the caller: null.
            return null;
        }

        return manager.getKeepAliveAPP();
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int setKeepAliveAppPreference(McKeepAliveApp appInfo) {
        int result;
        String prototypeName = "setKeepAliveAppPreference";
        // The parameter class is McKeepAliveApp itself, matching the single object parameter.
        Class<?> prototypeParams = McKeepAliveApp.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return -5;
        }

        // appInfo is forwarded without a null check, so its handling is up to the manager.
        return manager.setKeepAliveAppPreference(appInfo);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int isKeepAliveApp(String packageName) {
        int result;
        String prototypeName = "isKeepAliveApp";
        // This query returns int rather than McResultBool, so failures come back as the check's
        // nonzero code or -5, and the manager's own int is returned as is.
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return -5;
        }

        return manager.isKeepAliveApp(packageName);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McKeepAliveApp getCurrentKeepAliveAppInfo() {
        int result;
        String prototypeName = "getCurrentKeepAliveAppInfo";
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            // An object return has no room for a reason, so check failure is reported as null, as
            // is a missing manager below.
            return null;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return null;
        }

        return manager.getCurrentKeepAliveAppInfo();
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McKeepAliveApp getKeepAliveAppInfo(String packageName) {
        int result;
        String prototypeName = "getKeepAliveAppInfo";
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        // A failed check returns null, the same as a missing manager or a null from the manager,
        // so callers must treat null as "no answer" without knowing why.
        if (result != 0) {
            return null;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return null;
        }

        return manager.getKeepAliveAppInfo(packageName);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int setKeepAliveAfterAppStart(boolean isEnBale) {
        int result;
        String prototypeName = "setKeepAliveAfterAppStart";
        // Single boolean parameter, mirrored as boolean.class for the check.
        Class<?> prototypeParams = boolean.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return -5;
        }

        return manager.setKeepAliveAfterAppStart(isEnBale);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isKeepAliveAfterAppStart() {
        int result;
        String prototypeName = "isKeepAliveAfterAppStart";
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            // Same failure mapping as isKeepAliveOpen: DEVICE_NOT_SUPPORT for a failed check,
            // SERVICE_NOT_START for a missing manager.
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McKeepAliveManager manager = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        return manager.isKeepAliveAfterAppStart() ? McResultBool.TRUE : McResultBool.FALSE;
    }
}
