/*
 * Checks a mini app against the server. When the cache says the server's package is new, it
 * downloads, verifies and installs that package into the cache directory. call and fetch run the
 * whole check, download, verify and copy sequence synchronously on the calling thread. They return
 * the server's MiniAppRemoteData only after a completed install, and null otherwise. Up-to-date
 * and failure results are not returned; they pass through this task's own Callback methods, are
 * posted to the main thread and then forwarded to the optional caller callback.
 */
package com.galvonex.web.miniapp.source.remote;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.ConfigPrefs;
import com.galvonex.common.util.AppHandler;
import com.galvonex.common.util.FileUtils;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.NormalDownloadRequest;
import com.galvonex.utils.StorageUtils;
import com.galvonex.web.debug2.WebLog;
import com.galvonex.web.miniapp.data.MiniAppCache;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.MiniAppSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 获取远程数据Task
 */

public class MiniAppRemoteTask implements MiniAppSource.Callback, Callable<MiniAppRemoteData> {

    /**
     * May be null, and each notify method checks for that before forwarding.
     */
    private final MiniAppSource.Callback callback;
    private final MiniAppCache appData;

    public MiniAppRemoteTask(MiniAppCache data,
                             MiniAppSource.Callback callback) {
        appData = data;
        this.callback = callback;
    }

    public MiniAppRemoteData fetch() {
        return checkAndDownload();
    }

    /**
     * The check carries the appId and the pid already held by the cache. performRequest hands back
     * its Response directly, so this call waits for the network.
     */
    private MiniAppRemoteData checkAndDownload() {
        //进行check检测
        MiniAppCheckRequest checkRequest = new MiniAppCheckRequest();
        checkRequest.setAppId(appData.getAppId());
        checkRequest.setPid(appData.getPid());
        Response response = RequestManager.getInstance().performRequest(checkRequest);
        return start(response);
    }

    @Override
    public MiniAppRemoteData call() throws Exception {
        return fetch();
    }

    @Override
    public void onUpToDate() {
        // Posting to the main handler delivers each notification on the main thread, whatever
        // thread ran call().
        AppHandler.getMainHandler().post(() -> notifyUpToDate());
    }

    private void notifyUpToDate() {
        if (callback != null) {
            callback.onUpToDate();
        }
    }

    @Override
    public void onDataReady(MiniAppRemoteData data) {
        AppHandler.getMainHandler().post(() -> notifyDataReady(data));
    }

    private void notifyDataReady(MiniAppRemoteData data) {
        if (callback != null) {
            callback.onDataReady(data);
        }
    }

    @Override
    public void onError(String msg) {
        AppHandler.getMainHandler().post(() -> notifyError(msg));
    }

    private void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    /**
     * 资源的更新下载
     *
     * @param response check请求的响应
     */
    private MiniAppRemoteData start(Response response) {
        // Every path except a successful copy returns null: check failure, null check result, no
        // update, download failure, hash mismatch, copy failure and IOException. A null check
        // result only logs and notifies no callback at all.
        if (response.isSuccess()) {
            MiniAppRemoteData data = (MiniAppRemoteData) response.getResult();
            if (data == null) {
                WebLog.logDebug("miniapp [" + appData.getAppId() + "] check result: remoteData is null!");
            } else {
                WebLog.logDebug("miniapp [" + appData.getAppId() + "] check result: " + data.toString());
                String pid = data.getPid();
                String auth = data.getAuth();
                // For appId "demo" and pid "7" this gives "demo_7". That name is used for both the
                // temp file and the installed file, so each pid gets its own file.
                String targetPath = appData.getAppId() + "_" + pid;

                // When the cache reports no update is needed, onUpToDate is posted and null is
                // still returned.
                if (appData.isNeedUpdate(targetPath, data.getAuth())) {

                    WebLog.logDebug("miniapp [" + appData.getAppId() + "] check result: need download new miniapp package");
                    //更新资源，
                    File downloadedFile = new File(StorageUtils.getRootPath() + "/temp", targetPath);
                    if (!downloadedFile.getParentFile().exists()) {
                        downloadedFile.getParentFile().mkdirs();
                    }
                    //文件清除问题
                    if (downloadedFile.exists()) {
                        // Stale temp and installed files with this name are removed before
                        // downloading. If the download or verification then fails, no file remains
                        // under the installed name for this pid.
                        downloadedFile.delete();
                    }
                    File targetFile = new File(appData.getCacheDir(), targetPath);
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    NormalDownloadRequest downloadRequest = new NormalDownloadRequest(data.getUrl(), null, downloadedFile.getAbsolutePath());
                    WebLog.logDebug("miniapp [" + appData.getAppId() + "] start download package, and url = " + data.getUrl());
                    Response downloadResponse = RequestManager.getInstance().performRequest(downloadRequest);
                    if (downloadResponse.isSuccess()) {
                        WebLog.logDebug("miniapp [" + appData.getAppId() + "] onDownLoadFileSuccess pid：" + pid);
                        try {
                            long start = System.currentTimeMillis();

                            InputStream inputStream = new FileInputStream(downloadedFile);
                            // SHA-1 yields 20 bytes, which encodeHex turns into 40 lowercase hex
                            // characters. The server's auth must be that exact string to match.
                            byte[] sha1 = DigestUtils.sha1(inputStream);
                            String fileHash = new String(Hex.encodeHex(sha1));
                            inputStream.close();
                            //再次校验
                            WebLog.logDebug("miniapp [" + appData.getAppId() + "] auth verify ---> sourceHash = " + fileHash + ",server auth = " + auth + ",cost time " + (System.currentTimeMillis() - start) + " ms");
                            if (TextUtils.equals(auth, fileHash)) {
                                //标准流程
                                boolean suc = FileUtils.copyFile(downloadedFile, targetFile);
                                // The pid is written to ConfigPrefs as "<appId>_last_pid" only in
                                // this branch, so it is recorded only for a verified, installed
                                // file.
                                if (suc) {
                                    //删除临时文件
                                    downloadedFile.delete();
                                    //最终更新完成
                                    WebLog.logDebug("miniapp [" + appData.getAppId() + "] copy source to target dir success," +
                                            "it's a standard new flow");
                                    //记录最后一次的最新PID
                                    ConfigPrefs.getInstance().putString(appData.getAppId() + "_last_pid", pid);
                                    //返回最新的remoteData
                                    return data;
                                } else {
                                    //删除临时文件
                                    downloadedFile.delete();
                                    //同时删除target文件
                                    targetFile.delete();
                                    // On copy failure both the temp and the target file are
                                    // removed, leaving no partial package under the installed
                                    // name.
                                    WebLog.logDebug("miniapp [" + appData.getAppId() + "] copy source fail");
                                    onError("miniapp [" + appData.getAppId() + "] copy source fail");

                                }
                            } else {
                                // A hash mismatch deletes the temp file. Whether that delete
                                // worked is only logged and included in the error text.
                                boolean success = downloadedFile.delete();
                                WebLog.logDebug("miniapp [" + appData.getAppId() + "] auth verify fail delete temp file = " + success);
                                onError("miniapp [" + appData.getAppId() + "] auth verify fail delete temp file = " + success);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException while opening, reading or hashing the temp file is
                            // reported as an auth failure.
                            onError("miniapp [" + appData.getAppId() + "] auth verify throws IOException!");
                            WebLog.logDebug("miniapp [" + appData.getAppId() + "] auth verify throws IOException!");
                        }

                    } else {
                        //下载失败，提示下载失败
                        WebLog.logDebug("miniapp [" + appData.getAppId() + "] onDownLoadFileFailed：" + downloadResponse.getError().getErrorMessage());
                        // The failure text comes from the download response's error object.
                        onError("miniapp [" + appData.getAppId() + "] onDownLoadFileFailed：" + downloadResponse.getError().getErrorMessage());
                    }
                } else {
                    //无需更新
                    onUpToDate();
                    WebLog.logDebug("miniapp [" + appData.getAppId() + "] check result: No update required");
                }
            }
        } else {
            // A failed check request never reaches the download step; its error message goes to
            // onError.
            WebLog.logDebug("miniapp [" + appData.getAppId() + "] check onFail: " + response.getError().getErrorMessage());
            //提示失败原因
            onError("miniapp [" + appData.getAppId() + "] check onFail: " + response.getError().getErrorMessage());
        }
        //异常或自定义错误情况
        return null;
    }

}
