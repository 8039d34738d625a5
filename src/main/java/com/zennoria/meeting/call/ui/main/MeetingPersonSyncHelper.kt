/*
 * Fills person details into meeting user status models: models already holding user info are
 * skipped, others take a detail from the loader, and ids still lacking one are sent together to
 * syncDetails with the caller's listener.
 */
package com.zennoria.meeting.call.ui.main

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.log.Logger
import com.galvonex.meeting.common.session.PersonDetailLoader
import com.zennoria.meeting.call.request.MeetingUserStatusModel

class MeetingPersonSyncHelper {

    private val tag = "MeetingPersonSyncHelper"

    val personDetailHelper = PersonDetailLoader()

    fun release() {
        personDetailHelper.release()
    }

    fun getPersonDetail(userId: String): PersonDetail? = personDetailHelper.getPersonDetail(userId)

    fun syncPersonDetails(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        syncPersonDetailsWithListener(meetingUserStatusModels, false)
    }

    /**
     * Example: three models, one with user info, one cached and one with neither, with forceFetch
     * false; noDetails then holds only the third id, and syncDetails runs once. An empty list does
     * nothing but log the start.
     */
    fun syncPersonDetailsWithListener(
            meetingUserStatusModels: List<MeetingUserStatusModel>,
            forceFetch: Boolean,
            syncMultiListener: PersonDetailLoader.SyncListener = PersonDetailLoader.EmptySyncListener()
    ) {
        val start = System.currentTimeMillis()
        Logger.d(tag, "insertPersonDetail: start ${meetingUserStatusModels.size} | thread = ${Thread.currentThread().name}")
        if (meetingUserStatusModels.isNotEmpty()) {
            val noDetails = mutableListOf<String>()
            meetingUserStatusModels.forEach { userStatusModel ->
                if (!ensurePersonDetail(userStatusModel, forceFetch)) {
                    noDetails.add(userStatusModel.userId)
                }
            }

            if (noDetails.isNotEmpty()) {
                personDetailHelper.syncDetails(noDetails, syncMultiListener)
            }

            val end = System.currentTimeMillis()
            Logger.d(tag, "insertPersonDetail: end ${meetingUserStatusModels.size} | noDetails size = ${noDetails.size} | thread = ${Thread.currentThread().name} | time = ${end - start}")
        }
    }

    /**
     * Returns true when the model needs no further sync: it already has user info, forceFetch is
     * set, or a cached detail was found.
     */
    private fun ensurePersonDetail(
            meetingUserStatusModel: MeetingUserStatusModel,
            forceFetch: Boolean
    ): Boolean {
        if (meetingUserStatusModel.containUserInfo()) {
            return true
        }

        Logger.d(tag, "checkAndInsertPersonDetail: ${meetingUserStatusModel.userId}")

        if (forceFetch) {
            // With forceFetch, the detail from getPersonDetail is stored and true is returned even
            // if that detail is null, so this id is never batched.
            meetingUserStatusModel.personDetail = personDetailHelper.getPersonDetail(meetingUserStatusModel.userId)
            return true
        }

        return personDetailHelper.getCachedPersonDetail(meetingUserStatusModel.userId)?.let {
            meetingUserStatusModel.personDetail = it
            true
        } ?: false

    }
}
