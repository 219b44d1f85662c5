package com.melrivia.chargermanagerlib;

// 下载器下载过程中的进度通知
public interface OnHttpDownLoadFileListener {

    /**
     * 下载中
     *
     * @param uri
     * @param percent
     */
    public void onDownLoading(String uri, int percent);

    /**
     * 下载失败
     *
     * @param uri
     */
    public void onDownLoadFailed(String uri);

    /**
     * 下载成功
     *
     * @param uri
     */

    public void onDownLoadsucceed(String uri);
}
