package com.renlevo.pathselector.service;

import android.content.Context;

/**
 * Stand-in for the PathSelector file picker library's config builder (third-party, not served):
 * the context and build type of one picker.
 */
public interface IConfigDataBuilder {
    IConfigDataBuilder setContext(Context context);

    IConfigDataBuilder setBuildType(int buildType);

    void release();
}
