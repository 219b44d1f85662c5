/*
 * Reacts to package broadcasts. On a replace it shows a toast, logs the package and relaunches
 * MainActivity when the replaced package is this app; installs and removals only show a long
 * toast.
 */
package com.example.chargepointerui.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.chargepointerui.MainActivity;
import com.melrivia.common.utilslib.LogUtils;

// Listening APK Installing and Uninstalling
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //自动重启我们的应用
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)){
            String packageName = intent.getDataString();
            Toast.makeText(context, "boot App, PackageName = : "+packageName, Toast.LENGTH_SHORT).show();
            LogUtils.LOGD("UpdateReceiver packageName = " + packageName);
            // Replacing this app's own package relaunches MainActivity. NEW_TASK is required because a
            // receiver's context has no activity task.
            if (("package:" + context.getPackageName()).equals(packageName)) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            // The toast text is Chinese and says the program with this package name was installed;
            // the removal toast below says it was uninstalled.
            Toast.makeText(context, "安装了:" + packageName + "包名的程序", Toast.LENGTH_LONG).show();
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getDataString();
            Toast.makeText(context, "卸载了:" + packageName
                    + "包名的程序", Toast.LENGTH_LONG).show();
        }
    }
}
