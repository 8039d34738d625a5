package com.galvonex.meeting.common.session

import android.os.Handler
import android.os.Looper
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.service.IPersonService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Person details of meeting users, by user id, through the person service: kept in memory once
 * loaded; syncDetails fetches a batch off the main thread and reports on the main thread.
 */
class PersonDetailLoader {

    /** Hears when a batch sync has finished, with the details it found. */
    interface SyncListener {
        fun onSynced(details: List<PersonDetail>)
    }

    class EmptySyncListener : SyncListener {
        override fun onSynced(details: List<PersonDetail>) {}
    }

    private val cache = ConcurrentHashMap<String, PersonDetail>()
    private var executor: ExecutorService? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun service(): IPersonService =
        ServiceLocator.getInstance().getService(IPersonService.NAME) as IPersonService

    /** From memory or the local store, else from the server. */
    fun getPersonDetail(userId: String): PersonDetail? =
        cache[userId] ?: service().executeDetail(userId, false)?.also { cache[userId] = it }

    /** From memory or the local store only; null when neither has it. */
    fun getCachedPersonDetail(userId: String): PersonDetail? =
        cache[userId] ?: service().executeDetail(userId, true)?.also { cache[userId] = it }

    fun syncDetails(userIds: List<String>, listener: SyncListener) {
        val ids = userIds.toList()
        val worker = executor ?: Executors.newSingleThreadExecutor().also { executor = it }
        worker.execute {
            val details = service().executeDetails(ids, false)
            details.forEach { detail -> detail.wbUserId?.let { cache[it] = detail } }
            mainHandler.post { listener.onSynced(details) }
        }
    }

    fun release() {
        executor?.shutdownNow()
        executor = null
        cache.clear()
    }
}
