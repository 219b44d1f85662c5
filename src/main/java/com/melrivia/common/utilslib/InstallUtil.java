/*
 * Installs an APK either silently through a root shell running pm install, or by handing the file
 * to the system package installer with a VIEW intent. The silent path returns whether installation
 * succeeded, judged from the shell's error output; the intent paths return nothing and stop when
 * the file is missing, with a toast only in installApk.
 */
package com.melrivia.common.utilslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class InstallUtil {

  	public static final String APK_NAME = "app-debug.apk";
	public static final String  APK_PATH= GlobalValue.FILE_ROOT_PATH+APK_NAME;
	private static ProgressDialog progressBar;

	public static boolean silentSnstall(String filepath) {

		boolean result = false;
		Process process = null;
		OutputStream out = null;
		BufferedReader errorStream = null;
		try {
			// Needs a su binary on the device; if exec fails the exception is logged and false is
			// returned.
			process = Runtime.getRuntime().exec("su");
			out = process.getOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(out);
			// 路径用单引号包裹，防止被shell解释
			String command = "pm install -r '" + filepath.replace("'", "'\\''") + "'\n";
			dataOutputStream.write(command.getBytes(Charset.forName("utf-8")));
			dataOutputStream.flush();
			// exit ends the root shell so waitFor can return once pm has finished.
			dataOutputStream.writeBytes("exit\n");
			dataOutputStream.flush();
			process.waitFor();
			String msg = "";
			errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			String line;
			while((line = errorStream.readLine()) != null) {
				msg = msg + line;
			}

			Log.d("TAG", "install msg is " + msg);
			// Success means only that the error output lacks the word Failure; an empty error
			// stream counts as success.
			result = !msg.contains("Failure");
		} catch (Exception e) {
			Log.e("TAG", e.getMessage(), e);
		} finally {
			try {
				if(out != null) {
					out.close();
				}

				if(errorStream != null) {
					errorStream.close();
				}
			} catch (IOException e) {
				Log.e("TAG", e.getMessage(), e);
			}
			if(process != null) {
				process.destroy();
			}

		}
		return result;
	}

	public static void installApkFromPath(Context context, String url){
		File file = new File(url);
		if(!file.exists()){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		// 由于没有在Activity环境下启动Activity,设置下面的标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	public static void installApk(final Activity act) {

		// Always uses the fixed APK_PATH under FILE_ROOT_PATH instead of a caller-given path.
		File file = new File(APK_PATH);
		if(!file.exists() ){
			Toast.makeText(act,"APK not found",Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		// 由于没有在Activity环境下启动Activity,设置下面的标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		act.startActivity(intent);

	}

}
