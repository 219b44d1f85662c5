/*
 * Forwards install-related calls (whiteListSwitch, addWhiteList, removeWhiteList, getWhiteList,
 * isEnable, the three per-package queries and getInstallMode) to the McInstallManager system
 * service requested under the name in TAG. Every public method runs the same two gates in order.
 * First, EnjoySdkSupportController.enjoySdkSupportCheck is called with this class's name, the
 * method's name and its parameter classes. Then the manager is fetched from the stored Context and
 * tested for null. Only after both gates pass does the call reach the manager, whose answer is
 * returned as is or mapped onto McResultBool.
 */
package com.mc.enjoysdk.support.controller;

import android.content.Context;

import com.mc.android.mcinstall.McInstallManager;
import com.mc.android.mcinstall.McWhiteApp;
import com.mc.enjoysdk.result.McResultBool;
import com.mc.enjoysdk.support.EnjoySdkSupport;
import com.mc.enjoysdk.support.EnjoySdkSupportController;

import java.util.ArrayList;

public class McInstallController {

    /**
     * Fully qualified name of this class, written as a literal rather than read from getClass(),
     * so moving or renaming the class means updating this string by hand; every support check here
     * passes it as the first argument.
     */
    private final String className = "com.mc.enjoysdk.support.controller.McInstallController";

    /**
     * Held for the controller's lifetime; each method looks the manager up through it on every
     * call, and no manager reference is kept in a field.
     */
    private Context mContext;

    /**
     * Also the service name handed to getSystemService in every method of this class, so changing
     * it changes which service is looked up.
     */
    public static final String TAG = "McInstall";

    /**
     * The context is stored without a null check, so a null context makes every later method throw
     * NullPointerException at getSystemService.
     */
    public McInstallController(Context context) {
        mContext = context;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int whiteListSwitch(boolean isEnBale) {
        int result;
        String prototypeName = "whiteListSwitch";
        Class<?> prototypeParams = boolean.class;
        // The name and parameter class given to the check mirror this method's own signature as
        // strings and Class objects, so a change to the signature must be copied here.
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        // Any nonzero check result is returned to the caller as is, so the manager is never
        // reached and the caller sees the check's own code.
        if (result != 0) {
            return result;
        }

        // getSystemService returns null when nothing is registered under the name; the cast
        // assumes whatever is registered is a McInstallManager and otherwise throws
        // ClassCastException.
        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            // -5 marks a missing manager in every int-returning method of this class.
            return -5;
        }

        return manager.whiteListSwitch(isEnBale);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int addWhiteList(ArrayList<McWhiteApp> appInfo) {
        int result;
        String prototypeName = "addWhiteList";
        // ArrayList.class stands for ArrayList<McWhiteApp> because the type argument is erased and
        // only the raw class is in the runtime signature.
        Class<?> prototypeParams = ArrayList.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return -5;
        }

        // The list is passed through untouched; null, empty or duplicate entries are not checked
        // here and are left to the manager.
        return manager.addWhiteList(appInfo);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int removeWhiteList(ArrayList<McWhiteApp> appInfo) {
        int result;
        String prototypeName = "removeWhiteList";
        Class<?> prototypeParams = ArrayList.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return result;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return -5;
        }

        return manager.removeWhiteList(appInfo);
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public ArrayList<McWhiteApp> getWhiteList() {
        int result;
        String prototypeName = "getWhiteList";
        // With no parameters the two-argument form of the check is used; because the return type
        // is a list, a failure cannot carry the check's code.
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            return null;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            // A failed check, a missing manager and a null from the manager itself all reach the
            // caller as null, so the caller cannot tell which one happened.
            return null;
        }

        return manager.getWhiteList();
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isEnable() {
        int result;
        String prototypeName = "isEnable";
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName);
        if (result != 0) {
            // A plain boolean has no room for failure reasons, so a failed check becomes
            // DEVICE_NOT_SUPPORT and, below, a missing manager becomes SERVICE_NOT_START.
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        // TRUE or FALSE appear only when both gates pass, mapped directly from the manager's
        // boolean.
        return manager.isEnable() ? McResultBool.TRUE : McResultBool.FALSE;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isInstallAllow(String packageName) {
        int result;
        String prototypeName = "isInstallAllow";
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        // packageName reaches the manager without validation, so null or unknown names are for the
        // manager to handle.
        return manager.isInstallAllow(packageName) ? McResultBool.TRUE : McResultBool.FALSE;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isUninstallAllow(String packageName) {
        int result;
        String prototypeName = "isUninstallAllow";
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        return manager.isUninstallAllow(packageName) ? McResultBool.TRUE : McResultBool.FALSE;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public McResultBool isOpenAfterInstall(String packageName) {
        int result;
        String prototypeName = "isOpenAfterInstall";
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            return McResultBool.DEVICE_NOT_SUPPORT;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return McResultBool.SERVICE_NOT_START;
        }

        return manager.isOpenAfterInstall(packageName) ? McResultBool.TRUE : McResultBool.FALSE;
    }

    @EnjoySdkSupport(minEnjoySdkVersionSupport = {1, 1, 1, 1},
            maxEnjoySdkVersionSupport = {2147483647, 2147483647, 2147483647, 2147483647},
            platforms = {"A133_ANDROID10.1", "A133P_ANDROID10.1", "RK3288_ANDROID5.1", "RK3288_ANDROID7.1"})
    public int getInstallMode(String packageName) {
        int result;
        String prototypeName = "getInstallMode";
        Class<?> prototypeParams = String.class;
        result = EnjoySdkSupportController.enjoySdkSupportCheck(className, prototypeName, prototypeParams);
        if (result != 0) {
            // This per-package query returns int rather than McResultBool, so it follows the int
            // error path: the check's nonzero code, or -5 below.
            return result;
        }

        McInstallManager manager = (McInstallManager) mContext.getSystemService(TAG);
        if (null == manager) {
            return -5;
        }

        return manager.getInstallMode(packageName);
    }
}
