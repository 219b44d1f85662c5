/*
 * Returns the name of the diagnostics file a charge point will upload; the name may be absent.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复，带文件名。
 */
public class GetDiagnosticsConfirmation implements Confirmation {
    private String fileName;

    /**
     * Leaves fileName null, which validate() accepts.
     */
    public GetDiagnosticsConfirmation() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean validate() {
        // A missing file name is allowed. When present, it must be 255 characters or fewer, so a
        // 256-character name fails.
        return (fileName == null || fileName.length() <= 255);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("fileName", fileName)
                .toString();
    }
}
