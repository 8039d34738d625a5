package com.galvonex.newappcenter.data

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.router.protocol.OrgDetail
import java.io.Serializable

/**
 * 应用的可见范围
 *
 * @property openType      可见类型
 * @property orgIds        部门id集合
 * @property personIds     人员id集合
 * @property roleIds       角色id集合
 */
data class AppPermissionEntity(
        var openType: Int = 0,
        var orgIds: List<String> = emptyList(),
        var personIds: List<String> = emptyList(),
        var roleIds: List<String> = emptyList(),
        var auto: Int = 0,
        var personList: List<PersonDetail> = emptyList(),
        var orgList: List<OrgDetail> = emptyList(),
        var roleList: List<CompanyRoleTagInfo> = emptyList()
) : Serializable
