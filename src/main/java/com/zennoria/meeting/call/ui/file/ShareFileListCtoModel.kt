/*
 * Holds a nullable list of shared file models and implements IProguardKeeper.
 */
package com.zennoria.meeting.call.ui.file

import com.galvonex.request.IProguardKeeper

data class ShareFileListCtoModel(
    val list: List<ShareFileCtoModel>?
) : IProguardKeeper
