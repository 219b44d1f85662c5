/*
 * Declares a public class with no fields or methods.
 */
package com.example.chargepointerui.Util;

public class QRCodeUtil {
}
