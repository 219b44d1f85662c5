/*
 * Single callback fired when a timed loop task runs out of time.
 */
package com.melrivia.common.utilslib;

public interface OnTimerLoopTaskTimeOutListener {
    void onTimerLoopTaskTimeOut();
}
