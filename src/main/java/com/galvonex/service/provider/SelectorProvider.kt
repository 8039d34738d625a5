/*
 * Opens selection screens under the service name "selector" for documents, group members, persons
 * and groups. Each builds a Bundle of options and gets results back through a callback object.
 * Person and group selection route through ServiceRouter with RoutedPersonCallback, which reads
 * the choice from the shared SelectedPersonHolder, so this provider clears or seeds that holder
 * before routing. Group-member selection goes through FrameworkRouter with GroupPersonCallback.
 * Document selection uses DocumentSelectCallback to read the file id and name from the result
 * Intent.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.melvenix.android.util.SelectedPersonHolder
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.domain.PersonContactUIInfo
import com.galvonex.framework.router.FrameworkRouter
import com.galvonex.router.ServiceRouter
import com.galvonex.service.ISelectorService
import java.util.ArrayList

class SelectorProvider : IYzjProvider<ISelectorService>, ISelectorService {
    override fun newService(context: Context?): ISelectorService {
        return this
    }


    override fun getServiceName(): String {
        return "selector"
    }

    override fun selectDocumentation(
            activity: Activity,
            titleName: String,
            callback: (String?, String?) -> Unit
    ) {
        // These keys are read by the routed screen; the result comes back under other extras that
        // DocumentSelectCallback reads.
        val bundle = Bundle().apply {
            putString("titleName", titleName)
            putBoolean("pptShare", true)
            putBoolean("result_file_id", true)
        }
        ServiceRouter.route(
                activity,
                "cloud://file/select/documentation/data/back",
                bundle,
                DocumentSelectCallback(callback)
        )
    }

    override fun selectGroupPerson(
            activity: Activity,
            groupId: String,
            maxSelectCount: Int,
            showSelectAll: Boolean,
            callback: (List<PersonDetail>?) -> Unit
    ) {
        val bundle = Bundle().apply {
            putString("groupId", groupId)
            putInt("maxSelectCount", maxSelectCount)
            putBoolean("showSelectAll", showSelectAll)
        }

        // Unlike the other selectors, results arrive through onResult, and GroupPersonCallback
        // skips the callback on failure or a null list.
        FrameworkRouter.open(activity, "cloudhub://group_person/select/data/back")
                .withBundle(bundle).callback(GroupPersonCallback(callback))
    }

    override fun selectPerson(
            activity: Activity,
            selectPersonIdsInOneGroup: List<String>?,
            callback: (List<PersonDetail>?) -> Unit
    ) {
        // Delegates with no whitelists, no self entry and Int.MAX_VALUE as the limit, so the
        // number of picks has no practical cap.
        selectPerson(
                activity = activity,
                selectPersonIdsInOneGroup = selectPersonIdsInOneGroup,
                whitePersonIds = null,
                whiteWbUserIds = null,
                maxSelectCount = Int.MAX_VALUE,
                showMe = false,
                callback = callback
        )
    }

    override fun selectPerson(
            activity: Activity,
            selectPersonIdsInOneGroup: List<String>,
            maxSelectCount: Int,
            callback: (List<PersonDetail>?) -> Unit
    ) {
        // Same as the overload above, but with a limit from the caller and a preselected list that
        // must not be null.
        selectPerson(
                activity = activity,
                selectPersonIdsInOneGroup = selectPersonIdsInOneGroup,
                whitePersonIds = null,
                whiteWbUserIds = null,
                maxSelectCount = maxSelectCount,
                showMe = false,
                callback = callback
        )
    }

    override fun selectPerson(
            activity: Activity,
            selectPersonIdsInOneGroup: List<String>?,
            whitePersonIds: List<String>?,
            whiteWbUserIds: List<String>?,
            maxSelectCount: Int,
            showMe: Boolean?,
            callback: (List<PersonDetail>?) -> Unit
    ) {

        // Builds UI options that are passed as a Serializable. Select-all is always on here, and a
        // null showMe becomes false.
        val info = PersonContactUIInfo()
        info.setShowHeaderCompanyRoleTags(false)
        info.setShowOrganizationView(true)
        info.setShowGroupView(true)
        info.setShowExtraFriendView(true)
        info.setFilterEmptyHeaderView(true)
        info.setShowSelectAll(true)
        info.setMaxSelect(maxSelectCount)
        info.setWhitePersonIds(whitePersonIds)
        info.setWhiteWbUserId(whiteWbUserIds)
        info.setShowMe(showMe ?: false)

        val bundle = Bundle().apply {
            putSerializable("intent_personcontact_select_personcontactuiinfo", info)
            putBoolean("intent_extra_extfriend", true)
            // A null preselection list stores null under the key; a non-null one is copied into an
            // ArrayList, the type putStringArrayList takes.
            putStringArrayList(
                    "intent_extra_chosen_wbUserIds",
                    selectPersonIdsInOneGroup?.let { ArrayList(it) }
            )
            putBoolean("intent_is_org_hidden_mode", true)
        }
        // 清空之前的选择人信息
        SelectedPersonHolder.getInstance().clear()
        // The holder was cleared just before, so an earlier selection cannot show up in this
        // result.
        routeTo(activity, "cloudhub://person/select/data/back", bundle, callback)
    }

    override fun selectGroup(
            activity: Activity,
            maxSelectCount: Int,
            showSelectAll: Boolean,
            selectPeopleInGroupWbids: List<PersonDetail>?,
            callback: (List<PersonDetail>?) -> Unit
    ) {
        val bundle = Bundle().apply {
            putInt("intent_maxselect_person_count", maxSelectCount)
            putBoolean("forward_multi_mode", true)
            putBoolean("from_select_groups_bridge", true)
            putString("group_select_chosen_classify_id", "5")
            putBoolean("group_select_enalbe_classify", false)
            putBoolean("intent_extra_extfriend", showSelectAll)
        }
        // Seeds the holder with the preselected persons. When this is null the holder keeps what
        // it held, because unlike selectPerson this method does not clear it.
        if (selectPeopleInGroupWbids != null) {
            SelectedPersonHolder.getInstance().setSelected(selectPeopleInGroupWbids)
        }
        routeTo(activity, "cloudhub://group/select/data/back", bundle, callback)
    }

    /**
     * Shared by selectPerson and selectGroup; it wraps the callback so results are read from
     * SelectedPersonHolder rather than from the Intent.
     */
    private fun routeTo(
            activity: Activity,
            router: String,
            bundle: Bundle,
            callback: (List<PersonDetail>?) -> Unit
    ) {
        ServiceRouter.route(activity, router, bundle, RoutedPersonCallback(callback))
    }

    override fun applyOptions(context: Context?) {
    }
}
