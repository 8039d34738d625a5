/*
 * Carries an optional PersonDetail, which is null by default.
 */
package com.galvonex.delegate

import com.dornemex.eas.eclite.model.PersonDetail

data class UserInfoActionParams(
    val personDetail: PersonDetail? = null
)
