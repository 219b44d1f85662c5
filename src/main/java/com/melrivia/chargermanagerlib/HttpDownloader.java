/*
 * Downloads files over HTTP in two ways. downloadFile sends an asynchronous OkHttp request, saves
 * the body under GlobalValue.DOWNLOAD_FILES_PATH and reports progress, success or failure to an
 * OnHttpDownLoadFileListener. downfile blocks the calling thread, opens an HttpURLConnection
 * through getInputStream and hands the stream to MyFileUtils to write. The url and fileName fields
 * are overwritten by each call, so an instance holds only the latest request's values, and the
 * callbacks read fileName when they run.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;

import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
 
    private URL url = null;
    MyFileUtils fileUtils = new MyFileUtils();
    private String fileName = "";

    public HttpDownloader() {

    }

    // 获取下载的文件名
    public static String getHttpDownLoadFileName(String loadUrl) {
        try {
            if (TextUtils.isEmpty(loadUrl))
                return "";
            String[] fileNames = loadUrl.split("/");
            if (fileNames != null && fileNames.length != 0)
                return fileNames[fileNames.length - 1];
        } catch (Exception ex) {
            LogToFile.e("getHttpDownLoadFileName", ex.toString());
        }

        return "";
    }
    public void downloadFile(final String url, final OnHttpDownLoadFileListener listener) {
        //获取下载的文件名
        fileName = getHttpDownLoadFileName(url);
        // 创建 OkHttpClient 实例
        OkHttpClient client = new OkHttpClient();
        // 创建 Request 对象，设置请求 URL
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close") // 添加请求头
                .build();
        // 使用 enqueue 方法发送异步请求
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs both callbacks on its own worker thread, not the Android main thread, so
            // the listener must not touch views directly.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.LOGE("test_download download failed, fileName = " + fileName);
                listener.onDownLoadFailed(fileName);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    // 初始化下载保存路径
                    File dir = new File(GlobalValue.DOWNLOAD_FILES_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A non-2xx status closes the response and goes through the catch below, so
                    // the listener gets onDownLoadFailed with an empty name rather than fileName.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    is = response.body().byteStream();
                    // 获取响应内容的长度
                    long fileLength = response.body().contentLength();
                    // The saved name comes from the raw URL text after the last slash, not from
                    // getHttpDownLoadFileName, and the FileOutputStream overwrites any existing
                    // file of that name.
                    File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                    // 打印保存路径
                    LogUtils.LOGD("test_download savePath = " + GlobalValue.DOWNLOAD_FILES_PATH);
                    // 使用文件输出流将下载的内容写入到文件中
                    fos = new FileOutputStream(file);
                    long total = 0;
                    int len = 0;
                    // 循环读取输入流，并写入文件
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        // Progress is a float percentage, or 0 when the length is unknown (-1);
                        // for example, 1024 of 4096 bytes gives 25. The listener is called once
                        // for each read of up to 2048 bytes, even when the value repeats.
                        total += len;
                        // 计算下载进度
                        int progress = fileLength > 0 ? (int) (total * 1.0f / fileLength * 100) : 0;
                        LogUtils.LOGD("test_download progress = "+progress);
                        listener.onDownLoading(fileName, progress);
                    }
                    fos.flush();
                    // 下载完成，打印下载成功信息并通知监听器
                    LogUtils.LOGD("test_download download finish: fileName = " + fileName);
                    listener.onDownLoadsucceed(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGE("test_download download failed : " + e.getMessage());
                    listener.onDownLoadFailed("");
                } finally {
                    // Close errors are ignored, since the listener has already been told the
                    // outcome.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }
 
    /**
     * 
     * @param urlStr
     * @param path
     * @param fileName
     * @return -1：下载失败 0：下载成功 1：文件已存在
     */
    public int downfile(String urlStr, String path, String fileName) {
        File file;
        InputStream inputStream;
        // Plain string concatenation, so path needs a trailing separator. If the file already
        // exists, the method returns 1 and nothing is downloaded.
        if (fileUtils.isFileExist(path + fileName)) {
            return 1;
        } else {
            try {
                inputStream = getInputStream(urlStr);
                // MyFileUtils does the write; a null result maps to -1, as does any IOException
                // while connecting or writing.
                file = fileUtils.write2SDFromInput(path, fileName, inputStream);
                if (file == null) {
                    LogUtils.LOGD("test_download resultFile==null");
                    return -1;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }
 
    /**
     *
     * @param urlStr
     * @return InputStream
     * @throws IOException
     */
    public InputStream getInputStream(String urlStr) throws IOException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection;
        try {
            url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlConnection.getInputStream();
        } catch (MalformedURLException e) {
            // A malformed URL is only printed and null is returned, while other I/O failures from
            // connecting propagate to the caller. The caller owns the returned stream, and the
            // connection is not disconnected here.
            e.printStackTrace();
        }
        return inputStream;
    }
}
