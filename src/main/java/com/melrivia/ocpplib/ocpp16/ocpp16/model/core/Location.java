/*
 * Where a SampledValue was measured, held in its location field.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 测量值的测量位置。
 */
public enum Location {
    Body,
    Cable,
    EV,
    Inlet,
    Outlet
}
