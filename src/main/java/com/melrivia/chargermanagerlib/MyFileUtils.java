/*
 * Checks whether a path exists and copies an input stream into a file under a directory, creating
 * the directory first. The copy returns the written File, or null if the stream is null or any
 * step throws.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for HttpDownloader. Paths are joined as plain strings, so a directory path must end
 * with a separator.
 */
public class MyFileUtils {

    /**
     * 判断文件是否存在
     */
    public boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * 将输入流写入path目录下的fileName文件，失败返回null
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        File file = null;
        OutputStream output = null;
        try {
            new File(path).mkdirs();
            file = new File(path + fileName);
            // Opening the stream truncates any existing file of that name.
            output = new FileOutputStream(file);
            // Copies in reads of up to 4096 bytes, so a 10,000-byte stream may arrive as 4096,
            // 4096 and 1808 bytes.
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            LogUtils.LOGE("write2SDFromInput " + e.getMessage());
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // Once past the null check, the input stream is closed on every path, so the
                // caller must not read it afterwards.
                input.close();
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }
        }
        return file;
    }
}
