package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web engine's SDK: told how the engine's download and install go.
 */
public interface TbsListener {

    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
