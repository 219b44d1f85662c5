/*
 * Decides at run time whether an annotated method may run here. It reads the device platform id
 * and SDK version, finds the named method by reflection, and matches the method's EnjoySdkSupport
 * entries. Each controller calls it first and returns any nonzero code.
 */
package com.mc.enjoysdk.support;

import android.util.Log;

import com.mc.android.enjoy.EnjoySdkInfo;
import com.mc.enjoysdk.util.EnjoyUtil;

import java.lang.reflect.Method;

public class EnjoySdkSupportController<T> {

    private static final String TAG = "EnjoySdkSupportImpl";

    /**
     * Returns 0 when supported, -2 when not supported, -3 when the annotation
     * is malformed or the version is out of range, -1 on lookup failure.
     */
    public static int enjoySdkSupportCheck(String className, String methodName, Class<?>... params) {
        if(!EnjoyUtil.isEnjoySupport()){
            return -2;
        }

        String platformID = "";
        int enjoySdkVersion = 0;
        try {
            // Reading these fields throws NoClassDefFoundError when EnjoySdkInfo is absent, and
            // that is reported as -2 instead of crashing.
            platformID = EnjoySdkInfo.COMPATIBLE_ANDROID_SDK;
            enjoySdkVersion = EnjoySdkInfo.SDK_VERSION;
        }catch (NoClassDefFoundError error){
            return -2;
        }


        try {
            Class cls = Class.forName(className);
            // getMethod finds only public methods, and params must match the declared types
            // exactly (boolean.class, not Boolean.class), or the result is -1.
            Method method = cls.getMethod(methodName, params);

            if(method.isAnnotationPresent(EnjoySdkSupport.class)){
                EnjoySdkSupport support = method.getAnnotation(EnjoySdkSupport.class);
                Log.d(TAG, "enjoySdkSupportCheck: " + support.toString());
                // The three arrays are indexed together, so they must share one nonzero length.
                if(!(support.platforms().length == support.minEnjoySdkVersionSupport().length
                        && support.minEnjoySdkVersionSupport().length == support.maxEnjoySdkVersionSupport().length
                        && support.platforms().length > 0
                    )){
                    return -3;
                }
                for (int i = 0; i < support.platforms().length; i++){
                    // Only the first matching platform entry counts. For example, version 3
                    // against min 1 and max UNLIMIT returns 0, while version 0 returns -3.
                    if(support.platforms()[i].equals(platformID)){
                        if(!(enjoySdkVersion >= support.minEnjoySdkVersionSupport()[i])){
                            return -3;
                        }
                        if(!(enjoySdkVersion <= support.maxEnjoySdkVersionSupport()[i])){
                            return -3;
                        }
                        return 0;
                    }
                }
                return -2;
            }
            else{
                return -2;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return -1;
    }

}
