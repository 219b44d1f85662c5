/*
 * An empty final class in the charging record package that declares no fields, methods or
 * constructors.
 */
package com.example.chargepointerui.AppUi.Setting.Record.ChargingRecord;

public final class ChargingRecordDetail$RecordRow$$ExternalSyntheticBackportWithForwarding0 {}
