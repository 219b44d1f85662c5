/*
 * Downloads one file over HTTP or HTTPS on an AsyncTask background thread and reports progress and
 * the result to a DownloadCallback on the UI thread. doInBackground chooses the target directory
 * and hands off to downloadHttpFile. That method streams the body into a temporary name ending in
 * ".crippled", checks the byte count and then renames the file to the requested name. Its boolean
 * reaches onPostExecute, which picks the complete or failed callback, while publishProgress feeds
 * onProgressUpdate during the copy.
 */
package com.melrivia.chargermanagerlib;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileDownloader extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "FileDownloader";
    private static final String DOWNLOAD_PATH = GlobalValue.DOWNLOAD_MOVIES_PATH;//下载路径
    /**
     * 下载目录中保留的文件数量
     */
    private static final int DOWNLOAD_CAPACITY = 3;

    /**
     * Must be non-null, because onProgressUpdate and onPostExecute call it without a check.
     */
    private DownloadCallback callback;
    private String resultPath;

    public interface DownloadCallback {
        void onProgressUpdate(int progress);
        void onDownloadComplete();
        void onDownloadFailed();
    }
    public FileDownloader(DownloadCallback callback) {
        this.callback = callback;
    }


    // 从URL地址下载文件
    @Override
    protected Boolean doInBackground(String... params) {
        LogUtils.LOGD(TAG, "params = " + params);
        // Expects at least three parameters: URL, file name and protocol. A fourth, optional one
        // overrides the directory, and with fewer than three this line throws
        // ArrayIndexOutOfBoundsException.
        String fileURL = params[0];
        String fileName = params[1];
        String protocol = params[2];
        String filePath;
        if (params.length > 3 && !TextUtils.isEmpty(params[3])) {//优先使用下载路径
            filePath = params[3];
        } else {//如果没有，使用默认的下载文件目录
            filePath = DOWNLOAD_PATH;
        }
        try {
            // Only http and https go on; any other protocol, including null, falls through to
            // return false, so the callback reports failure. A MalformedURLException thrown by new
            // URL in downloadHttpFile is an IOException and is caught here.
            if ("http".equals(protocol) || "https".equals(protocol)) {
                return downloadHttpFile(fileURL, fileName, filePath);
            }
        } catch (IOException ex) {
            LogUtils.LOGE(TAG, "Error downloading file " + ex.getMessage());
        }
        return false;
    }

    // 从HTTP URL地址下载文件
    private boolean downloadHttpFile(String fileURL, String fileName, String filePath) throws IOException {
        LogUtils.LOGD(TAG, "downloadHttpFile fileURL = " + fileURL + " fileName=" + fileName + " filePath=" + filePath);

        URL url = new URL(fileURL);
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // This is -1 when the server sends no length, and that value both turns off progress
            // reporting and skips the size check below.
            int fileLength = connection.getContentLength();

            InputStream input = connection.getInputStream();
            // 判断文件路径是否存在,不存在则创建
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Data lands in a ".crippled" temporary file so a partial download never carries the
            // final name; it is renamed only after the size check passes.
            File outputFile = new File(filePath, fileName + ".crippled");
            // Rejects a name that FileUtil.isInside does not place under filePath. The stream and
            // connection are closed by hand because the try-with-resources below has not opened
            // yet.
            if (!isInsideFolder(file, outputFile)) {
                LogUtils.LOGE(TAG, "Invalid file name " + fileName + " for path " + filePath);
                input.close();
                connection.disconnect();
                return false;
            }
            try (BufferedInputStream inputStream = new BufferedInputStream(input);
                 FileOutputStream outputStream = new FileOutputStream(outputFile)
            ) {
                byte[] buffer = new byte[1024];
                int total = 0;
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    LogUtils.LOGV(TAG, "downloadinging totalBytesRead=" + total + " bytesRead=" + bytesRead);
                    outputStream.write(buffer, 0, bytesRead);
                    total += bytesRead;
                    if (fileLength > 0) {
                        // The long multiply keeps total * 100 from overflowing int past about 21
                        // MB; for example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                        publishProgress((int) (total * 100L / fileLength));
                    }
                }
                // Passes the default DOWNLOAD_PATH and DOWNLOAD_CAPACITY to
                // FileUtil.removeFileByCount after each full read, whichever filePath was used.
                FileUtil.removeFileByCount(DOWNLOAD_PATH, DOWNLOAD_CAPACITY);
                // Check if download is successful
                boolean status = fileLength < 0 || outputFile.length() == fileLength;
                LogUtils.LOGI(TAG, "downloading finish"
                        + "  outputFile.length()=" + outputFile.length()
                        + " fileLength=" + fileLength);
                // On success the 9-character ".crippled" suffix is stripped, so
                // "movie.mp4.crippled" becomes "movie.mp4". An empty fileName leaves nothing
                // before the suffix, and then the rename is skipped.
                if (!status){
                    FileUtil.deleteFile(outputFile);
                }else{
                    // 获取原始文件名
                    String fileNamefinish = outputFile.getName();
                    // 检查文件名是否以 ".crippled" 结尾
                    if (!TextUtils.isEmpty(fileNamefinish) && fileNamefinish.endsWith(".crippled") && fileNamefinish.length() > 9) {
                        // 移除 ".crippled" 后缀
                        fileNamefinish = fileNamefinish.substring(0, fileNamefinish.length() - 9);
                        LogUtils.LOGV(TAG, "downloading finish" + "  fileNamefinish =" + fileNamefinish);
                        File renamedFile = new File(filePath, fileNamefinish);

                        // Files.move needs API 26, and REPLACE_EXISTING overwrites an earlier file
                        // of the same name. A failed rename in either branch is only logged, and
                        // status stays true.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                // 重命名文件
                                Files.move(Paths.get(outputFile.getAbsolutePath()), Paths.get(renamedFile.getAbsolutePath()),
                                        StandardCopyOption.REPLACE_EXISTING);
                                LogUtils.LOGD(TAG, "文件重命名成功！");
                            } catch (Exception e) {
                                LogUtils.LOGD(TAG, "文件重命名失败：" + e.getMessage());
                            }
                        } else {
                            // 重命名文件
                            File sourceFile = outputFile;
                            File targetFile = renamedFile;
                            if (sourceFile.renameTo(targetFile)) {
                                LogUtils.LOGD(TAG, "文件重命名成功！");
                            } else {
                                LogUtils.LOGD(TAG, "文件重命名失败！");
                            }
                        }
                    }
                }
                return status;
            } catch (Exception e) {
                Log.e(TAG, "Error downloading file", e);
                FileUtil.deleteFile(outputFile);
                return false;
            }
        }catch (Exception e){
            // Covers failures while connecting or opening the input stream, before any output file
            // is created.
            LogUtils.LOGE(TAG, "Error before downloading file " + e.getMessage());
        }
        return false;

    }

    private static boolean isInsideFolder(File folder, File target) {
        return FileUtil.isInside(target.getPath(), folder.getPath());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        callback.onProgressUpdate(progress);

    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Unboxes the Boolean; doInBackground always returns a non-null value.
        if (success) {
            callback.onDownloadComplete();
        } else {
            callback.onDownloadFailed();
        }
    }

    /**
     * Checks only that the string parses as a java.net.URL; no connection is made.
     */
    public static boolean isValidURL(String urlStr) {
        try {
            new URL(urlStr);
            return true;
        } catch (MalformedURLException e) {
            // URL 不合法，捕获异常
            return false;
        }
    }
}
