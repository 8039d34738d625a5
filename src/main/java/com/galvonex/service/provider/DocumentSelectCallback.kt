/*
 * Receives the routed file-selection result and passes the chosen file id and file name extras to
 * the callback; a null result Intent calls nothing.
 */
package com.galvonex.service.provider

import android.content.Intent
import com.galvonex.router.ServiceRouter

class DocumentSelectCallback(private val callback: (String, String?) -> Unit) : ServiceRouter.RouteCallback() {
    override fun onActivityResult(requestCode: Int, data: Intent?) {
        data?.also {
            callback(
                it.getStringExtra("extra_share_file_id"),
                it.getStringExtra("extra_share_file_name")
            )
        }
    }
}
