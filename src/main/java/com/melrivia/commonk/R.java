package com.melrivia.commonk;

/**
 * Wrapper class for the resources required by the base Android App.
 * <p>
 * 基本Android App所需资源的封装类。
 */
public final class R {
    private R() {
    }
}
