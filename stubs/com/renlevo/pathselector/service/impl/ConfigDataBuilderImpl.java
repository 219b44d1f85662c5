package com.renlevo.pathselector.service.impl;

import android.content.Context;

import com.renlevo.pathselector.service.IConfigDataBuilder;

/**
 * Stand-in for the PathSelector file picker library's builder (third-party, not served): one
 * builder holding the context and build type until release.
 */
public class ConfigDataBuilderImpl implements IConfigDataBuilder {
    private static ConfigDataBuilderImpl instance;
    private Context context;
    private int buildType;

    public static synchronized ConfigDataBuilderImpl getInstance() {
        if (instance == null) {
            instance = new ConfigDataBuilderImpl();
        }
        return instance;
    }

    @Override
    public IConfigDataBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public IConfigDataBuilder setBuildType(int buildType) {
        this.buildType = buildType;
        return this;
    }

    @Override
    public void release() {
        context = null;
        buildType = 0;
    }
}
