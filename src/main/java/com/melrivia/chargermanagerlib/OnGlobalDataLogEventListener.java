/*
 * Sink for log lines, each given as a tag and a text.
 */
package com.melrivia.chargermanagerlib;

public interface OnGlobalDataLogEventListener {
    public void log(String TAG, String textValue);
}
