/*
 * Carries file-sharing options as a Serializable object passed along with a file: whether download
 * is blocked, the file info and a source code. withParams and getDefault are the two factories.
 * getDocFileType sorts the attached file into one of three kinds based on its ids.
 */
package com.melvenix.android.config;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.StringUtils;

import java.io.Serializable;

/**
 * 文件下载权限等配置项的传递
 */
public class ShareFileConfig implements Serializable {

    /**
     * 附加下载配置、文件内容和来源
     */
    public static ShareFileConfig withParams(boolean downloadDisabled, KdFileInfo kdFileInfo, int sourceFrom) {
        ShareFileConfig shareFileConfig = new ShareFileConfig();
        shareFileConfig.setKdFileInfo(kdFileInfo);
        shareFileConfig.setDownloadDisabled(downloadDisabled);
        shareFileConfig.setSourceFrom(sourceFrom);
        return shareFileConfig;
    }

    /**
     * 是否显示保存到企业网盘
     */
    public static boolean isShowSaveCloudDisk() {
        // Returns a constant false, so the save-to-cloud option is never shown, whatever the
        // configuration.
        return false;
    }

    /**
     * 文件类型
     */
    public static final int TYPE_YZJ = 1;
    public static final int TYPE_YUN_PAN = 2;
    public static final int TYPE_THIRD = 3;

    /**
     * 是否允许下载
     * true:允许下载
     */
    public boolean isDownloadAllowed() {
        // The flag is stored negated: mDownloadDisabled true means download is not allowed. A new
        // instance allows download because the field defaults to false.
        return !mDownloadDisabled;
    }

    private boolean mDownloadDisabled;                  //禁止下载:true
    private int mSourceFrom;                            //来源

    public int getSourceFrom() {
        return mSourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        mSourceFrom = sourceFrom;
    }

    public void setDownloadDisabled(boolean downloadDisAbled) {
        mDownloadDisabled = downloadDisAbled;
    }

    private KdFileInfo mKdFileInfo;

    public KdFileInfo getKdFileInfo() {
        return mKdFileInfo;
    }

    public void setKdFileInfo(KdFileInfo kdFileInfo) {
        mKdFileInfo = kdFileInfo;
    }

    /**
     * 获取文件类型
     *
     * @return TYPE_YZJ:1, TYPE_YUN_PAN:2, TYPE_THIRD:3
     */
    public int getDocFileType() {
        // The third-party type is the default, kept when there is no file info or when neither id
        // is set. A non-empty tpFileId or a cloud file gives TYPE_YUN_PAN even if fileId is also
        // set. For example, fileId "f1" with an empty tpFileId and isYunFile false gives TYPE_YZJ.
        int docType = TYPE_THIRD;
        if (mKdFileInfo != null) {
            if (!StringUtils.isEmpty(mKdFileInfo.getTpFileId()) || mKdFileInfo.isYunFile()) {
                //企业网盘
                docType = TYPE_YUN_PAN;
            } else if (!TextUtils.isEmpty(mKdFileInfo.getFileId())) {
                docType = TYPE_YZJ;
            }
        }
        return docType;
    }

    /**
     * 默认配置：允许下载
     */
    public static ShareFileConfig getDefault() {
        ShareFileConfig shareFileConfig = new ShareFileConfig();
        // Behaves like withParams(false, null, 0): download allowed, source 0 and no file info, so
        // getDocFileType returns TYPE_THIRD.
        shareFileConfig.setDownloadDisabled(false);
        shareFileConfig.setSourceFrom(0);
        return shareFileConfig;
    }
}
