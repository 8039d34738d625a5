/*
 * Gives one shared entry point for loading mini app packages. loadLocal goes to the preset-package
 * source, and loadRemote and clear go to the remote source. The remote source is handed the
 * repository's thread pool, so one pool serves every remote load made through this singleton.
 */
package com.galvonex.web.miniapp.source;

import com.galvonex.common.util.ThreadPools;
import com.galvonex.web.miniapp.data.MiniAppCache;
import com.galvonex.web.miniapp.source.local.LocalMiniAppSource;
import com.galvonex.web.miniapp.source.remote.RemoteMiniAppSource;

import java.util.concurrent.ExecutorService;

/**
 * 微应用仓库(可获得微应用资源)
 */

public class MiniAppRepository {


    private static volatile MiniAppRepository instance;
    private ExecutorService executorService;
    private LocalMiniAppSource localSource;
    private RemoteMiniAppSource remoteSource;

    private MiniAppRepository() {
        // The pool has 10 threads and is created once, with the singleton, so it lives as long as
        // the repository.
        executorService = ThreadPools.newThreadPool(10, "MiniAppRepository-%d");
        localSource = new LocalMiniAppSource();
        remoteSource = new RemoteMiniAppSource(executorService);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from
     * building two repositories and two thread pools.
     */
    public static MiniAppRepository getInstance() {
        if (instance == null) {
            synchronized (MiniAppRepository.class) {
                if (instance == null) {
                    instance = new MiniAppRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 从本地加载微应用的资源
     *
     * @param data     微应用的数据类
     * @param callback 数据的回调，用于加载状态的通知
     */
    public void loadLocal(MiniAppCache data, MiniAppSource.Callback callback) {
        // LocalMiniAppSource copies the preset on the caller's thread and then starts a remote
        // load on its own, so this call covers both sources.
        localSource.loadPresetPackage(data, callback);
    }

    /**
     * 从远程加载微应用的资源
     *
     * @param data     微应用数据类
     * @param callback 数据的回调， 用于加载状态的通知
     */
    public void loadRemote(MiniAppCache data, MiniAppSource.Callback callback) {
        remoteSource.load(data, callback);
    }

    /**
     * 清除微应用的缓存资源
     *
     * @param appId 微应用对应的id
     */
    public void clear(String appId) {
        remoteSource.clear(appId);
    }

}
