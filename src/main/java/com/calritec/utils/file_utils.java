/*
 * Static helpers for building paths with "/" separators, querying and deleting files, and reading,
 * writing and copying whole files through java.io streams. Read and write failures are caught
 * inside each method and reported through the return value, false or null, after being printed or
 * passed to logger. Callers therefore test the result instead of catching exceptions. readTextFile
 * builds on read_file, and appendAppFolder builds on appendFullPath.
 */
package com.calritec.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class file_utils {
    private static final String TAG = file_utils.class.getSimpleName();

    /**
     * One trailing slash is stripped so the join never doubles it, e.g. "data/" and "a.txt" give
     * "data/a.txt".
     */
    public static String appendFullPath(String folder,String filename) {
        if (folder.endsWith("/"))
            folder = folder.substring(0,folder.length()-1);
        return folder + "/" + filename;
    }
    public static String appendAppFolder(File folder,String filename) {
        String path = folder.getPath();
        return appendFullPath(path,filename);
    }

    /**
     * Keeps the text after the last slash, e.g. "logs/x.txt" gives "x.txt"; input with no slash,
     * or with a slash only at position 0, is returned unchanged.
     */
    public static String getFileNameFromPath(String filepath) {
        int index = filepath.lastIndexOf("/");
        if (index > 0)
            filepath = filepath.substring(index+1);
        return filepath;
    }

    public static boolean is_file_exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean removeFile(String path) {
        File file = new File(path);
        return file.delete();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        return file.length();
    }

    /**
     * Overwrites the file with the string's bytes in the platform default charset; the inner
     * finally closes the stream even when write throws.
     */
    public static boolean writeTextFile(String file_name,String data) {
        logger.d(TAG,file_name);
        File file = new File(file_name);
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(data.getBytes());
            } finally {
                os.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static byte[] read_file(String filename) {
        try {
            File file = new File(filename);
            InputStream input = new FileInputStream(file);
            try {
                // The buffer is sized from available() and filled by a single read call, so its
                // length is whatever available() reported when the stream was opened.
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                return buffer;
            } finally {
                input.close();
            }
        }
        catch (Exception e) {
            // Any exception, including a missing file, ends here and yields null.
            logger.e(TAG,e.getMessage());
            return null;
        }
    }

    public static String readTextFile(String filename) {
        byte[] buffer = read_file(filename);
        // Decodes with the platform default charset; a null from read_file passes straight
        // through.
        return buffer!=null?new String(buffer) : null;
    }

    /**
     * Streams src into dst in 1024-byte chunks and returns true only when both streams opened,
     * were written and closed without an exception.
     */
    public static boolean copy(String src,String dst) {
        boolean ret = false;
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            ret = true;
        }
        catch (FileNotFoundException e) {
            logger.e(TAG,e.getMessage());
        }
        catch (Exception e) {
            logger.e(TAG,e.getMessage());
        }
        return ret;
    }
}
