/*
 * Extends SerialDeviceBaseInfo with one field naming the insulation detector model, which is null
 * by default.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class InsulationDetectorParameter extends SerialDeviceBaseInfo implements Serializable {
    private InsulationDetectorModel model;
}
