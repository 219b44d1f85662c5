/*
 * Static entry point that prepares the file selector's shared config builder. Both build overloads
 * pass the context and build type to the singleton from ConfigDataBuilderImpl.getInstance(), store
 * it, and return it for chaining. The Fragment overload also keeps the fragment for getFragment(),
 * and the Context overload clears it. release() frees the builder and clears both static fields.
 */
package com.renlevo.pathselector;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renlevo.pathselector.configs.PathSelectorConfig;
import com.renlevo.pathselector.service.IConfigDataBuilder;
import com.renlevo.pathselector.service.impl.ConfigDataBuilderImpl;

import java.util.Objects;

/**
 * 文件选择器使用入口
 */
public class PathSelector {
    private static Fragment fragment;
    private static IConfigDataBuilder iConfigDataBuilder;

    public static Fragment getFragment() {
        return fragment;
    }


    public static void setDebug(boolean isDebug) {
        PathSelectorConfig.setDebug(isDebug);
    }

    /**
     * @param fragment 文件选择器使用 fragment.getContext() 作为 context
     * @param buildType 构建类型
     */
    public static IConfigDataBuilder build(Fragment fragment, int buildType) {
        PathSelector.fragment = fragment;

        Context context = fragment.getContext();
        // The fragment must be attached, or getContext() gives null and this throws before any
        // state is set up.
        Objects.requireNonNull(context, "context is null");
        return iConfigDataBuilder = finalBuild(context, buildType);
    }

    /**
     * @param context 文件选择器使用的 context
     * @param buildType 构建类型
     */
    public static IConfigDataBuilder build(Context context, int buildType) {
        // Clears the fragment so getFragment() gives no stale fragment from an earlier build.
        PathSelector.fragment = null;
        return finalBuild(context, buildType);
    }

    private static IConfigDataBuilder finalBuild(Context context, int buildType) {
        iConfigDataBuilder = ConfigDataBuilderImpl.getInstance();
        iConfigDataBuilder.setContext(context).setBuildType(buildType);

        return iConfigDataBuilder;
    }

    public static void release() {
        // Does nothing if no build has run or if release has already run.
        if (iConfigDataBuilder != null) {
            iConfigDataBuilder.release();
            fragment = null;
            iConfigDataBuilder = null;
        }

    }
}
