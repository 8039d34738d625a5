/*
 * Installs a mini app package that ships in the app's assets under "miniapp/" into the cache
 * directory, but only when the cache reports that the preset may be updated. The outcome goes to
 * the optional callback as onDataReady(null), onUpToDate or onError. Whatever the outcome, it then
 * asks the repository for a remote load with no callback, so a newer server package can still be
 * checked for and fetched.
 */
package com.galvonex.web.miniapp.source.local;

import com.melvenix.android.config.MelvenixApplication;
import com.galvonex.common.util.FileIOUtils;
import com.galvonex.web.debug2.WebLog;
import com.galvonex.web.miniapp.data.MiniAppCache;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.source.MiniAppSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地预置微应用的数据源
 */

public class LocalMiniAppSource implements MiniAppSource {


    public void loadPresetPackage(MiniAppCache data, Callback callback) {
        try {
            long startTime = System.currentTimeMillis();
            // The asset is opened first, so a missing preset throws IOException and is reported
            // through onError before any cache file is touched.
            InputStream is = MelvenixApplication.getContext().getAssets().open("miniapp/" + data.getPresetName());
            if (data.isPrepackageUpdatable()) {
                WebLog.logDebug("miniapp[" + data.getAppId() + "] preset-package is need update");
                WebLog.logDebug("miniapp[" + data.getAppId() + "] preset-package copy start");

                // The copy is named by appId alone, unlike the appId_pid names that remote
                // downloads use.
                File target = new File(data.getCacheDir(), data.getAppId());
                // 更新前删除之前的
                if (target.exists()) {
                    // An old copy is removed first, so the write starts from an empty file.
                    target.delete();
                }
                // A false return, not an exception, signals a failed write and is turned into
                // onError.
                boolean suc = FileIOUtils.writeFileFromIS(target, is);
                if (suc) {
                    long copyCost = System.currentTimeMillis() - startTime;
                    WebLog.logDebug("miniapp[" + data.getAppId() + "] preset-package copy complete, cost time: " + copyCost);
                    if (callback != null) {
                        // A preset copy has no server data, so null is passed, and a receiving
                        // callback has to expect null here.
                        callback.onDataReady(null);
                    }
                } else {
                    WebLog.logDebug("miniapp[" + data.getAppId() + "] preset-package copy fail, writeFileFromIS return false!");
                    if (callback != null) {
                        callback.onError("miniapp[" + data.getAppId() + "] preset-package copy fail, writeFileFromIS return false!");
                    }
                }
            } else {
                // When no copy is needed, the opened asset stream is closed at once and any close
                // error is ignored.
                try { is.close(); } catch (IOException ignored) { }
                WebLog.logDebug("miniapp[" + data.getAppId() + "] local package is unchanged");
                if (callback != null) {
                    callback.onUpToDate();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            WebLog.logDebug("miniapp[" + data.getAppId() + "] preset-package copy fail, IOException throws !");
            if (callback != null) {
                callback.onError("miniapp[" + data.getAppId() + "] preset-package copy fail: " + e.getLocalizedMessage());
            }
        }
        //尝试直接触发远程resource更新
        MiniAppRepository.getInstance().loadRemote(data, null);
    }
}
