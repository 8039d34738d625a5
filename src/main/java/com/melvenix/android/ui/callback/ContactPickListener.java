/*
 * Callbacks for member and group changes: added and removed members arrive as MemberItem lists
 * tagged with a caller string, plus group name and member count updates.
 */
package com.melvenix.android.ui.callback;

import com.galvonex.contact.MemberItem;

import java.util.List;

public interface ContactPickListener {
    /**
     * 添加人员成功的回调
     */
    void onMembersAdded(String caller, List<MemberItem> added);

    /**
     * 移除人员成功的回调
     */
    void onMembersRemoved(String caller, List<MemberItem> removed);

    /**
     * 群名修改
     */
    void onGroupNameChanged(String groupName);

    /**
     * 群成员数变化
     */
    void onMemberUpdated(String groupId, String bgName, boolean isZoneGroup);
}
