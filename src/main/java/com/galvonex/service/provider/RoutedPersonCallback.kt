/*
 * Delivers the persons stored in SelectedPersonHolder, as a copied list, when the routed screen
 * returns. It then clears the holder so the next selection starts empty. The Intent is ignored,
 * and a null selection skips the callback but still clears.
 */
package com.galvonex.service.provider

import android.content.Intent
import com.melvenix.android.util.SelectedPersonHolder
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.router.ServiceRouter

class RoutedPersonCallback(private val callback: (List<PersonDetail>) -> Unit) :
    ServiceRouter.RouteCallback() {
    override fun onActivityResult(requestCode: Int, data: Intent?) {
        SelectedPersonHolder.getInstance().selected?.apply {
            callback(this.toMutableList())
        }
        SelectedPersonHolder.getInstance().clear()
    }
}
