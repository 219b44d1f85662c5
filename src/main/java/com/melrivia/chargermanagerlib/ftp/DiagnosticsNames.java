/*
 * Holds a diagnostics report path and its matching image path. It has the same fields as
 * DiagnosticsManager.DiagnosticsNames, but generateDiagnostics returns that inner type, not this
 * one.
 */
package com.melrivia.chargermanagerlib.ftp;

public class DiagnosticsNames {
    private String diagnosticsFileName;
    private String diagnosticsImageName;

    public String getDiagnosticsFileName() {
        return diagnosticsFileName;
    }

    public void setDiagnosticsFileName(String diagnosticsFileName) {
        this.diagnosticsFileName = diagnosticsFileName;
    }

    public String getDiagnosticsImageName() {
        return diagnosticsImageName;
    }

    public void setDiagnosticsImageName(String diagnosticsImageName) {
        this.diagnosticsImageName = diagnosticsImageName;
    }
}
