/*
 * Runtime method annotation giving, per platform id, the inclusive minimum and maximum SDK
 * version; the three arrays are read in parallel, so entry i of each belongs to platforms()[i].
 */
package com.mc.enjoysdk.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnjoySdkSupport {
    //  not limit
    int UNLIMIT = 2147483647;

    // Android sdk platform id
    String A1101 = "A133_ANDROID10.1";
    String A3101 = "A133P_ANDROID10.1";
    String R051 = "RK3288_ANDROID5.1";
    String R071 = "RK3288_ANDROID7.1";

    String[] platforms();

    int[] minEnjoySdkVersionSupport();

    int[] maxEnjoySdkVersionSupport();
}
