/*
 * Callback through which a file copy reports its outcome as one of these int codes.
 */
package com.melrivia.chargermanagerlib.utils;

public interface OnCopyFileListener {

    int SUCC = 1;
    int FILE_EXIST = -1;
    int FAILD = -2;

    void onCopyFile(int state);
}
