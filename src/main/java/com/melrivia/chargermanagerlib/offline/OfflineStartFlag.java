package com.melrivia.chargermanagerlib.offline;

/**
 * 离线启动标志，每把充电枪一个（OCPPManager中按枪口建立）
 */
public class OfflineStartFlag {
}
