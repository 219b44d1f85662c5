package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: the app only declares a field of this type and
 * turns orientation handling off (setNeedOrientationUtils(false)).
 */
public class OrientationUtils {
}
