package com.common

import com.melvenix.android.helper.isCurrentMe

/** True when the id belongs to the signed-in user. */
fun isCurrentUser(userId: String?): Boolean = userId.isCurrentMe()
