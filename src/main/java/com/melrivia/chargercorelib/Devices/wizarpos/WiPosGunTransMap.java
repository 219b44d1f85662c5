package com.melrivia.chargercorelib.Devices.wizarpos;

import java.util.HashMap;
import java.util.Map;

/**
 * Three lookups linking connector ids, transaction ids and traded amounts, held in plain HashMaps
 * with no synchronization.
 */
public class WiPosGunTransMap {

    /**
     * key 枪口id
     * value 关联的tranid
     */
    public Map<Integer, String> gunTransMap = new HashMap<Integer, String>();

    /**
     * key tranid
     */
    public Map<String, Integer> remainingTransMap = new HashMap<String, Integer>();

    /**
     * key transid
     * value 交易了的金额
     */
    public Map<String, String> TransIDAmountMap = new HashMap<String, String>();
}
