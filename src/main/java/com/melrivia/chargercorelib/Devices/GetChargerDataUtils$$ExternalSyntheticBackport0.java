/*
 * Declares an empty final class with no fields or methods.
 */
package com.melrivia.chargercorelib.Devices;

public final class GetChargerDataUtils$$ExternalSyntheticBackport0 {
}
