/*
 * Handles media broadcasts: on eject it shows a toast, and on mount it asks SDFileUpdate up to
 * three times to find and install an update package from the external SD card, sleeping 300 ms
 * after each miss.
 */
package com.melrivia.chargermanagerlib.sdcardrecever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;

public class UsbBroadCastReceiver extends BroadcastReceiver{
    private final static String EX_SD_PATH="/storage/extsd";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.MEDIA_EJECT")) {
            Toast.makeText(context, "sdcard pull out", Toast.LENGTH_LONG).show();
        } else if(action.equals("android.intent.action.MEDIA_MOUNTED")){
            new File(EX_SD_PATH);
            // 最多尝试3次，等待SD卡就绪
            for (int i = 0; i < 3; i++) {
                if(!SDFileUpdate.updateAppFromExSD()){
                    // With no package on the card, all three attempts miss, so onReceive blocks
                    // for about 900 ms (3 × 300 ms).
                    SystemClock.sleep(300);
                }else{
                    break;
                }
            }
        }
    }
}
