package com.renlevo.pathselector.configs;

/**
 * Stand-in for the PathSelector file picker library's configs (third-party, not served; the app
 * never opens the picker): the debug switch.
 */
public class PathSelectorConfig {
    public static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
