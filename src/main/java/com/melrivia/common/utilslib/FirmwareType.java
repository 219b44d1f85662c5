package com.melrivia.common.utilslib;

public enum FirmwareType {
    ChargerAndroidApp,              //充电桩Android app
    ControlBoradApp,                //充电桩控制板App
    LEDBoardApp,                    //充电桩LED灯板App
    LiquidCoolingCtrlBoardApp,      //水冷控制板App
    SECCBoardApp,                   //SECC控制板App
    ChargingStackApp;               //充电堆控制板App
}
