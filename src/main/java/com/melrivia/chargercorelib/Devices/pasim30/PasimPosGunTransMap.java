/*
 * Holds a map from integer key to Original record, which Gson reads and writes as a whole.
 */
package com.melrivia.chargercorelib.Devices.pasim30;

import java.util.HashMap;
import java.util.Map;

public class PasimPosGunTransMap {
	public Map<Integer, Original> originalMap = new HashMap<>();
	
}
