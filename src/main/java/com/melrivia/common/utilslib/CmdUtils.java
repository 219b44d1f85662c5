package com.melrivia.common.utilslib;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CmdUtils {

    /**
     * Runs cmd in a su shell and returns the shell's standard output, or the string "false" when
     * any step throws (su missing included).
     */
    public static String runRootCmd(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            // The error output is read away on its own thread, so a full pipe never blocks the shell.
            final InputStream err = process.getErrorStream();
            new Thread(() -> {
                byte[] skipped = new byte[1024];
                try {
                    while (err.read(skipped) != -1) {
                    }
                } catch (IOException ignored) {
                }
            }).start();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            InputStream is = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            return "false";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
