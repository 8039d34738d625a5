/*
 * Holds one login device record, with nullable text fields and status flags that default to false.
 */
package com.galvonex.account.safe

data class UserDeviceEntity(
    val deviceId: String?,
    val deviceName: String?,
    val deviceType: String?,
    val deviceOs: String?,
    val loginTime: String?,
    val isOnline: Boolean = false,
    val isThis: Boolean = false,
    val isTrustedDevice: Boolean = false
)
