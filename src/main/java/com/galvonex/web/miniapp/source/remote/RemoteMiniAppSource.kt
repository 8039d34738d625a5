/*
 * Runs remote mini-app loads on a caller-supplied executor, allowing one pending task per appId.
 * pendingCallbacks maps each appId to the callback that should receive that task's outcome. A
 * watcher on callbackExecutor waits up to 30 seconds for the task's future. It then delivers the
 * data or an error on the main thread and removes the entry.
 */
package com.galvonex.web.miniapp.source.remote

import com.galvonex.common.util.AppHandler
import com.galvonex.common.util.ThreadPools
import com.galvonex.web.debug2.WebLog
import com.galvonex.web.miniapp.data.MiniAppCache
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import com.galvonex.web.miniapp.source.MiniAppSource
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RemoteMiniAppSource(private val taskExecutor: ExecutorService) : MiniAppSource {
    /**
     * Synchronized map, and load also locks on it directly so the containsKey check and the put
     * that follows happen as one step. Values may be null, so an appId registered without a
     * callback still counts as pending.
     */
    private val pendingCallbacks: MutableMap<String, MiniAppSource.Callback?> = Collections.synchronizedMap(LinkedHashMap<String, MiniAppSource.Callback?>())
    /**
     * Each watcher holds one of these threads while it blocks on a future for up to 30 seconds.
     */
    private val callbackExecutor: Executor = ThreadPools.getFixedThreadPool(10, "MiniAppRemoteSource-FutureCallback-%d")
    fun load(appData: MiniAppCache, callback: MiniAppSource.Callback?) {
        val appId = appData.appId
        synchronized(pendingCallbacks) {
            if (pendingCallbacks.containsKey(appId)) {
                if (callback != null) {
                    // Replaces the earlier waiter, so only the latest non-null callback for an
                    // appId gets the result. A null callback leaves the existing one in place.
                    pendingCallbacks.put(appData.appId!!, callback)
                }
                WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task is running...,blocked")
            } else {
                submitTask(appData, callback)
                WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task first blood,gen a new task to run")
            }
        }
    }

    private fun submitTask(appData: MiniAppCache, callback: MiniAppSource.Callback?) {
        val task = MiniAppRemoteTask(appData, callback)
        val future = taskExecutor.submit(task)
        // Registered inside load's lock and before the watcher starts, so a concurrent load for
        // the same appId sees the entry, and the watcher cannot remove it before it exists.
        pendingCallbacks.put(appData.appId!!, callback)
        //new call blocked, waiting for first one future done
        val appId = appData.appId!!
        watchFuture(appId, future)
    }

    private fun watchFuture(appId: String?, future: Future<MiniAppRemoteData?>) {
        //this Runnable will be blocked when other requests blocked.
        callbackExecutor.execute { awaitResult(future, this@RemoteMiniAppSource, appId) }
    }

    private fun awaitResult(future: Future<MiniAppRemoteData?>, source: RemoteMiniAppSource, appId: String?) {
        try {
            val it: MiniAppRemoteData? = future.get(30, TimeUnit.SECONDS)
            if (it != null) {
                // The callback is looked up only when the posted runnable runs, so a callback
                // swapped in by load until then still receives the data.
                AppHandler.getMainHandler().post(Runnable { notifyReady(source, appId, it) })
                WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task flow success,callback onSourceReady and remove " + appId + " from list,it = " + it)
            } else {
                // A null result drops the entry without any call, so a waiting callback hears
                // neither data nor error.
                source.pendingCallbacks.remove(appId)
                WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task isDone,remove from list,it = $source")
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
            // Each failure path removes the entry and posts onError to whichever callback is
            // mapped at that moment. A null callback means only the removal happens.
            val callback: MiniAppSource.Callback? = source.pendingCallbacks.remove(appId)
            if (callback != null) {
                AppHandler.getMainHandler().post(Runnable { callback.onError("miniapp [$appId] 载入失败，请重试。") })
            }
            WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task catch ExecutionException occurs,remove from list")
        } catch (e: InterruptedException) {
            e.printStackTrace()
            val callback: MiniAppSource.Callback? = source.pendingCallbacks.remove(appId)
            if (callback != null) {
                AppHandler.getMainHandler().post(Runnable { callback.onError("miniapp [$appId] 载入失败，请重试。") })
            }
            WebLog.logDebug("miniapp [$appId] RemoteSourceTask future task catch InterruptedException occurs,remove " + appId + " from list")
        } catch (e: TimeoutException) {
            e.printStackTrace()
            val callback: MiniAppSource.Callback? = source.pendingCallbacks.remove(appId)
            if (callback != null) {
                AppHandler.getMainHandler().post(Runnable { callback.onError("miniapp [$appId] 载入失败，请重试。") })
            }
            WebLog.logDebug("miniapp [" + appId + "] RemoteSourceTask future task catch TimeoutException occurs,remove " + appId + " from list.")
        }
    }

    private fun notifyReady(source: RemoteMiniAppSource, appId: String?, data: MiniAppRemoteData) {
        val callback: MiniAppSource.Callback? = source.pendingCallbacks.remove(appId)
        if (callback != null) {
            callback.onDataReady(data)
        }
    }

    fun clear(appId: String?) {
        // Drops the entry, so the running task's outcome reaches no callback and the next load for
        // this appId submits a new task.
        pendingCallbacks.remove(appId)
    }
}
