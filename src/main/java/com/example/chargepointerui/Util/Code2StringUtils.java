/*
 * Turns numeric codes from the charger into display text: gun fault codes into English
 * descriptions, charging module fault codes into Chinese descriptions, and a status code into a
 * resource string. The two fault methods start from the code's decimal form and replace it only
 * when a case matches. Callers therefore always get a non-null string, and unknown codes still
 * show as their number.
 */
package com.example.chargepointerui.Util;

import com.example.chargepointerui.R;
import com.melrivia.common.app.BaseApplication;

public class Code2StringUtils {

    /**
     * 通过错误码得到具体的错误描述
     *
     * @param code 错误码
     * @return 错误描述，未知错误码时返回错误码本身
     */
    public static String gunErrorCode2String(int code) {
        // The default result is the code itself, so unmapped codes such as 20, 0 or -1 come back
        // as "20", "0" and "-1".
        String codeStr = code + "";
        // Mapped codes fall in three bands: 1 to 19, 31 to 33, and 60 to 63. Codes 60 and 61
        // describe stop commands from the screen and from the vehicle rather than faults.
        switch (code) {
            case 1:
                codeStr = "Insulation timeout";
                break;
            case 2:
                codeStr = "The insulation operating voltage is less than 200v";
                break;
            case 3:
                codeStr = "Insulation failure";
                break;
            case 4:
                codeStr = "Electricity meter timeout";
                break;
            case 5:
                codeStr = "Release timeout";
                break;
            case 6:
                codeStr = "Overvoltage fault";
                break;
            case 7:
                codeStr = "Overcurrent fault";
                break;
            case 8:
                codeStr = "Positive gun contactor fault";
                break;
            case 9:
                codeStr = "Negative contactor fault";
                break;
            case 10:
                codeStr = "gun public forward contactor is faulty";
                break;
            case 11:
                codeStr = "gun public negative contactor fault occurred";
                break;
            case 12:
                codeStr = "gun BCL overvoltage fault";
                break;
            case 13:
                codeStr = "gun contactor fault or 10V external voltage when ready for charge";
                break;
            case 14:
                codeStr = "Gun lock fault GBT";
                break;
            case 15:
                codeStr = "Gun connection fault GBT";
                break;
            case 16:
                codeStr = "gun pre-charge pressure 10V suction failed";
                break;
            case 17:
                codeStr = "precharge voltage is greater than the BMS voltage";
                break;
            case 18:
                codeStr = "charger does not meet the requirements of BMS charging parameters";
                break;
            case 19:
                codeStr = "gun unlock failed";
                break;
            case 31:
                codeStr = "Communication between charging control plate and liquid-cooled gun plate failed";
                break;
            case 32:
                codeStr = "Temperature anomaly";
                break;
            case 33:
                codeStr = "BRO sent AA and sent 00";
                break;
            case 60:
                codeStr = "screen has issued a command to stop charging";
                break;
            case 61:
                codeStr = "car terminal has sent a stop-charging command";
                break;
            case 62:
                codeStr = "A fault is detected or the message timeout stops";
                break;
            case 63:
                codeStr = "Error message aborort received during charging";
                break;

        }
        return codeStr;
    }

    /**
     * Maps charging module fault codes to Chinese text. The text covers AC over- and
     * under-voltage, DC output voltage faults, fan and over-temperature protection, internal
     * communication faults, per-module timeouts and an insulation warning. Unmapped codes return
     * their decimal string.
     */
    public static String moduleErrorCode2String(int code) {
        String codeStr = code + "";
        switch (code) {
            case 1:
                codeStr = "交流过压";
                break;
            case 2:
                codeStr = "交流欠压";
                break;
            case 3:
                codeStr = "交流过压脱离";
                break;
            case 4:
                codeStr = "直流输出过压";
                break;
            case 5:
                codeStr = "直流过压关机";
                break;
            case 6:
                codeStr = "直流输出欠压";
                break;
            case 7:
                codeStr = "风扇不运行";
                break;
            case 8:
                codeStr = "环境过温";
                break;
            case 9:
                codeStr = "PFC 过温保护 1";
                break;
            case 10:
                codeStr = "PFC 过温保护 2";
                break;
            case 11:
                codeStr = "DC 过温保护 1";
                break;
            case 12:
                codeStr = "DC 过温保护 2";
                break;
            case 13:
                codeStr = "PFC 与 DCDC 通信故障";
                break;
            case 14:
                codeStr = "PFC 故障";
                break;
            case 15:
                codeStr = "DCDC 故障";
                break;
            case 16:
                codeStr = "泄放电路异常";
                break;
            // Module timeouts run from code 17 for module 1 up to code 25 for module 9, and module
            // 10 is code 32. Codes 26 to 31 have no case, so they come back as numbers such as
            // "26".
            case 17:
                codeStr = "模块1超时";
                break;
            case 18:
                codeStr = "模块2超时";
                break;
            case 19:
                codeStr = "模块3超时";
                break;
            case 20:
                codeStr = "模块4超时";
                break;
            case 21:
                codeStr = "模块5超时";
                break;
            case 22:
                codeStr = "模块6超时";
                break;
            case 23:
                codeStr = "模块7超时";
                break;
            case 24:
                codeStr = "模块8超时";
                break;
            case 25:
                codeStr = "模块9超时";
                break;
            case 32:
                codeStr = "模块10超时";
                break;
            case 33:
                codeStr = "绝缘警告";
                break;
        }


        return codeStr;
    }

    /**
     * Unlike in the other two methods, the starting empty string is always overwritten. Status 1
     * gives the app's R.string.Version text, status 2 gives an empty string, and any other status
     * gives its decimal form, e.g. 5 gives "5".
     */
    public static String piestatusCode2String(int status) {
        String codeStr ="";
        String modelString=status + "";
        switch (status) {
            case 1:
                // Reads the resource through the BaseApplication singleton, so the application
                // instance must be set up before this call.
                codeStr = BaseApplication.getInstance().getResources().getString(R.string.Version);
                break;
            case 2:
                codeStr = "";
                break;
            default:
                codeStr = modelString;
                break;
        }

        return codeStr;
    }
}
